/*
 * Shows the end-of-study list of tested words, either for one stage and chapter or, in word-book
 * mode, for every stage and chapter pair passed in. onCreate reads the intent extras and then
 * loads the words through dbUpdate. It then builds every row at once from
 * TestConfirmListArrayAdapter into a LinearLayout inside a ScrollView. The word numbers the
 * adapter reports in addWord are applied by the home and end buttons. In normal mode those buttons
 * add each word to my-words for this chapter; in word-book mode they delete each word from its own
 * chapter. They then open either the study menu or the word list. Two toggle buttons flip the
 * answer-filter and question-type flags and rebuild the rows from the words already loaded.
 */
package com.jalnozo.app.vocatepsi.StartFinish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.MyWord.MyWordActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.TestConfirmListArrayAdapter;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.TestSet;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;

public class FinishStudyActivity extends UIBaseActivity
{
	// Definition Class Name
	String TAG = "FinishStudyActivity";

	// Util
	private DatabaseManager dbManager;

	/**
	 * Both default to -1 when the intent has no value for them.
	 */
	private int stage;
	private int chapter;

	private TextView studyCahpterTitle;
	private LinearLayout listContent;

	/**
	 * Both start false and are passed to every adapter this screen builds.
	 */
	private boolean wordMode;
	private boolean interMode;

	private ArrayList<TestSet> wordList = new ArrayList<TestSet>();
	/**
	 * Word numbers taken from the adapter right after the rows are built; the button handlers read
	 * this field when clicked, so they use the list from the latest adapter.
	 */
	private ArrayList<Integer> addWord = new ArrayList<Integer>();
	/**
	 * Set only in onCreate, so setList does not refresh it; in word-book mode it maps each word
	 * number to the stage and chapter of its row.
	 */
	private ArrayList<TestSet> valuesList = new ArrayList<TestSet>();
	/**
	 * Each entry holds a stage at index 0 and a chapter at index 1; it is read only in word-book
	 * mode.
	 */
	private ArrayList<int[]> sendNyWordList = new ArrayList<int[]>();
	private boolean wordBookMode = false;

	private ScrollView scrollView;

	@Override
	protected void onResume()
	{
		super.onResume();

		// Word-book mode swaps the finish title image; this runs on every resume, after onCreate
		// has set wordBookMode.
		if (wordBookMode)
		{
			ImageView backgroundImg = (ImageView) findViewById(R.id.IMG_STUDY_FINISH_TITLE);
			backgroundImg.setBackgroundResource(R.drawable.wordbook_finalend_txt);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.study_finish);

		ViewAttrUtil mViewAttrUtil = new ViewAttrUtil(this);
		mViewAttrUtil.applyDarkPressedState(findViewById(R.id.home), R.id.home);
		mViewAttrUtil.applyDarkPressedState(findViewById(R.id.mode_study_auto_on), R.id.mode_study_auto_on);
		mViewAttrUtil.applyDarkPressedState(findViewById(R.id.word_btn), R.id.word_btn);
		mViewAttrUtil.applyDarkPressedState(findViewById(R.id.word_inter), R.id.word_inter);

		// Intent Parameter.
		stage = getIntent().getIntExtra("stage", -1);
		chapter = getIntent().getIntExtra("chapter", -1);
		wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
		sendNyWordList = (ArrayList<int[]>) getIntent().getSerializableExtra("sendNyWordList");

		// Must run before the adapter is built, because the adapter is handed wordList as it
		// stands at that moment.
		dbUpdate();

		Button btnMenu = (Button) findViewById(R.id.home);
		btnMenu.setBackgroundResource(R.drawable.navi_stage);
		btnMenu.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 효과음 처리.
				ButtonSound();

				// The database is opened and closed once per marked word.
				if (addWord.size() > 0)
				{
					for (int i = 0; i < addWord.size(); i++)
					{
						DatabaseManager dbManager = (DatabaseManager) getApplication();
						// 읽기 쓰기 접근 대상 DB 오픈.
						dbManager.openContentDB();
						
						// In word-book mode, words come from several chapters, so each number is
						// matched against valuesList to find its stage and chapter; every row with
						// that number is deleted.
						if (!wordBookMode)
							dbManager.setAddMyWord(stage, chapter, addWord.get(i));
						else
							for (TestSet ts : valuesList)
								if (ts.getNo() == addWord.get(i))
									dbManager.setDelWord(ts.getStage(), ts.getChapter(), addWord.get(i));
						// 읽기 쓰기 접근 대상 DB 닫기.
						dbManager.closeContentsDB();
					}
				}

				if (!wordBookMode)
				{
					Intent intent = new Intent(FinishStudyActivity.this, StartStudyMenuActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(FinishStudyActivity.this, MyWordActivity.class);
					startActivity(intent);
				}
			}
		});

		studyCahpterTitle = (TextView) findViewById(R.id.study_chpater_title);

		String str = getResources().getString(R.string.study_finish);

		studyCahpterTitle.setText(str);

		scrollView = (ScrollView) findViewById(R.id.contents_panel);
		listContent = (LinearLayout) findViewById(R.id.listContent);

		TestConfirmListArrayAdapter adapter = new TestConfirmListArrayAdapter(FinishStudyActivity.this, R.layout.my_word_list, wordList,
				wordMode, interMode);

		for (int i = 0; i < adapter.getCount(); i++)
		{

			// A null convertView makes the adapter build each row fresh; all rows are added to the
			// layout at once, with no recycling.
			final View item = adapter.getView(i, null, scrollView);

			listContent.addView(item);
		}

		addWord = adapter.getAddWord();
		valuesList = adapter.getAddValues();

		Button btnEnd = (Button) findViewById(R.id.mode_study_auto_on);
		btnEnd.setBackgroundResource(R.drawable.navi_end);
		btnEnd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 효과음 처리.
				ButtonSound();

				// Writes the same changes and opens the same screens as the home button.
				if (!wordBookMode)
				{
					if (addWord.size() > 0)
					{
						for (int i = 0; i < addWord.size(); i++)
						{
							DatabaseManager dbManager = (DatabaseManager) getApplication();
							// 읽기 쓰기 접근 대상 DB 오픈.
							dbManager.openContentDB();

							dbManager.setAddMyWord(stage, chapter, addWord.get(i));
							// 읽기 쓰기 접근 대상 DB 닫기.
							dbManager.closeContentsDB();
						}
					}

					Intent intent = new Intent(FinishStudyActivity.this, StartStudyMenuActivity.class);
					startActivity(intent);
				}
				else
				{
					if (addWord.size() > 0)
					{
						for (int i = 0; i < addWord.size(); i++)
						{
							DatabaseManager dbManager = (DatabaseManager) getApplication();
							// 읽기 쓰기 접근 대상 DB 오픈.
							dbManager.openContentDB();

							// addWord holds word numbers: each is removed from the chapter of its row.
							for (TestSet ts : valuesList)
								if (ts.getNo() == addWord.get(i))
									dbManager.setDelWord(ts.getStage(), ts.getChapter(), addWord.get(i));
							// 읽기 쓰기 접근 대상 DB 닫기.
							dbManager.closeContentsDB();
						}
					}
					Intent intent = new Intent(FinishStudyActivity.this, MyWordActivity.class);
					startActivity(intent);
				}
			}
		});
		// 정/오답
		Button btnWord = (Button) findViewById(R.id.word_btn);
		btnWord.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ButtonSound();

				// Each tap flips the flag and rebuilds the whole list.
				wordMode = !wordMode;

				setList(wordMode, interMode);
			}
		});
		// 객관식/주관식
		Button btnInter = (Button) findViewById(R.id.word_inter);
		btnInter.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ButtonSound();

				interMode = !interMode;

				setList(wordMode, interMode);
			}
		});

	}

	public void setList(boolean wordMode, boolean interMode)
	{

		// Old rows are cleared first, or the rebuilt rows would be appended below them.
		listContent.removeAllViews();

		// Rebuilds from the wordList already in memory and does not query the database again.
		TestConfirmListArrayAdapter adapter = new TestConfirmListArrayAdapter(FinishStudyActivity.this, R.layout.my_word_list, wordList,
				wordMode, interMode);

		for (int i = 0; i < adapter.getCount(); i++)
		{

			final View item = adapter.getView(i, null, scrollView);

			listContent.addView(item);
		}
		addWord = adapter.getAddWord();
	}

	public void dbUpdate()
	{
		// Normal mode replaces wordList with one chapter's words; word-book mode appends instead,
		// so calling it twice would list words twice.
		if (!wordBookMode)
		{
			dbManager = (DatabaseManager) FinishStudyActivity.this.getApplicationContext();
			dbManager.openContentDB();
			wordList = dbManager.queryTestWord(false, wordBookMode, stage, chapter);
			dbManager.closeContentsDB();
		}
		else
		{
			dbManager = (DatabaseManager) getApplication();
			dbManager.openContentDB();

			// Words are added in pair order; for example, pairs {1,3} then {2,5} list stage 1
			// chapter 3 first, then stage 2 chapter 5.
			for (int i = 0; i < sendNyWordList.size(); i++)
			{
				ArrayList<TestSet> temp;
				// These locals hide the stage and chapter fields, which stay unchanged in
				// word-book mode.
				int stage = sendNyWordList.get(i)[0];
				int chapter = sendNyWordList.get(i)[1];
				temp = dbManager.queryTestWord(false, wordBookMode, stage, chapter);
				wordList.addAll(temp);
			}

			dbManager.closeContentsDB();
		}
	}

	@Override
	public void onBackPressed()
	{

		Intent intent = new Intent(FinishStudyActivity.this, StartStudyMenuActivity.class);
		// Together these flags return to an existing study menu in the task, removing this screen
		// above it, instead of stacking a new copy; super is not called, and Back saves no marked
		// words.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
