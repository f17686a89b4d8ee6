/*
 * Robolectric tests drive the app from its main menu into the information screens through the
 * Phone helper and check each screen against a source outside it. Tip texts are read straight from
 * the installed database, the guide image is compared by one pixel with its drawable resource, and
 * web pages are fetched from the stub server with SettingsTest's page and sent helpers. Each test
 * starts the stub server and clears the static banner flag before any screen opens. Web views are
 * judged by the last URL their shadow recorded, and link handling by calling the view's client
 * directly with a hand-built request.
 */
package com.jalnozo.app.vocatepsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnozo.app.common.ui.web.StartBrowserAct;
import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.Teps.AppUseGuideActivity;
import com.jalnozo.app.vocatepsi.Teps.TepsBookAppsActivity;
import com.jalnozo.app.vocatepsi.Teps.TepsMethod2Activity;
import com.jalnozo.app.vocatepsi.Teps.TepsMethodMenuActivity;
import com.jalnozo.app.vocatepsi.Teps.WebViewActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Job 13: the information pages. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
	/**
	 * The application is cast to DatabaseManager, so one field serves as the Context for
	 * drawables, the database path and system services.
	 */
	private final DatabaseManager app = (DatabaseManager) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// The flag is static and outlives a single test, so it is cleared again before each one.
		DatabaseManager.b_showBanner = false;
	}

	/** 텝스 공부비법 opens its menu: the tips of tbl_tactic (one set a tab), the app guide's pages, the book apps page. */
	@Test
	public void tipsMenuOpensTipsGuideAndBookApps() throws IOException {
		Phone phone = mainMenu().tap("텝스 공부비법");
		assertTrue(phone.getTop() instanceof TepsMethodMenuActivity);
		phone.tap("teps_menu_method");
		assertTrue(phone.getTop() instanceof TepsMethod2Activity);
		assertTrue(phone.texts().containsAll(tips(1)));
		phone.tap("bnt02");
		assertTrue(phone.texts().containsAll(tips(2)));
		// The second tab must replace the first set, not add to it, so no text of set 1 may still
		// show.
		assertTrue(phone.texts().stream().noneMatch(tips(1)::contains));

		phone.tap("이전").tap("teps_menu_guide");
		assertTrue(phone.getTop() instanceof AppUseGuideActivity);
		phone.tap("RADIO_APPGUIDE_02");
		// Two decoded drawables are never the same object, so they are compared by their top-left
		// pixel instead.
		assertEquals(pixel(app.getDrawable(R.drawable.img_appguide_2)), pixel(phone.find("LL_APPGUIDE_IMAGE").getBackground()));

		phone.tap("이전").tap("teps_menu_book_apps");
		assertTrue(phone.getTop() instanceof TepsBookAppsActivity);
		// page fetches the loaded URL itself, so this checks the content served at that address,
		// not what the web view renders.
		assertTrue(SettingsTest.page(loaded(phone, "webkitWebView1")).contains("교재 앱 소개"));
	}

	/** 텝스 리딩 강의 opens the lecture page; without a network it only says so. */
	@Test
	public void readingLectureOpensItsPage() throws IOException {
		Phone phone = mainMenu().tap("텝스 리딩 강의");
		assertTrue(phone.getTop() instanceof WebViewActivity);
		assertTrue(SettingsTest.page(loaded(phone, "webkitWebView1")).contains("교재 안내"));

		phone.tap("이전");
		// With no active network, the next tap stays on MainMenuActivity and shows the network
		// dialog instead of opening the page.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		phone.tap("텝스 리딩 강의");
		assertTrue(phone.getTop() instanceof MainMenuActivity);
		assertTrue(phone.texts().contains(app.getString(R.string.dialog_network_message)));
	}

	/** 추천앱 hands the recommend page to the browser. */
	@Test
	public void recommendedAppsOpenInBrowser() throws IOException {
		Phone phone = mainMenu().tap("추천앱");
		Intent sent = SettingsTest.sent(phone);
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertTrue(SettingsTest.page(sent.getDataString()).contains("해커스 토익 보카"));
	}

	/** StartBrowserAct, started by name, shows its title and page; a link on it leaves for the browser. */
	@Test
	public void startBrowserActShowsPageAndSendsLinksOut() {
		String url = "https://m.sampleedu.example/?mod=privacy&iframe=Y";
		Phone phone = new Phone().start(new Intent().setClassName(app, StartBrowserAct.class.getName())
				.putExtra(StartBrowserAct.TITLE_KEY, "개인정보처리방침").putExtra(StartBrowserAct.URI_KEY, url));
		assertTrue(phone.texts().contains("개인정보처리방침"));
		assertEquals(url, loaded(phone, "webview"));

		WebView web = (WebView) phone.find("webview");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A direct call stands in for a tap on a link; true means the web view leaves that load to
		// someone else.
		assertTrue(client.shouldOverrideUrlLoading(web, new Request("https://m.publisher.example/app/notice.php")));
		// The settle lets the outgoing intent be recorded before sent reads the last one.
		phone.settle(100);
		assertEquals("https://m.publisher.example/app/notice.php", SettingsTest.sent(phone).getDataString());
		assertTrue(phone.getTop() instanceof StartBrowserAct);
	}

	private Phone mainMenu() {
		return new Phone().throughStart().closeDialogs();
	}

	private List<String> tips(int tactic) {
		List<String> texts = new ArrayList<>();
		// tips uses its own read-only connection to the database file and closes it after the
		// cursor.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hackers2.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT text FROM tbl_tactic WHERE tactic = ?", new String[] { String.valueOf(tactic) })) {
			while (c.moveToNext()) texts.add(c.getString(0));
		}
		db.close();
		// With an empty list, containsAll and noneMatch would pass without checking anything, so
		// at least four tips are required.
		assertTrue(texts.size() > 3);
		return texts;
	}

	private static String loaded(Phone phone, String id) {
		return shadowOf((WebView) phone.find(id)).getLastLoadedUrl();
	}

	private static int pixel(android.graphics.drawable.Drawable d) {
		return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
	}

	/**
	 * A minimal main-frame GET with a user gesture and no headers, enough for the client to decide
	 * on the URL alone.
	 */
	private static final class Request implements android.webkit.WebResourceRequest {
		private final Uri url;
		Request(String url) { this.url = Uri.parse(url); }
		public Uri getUrl() { return url; }
		public boolean isForMainFrame() { return true; }
		public boolean isRedirect() { return false; }
		public boolean hasGesture() { return true; }
		public String getMethod() { return "GET"; }
		public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
	}
}
