/*
 * Searches the saved words for the text typed into an EditText and lists the matches. Three
 * triggers run the same steps: any text change while the field is non-empty, the keyboard's Done
 * action, and the find button. Each trigger opens the database through the application-context
 * DatabaseManager, calls querySearchWord, closes the database and sets a fresh adapter in search
 * mode. The close button and setAniMationResult both open MyWordActivity without animation, and
 * back returns to the main menu.
 */
package com.jalnozo.app.vocatepsi.MyWord;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.MainMenuActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.MyWordListArrayAdapter;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.MyWord;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;

public class MyWordFindActivity extends UIBaseActivity {

    ListView findList;
    LinearLayout wordSearch, bg;
    Button find, close;
    EditText editWord;

    private DatabaseManager dbManager;
    private ArrayList<MyWord> myWordList = new ArrayList<MyWord>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_word_find);

        ViewAttrUtil viewAttrUtil = new ViewAttrUtil(MyWordFindActivity.this);

        View btnFind = findViewById(R.id.find);
        viewAttrUtil.applyDarkPressedState(btnFind, R.id.find);

        View btnClose =findViewById(R.id.close);
        viewAttrUtil.applyDarkPressedState(btnClose, R.id.close);

        bg = (LinearLayout) this.findViewById(R.id.bg);

        wordSearch = (LinearLayout) this.findViewById(R.id.wordSearch);
        findList = (ListView) this.findViewById(R.id.word_find_list);

        editWord = (EditText) this.findViewById(R.id.editWord);
        // Returns false so the Done action is not consumed and the editor's default handling still
        // runs.
        editWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    dbManager = (DatabaseManager) getApplicationContext();
                    dbManager.openContentDB();


                    myWordList = dbManager.querySearchWord(editWord.getText().toString());
                    dbManager.closeContentsDB();

                    // A new adapter is built for every search. The flags, in the same order as the
                    // MyWordActivity call, turn off both hide modes and edit mode and turn on
                    // search mode.
                    MyWordListArrayAdapter wordAdapter = new MyWordListArrayAdapter(MyWordFindActivity.this, R.layout.my_word_list, myWordList, false, false, false, true, true);
                    findList.setAdapter(wordAdapter);
                }

                return false;
            }
        });

        editWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field skips the query, so the last results stay visible. Typing "ab"
                // queries "a" and then "ab"; deleting both characters leaves the "a" results on
                // screen.
                if (editWord.getText().toString().length() > 0) {
                    dbManager = (DatabaseManager) getApplicationContext();
                    dbManager.openContentDB();

                    myWordList = dbManager.querySearchWord(editWord.getText().toString());
                    dbManager.closeContentsDB();

                    MyWordListArrayAdapter wordAdapter = new MyWordListArrayAdapter(MyWordFindActivity.this, R.layout.my_word_list, myWordList, false, false, false, true, true);
                    findList.setAdapter(wordAdapter);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        find = (Button) this.findViewById(R.id.find);
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSound();

                // Unlike the text watcher, the button runs the query even when the field is empty;
                // the result then depends on querySearchWord.
                dbManager = (DatabaseManager) getApplicationContext();
                dbManager.openContentDB();

                myWordList = dbManager.querySearchWord(editWord.getText().toString());
                dbManager.closeContentsDB();

                MyWordListArrayAdapter wordAdapter = new MyWordListArrayAdapter(MyWordFindActivity.this, R.layout.my_word_list, myWordList, false, false, false, true, true);
                findList.setAdapter(wordAdapter);
            }
        });

        close = (Button) this.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSound();

                // Starts MyWordActivity without finishing this activity, so this screen stays on
                // the back stack.
                Intent stageIntent = new Intent(MyWordFindActivity.this, MyWordActivity.class);

                startActivity(stageIntent);
                overridePendingTransition(0, 0);

            }
        });

    }

    /**
     * Does the same as the close button, but without the button sound.
     */
    public void setAniMationResult() {
        Intent stageIntent = new Intent(MyWordFindActivity.this, MyWordActivity.class);

        startActivity(stageIntent);

        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {


        // Same navigation as MyWordActivity.onBackPressed: return to an existing main menu,
        // clearing the activities above it.
        Intent intent = new Intent(MyWordFindActivity.this, MainMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


    }

}
