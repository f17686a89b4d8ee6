/*
 * Checks network availability through an Activity's connectivity service and downloads a URL into
 * a local file. The connectivity part refreshes a cached flag on every query. downloadFromUrl is
 * static: it issues a GET, checks the status and free external storage, then copies the body into
 * the file through a buffer shared by all calls. destroy releases that buffer.
 */
package com.jalnozo.app.vocatepsi.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 네트워크 상태를 체크함.
 */

public class NetworkUtil {

    private static final int BUFFER_SIZE = 2560000;
    private ConnectivityManager manager;
    private boolean network;
    /**
     * Allocated on the first download and kept for later ones; destroy sets it back to null.
     */
    private static byte[] buffer;

    public NetworkUtil(Activity activity) {
        network = false;
        manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void getState() {
        if (manager.getActiveNetworkInfo() == null) {
            network = false;
        } else {
            network = manager.getActiveNetworkInfo().isAvailable();
        }
    }

    public boolean isNetworkConneted() {
        getState();
        return network;
    }

    public boolean is3GConneted() {
        getState();
        return false;
    }

    public void NetworkException() {
    }


    /**
     * Only a thrown IOException tells the caller something went wrong. A non-200 status or a
     * malformed URL deletes the target file and still returns true. Redirects are followed and the
     * request is a plain GET.
     */
    public static boolean downloadFromUrl(String downloadUrl,
                                   String saveFile, ProgressDialog pd)
            throws IOException {
        if (buffer == null) {
            buffer = new byte[BUFFER_SIZE];
        }
        int bytesum = 0;
        int byteread = 0;
        URL url = null;
        HttpURLConnection urlConn = null;
        DataInputStream dis = null;
        FileOutputStream fos = null;
        File file = new File(saveFile);
        try {
            url = new URL(downloadUrl);
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            if (!(connection instanceof HttpURLConnection)) throw new IOException("Not an Http connection.");
            urlConn = (HttpURLConnection) connection;
            urlConn.setAllowUserInteraction(false);
            urlConn.setInstanceFollowRedirects(true);
            urlConn.setRequestMethod("GET");
            urlConn.connect();
            if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                file.delete();
                return true;
            } else if (SDCard.getAvilable() < urlConn.getContentLength()) {
                throw new IOException("SDCard 저장공간이 부족합니다.");
            }
            dis = new DataInputStream(urlConn.getInputStream());
            // The chunk size is the whole body when it fits in the buffer, otherwise the buffer
            // size. A 1,000-byte body is read as one 1,000-byte chunk. A 3,000,000-byte body is
            // read as 2,560,000 bytes, then 440,000.
            int maxCount = BUFFER_SIZE < urlConn.getContentLength() || urlConn.getContentLength() < 0 ? BUFFER_SIZE : urlConn.getContentLength();
            int maxProgress = urlConn.getContentLength();
            fos = new FileOutputStream(file);
            // With no Content-Length, the stream is copied until it ends. maxProgress is negative
            // then, so the counted loop below does not run.
            if (maxProgress < 0) {
                while ((byteread = dis.read(buffer, 0, maxCount)) != -1) {
                    fos.write(buffer, 0, byteread);
                }
            }
            while (bytesum < maxProgress) {
                byteread = maxProgress - bytesum;
                byteread = byteread < maxCount ? byteread : maxCount;
                // readFully waits for exactly byteread bytes and throws EOFException if the stream
                // ends first, so a short body ends in an IOException rather than a completed loop.
                dis.readFully(buffer, 0, byteread);
                fos.write(buffer, 0, byteread);
                bytesum += byteread;
            }
            fos.close();
            dis.close();
            // already closed; the finally block must not close it again
            dis = null;
        } catch (MalformedURLException e) {
            file.delete();
        } finally {
            if (fos != null) fos.close();
            if (dis != null) dis.close();
            if (urlConn != null) urlConn.disconnect();
        }
        return true;
    }


    /**
     * The next download allocates a fresh buffer.
     */
    public static void destroy() {
        buffer = null;
    }
}
