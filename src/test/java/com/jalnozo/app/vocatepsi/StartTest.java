package com.jalnozo.app.vocatepsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jalnozo.app.common.util.PreferenceManager;
import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.ad.ADExitActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Jobs 1 and 2: the start from the launcher, and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private StubServer server;
	private final DatabaseManager app = (DatabaseManager) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		DatabaseManager.b_showBanner = false; // a new process shows the main banner once
	}

	@After
	public void tearDown() {
		server.popupConfig.maintenance = false;
		server.popupConfig.appCode = app.mAPP_CODE;
	}

	/** Job 1: database installed, server notice, permissions, push consent, main menu. */
	@Test
	public void startOpensMainMenu() {
		Phone phone = new Phone().launch().await("공지사항");
		assertTrue(phone.texts().contains(server.popupConfig.notices.get(0).content));
		phone.tap("확인");
		assertTrue(phone.texts().contains("앱 접근 권한 안내"));
		phone.tap("확인").permissions(true);
		assertTrue(phone.texts().contains("알림"));
		phone.tap("승인").settle(1000);

		assertTrue(phone.getTop() instanceof MainMenuActivity);
		assertTrue(phone.texts().stream().anyMatch(t -> t.contains("푸시 알림 수신")));
		assertTrue(app.pref_Load_PushAgree() && app.pref_Load_Push_AD());
		Map<String, String> device = server.devices().get(new PreferenceManager(app).getPreference().getString("PREF_PUSH_UUID", ""));
		assertEquals("true", device.get("isUse")); // registered as consenting
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hackers2.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT count(*) FROM tbl_stage", null)) {
			c.moveToFirst();
			assertEquals(65, c.getInt(0));
		}
		db.close();
		phone.closeDialogs(); // banner and notices, so that their timers end with the test
		assertTrue(phone.getTop() instanceof MainMenuActivity);
	}

	/** Job 2: a study day counted, the network notice, the push token on the server (push refused), the banner; back
	 *  shows the exit banner from the server and ends the app. */
	@Test
	public void mainMenuRegistersTokenAndExitsThroughBanner() {
		int before = server.requests().size();
		Phone phone = new Phone().throughStart("거부").settle(1000);
		assertTrue(phone.texts().contains(app.getString(R.string.dialog_network_warning)));
		app.openContentDB();
		assertEquals(1, app.getTotalDay());
		app.closeContentsDB();

		SharedPreferences pref = new PreferenceManager(app).getPreference();
		Map<String, String> device = server.devices().get(pref.getString("PREF_PUSH_UUID", ""));
		assertNotNull(device);
		assertEquals(pref.getString("PREF_PUSH_TOKEN", "-"), device.get("token"));
		assertEquals(app.mAPP_CODE, device.get("appCode"));
		assertEquals("false", device.get("isUse"));

		assertTrue(ShadowDialog.getLatestDialog() instanceof MainMenuActivity.DialogBox_Banner);
		phone.tap("btnclose").closeDialogs().back().settle(1000);
		assertTrue(phone.getTop() instanceof ADExitActivity);
		ImageView img = (ImageView) phone.find("img");
		for (int i = 0; i < 100 && img.getDrawable() == null; i++) phone.settle(100); // Glide loads in the background
		List<String> requests = server.requests().subList(before, server.requests().size());
		assertTrue(requests.stream().anyMatch(r -> r.contains("a=exit_banner")));
		assertTrue(requests.stream().anyMatch(r -> r.contains("/banner/exit_")));
		Drawable banner = img.getDrawable();
		assertTrue(banner.getIntrinsicWidth() > banner.getIntrinsicHeight()); // the server's wide banner, not the square error art
		phone.back();
		assertTrue(phone.getEnded());
	}

	/** The system recreates the start (as when it brings the app back) at the notice, then at the permission note:
	 *  each comes again once, with its content, and the start goes on. */
	@Test
	public void recreatedStartShowsEachDialogOnce() {
		Phone phone = new Phone().launch().await("공지사항").recreate().await("공지사항");
		assertEquals(1, Collections.frequency(phone.texts(), "공지사항"));
		phone.tap("확인").recreate();
		assertFalse(phone.texts().contains("앱 접근 권한 안내")); // no note left without its list
		phone.await("공지사항").tap("확인");
		assertTrue(phone.texts().contains("전화"));
		phone.tap("확인").permissions(true);
		assertTrue(phone.texts().contains("알림"));
	}

	/** A reply without data (an app code the server does not know) has no popup to show: the start goes on. */
	@Test
	public void popupReplyWithoutDataGoesOn() {
		server.popupConfig.appCode = "Other";
		Phone phone = new Phone().launch().await("앱 접근 권한 안내");
		assertTrue(phone.texts().contains("앱 접근 권한 안내"));
	}

	/** A denied essential permission stops the start at the settings prompt. */
	@Test
	public void deniedPermissionShowsSettingsPrompt() {
		Phone phone = new Phone().launch().tap("확인").tap("확인").permissions(false);
		assertTrue(phone.getTop() instanceof IntroActivity);
		assertTrue(phone.texts().contains("예시단어장을 사용하려면 저장소, 전화 접근 권한이 필요합니다."));
		phone.tap("취소");
		assertTrue(phone.getEnded());
	}

	/** Under maintenance the app closes after the server's popup. */
	@Test
	public void maintenanceClosesAfterPopup() {
		server.popupConfig.maintenance = true;
		Phone phone = new Phone().launch().await("임시점검 공지");
		assertTrue(phone.texts().contains(server.popupConfig.maintenanceMessage));
		phone.tap("확인");
		assertTrue(phone.getEnded());
	}
}
