/*
 * Turns incoming Firebase messages into one system notification. onMessageReceived copies the
 * title, body, image URL and the routeName data value into instance fields, checks two saved
 * preferences, then calls notiAlarm. notiAlarm reads those fields to build the tap intent, the
 * channel and an optional big-picture style before it posts the notification.
 */
package com.jalnozo.app.vocatepsi.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.util.PushWakeLock;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String TAG = "MyFirebaseMessagingService";
    NotificationManager manager;
    NotificationCompat.Builder builder = null;
    Intent intent;
    final int NOTI_ID = 115;

    private String mTitle, mMessage, mLink, mImage, mTarget;

    private DatabaseManager mApplication;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The application object must be a DatabaseManager, which supplies the preference checks
        // below; with any other Application class this cast fails.
        mApplication = (DatabaseManager) getApplicationContext();
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        mImage = notification != null && notification.getImageUrl() != null ? notification.getImageUrl().toString() : "";
        mMessage = notification != null ? notification.getBody() : null;
        mTitle = notification != null ? notification.getTitle() : null;
        mLink = remoteMessage.getData().get("routeName");

        // A data-only message has no notification part, so its title stays null and nothing is
        // posted.
        if (mApplication.pref_Load_PushAgree() && mApplication.pref_Load_Push_AD() && mTitle != null) {
            PushWakeLock.acquireCpuWakeLock(this);
            notiAlarm(remoteMessage);
        }
    }

    private void notiAlarm(RemoteMessage messageBody) {
        if (mLink != null) {
            intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(mLink));
        } else {
            // Without a routeName the tap opens the app.
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not make a second channel, so repeating
        // this for every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("htepsi", "알림", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(this, "htepsi");
        } else {
            builder = new NotificationCompat.Builder(this);
        }


        builder.setSmallIcon(getNotificationIcon());
        builder.setContentTitle(mTitle);
        builder.setContentText(mMessage);
        builder.setAutoCancel(true);

        // The fixed request code 10 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
        // its intent with the one for this message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        // getNotification() is non-null here, because a null notification leaves mTitle null and
        // stops at the check in onMessageReceived.
        if (messageBody.getNotification().getImageUrl() != null && !mImage.isEmpty()) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(mTitle);
            bigPictureStyle.setSummaryText(mMessage);
            try {
                // Picasso's get() blocks until the image loads, which works because
                // onMessageReceived runs off the main thread. On IOException the style is still
                // set, just without a picture.
                bigPictureStyle.bigPicture(Picasso.with(this).load(messageBody.getNotification().getImageUrl()).get());
            } catch (IOException e) {
                e.printStackTrace();
            }
            builder.setStyle(bigPictureStyle);
        } else {
            builder.setContentText(mMessage);
        }
        // NOTI_ID is fixed at 115, so each post replaces the previous notification instead of
        // adding another.
        manager.notify(NOTI_ID, builder.build());
    }
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.icon;
        } else {
            return R.drawable.icon;
        }
    }

    @Override
    public void onNewToken(String token) {
        // Only defers to the superclass; the token is not stored here.
        super.onNewToken(token);
    }
}
