/*
 * Plays word audio clips in a fixed order for a listening study screen, and lets the user pause,
 * skip or rewind one word at a time. onCreate reads the study settings and the word sound list
 * from DatabaseManager. getMakePaths expands that list into a flat playlist of clip paths, and
 * getSoundCall plays it from the position stored in the database, moving on 500 ms after each
 * callback from AudioUtil. The position idx is written back to the database at each step, and
 * getSoundCall reloads it from there on every call, so callers must store a new position before
 * they start playback. A ringing phone pauses playback, a phone state listener restarts it once
 * the line is idle, and state kept over a configuration change comes back through restore.
 */
package com.jalnozo.app.vocatepsi.Listening;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.MyWord.MyWordActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.StartFinish.StartStudyMenuActivity;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.ListeningWord;
import com.jalnozo.app.vocatepsi.util.AudioUtil;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Positions are counted in clips. Each word takes listeningWord + listeningInter + listeningExam
 * clips in a row, and the arrow buttons and setButtonEnabled treat that run as one block.
 */
public class ListeningStudyActivity extends UIBaseActivity {

    ///////////////////// design ///////////////////////////
    Button left;
    Button play;
    Button right;
    Button reset;
    Button setting;
    ///////////////////// design ///////////////////////////

    private ArrayList<ListeningWord> wordSoundList = new ArrayList<ListeningWord>();

    /**
     * The Application object cast to DatabaseManager; each use of it here is wrapped in
     * openContentDB and closeContentsDB.
     */
    DatabaseManager dbManager;

    /**
     * Flat playlist built from wordSoundList. getMakePaths only appends, so most handlers clear it
     * before rebuilding.
     */
    private ArrayList<String> paths = new ArrayList<String>();

    /**
     * Runs the 500 ms delay after each clip. It is null until the first callback, and getSoundCall
     * drops it before a new run starts.
     */
    Handler mHandler;

    /**
     * Index into paths of the current clip, mirrored by the listening sequence stored through
     * dbManager.
     */
    int idx;

    /**
     * Set to 0 by the reset button and carried across configuration changes; nothing else here
     * reads it.
     */
    int repeatIdx = 0;

    /**
     * True while playback should go on. The delayed step in getSoundCall checks it before moving
     * on, so clearing it stops the audio at the next step.
     */
    boolean nowPlay = false;

    /**
     * Chooses the empty-playlist notice, for values 1 and 2; word study forces MODE_WORD.
     */
    int listeningStudyMode;

    private int MODE_WORD = 2;

    /**
     * Taken from the word_study extra. It selects the word-study copy of the stored start, end and
     * sequence, and decides which screen Back returns to.
     */
    boolean b_check_wordStudy = false;

    /**
     * Number of copies of the English, Korean and exam sound added for each word; their sum is the
     * block length.
     */
    int listeningWord;
    int listeningInter;
    int listeningExam;

    /**
     * Number of passes over the word list, one more than the stored setting. The value 5 means
     * loop without end, so a stored 0 gives one pass and a stored 4 loops.
     */
    int listeningRepeatMode;

    /**
     * Lets the next idle call state start playback. It is true when the screen opens, cleared by
     * any idle report or by restore, and set again when ringing interrupts playback.
     */
    boolean resumeOnIdle = true;

    private PhoneStateListener phoneStateListener = new PhoneStateListener(){

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch(state) {
                // The first idle report after opening, or a return to idle after a call that paused
                // playback, starts it the same way a press of the play button does, including
                // building paths and showing the empty-list notice.
                case TelephonyManager.CALL_STATE_IDLE:

                    // The flag is used up whether or not playback resumes, so later idle reports
                    // do nothing until ringing sets it again.
                    boolean resume = resumeOnIdle && !nowPlay;
                    resumeOnIdle = false;
                    if(!resume){
                        break;
                    }
                    if(paths.size() > 0){
                        if(nowPlay){
                            play.setBackgroundResource(R.drawable.study_listen_play);
                            AudioUtil.stopMediaSources();
                            nowPlay = false;
                        }else{
                            play.setBackgroundResource(R.drawable.study_listen_pause);
                            getSoundCall();
                            nowPlay = true;
                        }
                    }else{
                        paths.clear();
                        getMakePaths();
                        if(paths.size() > 0){
                            play.setBackgroundResource(R.drawable.study_listen_pause);
                            getSoundCall();
                            nowPlay = true;
                        }else{
                            if(listeningStudyMode == 1){
                                new AlertDialog.Builder(ListeningStudyActivity.this)
                                        .setTitle("알림")
                                        .setMessage("학습이 끝난 단어가 없습니다.")
                                        .setPositiveButton("확인", null)
                                        .show();
                            }else if(listeningStudyMode == 2){
                                new AlertDialog.Builder(ListeningStudyActivity.this)
                                        .setTitle("알림")
                                        .setMessage("암기장에 저장된 단어가 없습니다.")
                                        .setPositiveButton("확인", null)
                                        .show();
                            }
                        }
                    }

                    break;
                // Stops audio on ringing, and arranges a resume only if something was playing.
                case TelephonyManager.CALL_STATE_RINGING:

                    if(nowPlay){
                        resumeOnIdle = true;
                    }
                    play.setBackgroundResource(R.drawable.study_listen_play);
                    AudioUtil.stopMediaSources();
                    nowPlay = false;

                    break;
                // Off-hook leaves playback stopped; the idle report that follows does the resume.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
            }
        }

    };

    /**
     * Registers the listener for call state changes; onDestroy removes it with LISTEN_NONE.
     */
    public void phoneState(){
        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.listening_study);

        ViewAttrUtil attrUtil = new ViewAttrUtil(this);
        attrUtil.applyDarkPressedState(findViewById(R.id.home), R.id.home);
        attrUtil.applyDarkPressedState(findViewById(R.id.left), R.id.left);
        attrUtil.applyDarkPressedState(findViewById(R.id.play), R.id.play);
        attrUtil.applyDarkPressedState(findViewById(R.id.right), R.id.right);
        attrUtil.applyDarkPressedState(findViewById(R.id.reset), R.id.reset);
        attrUtil.applyDarkPressedState(findViewById(R.id.setting), R.id.setting);

        TextView title = (TextView)findViewById(R.id.study_chpater_title);
        Button home = (Button)findViewById(R.id.home);
        Button mode_study_auto_on = (Button)findViewById(R.id.mode_study_auto_on);
        left = (Button)findViewById(R.id.left);
        play = (Button)findViewById(R.id.play);
        right = (Button)findViewById(R.id.right);
        reset = (Button)findViewById(R.id.reset);
        setting = (Button)findViewById(R.id.setting);

        title.setText(getResources().getString(R.string.listening));
        mode_study_auto_on.setVisibility(View.INVISIBLE);

        // Home acts like Back: it stops the audio and goes to the parent screen.
        home.setOnClickListener(v -> {
            ButtonSound();
            onBackPressed();
        });

        left.setOnClickListener(v -> {
            ButtonSound();

            // The playlist is rebuilt only to learn its length; getSoundCall builds it again
            // anyway.
            paths.clear();
            getMakePaths();
            if(paths.size() > 0){
                // step back to the start of the previous word block
                idx -= (((listeningWord + listeningInter + listeningExam) + (idx%(listeningWord + listeningInter + listeningExam))));
                // With a block of 3 (counts 1, 1, 1), idx 7 becomes 7 - (3 + 1) = 3, and idx 6
                // also becomes 3. From the first block the result is negative, for example 1 - 4 =
                // -3, and is clamped to 0.
                if(idx < 0){
                    idx = 0;
                }
                // The new position has to be stored before getSoundCall runs, because getSoundCall
                // reads idx back from the database.
                dbManager.openContentDB();
                dbManager.setListeningSeq(idx, b_check_wordStudy);
                dbManager.closeContentsDB();
                play.setBackgroundResource(R.drawable.study_listen_pause);
                getSoundCall();
            }

        });


        play.setOnClickListener(v -> {
            ButtonSound();

            // Both arrows are enabled here; when playback starts, getSoundCall greys the one at an
            // end again through setButtonEnabled.
            left.setEnabled(true);
            right.setEnabled(true);

            left.getBackground().clearColorFilter();
            right.getBackground().clearColorFilter();

            // A non-empty playlist means it was built earlier, so the press toggles. Otherwise the
            // playlist is built, and if it is still empty a notice that depends on the mode is
            // shown.
            if(paths.size() > 0){
                if(nowPlay){
                    play.setBackgroundResource(R.drawable.study_listen_play);
                    AudioUtil.stopMediaSources();
                    nowPlay = false;
                }else{
                    play.setBackgroundResource(R.drawable.study_listen_pause);
                    getSoundCall();
                    nowPlay = true;
                }
            }else{
                paths.clear();
                getMakePaths();
                if(paths.size() > 0){
                    play.setBackgroundResource(R.drawable.study_listen_pause);
                    getSoundCall();
                    nowPlay = true;
                }else{
                    if(listeningStudyMode == 1){
                        new AlertDialog.Builder(ListeningStudyActivity.this)
                                .setTitle("알림")
                                .setMessage("학습이 끝난 단어가 없습니다.")
                                .setPositiveButton("확인", null)
                                .show();
                    }else if(listeningStudyMode == 2){
                        new AlertDialog.Builder(ListeningStudyActivity.this)
                                .setTitle("알림")
                                .setMessage("암기장에 저장된 단어가 없습니다.")
                                .setPositiveButton("확인", null)
                                .show();
                    }
                }
            }

        });

        right.setOnClickListener(v -> {

            ButtonSound();

            paths.clear();
            getMakePaths();
            if(paths.size() > 0){

                // The jump goes to the next block start: idx 7 with a block of 3 becomes 7 + (3 -
                // 1) = 9. If that passes the end, it wraps to 0 in loop mode and stops otherwise.
                if(idx < paths.size()){

                    // skip ahead to the start of the next word block
                    idx += (((listeningWord + listeningInter + listeningExam) - (idx%(listeningWord + listeningInter + listeningExam))));
                    if(idx >= paths.size()){

                        if(listeningRepeatMode == 5){

                            idx = 0;
                            dbManager.openContentDB();
                            dbManager.setListeningSeq(idx, b_check_wordStudy);
                            dbManager.closeContentsDB();
                            getSoundCall();

                        }else{

                            // Only the flag and icon change here. The clip in progress plays on
                            // until the delayed step sees nowPlay false and stops it.
                            nowPlay = false;
                            play.setBackgroundResource(R.drawable.study_listen_play);
                        }

                    }else{
                        dbManager.openContentDB();
                        dbManager.setListeningSeq(idx, b_check_wordStudy);
                        dbManager.closeContentsDB();
                        play.setBackgroundResource(R.drawable.study_listen_pause);
                        getSoundCall();
                    }

                }else{

                    // idx is already past the end. Loop mode does nothing; otherwise only the flag
                    // and icon are reset.
                    if(listeningRepeatMode != 5){
                        nowPlay = false;
                        play.setBackgroundResource(R.drawable.study_listen_play);
                    }
                }
            }

        });

        // Drawn above its sibling views in the layout.
        reset.bringToFront();
        reset.setOnClickListener(v -> {
            ButtonSound();

            left.setEnabled(true);
            right.setEnabled(true);

            left.getBackground().clearColorFilter();
            right.getBackground().clearColorFilter();

            // Reset rewinds to the first clip and starts playing at once, whether or not anything
            // was playing before.
            paths.clear();
            idx = 0;
            dbManager.openContentDB();
            dbManager.setListeningSeq(idx, b_check_wordStudy);
            dbManager.closeContentsDB();
            repeatIdx = 0;
            play.setBackgroundResource(R.drawable.study_listen_pause);
            getSoundCall();
        });

        setting.bringToFront();
        setting.setOnClickListener(v -> {
            ButtonSound();
            Intent intent = new Intent(ListeningStudyActivity.this, ListeningStudySettingActivity.class);
            // Tells the setting screen whether word study is active.
            intent.putExtra("word_study", b_check_wordStudy);
            startActivity(intent);
        });

        // The stored position is set to 0 each time the screen is created, before the settings are
        // read. restore may replace idx afterwards.
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        dbManager.setListeningSeq(0, getIntent().getBooleanExtra("word_study", false));
        listeningStudyMode = dbManager.getListeningStudyMode();
        listeningWord = dbManager.getListeningWord();
        listeningInter = dbManager.getListeningInter();
        listeningExam = dbManager.getListeningExam();

        listeningRepeatMode = dbManager.getListeningRepeatMode() + 1;


        b_check_wordStudy = getIntent().getBooleanExtra("word_study", false);

        // Word study takes its chapter range from queryMyWordStageAndChapter. The first time, when
        // no word setting is saved, start and end are worked out from the first and last stage and
        // chapter pair and stored; after that the stored values are reused.
        if(b_check_wordStudy){
            listeningStudyMode = MODE_WORD;
            ArrayList<int[]> chapter_ListeningStudy = new ArrayList<int[]>();
            ArrayList<int[]> word_ListeningStudy = dbManager.queryMyWordStageAndChapter();

            if(!dbManager.pref_Load_WordSetting()){
                int[] temp = word_ListeningStudy.get(0);
                int wordCount = dbManager.queryStudyCount(temp[0], temp[1]);
                int getWordCount = 0;
                // Maps a study count (the row of tbl_stage, 13 a stage) to a stored index: above 50
                // subtract 3, above 37 subtract 2, above 24 subtract 1, 13 to 24 unchanged, 12 or less
                // add 1. For example, 50 gives 48, 30 gives 29 and 10 gives 11.
                if(wordCount > 50){
                    getWordCount = wordCount - 3;
                }else if(wordCount > 37){
                    getWordCount = wordCount - 2;
                }else if(wordCount > 24){
                    getWordCount = wordCount - 1;
                }else{
                    if(wordCount > 12){
                        getWordCount = wordCount;
                    }else{
                        getWordCount = wordCount + 1;
                    }
                }
                dbManager.setListeningStart(getWordCount, b_check_wordStudy);

                if(word_ListeningStudy.size() > 0){
                    temp = word_ListeningStudy.get(word_ListeningStudy.size()-1);
                    wordCount = dbManager.queryStudyCount(temp[0], temp[1]);
                    if(wordCount > 50){
                        getWordCount = wordCount - 3;
                    }else if(wordCount > 37){
                        getWordCount = wordCount - 2;
                    }else if(wordCount > 24){
                        getWordCount = wordCount - 1;
                    }else{
                        if(wordCount > 12){
                            getWordCount = wordCount;
                        }else{
                            getWordCount = wordCount + 1;
                        }
                    }
                    dbManager.setListeningEnd(getWordCount, b_check_wordStudy);
                }else{
                    dbManager.setListeningEnd(1, b_check_wordStudy);
                }
                dbManager.pref_Save_WordSetting(true);
            }

            ArrayList<int[]> listenerStageAndChapter = dbManager.queryListeningStageAndChapter();
            int idx2 = dbManager.getListeningStart(b_check_wordStudy);
            int idx3 = dbManager.getListeningEnd(b_check_wordStudy);
            // Start and end are inclusive indexes into the listening stage and chapter list, and
            // the sounds of each pair are appended in list order.
            for(int i=idx2; i<(idx3+1); i++){
                int[] stage_chapter = listenerStageAndChapter.get(i);
                ArrayList<ListeningWord> wordSoundArray = dbManager.queryWordSoundList(stage_chapter[0], stage_chapter[1], b_check_wordStudy);
                wordSoundList.addAll(wordSoundArray);
            }
        }else{
            ArrayList<int[]> listenerStageAndChapter = dbManager.queryListeningStageAndChapter();
            int idx2;
            int idx3;

            // Mode setting 0 covers indexes 0 to 59 of that list, which is 60 entries; any other
            // value uses the stored start and end.
            if(dbManager.getListeningModeSetting() == 0){
                idx2 = 0;
                idx3 = 59;
            }else{
                idx2 = dbManager.getListeningStart(b_check_wordStudy);
                idx3 = dbManager.getListeningEnd(b_check_wordStudy);
            }

            for(int i=idx2; i<(idx3+1); i++){
                int[] stage_chapter = listenerStageAndChapter.get(i);
                ArrayList<ListeningWord> wordSoundArray = dbManager.queryWordSoundList(stage_chapter[0], stage_chapter[1], b_check_wordStudy);
                wordSoundList.addAll(wordSoundArray);
            }
        }

        // restore runs after the word list is loaded and the database is closed, because it can
        // start playback.
        dbManager.closeContentsDB();

        restore();

        // Registered last, so an idle report then starts playback unless restore has cleared
        // resumeOnIdle.
        phoneState();
    }

    /**
     * Appends and never clears. For each pass and each word it adds listeningWord English clips,
     * then listeningInter Korean clips, then listeningExam exam clips. With counts 2, 1, 0, two
     * words and 2 passes, paths gets 2 × 2 × 3 = 12 entries in the order E E K for each word. Loop
     * mode 5 builds a single pass, because reaching the end wraps back to 0.
     */
    private void getMakePaths(){
        if(mHandler != null){
            mHandler.sendEmptyMessage(0);
        }

        if(listeningRepeatMode != 5){

            for(int i = 0; i < listeningRepeatMode; i++){

                for(int z=0;z<wordSoundList.size();z++){
                    if(listeningWord > 0){
                        String path = wordSoundList.get(z).getSoundEng();
                        for(int x=0;x<listeningWord;x++){
                            paths.add(path);
                        }
                    }
                    if(listeningInter > 0){
                        String path = wordSoundList.get(z).getSoundKor();
                        for(int x=0;x<listeningInter;x++){
                            paths.add(path);
                        }
                    }
                    if(listeningExam > 0){
                        String path = wordSoundList.get(z).getSoundExam();
                        for(int x=0;x<listeningExam;x++){
                            paths.add(path);
                        }
                    }
                }
            }

        }else{

            for(int z=0;z<wordSoundList.size();z++){
                if(listeningWord > 0){
                    String path = wordSoundList.get(z).getSoundEng();
                    for(int x=0;x<listeningWord;x++){
                        paths.add(path);
                    }
                }
                if(listeningInter > 0){
                    String path = wordSoundList.get(z).getSoundKor();
                    for(int x=0;x<listeningInter;x++){
                        paths.add(path);
                    }
                }
                if(listeningExam > 0){
                    String path = wordSoundList.get(z).getSoundExam();
                    for(int x=0;x<listeningExam;x++){
                        paths.add(path);
                    }
                }
            }
        }
    }

    /**
     * Greys and disables left while idx is in the first block, and greys and disables right while
     * idx is in the last block; loop mode leaves right as it was. Anywhere else both are enabled.
     * With 12 clips and a block of 3, idx 0 to 2 is the first block and idx 9 or more is the last.
     * The first-block test runs first, so a one-word list disables only left. mutate gives the
     * background its own state, so the grey filter does not reach other views that share the
     * drawable.
     */
    public void setButtonEnabled(){
        if(idx >= 0 && idx < (listeningWord + listeningInter + listeningExam)){
            left.setEnabled(false);

            Drawable buttonDrawable = left.getBackground();
            buttonDrawable = buttonDrawable.mutate();
            if(buttonDrawable == null){
                buttonDrawable = left.getBackground();
            }
            buttonDrawable.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);

            right.getBackground().clearColorFilter();
        }else{
            if(idx >= paths.size()-(listeningWord + listeningInter + listeningExam)){
                left.setEnabled(true);
                left.getBackground().clearColorFilter();

                if(listeningRepeatMode != 5){

                    right.setEnabled(false);

                    Drawable buttonDrawable = right.getBackground();
                    buttonDrawable = buttonDrawable.mutate();
                    if(buttonDrawable == null){
                        buttonDrawable = right.getBackground();
                    }
                    buttonDrawable.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);

                    left.getBackground().clearColorFilter();
                }


            }else{
                left.setEnabled(true);
                right.setEnabled(true);

                left.getBackground().clearColorFilter();
                right.getBackground().clearColorFilter();
            }
        }
    }

    /**
     * Restarts playback from the stored position. It drops the pending step handler, stops the
     * audio, rebuilds paths, reloads idx from the database and updates the arrows. AudioUtil then
     * plays paths from idx. Each time it calls back with the player while nowPlay is true, a new
     * handler waits 500 ms, stores idx + 1, then loads and starts that clip. Past the end, idx
     * goes back to 0 and is stored; playback then stops, unless loop mode 5 starts again from the
     * first clip.
     */
    private void getSoundCall(){
        if(mHandler != null){
            mHandler.sendEmptyMessage(0);
            mHandler.removeMessages(0);
            mHandler = null;
        }

        AudioUtil.stopMediaSources();

        paths.clear();
        getMakePaths();
        nowPlay = true;
        dbManager.openContentDB();
        idx = dbManager.getListeningSeq(b_check_wordStudy);
        dbManager.closeContentsDB();
        setButtonEnabled();

        AudioUtil.playMediaSources(this, paths, idx, player -> {
            // A pause between clips is caught here, and again after the delay.
            if(!nowPlay){
                AudioUtil.stopMediaSources();
            }else{
                mHandler = new Handler();
                mHandler.postDelayed(() -> {
                    if(!nowPlay){
                        AudioUtil.stopMediaSources();
                    }else{
                        idx++;

                        dbManager.openContentDB();
                        dbManager.setListeningSeq(idx, b_check_wordStudy);
                        dbManager.closeContentsDB();

                        setButtonEnabled();

                        if(idx < paths.size()){
                            player.reset();
                            // The player is reset and reused, and start is called only if
                            // loadMediaSource returns true.
                            if (AudioUtil.loadMediaSource(ListeningStudyActivity.this, paths.get(idx)))
                                player.start();
                        }else{

                            if(listeningRepeatMode != 5){

                                idx = 0;
                                dbManager.openContentDB();
                                dbManager.setListeningSeq(idx, b_check_wordStudy);
                                dbManager.closeContentsDB();
                                AudioUtil.stopMediaSources();
                                play.setBackgroundResource(R.drawable.study_listen_play);
                                nowPlay = false;

                            }else{

                                idx = 0;
                                dbManager.openContentDB();
                                dbManager.setListeningSeq(idx, b_check_wordStudy);
                                dbManager.closeContentsDB();
                                player.reset();
                                if (AudioUtil.loadMediaSource(ListeningStudyActivity.this, paths.get(idx)))
                                    player.start();
                            }

                        }
                    }

                }, 500);
            }

                });
    }

    /**
     * Hands playback state to the next instance across a configuration change. Each value is boxed
     * as a Serializable entry and read back in restore.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        HashMap<String, java.io.Serializable> map = new HashMap<String, java.io.Serializable>();
        map.put("idx", idx);
        map.put("repeatIdx", repeatIdx);
        map.put("listeningStudyMode", listeningStudyMode);
        map.put("paths", paths);
        map.put("nowPlay", nowPlay);

        return map;
    }


    /**
     * Runs at the end of onCreate. It takes back the retained state and blocks the start that an
     * idle report would trigger. It resumes only if playback was running past the first clip,
     * storing idx first because getSoundCall reads it back and rebuilds the retained paths from
     * wordSoundList.
     */
    private void restore(){
        Object obj = getLastCustomNonConfigurationInstance();
        if (obj != null) {
            HashMap<String, java.io.Serializable> map = (HashMap<String, java.io.Serializable>) obj;
            idx = Integer.parseInt(map.get("idx").toString());
            repeatIdx = Integer.parseInt(map.get("repeatIdx").toString());
            listeningStudyMode = Integer.parseInt(map.get("listeningStudyMode").toString());
            paths = (ArrayList<String>) map.get("paths");
            nowPlay = (Boolean) map.get("nowPlay");
            resumeOnIdle = false;

            if(idx > 0){
                if(nowPlay){

                    play.setBackgroundResource(R.drawable.study_listen_pause);
                    dbManager.openContentDB();
                    dbManager.setListeningSeq(idx, b_check_wordStudy);
                    dbManager.closeContentsDB();
                    getSoundCall();
                }
            }
        }
    }

    /**
     * Stops the audio and opens the MyWordActivity screen in word study, or the study menu
     * otherwise. If that screen is already in the task, CLEAR_TOP with SINGLE_TOP returns to it
     * and finishes the activities above it, this one included.
     */
    @Override
    public void onBackPressed() {
        AudioUtil.stopMediaSources();
        Intent intent;
        if (b_check_wordStudy) {
            intent = new Intent(ListeningStudyActivity.this, MyWordActivity.class);
        } else {
            intent = new Intent(ListeningStudyActivity.this,
                    StartStudyMenuActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        onNotClearPause();

    }

    /**
     * Removes the call listener so it no longer fires for this screen.
     */
    @Override
    public void onDestroy() {
        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

}
