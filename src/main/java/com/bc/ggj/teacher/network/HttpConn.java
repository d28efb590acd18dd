/*
 * Sends HTTP requests through Apache HttpClient and turns the UTF-8 responses into text. The POST
 * path form-encodes a map into the body, gets the stream from HttpConnBase.POST (null for any
 * status other than 200) and reads it line by line. The GET path sends the map as headers and
 * reads the response entity the same way. Every public method is synchronized on the instance, so
 * calls on one HttpConn run one at a time. Both read loops rebuild the text with a newline after
 * every line, so a body with no final newline gains one.
 */
package com.bc.ggj.teacher.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 基于 client 发送网络请求的方式之一，请求前 client 要求封装。
 *
 */
public class HttpConn extends HttpConnBase {
    private static final int BLACK_SIZE = 21845;

    /**
     * Builds a POST whose form body holds each map entry, e.g. {a=1, b=2} becomes a=1&b=2 in
     * UTF-8; parmas must not be null. Returns null when the encoding is rejected or the status is
     * not 200. Timeouts are rethrown, and other failures are printed and also leave null. The
     * caller owns the returned stream and must close it.
     */
    public synchronized InputStream httppostBackReader(String url, HashMap<String, String> parmas) throws SocketTimeoutException {
        HttpPost httppost = new HttpPost(url);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        Set<Entry<String, String>> entries = parmas.entrySet();
        for (Entry<String, String> entry : entries) {
            nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        UrlEncodedFormEntity formEntity = null;
        try {
            formEntity = new UrlEncodedFormEntity(nvps, ENCODING);
            httppost.setEntity(formEntity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

        InputStream inputStream = null;
        try {
            inputStream = POST(httppost);
            if (inputStream == null) {
                return null;
            }
        } catch (SocketTimeoutException e) {
            // Rethrown rather than swallowed so callers can tell a timeout apart from other
            // failures.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Returns null when no stream came back. If the reader cannot be built the buffer stays null,
     * and if reading fails part way the lines read so far are returned.
     */
    public synchronized StringBuffer httppost(String url, HashMap<String, String> parmas) throws SocketTimeoutException {
        StringBuffer contentBuffer = null;
        InputStream inputStream = httppostBackReader(url, parmas);
        if (inputStream == null) {
            return null;
        }
        BufferedReader stringReader = null;
        try {
            stringReader = new BufferedReader(new InputStreamReader(inputStream, ENCODING));
            int available = inputStream.available();
            // available() is only an estimate and is often 0, so this initial capacity is only a
            // hint. The buffer grows as needed either way.
            contentBuffer = new StringBuffer(available);
            String line;
            while ((line = stringReader.readLine()) != null) {
                contentBuffer.append(line).append("\n");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed directly as well, because the reader wrapping it may never have
            // been built.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (stringReader != null) {
                    stringReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return contentBuffer;
    }

    /**
     * 返回源文本文件
     */
    public synchronized Reader getContentByReader(String url, HashMap<String, String> header) {
        Reader reader = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams parmas = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(parmas, 3000);
            HttpConnectionParams.setSoTimeout(parmas, 5000);
            HttpGet httpget = new HttpGet(url);
            if (header != null && !header.isEmpty()) {
                Set<Entry<String, String>> entrySet = header.entrySet();
                Iterator<Entry<String, String>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> next = iterator.next();
                    httpget.addHeader(next.getKey(), next.getValue());
                }
            }
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                reader = new InputStreamReader(entity.getContent(), ENCODING);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reader;
    }

    /**
     * 返回源文本as a string
     */
    public synchronized String getContent(String url) {
        return getContent(url, null);
    }

    /**
     * 返回源文本, 用 Reader 封装的 String
     */
    public synchronized String getContent(String url, HashMap<String, String> header) {
        // Starts as empty text, so a failed GET returns "" here, while the POST path returns null.
        String result = "";
        Reader reader = getContentByReader(url, header);
        if (reader != null) {
            BufferedReader stringReader = null;
            String line;
            StringBuffer contentBuffer;
            try {
                // Uses an 8192-char buffer. readLine drops each line ending and "\n" is appended
                // instead, so "a\r\nb" becomes "a\nb\n".
                stringReader = new BufferedReader(reader, 8192);
                contentBuffer = new StringBuffer();
                while ((line = stringReader.readLine()) != null) {
                    contentBuffer.append(line + "\n");
                }
                result = contentBuffer.toString();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (stringReader != null) {
                    try {
                        stringReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
