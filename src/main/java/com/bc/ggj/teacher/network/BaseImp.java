/*
 * Wraps HttpConn so callers get a response body as a String, or null when the request fails. POST
 * goes through the one HttpConn built in the constructor, while each GET call builds its own
 * HttpConn.
 */
package com.bc.ggj.teacher.network;

import android.content.Context;

import java.net.SocketTimeoutException;
import java.util.HashMap;

public class BaseImp {


    private HttpConn httpConn;

    public BaseImp(Context context) {
        httpConn = new HttpConn();
    }

    /**
     * Any failure gives null, including a timeout. A non-200 status also gives null: the buffer
     * comes back null, so toString throws and that is caught below.
     */
    protected String sendRequest(String url, HashMap<String, String> parmas) throws SocketTimeoutException {
        String result = null;
        try {
            StringBuffer sb = httpConn.httppost(url, parmas);
            result = sb.toString();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String sendGet(String url, HashMap<String, String> parmas) {
        HttpConn hc = new HttpConn();
        // A null map selects the overload that sends no extra headers. Otherwise each entry of the
        // map is sent as a request header, not as a query parameter.
        if (parmas == null) {
            try {
                return hc.getContent(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                return hc.getContent(url, parmas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
