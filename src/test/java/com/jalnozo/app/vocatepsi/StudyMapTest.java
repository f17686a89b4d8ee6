package com.jalnozo.app.vocatepsi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.ChapterStudy.ChapterStudy1Activity;
import com.jalnozo.app.vocatepsi.StartFinish.CrtNumberActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StartStudyMenuActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 3 to 5: the media download, the stage map, the licence code. */
@RunWith(RobolectricTestRunner.class)
public class StudyMapTest {
	private StubServer server;
	private final DatabaseManager app = (DatabaseManager) RuntimeEnvironment.getApplication();
	private final File packs = new File(app.getFilesDir(), "VocaTepsI");

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		DatabaseManager.b_showBanner = false; // a new process shows the main banner once
	}

	/** Job 3: 학습 시작 downloads the missing packs (a cut one resumed with Range), marks them, opens the map. */
	@Test
	public void startStudyDownloadsPacksThenOpensMap() throws IOException {
		File[] served = server.mediaDir.listFiles((d, n) -> n.endsWith(".dat"));
		packs.mkdirs();
		byte[] first = Files.readAllBytes(served[0].toPath());
		Files.write(new File(packs, served[0].getName()).toPath(), Arrays.copyOf(first, 1000));
		int before = server.requests().size();

		Phone phone = mainMenu().tap("학습 시작");
		assertTrue(phone.texts().contains(app.getString(R.string.dialog_firstDown_message)));
		phone.tap(app.getString(R.string.dialog_ok)).await("1" + app.getString(R.string.study_stage_list), 10000);

		assertTrue(phone.getTop() instanceof StartStudyMenuActivity);
		for (File f : served)
			assertArrayEquals(f.getName(), Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(packs, f.getName()).toPath()));
		assertTrue(server.requests().subList(before, server.requests().size()).stream()
				.anyMatch(r -> r.contains(served[0].getName()) && r.contains("Range: bytes=1000-")));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hackers2.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT zdownload FROM zmediafilegroup", null)) {
			assertEquals(served.length, c.getCount());
			while (c.moveToNext()) assertEquals(DatabaseManager.ISDOWNLOAD, c.getInt(0));
		}
		db.close();
	}

	/** Job 3 with no answer from the media server: the timeout notice, and the next try downloads the packs. */
	@Test
	public void downloadWithoutAnswerCanBeTriedAgain() {
		File served = server.mediaDir;
		server.mediaDir = new File(packs, "none"); // no pack to be had
		try {
			Phone phone = mainMenu().tap("학습 시작").tap(app.getString(R.string.dialog_ok));
			phone.await(app.getString(R.string.dialog_timeout_message));
			assertTrue(phone.texts().contains(app.getString(R.string.dialog_timeout_message)));
			server.mediaDir = served;
			phone.tap(app.getString(R.string.dialog_ok)).tap("학습 시작").tap(app.getString(R.string.dialog_ok))
					.await("1" + app.getString(R.string.study_stage_list), 10000);
			assertTrue(phone.getTop() instanceof StartStudyMenuActivity);
		} finally {
			server.mediaDir = served;
		}
	}

	/** Job 4: with the packs in place the map opens at once: 5 pages of 12 chapters and a final, stages 2-5
	 *  greyed; a stage 1 chapter opens the first screen of the style set. */
	@Test
	public void mapShowsStagesAndOpensChapter() throws IOException {
		Phone phone = map();
		View root = phone.getTop().getWindow().getDecorView();
		for (int stage = 1; stage <= 5; stage++) {
			for (int chapter = 1; chapter <= 12; chapter++) {
				View tile = tile(root, stage, chapter);
				assertNotNull(stage + "-" + chapter, tile);
				assertEquals(stage > 1, tile.findViewById(R.id.cartoon_gray).getVisibility() == View.VISIBLE);
			}
			assertNotNull(tile(root, stage, 13));
		}
		assertTrue(phone.texts().contains("1" + app.getString(R.string.study_stage_list)));
		assertTrue(phone.texts().contains(app.getString(R.string.final_close_1)));
		phone.tapAt(180, 200); // empty space between the rows: the map stays
		assertTrue(phone.getTop() instanceof StartStudyMenuActivity);

		touch(phone, 1, 1);
		assertTrue(phone.getTop() instanceof ChapterStudy1Activity);
		assertEquals(1, phone.getTop().getIntent().getIntExtra("stage", 0));
		app.openContentDB();
		assertEquals(1, app.queryStatusByStageAndChapter(1, 1));
		app.closeContentsDB();
	}

	/** Job 5: a stage 2 chapter asks for the code; a typed code is refused and stage 2 stays locked. */
	@Test
	public void stage2AsksForCodeAndRefusesIt() throws IOException {
		Phone phone = map().tap("pageing_2");
		touch(phone, 2, 1);
		assertTrue(phone.getTop() instanceof CrtNumberActivity);
		phone.type("txt1", "ABCD").type("txt2", "1234").type("txt3", "EFGH").tap("btn_confirm");
		assertTrue(phone.texts().contains("잘못된 응용코드입니다. 확인하여주세요."));
		phone.tap("확인").back();

		assertTrue(phone.getTop() instanceof StartStudyMenuActivity);
		assertFalse("SUCCESS".equals(app.pref_Load_CrtNum()));
		assertTrue(server.licenceLogs().isEmpty());
		touch(phone, 2, 1);
		assertTrue(phone.getTop() instanceof CrtNumberActivity);
	}

	/** From the start to the map, with the packs already downloaded. */
	private Phone map() throws IOException {
		packs.mkdirs();
		for (File f : server.mediaDir.listFiles((d, n) -> n.endsWith(".dat")))
			Files.copy(f.toPath(), new File(packs, f.getName()).toPath());
		Phone phone = mainMenu().tap("학습 시작");
		assertTrue(phone.getTop() instanceof StartStudyMenuActivity);
		return phone;
	}

	/** From the start to the main menu, its banner and notices closed (so that their timers end with the test). */
	private Phone mainMenu() {
		return new Phone().throughStart().closeDialogs();
	}

	/** A map tile: the view that carries its stage as id and its chapter as tag. */
	private static View tile(View v, int stage, int chapter) {
		if (v.getId() == stage && Integer.valueOf(chapter).equals(v.getTag())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = tile(((ViewGroup) v).getChildAt(i), stage, chapter);
				if (found != null) return found;
			}
		return null;
	}

	/** A finger's tap on a tile (the map listens to touches, not clicks). */
	private static void touch(Phone phone, int stage, int chapter) {
		View v = tile(phone.getTop().getWindow().getDecorView(), stage, chapter);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		phone.settle(500);
	}
}
