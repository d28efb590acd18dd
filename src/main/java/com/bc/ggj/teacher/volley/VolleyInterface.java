/*
 * Adapts Volley's success and error listeners to two abstract methods that subclasses implement.
 * VolleyRequest calls loadingListener and errorListener when it builds a request, and each returns
 * a new listener that forwards to onMySuccess or onMyError on this instance. mListener and
 * mErrorListener are static, so all instances write the same two fields, which hold whatever was
 * set last.
 */
package com.bc.ggj.teacher.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 描述：Volley请求回调，成功和失败分别交给onMySuccess和onMyError
 */
public abstract class VolleyInterface {

	public Context mContext;
	public static Response.Listener<String> mListener;
	public static Response.ErrorListener mErrorListener;

	public VolleyInterface(Context context, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		this.mContext = context;
		// The constructor arguments go into the static fields, and the next construction or the
		// next loadingListener/errorListener call replaces them.
		mListener = listener;
		mErrorListener = errorListener;
	}

	public abstract void onMySuccess(String result);

	public abstract void onMyError(VolleyError error);

	public Response.Listener<String> loadingListener() {
		// The anonymous listener keeps a reference to this instance and passes the response text
		// to onMySuccess.
		mListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				onMySuccess(result);
			}
		};
		return mListener;
	}

	public Response.ErrorListener errorListener() {
		mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onMyError(error);
			}
		};
		return mErrorListener;
	}
}
