/*
 * Callback with an HTTP status or negative error code, the URL, and the response stream.
 */
package com.jalnozo.app.vocatepsi.util.network;

import java.io.InputStream;

public interface HttpOnResponseListener {
    public void onResponse(int resultCode, String url, InputStream response);
}
