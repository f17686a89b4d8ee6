package com.jalnozo.app.vocatepsi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.ChapterStudy.ChapterStudy1Activity;
import com.jalnozo.app.vocatepsi.MyWord.MyWordActivity;
import com.jalnozo.app.vocatepsi.MyWord.MyWordFindActivity;
import com.jalnozo.app.vocatepsi.StartFinish.FinishStudyActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StartStudyMenuActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StudyChapterFinalActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StudyChapterFinalEndingActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StudyChapterFinalResultActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StudyPreviewActivity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy1Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy2Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy4Activity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 9 (stage final), 10 (listening) and 11 (my words), from the launcher, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class FinalListeningMyWordTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseManager db = (DatabaseManager) app;

	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	/** Job 9: the final of stage 1 stays locked while a chapter is left, then opens; its wheel picks a test, the test
	 *  asks 30 words in final mode, and the score shows and is kept on the map. */
	@Test
	public void stageFinal() {
		Phone p = toMap();
		chaptersDone(1, 11); // set-up through DatabaseManager.setStatus: chapters 1 to 11 done
		press(p, finalPanel(p));
		assertTrue(p.getTop() instanceof StartStudyMenuActivity);
		assertTrue(p.texts().contains(app.getString(R.string.final_dialog_1)));
		p.back();
		chaptersDone(12, 12);
		press(p, finalPanel(p));
		assertTrue(p.getTop() instanceof StudyChapterFinalActivity);
		assertFalse(p.find("ok").isEnabled()); // no test before the wheel has spun
		drag(p.find("slot_1"), 1); // a flick: the wheel spins for 4 s
		idle(5000);
		p.tap("ok");
		assertTrue(answerAll(p).endsWith("(30/30)"));
		assertEquals(asList("30", "30"), asList(text(p.find("answer")), text(p.find("total"))));
		p.tap("mode_study_auto_on");
		ProgressBar score = finalPanel(p).findViewById(R.id.final_result_rating_progress);
		assertTrue(score.isShown());
		assertEquals(30, score.getProgress());
	}

	/** The result screen (started as the tests start it) keeps a stage's best score: a lower one is not stored. */
	@Test
	public void finalScoreKeptOnlyWhenHigher() {
		Phone p = toMap();
		for (int score : new int[] { 20, 12 }) {
			p.start(new Intent(app, StudyChapterFinalResultActivity.class).putExtra("stage", 1).putExtra("answerCount", score));
			assertEquals(String.format("%02d", score), text(p.find("answer")));
			p.tap("mode_study_auto_on");
		}
		assertEquals(20, ((ProgressBar) finalPanel(p).findViewById(R.id.final_result_rating_progress)).getProgress());
	}

	/** The ending, started as the result screen starts it after the fifth final: the stage's words roll up to its
	 *  looping tune. */
	@Test
	public void ending() {
		Phone p = new Phone().throughStart();
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		p.start(new Intent(app, StudyChapterFinalEndingActivity.class).putExtra("stage", 1));
		idle(2000);
		ViewGroup credits = (ViewGroup) p.find("endingcredit");
		assertTrue(credits.getChildCount() >= 3);
		List<String> english = new ArrayList<>();
		for (String[] w : stageWords()) english.add(w[0]);
		for (int i = 0; i < credits.getChildCount(); i++) assertTrue(english.contains(text(credits.getChildAt(i))));
		assertTrue(players.stream().anyMatch(s -> s.getSourceResId() == R.raw.sound_ending
				&& s.getState() == ShadowMediaPlayer.State.STARTED));
	}

	/** Job 10: listening plays word, meaning and example; the settings (counts, repeats, range) change the playlist,
	 *  and previous and next move by a word. */
	@Test
	public void listening() {
		Phone p = toMap();
		List<String> played = clips();
		p.tap("mode_study_auto_on"); // 듣기: the playlist starts
		idle(2000);
		assertEquals(asList("0", "2044", "4088"), played.subList(0, 3));
		p.tap("play").tap("setting"); // pause, then the settings
		drag(p.find("LISTENING_WHEEL_WORD"), -1); // the word twice
		drag(p.find("LISTENING_WHEEL_MEAN"), 1); // no meaning
		drag(p.find("LISTENING_WHEEL_REPEAT"), -1); // two passes
		drag(p.find("LISTENING_WHEEL_END"), 59); // up to chapter 1
		p.tap("mode_study_auto_on"); // saved: the new playlist starts
		p.find("right").performClick(); // the next word
		idle(900); // its second clip plays
		played.clear();
		p.find("left").performClick(); // back to the previous word's start
		idle(60000);
		List<String> expected = new ArrayList<>();
		for (int i = 0; i < 20; i++) expected.addAll(asList("0", "0", "4088"));
		assertEquals(expected, played);
	}

	/** The settings refuse a range that ends before it starts and a playlist with nothing in it. */
	@Test
	public void listeningSettingsRefuseAnEmptyPlaylist() {
		Phone p = toMap();
		List<String> played = clips();
		p.tap("mode_study_auto_on").tap("play").tap("setting");
		drag(p.find("LISTENING_WHEEL_END"), 59); // chapter 1 to chapter 1
		drag(p.find("LISTENING_WHEEL_START"), -1); // a start after the end is put back
		drag(p.find("LISTENING_WHEEL_MEAN"), 1);
		drag(p.find("LISTENING_WHEEL_EXAM"), 1);
		// nothing left to play: refused with a warning, the word stays once
		drag(p.find("LISTENING_WHEEL_WORD"), 1);
		assertTrue(p.texts().contains(app.getString(R.string.listening_warning)));
		p.tap(app.getString(R.string.dialog_ok));
		played.clear();
		p.tap("mode_study_auto_on");
		idle(10000);
		assertEquals(Collections.nCopies(10, "0"), played);
	}

	/** Job 11: a word kept from chapter study is listed, hidden, studied by range, found, deleted; a chapter's words
	 *  are previewed before its study. */
	@Test
	public void myWords() {
		Phone p = toMap();
		press(p, ((ViewGroup) ((ViewGroup) p.find("studyMenu_table1")).getChildAt(0)).getChildAt(0)); // chapter 1
		// once the start guide is over and the first card has played, paused: the bookmark takes; the main menu's notice closed
		p.await("n. 일정", 15000).tap("mode_study_auto_on").tap("memo").back().tap("home").tap("home").closeDialogs().tap("나만의 단어장");
		assertTrue(p.getTop() instanceof MyWordActivity);
		assertTrue(p.texts().containsAll(asList("schedule", "n. 일정")));
		p.tap("text01");
		assertEquals(0, ((TextView) p.find("text01")).getCurrentTextColor()); // the word is hidden
		p.tap("study_word");
		assertTrue(p.texts().contains("1 " + app.getString(R.string.string_count)));
		p.tap("start");
		assertTrue(p.getTop() instanceof ChapterStudy1Activity);
		assertTrue(text(p.find("study_chpater_title")).endsWith("(1/1)"));
		assertTrue(p.texts().contains("schedule"));
		p.await("n. 일정", 15000).tap("mode_study_auto_on"); // paused once its card has played: it stays there while the word is searched
		p.start(MyWordFindActivity.class.getName()).type("editWord", "sche");
		assertTrue(p.texts().contains("schedule"));
		p.type("editWord", "xyz");
		assertFalse(p.texts().contains("schedule"));
		p.tap("close").tap("mode_study_auto_on").tap("del_img");
		assertFalse(p.texts().contains("schedule"));
		db.openContentDB();
		assertEquals(0, db.getMyWordCount());
		db.closeContentsDB();
		// back to the main menu (the word-book study goes), then the preview, as from the map
		p.back().start(new Intent(app, StudyPreviewActivity.class).putExtra("stage", 1).putExtra("chapter", 2));
		assertTrue(p.texts().containsAll(asList("purchase", "구매하다", "merchandise", "상품")));
		p.tap("mode_study_auto_on");
		assertTrue(p.getTop() instanceof ChapterStudy1Activity);
		assertTrue(p.texts().contains("purchase"));
	}

	/** Job 11: the word book's study of one word, then of three, on an own style of O/X alone, runs the O/X test to
	 *  the finish screen; its wrong meanings are drawn at random from those words, so each runs five times. */
	@Test
	public void myWordsOxOfOneWordThenThree() {
		Phone p = toMap().back(); // the packs downloaded, back to the main menu
		db.openContentDB(); // set-up through DatabaseManager: one word kept, an own style of O/X alone chosen
		db.setAddMyWord(1, 1, 1);
		db.setMyStyleList(3, 13, 0);
		db.setSelectStyleNo(3);
		db.closeContentsDB();
		for (int round = 0; round < 10; round++) {
			int words = round < 5 ? 1 : 3;
			if (round == 5) { // two more words kept
				db.openContentDB();
				for (int no = 2; no <= 3; no++) db.setAddMyWord(1, 1, no);
				db.closeContentsDB();
			}
			p.closeDialogs().tap("나만의 단어장").tap("study_word").tap("start"); // the main menu's notice closed first
			for (int q = 1; q <= words; q++) ChapterStudyTest.guided(p.await("OX퀴즈 (" + q + "/" + words + ")", 15000)).tap("BTN_OXQUIZ_O"); // its start guide over
			assertTrue(p.await(app.getString(R.string.study_finish), 15000).getTop() instanceof FinishStudyActivity);
			assertTrue(p.texts().containsAll(asList("schedule", "errand", "chore").subList(0, words)));
			if (round < 9) p.settle(1000).back().back(); // the map, then the main menu
		}
		// a word ticked, then the menu button: it leaves the word book, as with 완료
		p.tap("del_img").tap("home");
		assertTrue(p.getTop() instanceof MyWordActivity);
		db.openContentDB();
		assertEquals(2, db.getMyWordCount());
		db.closeContentsDB();
	}

	private Phone toMap() {
		Phone p = new Phone().throughStart().closeDialogs().tap("학습 시작").tap("확인").await("final_table1");
		assertTrue(p.getTop() instanceof StartStudyMenuActivity);
		return p;
	}

	private void chaptersDone(int from, int to) {
		db.openContentDB();
		for (int c = from; c <= to; c++) db.setStatus(1, c, 2);
		db.closeContentsDB();
	}

	private static View finalPanel(Phone p) {
		return ((ViewGroup) p.find("final_table1")).getChildAt(1);
	}

	/** Records the clips of the media packs that play: 0 a word, 2044 a meaning, 4088 an example. */
	private static List<String> clips() {
		List<String> played = new ArrayList<>();
		DataSource.setFileDescriptorTransform((fd, offset) -> "pack@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			for (String o : asList("0", "2044", "4088")) if (source.equals(DataSource.toDataSource("pack@" + o))) played.add(o);
			return new ShadowMediaPlayer.MediaInfo(250, 0);
		});
		return played;
	}

	/** Answers every question of the final as one who knows the words; returns the last question's title. */
	private String answerAll(Phone p) {
		List<String[]> words = stageWords();
		String title = "";
		while (!(p.getTop() instanceof StudyChapterFinalResultActivity)) {
			Activity a = p.getTop();
			title = text(v(a, "study_chpater_title"));
			if (a instanceof TestStudy1Activity) { // pairs: each word, then its meaning
				for (int i = 1; i <= 5; i++) {
					View left = v(a, "leftBtn" + i);
					if (!left.isShown()) continue;
					left.performClick();
					for (int j = 1; j <= 5; j++) if (text(v(a, "rightBtn" + j)).equals(word(words, text(left))[1])) v(a, "rightBtn" + j).performClick();
					idle(500);
				}
			} else if (a instanceof TestStudy2Activity) { // four choices
				String q = text(v(a, "question")), right = q.equals(word(words, q)[1]) ? word(words, q)[0] : word(words, q)[1];
				for (int i = 1; i <= 4; i++) if (text(v(a, "questionM" + i)).equals(right)) press(p, v(a, "questionM" + i));
			} else if (a instanceof TestStudy4Activity) { // the missing letters, left to right
				String q = text(v(a, "question")), w = word(words, text(v(a, "hint")))[0];
				for (int k = 0; k < q.length(); k++)
					for (int i = 1; i <= 4 && q.charAt(k) == '_'; i++)
						if (v(a, "character" + i).isShown() && text(v(a, "character" + i)).equals("" + w.charAt(k))) { v(a, "character" + i).performClick(); break; }
			} else { // O/X: is the meaning shown the word's own?
				boolean own = word(words, text(v(a, "question")))[1].equals(text(v(a, "hint")));
				v(a, own ? "BTN_OXQUIZ_O" : "BTN_OXQUIZ_X").performClick();
			}
			for (int i = 0; i < 40 && p.getTop() == a && text(v(a, "study_chpater_title")).equals(title); i++) {
				idle(250);
				p.settle(20);
			}
		}
		return title;
	}

	/** Stage 1's words from the installed database: English, Korean, example without its marks. */
	private List<String[]> stageWords() {
		List<String[]> words = new ArrayList<>();
		try (SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("hackers2.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = d.rawQuery("SELECT w.word_eng, w.word_kor, replace(e.exam_eng, '|', '') FROM tbl_word w JOIN tbl_exam e"
						+ " ON w.stage = e.stage AND w.chapter = e.chapter AND w.no = e.no WHERE w.stage = 1", null)) {
			while (c.moveToNext()) words.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
		}
		return words;
	}

	private static String[] word(List<String[]> words, String any) {
		for (String[] w : words) if (asList(w).contains(any)) return w;
		throw new AssertionError("not a word of stage 1: " + any);
	}

	private static View v(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Lets that much time pass on the main thread, in short steps as a phone's clock would. */
	private static void idle(long millis) {
		for (long t = 0; t < millis; t += 50) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** A finger put down and lifted on a view that listens to touches. */
	private static void press(Phone p, View v) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
		p.settle(300);
	}

	/** A finger dragged down a wheel by that many items (up when negative), then lifted at rest. */
	private static void drag(View wheel, int items) {
		idle(100); // laid out
		float y = 300 + items * ((ViewGroup) wheel).getChildAt(0).getHeight();
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 5, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, y, 0));
		idle(1000);
	}
}
