package com.jalnozo.app.vocatepsi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.fcm.MyFirebaseMessagingService;
import com.jalnozo.app.vocatepsi.version.PopupActivity;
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
import org.robolectric.shadows.ShadowActivity;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: push messages (fcm/MyFirebaseMessagingService) under the push consent, and the version popup (version/). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final long MENU_NOTES = 4000;
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.popupConfig.minimumVersion = new StubServer.PopupConfig().minimumVersion;
        StubServer.stop();
    }

    /** Hands a push to the service as FCM does: on a worker thread. Returns the notifications posted. */
    private List<Notification> push(String image, String routeName) throws Exception {
        Bundle data = new Bundle();
        data.putString("gcm.notification.title", "오늘의 단어");
        data.putString("gcm.notification.body", "새 단어 30개가 준비되었습니다.");
        if (image != null) data.putString("gcm.notification.image", image);
        if (routeName != null) data.putString("routeName", routeName);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Thread fcm = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        fcm.start();
        fcm.join(20000);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void consentOnPostsNotificationWithPicture() throws Exception {
        // push consent: 승인. The main menu's two notes close themselves 3 s later (a Timer): wait, so that no dismiss
        // of this test lands in the next one
        new Phone().throughStart().settle(MENU_NOTES);
        String route = "https://m.publisher.example/app/notice.php?code=VocaTepsI";
        Notification n = push("https://www.appvendor.example/banner/exit_push.png", route).get(0);
        assertEquals("htepsi", n.getChannelId());
        assertEquals("오늘의 단어", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("새 단어 30개가 준비되었습니다.", n.extras.getString(Notification.EXTRA_TEXT));
        Bitmap picture = (Bitmap) n.extras.get(Notification.EXTRA_PICTURE);
        assertEquals(360, picture.getWidth()); // the server's picture, fetched by Picasso
        assertTrue(server.requests().contains("GET www.appvendor.example/banner/exit_push.png"));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(route, tap.getDataString());

        // without routeName nor picture: the tap opens the app, and the new push replaces the last
        List<Notification> all = push(null, null);
        assertEquals(1, all.size());
        assertEquals(IntroActivity.class.getName(), shadowOf(all.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // a data-only push (no notification part) shows nothing, on the thread that hands it over
        Bundle data = new Bundle();
        data.putString("routeName", route);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertEquals(all, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
    }

    @Test
    public void consentOffShowsNothing() throws Exception {
        new Phone().launch().settle(1000).tap("확인").tap("확인").permissions(true).tap("거부").settle(MENU_NOTES);
        assertTrue(push("https://www.appvendor.example/banner/exit_push.png", null).isEmpty());
    }

    private VersionRepo versionInfo() throws Exception {
        return new Retrofit.Builder().baseUrl(Utill.INSTANCE.getBASE_URL()).addConverterFactory(GsonConverterFactory.create()).build()
                .create(VersionRepo.VersionApiInterface.class).getVersion("VocaTepsI").execute().body();
    }

    /** Utill.updateCheck, from the top activity, on the server's version info; the host brings up the popup it asks for. */
    private void updateCheck(Phone phone, Runnable next) throws Exception {
        Activity caller = phone.getTop();
        Utill.INSTANCE.updateCheck(caller, versionInfo(), next::run);
        phone.settle(300);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        if (asked != null) assertEquals(Utill.INSTANCE.getEXTRA_POPUP(), asked.requestCode);
    }

    @Test
    public void popupShowsServerVersionInfo() throws Exception {
        Phone phone = new Phone().start(new Intent().setClassName(app, ComponentActivity.class.getName()));
        updateCheck(phone, () -> fail("a notice is due"));
        Activity popup = phone.getTop();
        assertTrue(popup instanceof PopupActivity);
        assertTrue(phone.texts().containsAll(List.of("알림", server.popupConfig.notices.get(0).content, "오늘 하루 보지 않기", "취소", "확인")));
        // "not today": the popup closes, and the notice is not shown again today
        phone.tap("cb_today").tap("확인");
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        boolean[] passed = {false};
        updateCheck(phone, () -> passed[0] = true);
        assertTrue(passed[0]);
        assertFalse(phone.getTop() instanceof PopupActivity);

        // a forced update wins; versions compare part by part as numbers (2.1.10 > 2.1.4)
        server.popupConfig.minimumVersion = "2.1.10";
        updateCheck(phone, () -> fail("an update is forced"));
        assertTrue(phone.texts().containsAll(List.of(server.popupConfig.updateMessage, "종료", "지금 업데이트")));
    }
}
