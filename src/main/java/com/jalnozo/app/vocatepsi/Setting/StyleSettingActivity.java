/*
 * Lets the user pick one of three study styles, shows a row of labelled boxes under each style
 * from the content database, and saves the pick on leaving. onCreate binds the views and calls
 * setOrientation, which fixes the row layout and calls setChangeViewByResume. That method reloads
 * the saved style number, highlights it, rebuilds all three rows through setStyleBtn and sets the
 * click listeners, and onResume runs it again. Taps change only the styleNo field. The back key
 * and the home button both write styleNo to the database, check that style 3 has at least one
 * entry when it is chosen, then reset study continuation and navigate away.
 */
package com.jalnozo.app.vocatepsi.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.StartFinish.StartStudyMenuActivity;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.StyleIndex;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;

public class StyleSettingActivity extends UIBaseActivity {

    LinearLayout style1ButtonLayout,style2ButtonLayout,style3ButtonLayout;
    ScrollView scrollViewPort;
    LinearLayout style1,style2,style3;
    LinearLayout style1ImageLayout, style2ImageLayout, style3ImageLayout;
    ImageView style1Image, style2Image, style3Image;
    LinearLayout styleBtnPort1, styleBtnPort2, styleBtnPort3;
    Button make, change;      //짝짓기 만들기 화면가기버튼

    private DatabaseManager dbManager;
    /**
     * styleNo is the highlighted choice; taps set it to 1, 2 or 3, and it is stored only when the
     * screen is left through back or home.
     */
    private int orientation, styleNo;
    /**
     * Replaced by every setStyleBtn call; because setChangeViewByResume builds style 3 last,
     * afterwards it holds style 3's entries, which the leave checks depend on.
     */
    private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
    private ArrayList<String> styleTitleList = new ArrayList<String>();
    private String styleTitle;
    /**
     * Read from the launching intent; decides which menu onBackPressed returns to.
     */
    boolean startStudyMode = false;
    /**
     * When 0, each box and its arrow are stacked vertically and titles get no padding; any other
     * value stacks them side by side, pads the titles of some boxes and shows the up indicator for
     * style 3.
     */
    int isLandscape;


    String TAG = "StyleSettingActivity";

    /**
     * Handles the back key the same way as the home button in onCreate: save styleNo, then either
     * block with a dialog or reset study continuation and leave.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ButtonSound();
            dbManager = (DatabaseManager) getApplication();
            dbManager.openContentDB();
            // The choice is saved before the check, so style 3 stays saved even when the dialog
            // below keeps the user here.
            dbManager.setSelectStyleNo(styleNo);
            dbManager.closeContentsDB();
            if(styleNo == 3){
                // styleIndexList holds style 3's entries here because setStyleBtn(3) is the last
                // rebuild; an empty style 3 keeps the user on this screen with a notice whose OK
                // button only closes it.
                if(styleIndexList.size() < 1){
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.studySetting_dialog_mystylesetting))
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                }else{
                    dbManager = (DatabaseManager) getApplication();
                    dbManager.openContentDB();
                    // Each database call sits inside its own open and close of the content
                    // database.
                    dbManager.setStudyContinueReset();
                    dbManager.closeContentsDB();
                    onBackPressed();
                }
            }else{
                // Styles 1 and 2 need no entries check before leaving.
                dbManager = (DatabaseManager) getApplication();
                dbManager.openContentDB();
                dbManager.setStudyContinueReset();
                dbManager.closeContentsDB();
                onBackPressed();
            }
        }
        // Back is marked as handled here; every other key goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.style_setting);
        ViewAttrUtil util = new ViewAttrUtil(this);
        util.applyDarkPressedState(findViewById(R.id.home), R.id.home);
        ((TextView) findViewById(R.id.study_chpater_title)).setText(getResources().getString(R.string.study_setting));
        // Defaults to false when the extra is absent, which sends back navigation to the settings
        // menu.
        startStudyMode = getIntent().getBooleanExtra("startStudyMode", false);
        ((Button) findViewById(R.id.home)).setOnClickListener(new OnClickListener() {
            // Same save, check and leave sequence as the back key in onKeyDown; keep the two in
            // step when changing either.
            @Override
            public void onClick(View v) {
                ButtonSound();
                dbManager = (DatabaseManager) getApplication();
                dbManager.openContentDB();
                dbManager.setSelectStyleNo(styleNo);
                dbManager.closeContentsDB();
                if(styleNo == 3){
                    if(styleIndexList.size() < 1){
                        new AlertDialog.Builder(StyleSettingActivity.this)
                                .setMessage(getString(R.string.studySetting_dialog_mystylesetting))
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                    }else{
                        dbManager = (DatabaseManager) getApplication();
                        dbManager.openContentDB();
                        dbManager.setStudyContinueReset();
                        dbManager.closeContentsDB();
                        onBackPressed();
                    }
                }else{
                    dbManager = (DatabaseManager) getApplication();
                    dbManager.openContentDB();
                    dbManager.setStudyContinueReset();
                    dbManager.closeContentsDB();
                    onBackPressed();
                }
            }
        });

        findViewById(R.id.mode_study_auto_on).setVisibility(View.INVISIBLE);
        style1 = (LinearLayout)findViewById(R.id.style1);
        style2 = (LinearLayout)findViewById(R.id.style2);
        style3 = (LinearLayout)findViewById(R.id.style3);
        style1ImageLayout = (LinearLayout)findViewById(R.id.style1ImageLayout);
        style2ImageLayout = (LinearLayout)findViewById(R.id.style2ImageLayout);
        style3ImageLayout = (LinearLayout)findViewById(R.id.style3ImageLayout);
        style1ButtonLayout = (LinearLayout)findViewById(R.id.style1ButtonLayout);
        style2ButtonLayout = (LinearLayout)findViewById(R.id.style2ButtonLayout);
        style3ButtonLayout = (LinearLayout)findViewById(R.id.style3ButtonLayout);
        style1Image = (ImageView)findViewById(R.id.style1Image);
        style2Image = (ImageView)findViewById(R.id.style2Image);
        style3Image = (ImageView)findViewById(R.id.style3Image);
        styleBtnPort1 = (LinearLayout)findViewById(R.id.styleBtnPort1);
        styleBtnPort2 = (LinearLayout)findViewById(R.id.styleBtnPort2);
        styleBtnPort3 = (LinearLayout)findViewById(R.id.styleBtnPort3);
        make = (Button)findViewById(R.id.make);
        change = (Button)findViewById(R.id.change);
        // Must come after all the findViewById calls above, since setOrientation and the rebuild
        // it triggers use these fields.
        setOrientation();
    }



    /**
     * Runs from setOrientation during onCreate and again from onResume, so on first start it runs
     * twice. The row rebuilds clear their containers first, so nothing is added twice, and entries
     * changed while another screen was on top are read again on return.
     */
    public void setChangeViewByResume(){

        // Starting from all-normal means a saved number outside 1 to 3 leaves nothing highlighted.
        style1.setBackgroundResource(R.drawable.studysetting_list_normal);
        style1Image.setBackgroundResource(R.drawable.studysetting_titletxt_01_normal);
        style2.setBackgroundResource(R.drawable.studysetting_list_normal);
        style2Image.setBackgroundResource(R.drawable.studysetting_titletxt_02_normal);
        style3.setBackgroundResource(R.drawable.studysetting_list_normal);
        style3Image.setBackgroundResource(R.drawable.studysetting_titletxt_03_normal);

        DatabaseManager application = (DatabaseManager) getApplication();
        application.openContentDB();
        // A tap not yet saved by back or home is replaced here by the stored value on every
        // resume.
        this.styleNo = application.getSelectStyleNo();
        application.closeContentsDB();

        if (styleNo == 1) {
            style1.setBackgroundResource(R.drawable.studysetting_list_focus);
            style1Image.setBackgroundResource(R.drawable.studysetting_titletxt_01_focus);
            style2.setBackgroundResource(R.drawable.studysetting_list_normal);
            style2Image.setBackgroundResource(R.drawable.studysetting_titletxt_02_normal);
            style3.setBackgroundResource(R.drawable.studysetting_list_normal);
            style3Image.setBackgroundResource(R.drawable.studysetting_titletxt_03_normal);

        } else if (styleNo == 2) {
            style2.setBackgroundResource(R.drawable.studysetting_list_focus);
            style2Image.setBackgroundResource(R.drawable.studysetting_titletxt_02_focus);
            style1.setBackgroundResource(R.drawable.studysetting_list_normal);
            style1Image.setBackgroundResource(R.drawable.studysetting_titletxt_01_normal);
            style3.setBackgroundResource(R.drawable.studysetting_list_normal);
            style3Image.setBackgroundResource(R.drawable.studysetting_titletxt_03_normal);

        } else if (styleNo == 3) {
            style3.setBackgroundResource(R.drawable.studysetting_list_focus);
            style3Image.setBackgroundResource(R.drawable.studysetting_titletxt_03_focus);
            style1.setBackgroundResource(R.drawable.studysetting_list_normal);
            style1Image.setBackgroundResource(R.drawable.studysetting_titletxt_01_normal);
            style2.setBackgroundResource(R.drawable.studysetting_list_normal);
            style2Image.setBackgroundResource(R.drawable.studysetting_titletxt_02_normal);
        }
        // Order matters: style 3 must be built last, because styleIndexList is left holding its
        // entries for the leave checks, and only the style 3 pass sets the make, change and
        // indicator visibility.
        setStyleBtn(1);
        setStyleBtn(2);
        setStyleBtn(3);


        // Taps only change the highlight and styleNo; nothing is stored until the screen is left.
        style1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSound();
                styleNo = 1;
                style1.setBackgroundResource(R.drawable.studysetting_list_focus);
                style2.setBackgroundResource(R.drawable.studysetting_list_normal);
                style3.setBackgroundResource(R.drawable.studysetting_list_normal);
                style1Image.setBackgroundResource(R.drawable.studysetting_titletxt_01_focus);
                style2Image.setBackgroundResource(R.drawable.studysetting_titletxt_02_normal);
                style3Image.setBackgroundResource(R.drawable.studysetting_titletxt_03_normal);

            }
        });
        style2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                styleNo = 2;
                style1.setBackgroundResource(R.drawable.studysetting_list_normal);
                style2.setBackgroundResource(R.drawable.studysetting_list_focus);
                style3.setBackgroundResource(R.drawable.studysetting_list_normal);
                style1Image.setBackgroundResource(R.drawable.studysetting_titletxt_01_normal);
                style2Image.setBackgroundResource(R.drawable.studysetting_titletxt_02_focus);
                style3Image.setBackgroundResource(R.drawable.studysetting_titletxt_03_normal);
            }
        });
        style3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                styleNo = 3;
                style1.setBackgroundResource(R.drawable.studysetting_list_normal);
                style2.setBackgroundResource(R.drawable.studysetting_list_normal);
                style3.setBackgroundResource(R.drawable.studysetting_list_focus);
                style1Image.setBackgroundResource(R.drawable.studysetting_titletxt_01_normal);
                style2Image.setBackgroundResource(R.drawable.studysetting_titletxt_02_normal);
                style3Image.setBackgroundResource(R.drawable.studysetting_titletxt_03_focus);
            }
        });

        // A press anywhere in this scroll view selects style 3, just as tapping style3 does.
        findViewById(R.id.scrollViewPort).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ButtonSound();
                    styleNo = 3;
                    style1.setBackgroundResource(R.drawable.studysetting_list_normal);
                    style2.setBackgroundResource(R.drawable.studysetting_list_normal);
                    style3.setBackgroundResource(R.drawable.studysetting_list_focus);
                    style1Image.setBackgroundResource(R.drawable.studysetting_titletxt_01_normal);
                    style2Image.setBackgroundResource(R.drawable.studysetting_titletxt_02_normal);
                    style3Image.setBackgroundResource(R.drawable.studysetting_titletxt_03_focus);
                }
                return false;   // If we return false, we will still be able to scroll the ScrollView.
            }
        });

        // change and make open the same screen; setStyleBtn(3) shows only one of them, change when
        // style 3 has entries and make when it has none.
        change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                Intent intent = new Intent(StyleSettingActivity.this, StyleMakeActivity.class);
                startActivity(intent);
            }
        });
        make.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                Intent intent = new Intent(StyleSettingActivity.this, StyleMakeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the box row for one style. It loads that style's entry indexes, looks up each
     * title, and adds one box button per entry, then an arrow unless it is the last entry, then a
     * spacer. The parameter hides the styleNo field, so the style 3 checks below test the row
     * being built, not the current selection.
     */
    public void setStyleBtn(int styleNo){
        LinearLayout layout;
        if(styleNo == 1){
            // Any value other than 1 or 2 builds row 3.
            layout = (LinearLayout)findViewById(R.id.styleBtnPort1);
        }else if (styleNo == 2){
            layout = (LinearLayout)findViewById(R.id.styleBtnPort2);
        }else {
            layout = (LinearLayout)findViewById(R.id.styleBtnPort3);
        }
        // Clearing first keeps repeated calls from stacking duplicate boxes.
        layout.removeAllViews();
        styleIndexList = new ArrayList<StyleIndex>();
        styleTitleList = new ArrayList<String>();
        DatabaseManager application = (DatabaseManager) getApplication();
        application.openContentDB();
        styleIndexList = application.queryStyleIndexByStyleNo(styleNo);
        application.closeContentsDB();
        // One title query per entry, each in its own open and close; titles line up with
        // styleIndexList by position.
        for(int i=0; i<styleIndexList.size(); i++){
            application.openContentDB();
            styleTitle = application.queryStyleTitleByStyleIndex(styleIndexList.get(i).getStyleIndex());
            styleTitleList.add(styleTitle);
            application.closeContentsDB();
        }


        if(styleIndexList.size() > 0){
            // Box backgrounds by style index: index n uses element n-1, so indexes must be 1 to
            // 13; for example, index 7 gives element 6, the plain studysetting_box.
            int[] boxImageList= new int[]{
                    R.drawable.studysetting_box_ek,R.drawable.studysetting_box_ke,R.drawable.studysetting_box_ek,
                    R.drawable.studysetting_box_ke,R.drawable.studysetting_box_ek,R.drawable.studysetting_box_ke,
                    R.drawable.studysetting_box,R.drawable.studysetting_box_ek,R.drawable.studysetting_box_ke,
                    R.drawable.studysetting_box,R.drawable.studysetting_box,R.drawable.studysetting_box,
                    R.drawable.studysetting_box
            };
            for(int i=0; i<styleIndexList.size(); i++){
                Button button = new Button(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(layoutParams);
                button.setBackgroundResource(boxImageList[styleIndexList.get(i).getStyleIndex()-1]);
                button.setTextColor(getResources().getColor(R.color.style_text));
                button.setTextSize(10);
                // Boxes are display only and do not take taps themselves.
                button.setClickable(false);
                // These indexes are exactly the ones whose box image is a studysetting_box_ek or
                // _ke variant; only their titles get leading spaces, and only when isLandscape is
                // nonzero.
                if(styleIndexList.get(i).getStyleIndex() == 1 ||
                        styleIndexList.get(i).getStyleIndex() == 2 ||
                        styleIndexList.get(i).getStyleIndex() == 3 ||
                        styleIndexList.get(i).getStyleIndex() == 4 ||
                        styleIndexList.get(i).getStyleIndex() == 5 ||
                        styleIndexList.get(i).getStyleIndex() == 6 ||
                        styleIndexList.get(i).getStyleIndex() == 8 ||
                        styleIndexList.get(i).getStyleIndex() == 9
                        ){
                    if(isLandscape != 0){
                        button.setText("       "+styleTitleList.get(i));
                    }else{
                        button.setText(styleTitleList.get(i));
                    }
                }else{
                    button.setText(styleTitleList.get(i));
                }
                LinearLayout linear = new LinearLayout(this);
                // Box and arrow are stacked vertically when isLandscape is 0, side by side
                // otherwise.
                if(isLandscape == 0){
                    linear.setOrientation(LinearLayout.VERTICAL);
                }else{
                    linear.setOrientation(LinearLayout.HORIZONTAL);
                }
                ImageView imageView = new ImageView(this);
                linear.setGravity(Gravity.CENTER);
                imageView.setImageResource(R.drawable.studysetting_list_arrow);
                linear.setLayoutParams(layoutParams);
                linear.addView(button);
                // No arrow after the last box: with three entries, boxes 1 and 2 get arrows and
                // box 3 does not.
                if(i<styleIndexList.size()-1){
                    linear.addView(imageView);
                }
                layout.addView(linear);

                // Zero-height spacer after each entry; Color.alpha(0xFF) yields 0, so its
                // background is fully transparent.
                Button dummyBtn = new Button(this);
                dummyBtn.setBackgroundDrawable(new ColorDrawable(Color.alpha(0xFF)));
                dummyBtn.setHeight(0);
                layout.addView(dummyBtn);
            }
            // Style 3 with entries shows change instead of make, and shows the up indicator only
            // when isLandscape is nonzero.
            if(styleNo == 3){
                change.setVisibility(View.VISIBLE);
                make.setVisibility(View.GONE);
                ImageView[] upDown = {(ImageView)findViewById(R.id.IMG_STYLE_SETTING_UP),
                        (ImageView)findViewById(R.id.IMG_STYLE_SETTING_DOWN)};
                if(isLandscape == 0){
                    upDown[0].setVisibility(View.GONE);
                    upDown[1].setVisibility(View.GONE);
                }else{
                    upDown[0].setVisibility(View.VISIBLE);
                    upDown[1].setVisibility(View.GONE);
                }


            }
        }else{
            // Empty rows for styles 1 and 2 change nothing. An empty style 3 shows make, hides
            // change, and shows the down indicator when isLandscape is 0, or the up indicator
            // otherwise.
            if (styleNo == 3){
                ImageView[] upDown = {(ImageView)findViewById(R.id.IMG_STYLE_SETTING_UP),
                        (ImageView)findViewById(R.id.IMG_STYLE_SETTING_DOWN)};
                if(isLandscape == 0){
                    upDown[0].setVisibility(View.GONE);
                    upDown[1].setVisibility(View.VISIBLE);
                }else{
                    upDown[0].setVisibility(View.VISIBLE);
                    upDown[1].setVisibility(View.GONE);
                }
                make.setVisibility(View.VISIBLE);
                change.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Sets every image column to weight 2.5 and every box row horizontal and visible, then runs
     * the first rebuild; it reads no orientation input and does the same on every call.
     */
    public void setOrientation(){
        float imageLayoutWeight = 2.5f;

        ((LinearLayout.LayoutParams)style1ImageLayout.getLayoutParams()).weight = imageLayoutWeight;
        ((LinearLayout.LayoutParams)style2ImageLayout.getLayoutParams()).weight = imageLayoutWeight;
        ((LinearLayout.LayoutParams)style3ImageLayout.getLayoutParams()).weight = imageLayoutWeight;
        style1ButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        style2ButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        style3ButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        styleBtnPort1.setVisibility(View.VISIBLE);
        styleBtnPort2.setVisibility(View.VISIBLE);
        styleBtnPort3.setVisibility(View.VISIBLE);
        setChangeViewByResume();
    }

    @Override
    protected void onResume() {
        // Rebuilding before super.onResume reloads the saved style and entries each time the
        // screen comes back.
        setChangeViewByResume();
        super.onResume();
    }

    /**
     * Returns to the settings menu, or to the study start menu when launched with startStudyMode,
     * using the intent flags to bring an existing instance forward; this method itself calls
     * neither finish nor super.
     */
    @Override
    public void onBackPressed() {
        ButtonSound();
        if(!startStudyMode){
            Intent intent = new Intent(StyleSettingActivity.this, SettingMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            startActivity(new Intent(StyleSettingActivity.this, StartStudyMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
