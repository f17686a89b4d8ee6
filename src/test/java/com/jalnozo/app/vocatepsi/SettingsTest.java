package com.jalnozo.app.vocatepsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalnozo.app.common.util.PreferenceManager;
import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.ChapterStudy.ChapterStudy1Activity;
import com.jalnozo.app.vocatepsi.Setting.NoticeActivity;
import com.jalnozo.app.vocatepsi.Setting.StyleMakeActivity;
import com.jalnozo.app.vocatepsi.Setting.StyleSettingActivity;
import com.jalnozo.app.vocatepsi.Setting.TepsRecommandActivity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy1Activity;
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;
import com.jalnozo.app.vocatepsi.Ui.switchview.SwitchView;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.StyleIndex;
import com.jalnozo.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Job 12: the settings menu and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private StubServer server;
	private final DatabaseManager app = (DatabaseManager) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		DatabaseManager.b_showBanner = false; // a new process shows the main banner once
	}

	/** Theme, test time and sound, changed in 학습 환경 설정, are kept and rule the study screens that follow. */
	@Test
	public void studySettingsRuleTheStudy() throws IOException {
		DataSource button = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.button);
		List<DataSource> played = new ArrayList<>();
		Phone phone = settings().tap("학습 환경 설정");
		ShadowMediaPlayer.setMediaInfoProvider(ds -> { played.add(ds); return new ShadowMediaPlayer.MediaInfo(250, 0); });
		phone.tap("menu3_2").tap("menu5_3"); // 블루, the shortest test time
		assertTrue(played.contains(button));
		((SwitchView) phone.find("switchview1")).toggle(); // 효과음 off, as a tap on its handle
		played.clear();
		assertEquals("https://m.sampleedu.example/?mod=privacy&iframe=Y", sent(phone.tap("privacy_btn")).getDataString());

		phone = chapter(phone.tap("이전").tap("이전"));
		assertEquals(1, CustomTheme.themeIndex);
		assertEquals(0, ((ColorDrawable) phone.find("study_main_layout").getBackground()).getAlpha());
		ChapterStudyTest.guided(phone).tap("학습 메뉴").settle(600).tap("짝맞추기"); // the menu bar settles on the current style first
		assertTrue(phone.getTop() instanceof TestStudy1Activity);
		assertEquals(2000, ((ProgressBar) phone.find("progressBar")).getMax());
		assertFalse(played.contains(button));
	}

	/** Push consent switched off reaches the server when the screen is left; ad consent then can't be given. */
	@Test
	public void pushConsentReachesServer() {
		Phone phone = settings().tap("학습 환경 설정");
		String uuid = new PreferenceManager(app).getPreference().getString("PREF_PUSH_UUID", "");
		((SwitchView) phone.find("switchview3")).toggle();
		SwitchView ad = (SwitchView) phone.find("switchview4");
		ad.toggle();
		assertFalse(ad.isOn());
		phone.closeDialogs().tap("이전");
		for (int i = 0; i < 50 && !"false".equals(server.devices().get(uuid).get("isUse")); i++) phone.settle(100);

		Map<String, String> device = server.devices().get(uuid);
		assertEquals("false", device.get("isUse"));
		assertEquals("false", device.get("isMarketingReceive"));
		assertFalse(app.pref_Load_PushAgree());
	}

	/** 학습기록 초기화 clears the progress and my own set; 전체 단어 삭제 empties my words. */
	@Test
	public void resetsClearRecordsAndWords() {
		Phone phone = settings().tap("학습 환경 설정");
		app.openContentDB();
		app.setStatus(1, 1, 2);
		app.setMyStyleList(3, 7, 0);
		app.setSelectStyleNo(3);
		app.setAddMyWord(1, 1, 1);
		assertEquals(1, app.queryAllMyWordList().size());
		app.closeContentsDB();
		phone.tap("menu6_1").tap("예").closeDialogs().tap("menu6_2").tap("예");
		assertTrue(phone.texts().contains("단어장 초기화 가 완료되었습니다."));

		app.openContentDB();
		assertEquals(0, app.queryStatusByStageAndChapter(1, 1));
		assertEquals(1, app.getSelectStyleNo());
		assertTrue(app.queryStyleIndexByStyleNo(3).isEmpty());
		assertTrue(app.queryAllMyWordList().isEmpty());
		app.closeContentsDB();
	}

	/** A chosen style set is kept and a chapter runs it; choosing my own set while it is empty keeps one on the screen. */
	@Test
	public void chosenStyleSetRunsChapter() throws IOException {
		Phone phone = settings().tap("학습 스타일 설정").tap("나만의 스타일").tap("이전");
		assertTrue(phone.texts().contains(app.getString(R.string.studySetting_dialog_mystylesetting)));
		assertTrue(phone.tap(app.getString(android.R.string.ok)).getTop() instanceof StyleSettingActivity);

		phone = chapter(phone.tap("스타일 2").tap("이전").tap("이전"));
		assertTrue(phone.getTop() instanceof ChapterStudy1Activity);
		assertEquals(View.VISIBLE, phone.find("ke_main").getVisibility());
		assertEquals(View.GONE, phone.getTop().findViewById(R.id.ek_main).getVisibility());
	}

	/** My own chain, built by drag and drop (a tapped entry drops out), is saved as set 3 and a chapter runs it. */
	@Test
	public void ownStyleChainRunsChapter() throws IOException {
		Phone phone = settings().tap("학습 스타일 설정").tap("make");
		assertTrue(phone.getTop() instanceof StyleMakeActivity);
		for (String style : new String[] { "style7", "style1", "style13" }) drag(phone, style);
		ViewGroup pack = (ViewGroup) phone.find("pack");
		assertEquals(3, pack.getChildCount());
		((ViewGroup) pack.getChildAt(1)).getChildAt(0).performClick();
		phone.tap("이전");

		app.openContentDB();
		List<StyleIndex> set = app.queryStyleIndexByStyleNo(3);
		assertEquals(3, app.getSelectStyleNo());
		app.closeContentsDB();
		assertEquals(2, set.size());
		assertEquals(7, set.get(0).getStyleIndex());
		assertEquals(13, set.get(1).getStyleIndex());
		assertTrue(chapter(phone.tap("이전").tap("이전")).getTop() instanceof TestStudy1Activity);
	}

	/** The notice page and the TEPS recommendations open from the menu with their content. */
	@Test
	public void noticeAndRecommendationsOpen() throws IOException {
		Phone phone = settings().tap("공지사항");
		assertTrue(phone.getTop() instanceof NoticeActivity);
		String url = shadowOf((WebView) phone.find("webkitWebView1")).getLastLoadedUrl();
		assertEquals(app.getAddressNotice(), url);
		assertTrue(page(url).contains(server.popupConfig.notices.get(0).content));

		phone.tap("이전").tap("텝스 추천");
		assertTrue(phone.getTop() instanceof TepsRecommandActivity);
		assertTrue(phone.texts().contains("1. 매일 같은 시간에 한 챕터씩 단어를 학습하세요."));
	}

	private Phone settings() {
		return new Phone().throughStart().closeDialogs().tap("설정");
	}

	/** From the main menu through the stage map (the media packs in place) into stage 1, chapter 1. */
	private Phone chapter(Phone phone) throws IOException {
		File packs = new File(app.getFilesDir(), "VocaTepsI");
		packs.mkdirs();
		for (File f : server.mediaDir.listFiles((d, n) -> n.endsWith(".dat")))
			Files.copy(f.toPath(), new File(packs, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		phone.closeDialogs().tap("학습 시작");
		View tile = tile(phone.getTop().getWindow().getDecorView());
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		return phone.settle(500);
	}

	private static View tile(View v) {
		if (v.getId() == 1 && Integer.valueOf(1).equals(v.getTag())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = tile(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	/** A finger that presses a style and lifts over my own chain's panel. */
	private static void drag(Phone phone, String style) {
		View from = phone.find(style);
		for (int i = 0; i < 40 && from.getHeight() == 0; i++) phone.settle(50); // the screen's first layout
		Rect a = rect(from), b = rect(phone.find("style_panel"));
		long t = SystemClock.uptimeMillis();
		from.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.centerX(), a.centerY(), 0));
		from.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, b.centerX(), b.bottom - 1, 0));
		from.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, b.centerX(), b.bottom - 1, 0));
		phone.settle(100);
	}

	private static Rect rect(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	/** The last intent the app sent outside itself. */
	static Intent sent(Phone phone) {
		return phone.getOutside().get(phone.getOutside().size() - 1);
	}

	static String page(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
