/*
 * Builds Volley string requests for GET and POST, tags them and adds them to the application's
 * request queue. The response goes to the listeners produced by the given VolleyInterface. The
 * last request built is kept in a static field.
 */
package com.bc.ggj.teacher.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.bc.ggj.teacher.base.BaseApplication;

import java.util.Map;

/**
 * 描述：Volley的GET和POST请求
 */
public class VolleyRequest {

	public static StringRequest stringRequest;

	public static void RequestGet(Context context, String url, String tag, VolleyInterface vif) {
		stringRequest = new StringRequest(Method.GET, url, vif.loadingListener(), vif.errorListener());
		// The tag lets callers cancel the request through the queue's cancelAll(tag).
		stringRequest.setTag(tag);
		BaseApplication.getRequestQueue().add(stringRequest);
	}

	public static void RequestPost(Context context, String url, String tag,
			final Map<String, String> params, VolleyInterface vif) {
		stringRequest = new StringRequest(Method.POST, url, vif.loadingListener(), vif.errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// For POST, Volley sends this map as the form-encoded body.
				return params;
			}
		};
		stringRequest.setTag(tag);
		BaseApplication.getRequestQueue().add(stringRequest);
	}
}
