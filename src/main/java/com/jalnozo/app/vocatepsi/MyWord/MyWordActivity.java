/*
 * Shows the user's saved words in a list and lets them switch an edit mode that reveals a
 * delete-all control, wipe every saved word after confirming, or start word study or listening
 * study. Each action reopens the content database through the application-context DatabaseManager,
 * re-queries the word list into myWordList and closes the database again. onCreate builds the list
 * adapter once, and later changes go through setChangeMode, which reuses that adapter and also
 * writes listening settings to the database. The list and the mode flags are kept across
 * configuration changes by onRetainCustomNonConfigurationInstance and read back by restore.
 */
package com.jalnozo.app.vocatepsi.MyWord;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.Listening.ListeningStudyActivity;
import com.jalnozo.app.vocatepsi.MainMenuActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.MyWordListArrayAdapter;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.MyWord;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyWordActivity extends UIBaseActivity {

    String TAG = "MyWordActivity";
    LinearLayout wordBook;
    ListView wordList;
    LinearLayout title, deleteLayout;
    TextView stageTitle;

    Button allDelete, edit, study_word, study_listening;
    /**
     * Display flags handed to the adapter; editMode true pairs with the navi_end icon and a
     * visible deleteLayout.
     */
    boolean wordHideMode, interpretationHideMode, editMode;
    private DatabaseManager dbManager;
    /**
     * Replaced as a whole by each query or by restore, and never changed in place in this class.
     */
    private ArrayList<MyWord> myWordList = new ArrayList<MyWord>();
    boolean searchMode = false;

    int isLandscape;

    /**
     * Toggles edit mode the same way the edit button does, then makes the empty-list image
     * visible. Entering edit mode only changes the icon and shows the delete controls; leaving it
     * also re-queries the list so the adapter gets current rows.
     */
    public void setFinishButton() {

        if (editMode == false) {
            edit.setBackgroundResource(R.drawable.navi_end);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            edit.setBackgroundResource(R.drawable.navi_edit);
            deleteLayout.setVisibility(View.GONE);

            dbManager = (DatabaseManager) getApplicationContext();
            dbManager.openContentDB();
            myWordList = dbManager.queryAllMyWordList();
            dbManager.closeContentsDB();
        }
        // The flip happens after the branch, so the branch tests the old value: false shows the
        // delete controls and then becomes true.
        editMode = !editMode;

        setChangeMode(myWordList, wordHideMode, interpretationHideMode, editMode, searchMode);
        findViewById(R.id.IMG_MYWORDBOOK_NOIMAGE).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView, so this must
        // come before the layout is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_word);

        ViewAttrUtil viewAttrUtil = new ViewAttrUtil(MyWordActivity.this);

        View btnHome = findViewById(R.id.home);
        viewAttrUtil.applyDarkPressedState(btnHome, R.id.home);

        View btnEdit = findViewById(R.id.mode_study_auto_on);
        viewAttrUtil.applyDarkPressedState(btnEdit, R.id.mode_study_auto_on);

        View btnDel = findViewById(R.id.delete_all);
        viewAttrUtil.applyDarkPressedState(btnDel, R.id.delete_all);

        View btnFinish = findViewById(R.id.study_listening);
        viewAttrUtil.applyDarkPressedState(btnFinish, R.id.study_listening);

        View btnFinish2 = findViewById(R.id.study_word);
        viewAttrUtil.applyDarkPressedState(btnFinish2, R.id.study_word);

        isLandscape = getOrientation();

        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        myWordList = dbManager.queryAllMyWordList();
        // The placeholder image is hidden only when at least one word exists; otherwise it keeps
        // the visibility set in the layout.
        if(dbManager.getMyWordCount()>0){
            findViewById(R.id.IMG_MYWORDBOOK_NOIMAGE).setVisibility(View.GONE);
        }
        dbManager.closeContentsDB();

        // Runs after the query, so retained values replace the freshly queried list and flags. It
        // must come before the editMode check and the adapter creation below, since both read the
        // restored flags.
        restore();

        wordBook = (LinearLayout) this.findViewById(R.id.wordBook);
        wordBook.setVisibility(View.VISIBLE);

        wordList = (ListView) this.findViewById(R.id.word_list);
        title = (LinearLayout) this.findViewById(R.id.stage_head);

        stageTitle = (TextView) this.findViewById(R.id.study_chpater_title);
        stageTitle.setText(getResources().getString(R.string.myWordBook));

        deleteLayout = (LinearLayout) this.findViewById(R.id.deleteLayout);

        allDelete = (Button) this.findViewById(R.id.delete_all);
        allDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSound();

                // Only the positive button deletes; the negative button just closes the dialog.
                new AlertDialog.Builder(MyWordActivity.this)
                        .setTitle(getString(R.string.myword_alarm))
                        .setMessage(getString(R.string.myword_alldelete))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                dbManager = (DatabaseManager) getApplicationContext();
                                dbManager.openContentDB();
                                // Reset comes before the query so the adapter receives the emptied
                                // list and not the old words.
                                dbManager.setResetMyWord();
                                myWordList = dbManager.queryAllMyWordList();
                                dbManager.closeContentsDB();

                                // The mode flags are passed unchanged, so only the list contents
                                // change here.
                                setChangeMode(myWordList, wordHideMode, interpretationHideMode, editMode, searchMode);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        edit = (Button) this.findViewById(R.id.mode_study_auto_on);
        edit.setBackgroundResource(R.drawable.navi_edit);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSound();

                // Same toggle as setFinishButton, but without changing the empty-list image.
                if (editMode == false) {
                    edit.setBackgroundResource(R.drawable.navi_end);
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    edit.setBackgroundResource(R.drawable.navi_edit);
                    deleteLayout.setVisibility(View.GONE);

                    dbManager = (DatabaseManager) getApplicationContext();
                    dbManager.openContentDB();
                    myWordList = dbManager.queryAllMyWordList();
                    dbManager.closeContentsDB();

                }
                editMode = !editMode;

                setChangeMode(myWordList, wordHideMode, interpretationHideMode, editMode, searchMode);
            }
        });

        Button home = (Button) this.findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                // Home goes through onBackPressed, which returns to the main menu.
                onBackPressed();

            }
        });

        study_listening = (Button) this.findViewById(R.id.study_listening);
        study_listening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSound();

                // The list is re-queried instead of using the field so the emptiness check sees
                // current database rows, for example after a delete-all.
                dbManager = (DatabaseManager) getApplicationContext();
                dbManager.openContentDB();
                myWordList = dbManager.queryAllMyWordList();
                dbManager.closeContentsDB();

                if (myWordList.size() > 0) {

                    Intent stageIntent = new Intent(MyWordActivity.this, ListeningStudyActivity.class);
                    // Passes the boolean extra word_study with the value true to the listening
                    // screen.
                    stageIntent.putExtra("word_study", true);

                    startActivity(stageIntent);

                    // Passing 0 and 0 turns off the enter and exit transition animations.
                    overridePendingTransition(0, 0);
                } else {

                    // With no saved words the user gets a notice and nothing is started.
                    new AlertDialog.Builder(MyWordActivity.this)
                            .setTitle(getString(R.string.myword_study))
                            .setMessage(getString(R.string.myword_noword))
                            .setPositiveButton(getString(android.R.string.ok), null).show();
                }

            }
        });

        study_word = (Button) this.findViewById(R.id.study_word);
        study_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSound();

                dbManager = (DatabaseManager) getApplicationContext();

                dbManager.openContentDB();
                myWordList = dbManager.queryAllMyWordList();
                dbManager.closeContentsDB();

                if (myWordList.size() > 0) {
                    Intent stageIntent = new Intent(MyWordActivity.this, MyWordStudyActivity.class);

                    startActivity(stageIntent);
                    overridePendingTransition(0, 0);
                } else {

                    new AlertDialog.Builder(MyWordActivity.this)
                            .setTitle(getString(R.string.myword_study))
                            .setMessage(getString(R.string.myword_noword))
                            .setPositiveButton(getString(android.R.string.ok), null).show();
                }

            }
        });

        // Outside edit mode the list is re-queried, so a retained list is replaced by fresh rows;
        // in edit mode the retained list is kept and the delete controls are shown.
        if (editMode == false) {
            edit.setBackgroundResource(R.drawable.navi_edit);
            deleteLayout.setVisibility(View.GONE);

            dbManager = (DatabaseManager) getApplicationContext();
            dbManager.openContentDB();
            myWordList = dbManager.queryAllMyWordList();
            dbManager.closeContentsDB();

        } else {
            edit.setBackgroundResource(R.drawable.navi_end);
            deleteLayout.setVisibility(View.VISIBLE);
        }

        // The only adapter this activity creates. setChangeMode casts getAdapter() back to
        // MyWordListArrayAdapter, so it can run only after this line.
        MyWordListArrayAdapter wordAdapter = new MyWordListArrayAdapter(MyWordActivity.this, R.layout.my_word_list, myWordList, wordHideMode, interpretationHideMode, editMode, searchMode, true);
        wordList.setAdapter(wordAdapter);

    }

    /**
     * Pushes a new list and flags into the existing adapter and redraws it, then writes fixed
     * listening settings. It needs the adapter from onCreate and a non-null dbManager, which
     * onCreate assigns.
     */
    public void setChangeMode(ArrayList<MyWord> list, boolean wordHide, boolean interpretationHide, boolean editModeThis, boolean search) {

        MyWordListArrayAdapter wordAdapter = (MyWordListArrayAdapter) wordList.getAdapter();
        wordAdapter.setChangeMode(list, wordHide, interpretationHide, editModeThis, search, true);
        wordAdapter.notifyDataSetChanged();
        wordAdapter.setResources(MyWordActivity.this);

        // Each mode change writes the same values: sequence 0, start 1, end 60 and listening mode
        // 0.
        dbManager.openContentDB();
        dbManager.setListeningSeq(0, true);
        dbManager.setListeningStart(1, true);
        dbManager.setListeningEnd(60, true);
        dbManager.setListeningModeSetting(0);
        dbManager.closeContentsDB();

    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        Map<String, Object> customData = new HashMap<String, Object>();
        customData.put("myWordList", myWordList);
        customData.put("wordHideMode", wordHideMode);
        customData.put("interpretationHideMode", interpretationHideMode);
        customData.put("editMode", editMode);
        customData.put("searchMode", searchMode);
        return customData;

    }

    /**
     * On a first launch there is no retained object, so the fields keep their defaults. Otherwise
     * each key written by onRetainCustomNonConfigurationInstance must be present, because unboxing
     * a missing Boolean would throw a NullPointerException.
     */
    private void restore() {
        Object customData = getLastCustomNonConfigurationInstance();

        if (customData != null) {
            Map<String, Object> cd = (Map<String, Object>) customData;
            myWordList = (ArrayList<MyWord>) cd.get("myWordList");
            wordHideMode = (Boolean) cd.get("wordHideMode");
            interpretationHideMode = (Boolean) cd.get("interpretationHideMode");
            editMode = (Boolean) cd.get("editMode");
            searchMode = (Boolean) cd.get("searchMode");
        }
    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP with SINGLE_TOP brings an existing main-menu instance forward and finishes the
        // activities above it instead of creating a new instance. super is not called, so the
        // default back handling does not run.
        Intent intent = new Intent(MyWordActivity.this, MainMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


    }

}
