/*
 * Holds the shared UTF-8 encoding and log tag, and runs each POST on a new DefaultHttpClient with
 * a 10 s connect timeout and a 20 s read timeout. Only a 200 response yields a stream; any other
 * status gives null, and exceptions from the client propagate to the caller.
 */
package com.bc.ggj.teacher.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnBase {
    public static final String ENCODING = "UTF-8";
    public static final String TAG = HttpConnBase.class.getSimpleName();
    private static final int SOCKET_TIMEOUT = 20 * 1000;
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * post 的方式, 获得一个输入流
     *
     * @return 输入流, 状态码不是 200 时为 null
     */
    public InputStream POST(HttpPost httppost) throws ClientProtocolException, IOException,
            SocketTimeoutException {
        // Fresh params and a fresh client for every call, so nothing one client keeps, such as
        // cookies, carries over to the next request.
        HttpParams parmas = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(parmas, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(parmas, SOCKET_TIMEOUT);
        HttpClient httpclient = new DefaultHttpClient(parmas);
        HttpResponse response = httpclient.execute(httppost);
        // The status is logged at error level for every response, including successes.
        Log.e(TAG, " code =" + response.getStatusLine().getStatusCode());
        if (response.getStatusLine().getStatusCode() != 200) {
            return null;
        }
        // Get hold of the response entity
        HttpEntity entity = response.getEntity();

        // Get the response stream
        return entity.getContent();
    }

}
