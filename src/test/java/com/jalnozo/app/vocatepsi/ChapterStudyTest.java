package com.jalnozo.app.vocatepsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnozo.app.start.Phone;
import com.jalnozo.app.vocatepsi.ChapterStudy.ChapterStudy1Activity;
import com.jalnozo.app.vocatepsi.ChapterStudy.ChapterStudy2Activity;
import com.jalnozo.app.vocatepsi.ChapterStudy.ChapterStudy3Activity;
import com.jalnozo.app.vocatepsi.MyWord.MyWordActivity;
import com.jalnozo.app.vocatepsi.StartFinish.FinishStudyActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StartStudyMenuActivity;
import com.jalnozo.app.vocatepsi.StartFinish.StudyChapterFinalResultActivity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy1Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy2Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy3Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy4Activity;
import com.jalnozo.app.vocatepsi.TestStudy.TestStudy5Activity;
import com.jalnozo.app.vocatepsi.Ui.UIBottomBtnActivity;
import com.jalnozo.app.vocatepsi.Ui.progressbar.TimerProgressBar;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 6, 7 and 8: a stage 1 chapter, opened on the map, runs the default style set (1,3,5,7,8,10,11,12,13) to its
 *  finish. Each test reaches its screen from the start (the packs downloaded on the way) and its bottom style menu. */
@RunWith(RobolectricTestRunner.class)
public class ChapterStudyTest {
	private final DatabaseManager app = (DatabaseManager) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		ShadowVibrator.reset();
	}

	/** From the start: "학습 시작" downloads the packs and shows the map, where chapter 1 of stage 1 is touched. */
	private Phone chapter() {
		Phone p = new Phone().throughStart().closeDialogs().tap("학습 시작").tap("확인").await("flip_table", 15000);
		touch(tile(p, 1, 1), 10, 10);
		reach(p, ChapterStudy1Activity.class);
		return p;
	}

	/** The chapter, then a style chosen on its bottom menu; each guide plays out. */
	private Phone style(String title) {
		return guided(guided(chapter()).tap("학습 메뉴").settle(600).tap(title)); // the menu bar settles on the current style first
	}

	/** Lets the screen's start guide play out: while it shows, it takes the touches. */
	static Phone guided(Phone p) {
		return until(p, () -> ((UIBottomBtnActivity) p.getTop()).isGuideDialogFinished());
	}

	/** Lets the phone run until that screen is on top. */
	private static void reach(Phone p, Class<?> screen) {
		until(p, () -> screen.isInstance(p.getTop()));
		assertEquals(p.texts().toString(), screen, p.getTop().getClass());
	}

	/** Lets the phone run until the condition holds (at most 15 s). */
	private static Phone until(Phone p, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) p.settle(100);
		return p;
	}

	/** A finger down at x1 and up at x2 (a tap, or a swipe over 50 px). */
	private static void touch(View v, float x1, float x2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, 10, 0));
	}

	private static View tile(Phone p, int stage, int chapter) {
		List<View> views = new ArrayList<>();
		views.add(p.getTop().getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			View v = views.get(i);
			if (v.getId() == stage && Integer.valueOf(chapter).equals(v.getTag())) return v;
			if (v instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) views.add(((ViewGroup) v).getChildAt(j));
		}
		throw new AssertionError("no tile " + stage + "-" + chapter);
	}

	/** A view of the top screen, shown or not. */
	private View view(Phone p, String id) {
		return p.getTop().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
	}

	private String text(Phone p, String id) {
		return ((TextView) view(p, id)).getText().toString();
	}

	/** One value from the installed content DB (stage 1, chapter 1 rows), as the oracle of the right answers. */
	private String db(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hackers2.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	private String kor(String eng) {
		return db("SELECT word_kor FROM tbl_word WHERE stage=1 AND chapter=1 AND word_eng=?", eng);
	}

	private long vibrated() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** Job 6: EN→KO cards play by themselves (the packs' sounds, the meaning, the next card); paused, the meaning shows
	 *  on a tap and the bookmark writes tbl_word.wordbook; the example cards highlight the word, the word+example
	 *  cards flip; swiping past the last card of each opens the next style, up to the matching test. */
	@Test
	public void wordCardsRunToTheTests() {
		Phone p = chapter();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.study_intro_chapter1_eng,
				shadowOf(((ImageView) guide.findViewById(R.id.IMG_DLG_INSTANT_GUIDE)).getDrawable()).getCreatedFromResId());
		assertEquals("단어학습 (1/10)", text(p, "study_chpater_title"));
		assertEquals("schedule", text(p, "study_stage_top_text"));
		assertFalse(p.texts().contains("n. 일정"));
		p.await("n. 일정", 15000).await("errand", 15000);
		assertFalse(guide.isShowing());
		assertEquals("단어학습 (2/10)", text(p, "study_chpater_title"));

		p.tap("mode_study_auto_on"); // manual: the meaning hides until tapped
		assertEquals("", text(p, "study_stage_bottom_text"));
		p.tap("study_stage_bottom_text");
		assertEquals("n. 심부름, 볼일", text(p, "study_stage_bottom_text"));
		p.tap("memo");
		assertEquals("1", db("SELECT wordbook FROM tbl_word WHERE stage=1 AND chapter=1 AND word_eng='errand'"));
		assertTrue(p.texts().contains(app.getString(R.string.myword_save)));
		p.back().tap("memo");
		assertEquals("0", db("SELECT wordbook FROM tbl_word WHERE stage=1 AND chapter=1 AND word_eng='errand'"));
		p.tap("mode_study_auto_on");

		for (int i = 0; i < 9; i++) touch(p.find("study_main_layout"), 300, 100);
		reach(p, ChapterStudy2Activity.class);
		Spanned example = (Spanned) ((TextView) p.find("study_stage_top_text")).getText();
		assertEquals("I have a busy schedule this week.", example.toString());
		ForegroundColorSpan mark = example.getSpans(0, example.length(), ForegroundColorSpan.class)[0];
		assertEquals("schedule", example.subSequence(example.getSpanStart(mark), example.getSpanEnd(mark)).toString());

		for (int i = 0; i < 10; i++) touch(p.find("study_main_layout"), 300, 100);
		reach(p, ChapterStudy3Activity.class);
		assertEquals("schedule", text(p, "study_stage_top_text"));
		guided(p).tap("mode_study_auto_on").tap("btn_example"); // paused, the card flips to the example
		until(p, () -> text(p, "study_stage_top_text").endsWith("."));
		assertEquals("I have a busy schedule this week.", text(p, "study_stage_top_text"));
		p.tap("mode_study_auto_on");
		for (int i = 0; i < 10; i++) touch(p.find("study_main_layout"), 300, 100);
		reach(p, TestStudy1Activity.class);
	}

	/** Job 7, matching: a wrong pair costs 3 s and vibrates, a right pair leaves the board; two rounds of five,
	 *  then the next style (four-choice). */
	@Test
	public void matchingTakesPairsInTwoRounds() {
		Phone p = style("짝맞추기");
		assertEquals("짝맞추기 (1/2)", text(p, "study_chpater_title"));
		TimerProgressBar timer = (TimerProgressBar) p.find("progressBar");
		Button left = (Button) view(p, "leftBtn1");
		Button wrong = (Button) view(p, kor(left.getText().toString()).equals(text(p, "rightBtn1")) ? "rightBtn2" : "rightBtn1");
		int before = timer.getProgress();
		left.performClick();
		wrong.performClick();
		until(p, () -> vibrated() > 0);
		assertTrue(before - timer.getProgress() >= 300);
		assertEquals(100, vibrated());
		assertEquals(View.VISIBLE, left.getVisibility());

		for (int round = 1; round <= 2; round++) {
			p.await("짝맞추기 (" + round + "/2)", 15000);
			for (int i = 1; i <= 5; i++) {
				Button l = (Button) view(p, "leftBtn" + i);
				String answer = kor(l.getText().toString());
				l.performClick();
				for (int j = 1; j <= 5; j++) if (text(p, "rightBtn" + j).equals(answer)) view(p, "rightBtn" + j).performClick();
				until(p, () -> !l.isShown());
				assertEquals(View.INVISIBLE, l.getVisibility());
			}
		}
		reach(p, TestStudy2Activity.class);
		assertEquals("4지선다 (1/10)", text(p, "study_chpater_title"));
	}

	/** Job 7, four-choice on the word (style 8) then on the sentence (style 10): a right choice is marked O; a wrong
	 *  one X, with the right one marked O; ten questions each, then dictation. */
	@Test
	public void fourChoiceOnWordAndSentence() {
		Phone p = style("4지선다");
		for (String title : new String[] {"4지선다", "예문퀴즈"}) {
			for (int q = 0; q < 10; q++) {
				p.await(title + " (" + (q + 1) + "/10)", 15000);
				String question = text(p, "question");
				String answer = title.equals("4지선다") ? kor(question)
						: db("SELECT b.word_kor FROM tbl_exam a JOIN tbl_word b USING (stage, chapter, no) WHERE a.stage=1 AND a.chapter=1 AND replace(a.exam_eng, '|', '')=?", question);
				int right = 0;
				for (int i = 1; i <= 4; i++) if (text(p, "questionM" + i).equals(answer)) right = i;
				int chosen = q == 1 ? right % 4 + 1 : right;
				touch(p.find("questionM" + chosen), 10, 10);
				for (int i = 1; i <= 4; i++) {
					View mark = view(p, "questionR" + i);
					assertEquals(i == right || i == chosen, mark.getVisibility() == View.VISIBLE);
					if (i == right || i == chosen)
						assertEquals(i == right ? R.drawable.test_dictation_o : R.drawable.test_dictation_x,
								shadowOf(mark.getBackground()).getCreatedFromResId());
				}
			}
		}
		p.await("받아쓰기 (1/10)", 15000);
		assertTrue(p.getTop() instanceof TestStudy3Activity);
	}

	/** Job 7, dictation: the missing word, typed in any case, is marked O with the word and its meaning shown; a
	 *  wrong one X; ten sentences, then missing letters. */
	@Test
	public void dictationTakesTheMissingWord() {
		Phone p = style("받아쓰기");
		for (int q = 0; q < 10; q++) {
			until(p.await("받아쓰기 (" + (q + 1) + "/10)", 15000), () -> view(p, "blankText").findViewById(1) != null);
			String question = text(p, "question").replace('\u00A0', '|');
			String word = null, eng = null;
			for (int no = 1; no <= 10; no++) {
				String exam = db("SELECT exam_eng FROM tbl_exam WHERE stage=1 AND chapter=1 AND no=" + no);
				if (question.startsWith(exam.substring(0, exam.indexOf('|'))) && question.endsWith(exam.substring(exam.lastIndexOf('|') + 1))) {
					word = exam.substring(exam.indexOf('|') + 1, exam.lastIndexOf('|')); // e.g. "commutes"
					eng = db("SELECT word_eng FROM tbl_word WHERE stage=1 AND chapter=1 AND no=" + no);
				}
			}
			EditText field = (EditText) view(p, "blankText").findViewById(1);
			field.setText(q == 0 ? word.toUpperCase() : q == 1 ? "wrong" : word);
			field.onEditorAction(EditorInfo.IME_ACTION_DONE);
			if (q == 0) field.onEditorAction(EditorInfo.IME_ACTION_DONE); // Done again in the pause: still one answer
			assertEquals(q == 1 ? R.drawable.test_dictation_x : R.drawable.test_dictation_o,
					shadowOf(((ImageView) view(p, "blankText").findViewById(11)).getDrawable()).getCreatedFromResId());
			assertEquals(eng, text(p, "wrightAnswerText1"));
			assertEquals(kor(eng), text(p, "wrightAnswerText2"));
		}
		p.await("빈칸채우기 (1/10)", 15000);
		assertTrue(p.getTop() instanceof TestStudy4Activity);
	}

	/** Taps the letters missing from the word shown, left to right. */
	private void fillLetters(Phone p, String word) {
		String shown = text(p, "question");
		for (int i = 0; i < shown.length(); i++) {
			if (shown.charAt(i) != '_') continue;
			for (int b = 1; b <= 4; b++)
				if (view(p, "character" + b).isShown() && text(p, "character" + b).equals(String.valueOf(word.charAt(i)))) {
					view(p, "character" + b).performClick();
					break;
				}
		}
	}

	/** Job 7, missing letters: the word drawn fits its view; a wrong letter is marked X and costs 1 s; the right
	 *  ones in order fill the word and it is marked O; ten words, then O/X. */
	@Test
	public void missingLettersFillTheWord() {
		Phone p = style("빈칸채우기");
		for (int q = 0; q < 10; q++) {
			p.await("빈칸채우기 (" + (q + 1) + "/10)", 15000);
			String word = db("SELECT word_eng FROM tbl_word WHERE stage=1 AND chapter=1 AND word_kor=?", text(p, "hint"));
			TextView question = (TextView) view(p, "question"); // its onDraw centres the letters, 2 px apart
			assertTrue(word, question.getPaint().measureText(word) + 2 * (word.length() - 1) <= question.getWidth());
			if (q == 0) {
				String shown = text(p, "question");
				char first = word.charAt(shown.indexOf('_'));
				TimerProgressBar timer = (TimerProgressBar) view(p, "progressBar");
				int before = timer.getProgress();
				int b = 1;
				while (text(p, "character" + b).charAt(0) == first) b++;
				ViewGroup cell = (ViewGroup) view(p, "character" + b).getParent();
				view(p, "character" + b).performClick();
				assertEquals(2, cell.getChildCount()); // the X over the letter
				assertTrue(before - timer.getProgress() >= 100);
				assertEquals(100, vibrated());
				assertEquals(shown, text(p, "question"));
				until(p, () -> cell.getChildCount() == 1);
			}
			fillLetters(p, word);
			assertEquals(word, text(p, "question"));
			if (q < 9) assertEquals(R.drawable.test_blank_o, shadowOf(view(p, "answerYNI").getBackground()).getCreatedFromResId());
		}
		p.await("OX퀴즈 (1/10)", 15000);
		assertTrue(p.getTop() instanceof TestStudy5Activity);
	}

	/** Jobs 7 and 8: O/X marks the true answer, sounds right or wrong, a wrong one vibrates as the settings say; after the last style the
	 *  finish screen lists the chapter's words, a ticked word goes to the wordbook and shows in my words, and the map
	 *  marks the chapter done. */
	@Test
	public void oxQuizThenFinishToMyWordsAndMap() {
		Phone p = style("OX퀴즈");
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		for (int q = 0; q < 10; q++) {
			p.await("OX퀴즈 (" + (q + 1) + "/10)", 15000);
			boolean truth = kor(text(p, "question")).equals(text(p, "hint"));
			if (q == 2) { // vibration off in the settings
				app.openContentDB();
				app.setVibration(1);
				app.closeContentsDB();
			}
			ShadowVibrator.reset();
			view(p, truth == (q == 0 || q > 2) ? "BTN_OXQUIZ_O" : "BTN_OXQUIZ_X").performClick(); // wrong at 1 and 2
			assertEquals(View.VISIBLE, view(p, truth ? "BTN_OXQUIZ_O_RESULT" : "BTN_OXQUIZ_X_RESULT").getVisibility());
			assertEquals(q == 1 ? 100 : 0, vibrated());
			assertEquals(q == 1 || q == 2 ? R.raw.test_failed : R.raw.test_success, players.get(players.size() - 1).getSourceResId());
		}
		reach(p, FinishStudyActivity.class);
		ViewGroup list = (ViewGroup) view(p, "listContent");
		assertEquals(10, list.getChildCount());
		p.tap("check"); // the first row's example open
		p.tap("word_btn"); // the words hidden, the list is made anew
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.text01).getVisibility());
		for (int i = 0; i < 10; i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.text01)).getText().toString().equals("chore")) row.findViewById(R.id.del_img).performClick();
		}
		p.tap("mode_study_auto_on");
		assertEquals("1", db("SELECT wordbook FROM tbl_word WHERE stage=1 AND chapter=1 AND word_eng='chore'"));
		assertEquals("1", db("SELECT sum(wordbook) FROM tbl_word"));
		assertEquals("2", db("SELECT status FROM tbl_stage WHERE stage=1 AND chapter=1"));

		assertTrue(p.getTop() instanceof StartStudyMenuActivity);
		assertEquals(View.VISIBLE, tile(p, 1, 1).findViewById(R.id.stage_clear).getVisibility());
		assertEquals(R.drawable.final_circle, shadowOf(tile(p, 1, 1).findViewById(R.id.stage_clear).getBackground()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, tile(p, 1, 2).findViewById(R.id.stage_clear).getVisibility());
		p.back();
		reach(p, MainMenuActivity.class);
		p.closeDialogs().tap("나만의 단어장"); // the network notice
		reach(p, MyWordActivity.class);
		assertTrue(p.texts().contains("chore"));
	}

	/** The score: a final's missing-letters test (as the final's wheel starts it) answered right throughout scores
	 *  every one of its 30 words, the last included. */
	@Test
	public void finalScoreCountsEveryRightAnswer() {
		Phone p = new Phone().throughStart();
		p.start(new Intent(app, TestStudy4Activity.class).putExtra("studyNextSteps", 0).putExtra("chapter", 13)
				.putExtra("stage", 1).putExtra("finalMode", true).putExtra("finalStyle", 12));
		for (int q = 0; q < 30; q++) {
			p.await("1" + app.getString(R.string.final_text_title) + " (" + (q + 1) + "/30)", 15000);
			fillLetters(p, db("SELECT word_eng FROM tbl_word WHERE stage=1 AND word_kor=?", text(p, "hint")));
		}
		reach(p, StudyChapterFinalResultActivity.class);
		assertEquals("30", text(p, "answer"));
	}
}
