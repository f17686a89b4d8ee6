/*
 * Shows a static recommendation screen: it sets the layout and title, gives the home view and
 * three menu views a dark pressed state, hides the auto-study button, and closes through home or
 * back.
 */
package com.jalnozo.app.vocatepsi.Setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

public class TepsRecommandActivity extends UIBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.teps_recommend);
        ViewAttrUtil util = new ViewAttrUtil(this);
        util.applyDarkPressedState(findViewById(R.id.home), R.id.home);
        util.applyDarkPressedState(findViewById(R.id.menu1), R.id.menu1);
        util.applyDarkPressedState(findViewById(R.id.menu2), R.id.menu2);
        util.applyDarkPressedState(findViewById(R.id.menu3), R.id.menu3);

        ((TextView) findViewById(R.id.study_chpater_title)).setText(getResources().getString(R.string.recommand));
        ((Button) findViewById(R.id.mode_study_auto_on)).setVisibility(View.INVISIBLE);

        ((Button) findViewById(R.id.home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                onBackPressed();
            }
        });
    }

    /**
     * Back and the home button both just finish this screen, which returns to whichever activity
     * lies beneath it.
     */
    @Override
    public void onBackPressed() {
            finish();
    }
}
