/*
 * Sends HTTP requests and reports results to an HttpOnResponseListener. Each post and get starts
 * its own thread, sets up an instrumented HttpURLConnection with a 10-second read timeout, and
 * calls the listener on that thread. The listener gets either the status code and response stream,
 * or a negative error code with a null stream. The connection is disconnected after the listener
 * returns, so the stream has to be read inside the callback. getInputStream instead runs on the
 * caller's thread and opens a range request. It keeps the connection and length in static fields
 * for get_ContentLength and connect_close.
 */
package com.jalnozo.app.vocatepsi.util.network;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpClient {

    /**
     * Set only by getInputStream, so each call replaces the previous connection.
     */
    static HttpURLConnection conn;
    private static long contentLength;

    /**
     * Negative values, so they cannot clash with HTTP status codes passed through the same
     * resultCode argument.
     */
    public static final int ERROR_CODE_ID_MALFORMED = -100;
    public static final int ERROR_CODE_ID_IO = -101;
    /**
     * Read timeout in milliseconds.
     */
    public static final int TIMEOUT = 10000;

    /**
     * Sends postData as a form-encoded body with a Content-Length equal to its byte count. If the
     * thread is interrupted during the sleeps, the stack trace is printed and the listener is not
     * called.
     */
    public static void post(final String getUrl, final byte[] postData, final HttpOnResponseListener onResponseListener) {
        Thread thread = new Thread(() -> {

            HttpURLConnection httpConn = null;
            try {
                URL url = new URL(getUrl);
                httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.setReadTimeout(TIMEOUT);
                httpConn.setUseCaches(false);
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Accept", "*/*");
                httpConn.setRequestProperty("Accept-Language", "ko");
                httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                httpConn.setRequestProperty("User-Agent", "");
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpConn.setRequestProperty("Content-Length", Integer.toString(postData.length));
                Thread.sleep(200);
                OutputStream os = httpConn.getOutputStream();
                Thread.sleep(200);
                os.write(postData);
                os.close();
                if (onResponseListener != null) {
                    // getResponseCode is read before getInputStream. For statuses of 400 and above
                    // getInputStream throws, so the listener then gets ERROR_CODE_ID_IO instead of
                    // the real code.
                    onResponseListener.onResponse(httpConn.getResponseCode(), getUrl, httpConn.getInputStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (onResponseListener != null) {
                    onResponseListener.onResponse(ERROR_CODE_ID_MALFORMED, getUrl, null);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (onResponseListener != null) {
                    onResponseListener.onResponse(ERROR_CODE_ID_IO, getUrl, null);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        });
        thread.start();
    }

    /**
     * Encodes postData as UTF-8 and sets no request headers besides the method.
     */
    public static void post(final String getUrl, final String postData, final HttpOnResponseListener onResponseListener) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                HttpURLConnection httpConn = null;
                try {
                    URL url = new URL(getUrl);
                    httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    httpConn.setReadTimeout(TIMEOUT);
                    httpConn.setUseCaches(false);
                    httpConn.setRequestMethod("POST");
                    DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
                    out.write(postData.getBytes("UTF-8"));
                    out.flush();
                    out.close();
                    if (onResponseListener != null) {
                        // As in the byte-array version, error statuses reach the listener as
                        // ERROR_CODE_ID_IO.
                        onResponseListener.onResponse(httpConn.getResponseCode(), getUrl, httpConn.getInputStream());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (onResponseListener != null) {
                        onResponseListener.onResponse(ERROR_CODE_ID_MALFORMED, getUrl, null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (onResponseListener != null) {
                        onResponseListener.onResponse(ERROR_CODE_ID_IO, getUrl, null);
                    }
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * No method is set, so the connection's default GET is used, and getResponseCode sends the
     * request.
     */
    public static void get(final String getUrl, final HttpOnResponseListener onResponseListener) {
        Thread thread = new Thread(new Runnable() {
            public void run() {

                HttpURLConnection httpConn = null;
                try {
                    URL url = new URL(getUrl);
                    httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    httpConn.setDoInput(true);
                    httpConn.setReadTimeout(TIMEOUT);
                    httpConn.setUseCaches(false);
                    if (onResponseListener != null) {
                        onResponseListener.onResponse(httpConn.getResponseCode(), getUrl, httpConn.getInputStream());
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (onResponseListener != null) {
                        onResponseListener.onResponse(ERROR_CODE_ID_MALFORMED, getUrl, null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (onResponseListener != null) {
                        onResponseListener.onResponse(ERROR_CODE_ID_IO, getUrl, null);
                    }
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Resumes a download by requesting the bytes from lenghtOfFileSdcard onward. It returns a
     * buffered stream over the rest, or null if the failure happens before the stream exists,
     * since exceptions are only logged. With 500 bytes saved, the header is "Range: bytes=500-". A
     * 206 reply starts at byte 500, while on a 200 reply the first 500 bytes are skipped below.
     */
    public static InputStream getInputStream(final String getUrl, long lenghtOfFileSdcard) {
        InputStream is = null;
        try {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(getUrl).openConnection());
            conn.setDoInput(true);// URL 연결을 통한 입력 스트림을 사용할 경우에 true를 설정한다.
            conn.setReadTimeout(TIMEOUT);// 컨텐츠를 읽어오는 타임아웃 시간
            conn.setUseCaches(false);// 캐시를 사용할 것인지의 여부
            conn.setRequestProperty("Range", "bytes=" + String.valueOf(lenghtOfFileSdcard) + "-");
            conn.connect();// 원격 자원에 대한 접속을 시도한다.
            // getContentLength returns -1 when the length is unknown or does not fit in an int.
            // For a 206 reply it counts only the remaining bytes, and for a 200 reply the whole
            // file.
            contentLength = conn.getContentLength();
            is = new BufferedInputStream(conn.getInputStream());
            // A 200 answer to a Range request carries the whole file: the part already saved is
            // skipped.
            if (lenghtOfFileSdcard > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                for (long left = lenghtOfFileSdcard; left > 0; left--)
                    if (is.read() == -1) break;
            // The raw header is parsed as a long only when the int length was -1. If the header is
            // missing, the lookup throws, the exception is logged, and contentLength stays -1.
            Map<String, List<String>> map = conn.getHeaderFields();
            List<String> array = map.get("Content-Length");
            if (contentLength == -1)
                contentLength = Long.parseLong(array.get(0));

        } catch (Exception e) {
            Log.i("test", e.toString());
        }

        return is;
    }

    /**
     * Holds the value recorded by the latest getInputStream call.
     */
    public static long get_ContentLength() {
        return contentLength;
    }

    /**
     * conn is set to null after disconnecting, so a second call does nothing.
     */
    public static void connect_close() {
        if (conn != null) {
            conn.disconnect();
            conn = null;
        }
    }

}
