/*
 * Background thread that sends a POST to a given URL, reads the JSON reply and parses its "result"
 * field as an integer. run makes the request, then posts a message to a main-looper Handler so the
 * caller's Request.OnComplete runs on the UI thread. When the result was 4, it sends the same
 * request a second time without a further callback. Any failure is logged and leaves the result at
 * 0.
 */
package com.jalnozo.app.vocatepsi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GCMHttpConnect extends Thread {
	private static final String TAG = "GCMHttpConnect";

	private Context mContext;
	private String mString;
	private Request mRequest;
	private String mRegid;
  private int mad_yn;
  private int mNightAd_yn;
  private String mUuid_yn;

	public GCMHttpConnect(Context context, String str, String regid, int ad_yn, int night_ad_yn, String uuid_yn, Request request) {
		mContext = context;
		mString = str;
		mRequest = request;
		mRegid = regid;
		mad_yn = ad_yn;
		mNightAd_yn = night_ad_yn;
		mUuid_yn = uuid_yn;
	}

	public void run() {
		int result = download(mString);

		Message msg = new Message();
		msg.what = 0;
		mHandler.sendMessage(msg);
		// The second attempt starts after the completion message is posted, so OnComplete may run
		// before or during it, and its result is ignored.
		if(result==4){
			download(mString);
		}
	}

	public int download(String url)
  {
    int result = 0;
    HttpURLConnection connection = null;
    BufferedReader rd = null;

    try
    {
      String snd_uuid = "";
      String packet_uid = DatabaseManager.ANDROID_ID;
      if(packet_uid != null)
      {
        snd_uuid = packet_uid;
      }
      URL mUrl = new URL(url);
      connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(mUrl.openConnection());
      connection.setDefaultUseCaches(false);
      connection.setDoInput(true);
      connection.setDoOutput(false);
      connection.setRequestMethod("POST");
      // Only connecting has a 10-second limit; no read timeout is set here.
      connection.setConnectTimeout(10 * 1000);

      OutputStream os = connection.getOutputStream();
      os.flush();
      os.close();

      InputStream is = connection.getInputStream();
      rd = new BufferedReader(new InputStreamReader(is), 8 * 1024);
      StringBuffer buffer = new StringBuffer();
      String line = null;
      // Lines are joined with newlines and trimmed, so the JSON text needs no particular line
      // layout.
      while((line = rd.readLine()) != null)
      {
        buffer.append(line + "\n");
      }
      String str = buffer.toString().trim();

      try {
        JSONObject jsonObject = new JSONObject(str);

        // A missing or non-numeric "result" throws inside this inner try and is only logged,
        // leaving result 0; for example, {"result":"4"} gives 4.
        String result_Status = jsonObject.getString("result").toString();
        result = Integer.parseInt(result_Status);
      }
      catch (Exception e)
      {
        Log.w(TAG, e.getMessage());
      }
      int status = connection.getResponseCode();
    }
    catch (Exception e)
    {
      Log.d(TAG, e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      if(rd != null)
      {
        try
        {
          rd.close();
        }
        catch (Exception e)
        {
          Log.d(TAG, e.getMessage());
        }
      }
      if(connection != null)
      {
        connection.disconnect();
      }
    }

    return result;
	}

	public interface Request {
		public void OnComplete();
	}

  /**
   * Built with the object and bound to the main looper, so handleMessage runs on the UI thread
   * whatever thread sends; a null mRequest skips the callback.
   */
  Handler mHandler = new Handler(Looper.getMainLooper())
  {
    public void handleMessage(Message msg)
    {
      if(mRequest != null)
        mRequest.OnComplete();
    }
  };
}
