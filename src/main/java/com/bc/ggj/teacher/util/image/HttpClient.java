/*
 * Sends POST requests through one shared loopj AsyncHttpClient and reports the response to the
 * given handler.
 */
package com.bc.ggj.teacher.util.image;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 描述：上传文件用的异步HTTP客户端
 */
public class HttpClient {

	/**
	 * One static instance, so every post shares its settings and its thread pool.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
