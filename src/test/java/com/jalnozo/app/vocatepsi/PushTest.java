package com.jalnozo.app.vocatepsi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.fcm.MyFirebaseMessagingService;
import com.jalnozo.app.vocatepsi.version.Utill;
import com.jalnozo.app.vocatepsi.version.VersionRepo;
import com.jalnozo.stubs.StubServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private List<Notification> push() throws Exception {
        Bundle b = new Bundle();
        b.putString("gcm.notification.title", "오늘의 단어");
        b.putString("gcm.notification.body", "새 단어 30개가 준비되었습니다.");
        b.putString("gcm.notification.image", "https://www.appvendor.example/banner/exit_push.png");
        b.putString("routeName", "https://m.publisher.example/app/notice.php?code=VocaTepsI");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Thread t = new Thread(() -> service.onMessageReceived(new RemoteMessage(b)));
        t.start();
        t.join(20000);
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void consentOn() throws Exception {
        new Phone().throughStart();
        List<Notification> all = push();
        System.out.println("notifs " + all.size());
        Notification n = all.get(0);
        System.out.println(n.getChannelId() + " " + n.extras);
        System.out.println("pic " + n.extras.get(Notification.EXTRA_PICTURE));
        System.out.println("intent " + shadowOf(n.contentIntent).getSavedIntent());
        System.out.println(server.requests());
    }

    @Test
    public void consentOff() throws Exception {
        new Phone().launch().settle(1000).tap("확인").tap("확인").permissions(true).tap("거부");
        System.out.println("off notifs " + push().size());
    }

    @Test
    public void popup() throws Exception {
        VersionRepo info = new Retrofit.Builder().baseUrl(Utill.INSTANCE.getBASE_URL()).addConverterFactory(GsonConverterFactory.create()).build()
                .create(VersionRepo.VersionApiInterface.class).getVersion("VocaTepsI").execute().body();
        Activity caller = Robolectric.setupActivity(ComponentActivity.class);
        Utill.INSTANCE.updateCheck(caller, info, null);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        Phone phone = new Phone().start(started);
        System.out.println(phone.getTop() + " " + phone.texts());
    }
}
