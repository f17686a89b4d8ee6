/*
 * Shows a four-page usage guide in which a radio group chooses which guide image fills an image
 * view inside a scroll view. Each new choice scrolls back to the top and swaps the image's
 * background drawable. The home button and the hardware back key both return to the method menu
 * through onBackPressed.
 */
package com.jalnozo.app.vocatepsi.Teps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

	public class AppUseGuideActivity extends UIBaseActivity{
		RadioGroup rg_appguide ;
	
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.app_use_guide);

			ViewAttrUtil viewAttrUtil = new ViewAttrUtil(this);
			Button btn = (Button) findViewById(R.id.home);		
			viewAttrUtil.applyDarkPressedState(btn, R.id.home);
			
			TextView tv_title = (TextView)findViewById(R.id.study_chpater_title);
			tv_title.setText(getString(R.string.title_appguide));
			
			btn = (Button) findViewById(R.id.mode_study_auto_on);
			// The shared header's start button has no use on this screen, so it is hidden but
			// still keeps its space.
			btn.setVisibility(View.INVISIBLE);
			
			// 이전 버튼 
			btn = (Button) findViewById(R.id.home);		
			btn.setOnClickListener(
					new View.OnClickListener() {						
						public void onClick(View v) {
							ButtonSound();
							onBackPressed();
						}
					});	
			
			final ImageView ll_appguide = (ImageView)findViewById(R.id.LL_APPGUIDE_IMAGE);
			final ScrollView scroll = (ScrollView)findViewById(R.id.SC_APPGUIDE);
			
			rg_appguide = (RadioGroup) findViewById(R.id.RG_APPGUIDE);
			rg_appguide.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		    {
		        @Override
		        public void onCheckedChanged(RadioGroup radio_group, int id)
		        { 
		        	ButtonSound();
		        	// The scroll position is reset first, so that a newly chosen page starts at
		        	// its top and not at the previous page's offset.
		        	scroll.scrollTo(0, 0);
		            // An id outside the four guide buttons leaves the current image unchanged.
		            switch(id)
		            {
		                case R.id.RADIO_APPGUIDE_01:                 	
		                	ll_appguide.setBackgroundResource(R.drawable.img_appguide_1);
		                    break;
		                case R.id.RADIO_APPGUIDE_02:              	
		                	ll_appguide.setBackgroundResource(R.drawable.img_appguide_2);
		                    break;
		                case R.id.RADIO_APPGUIDE_03:                	
		                	ll_appguide.setBackgroundResource(R.drawable.img_appguide_3);
		                    break;
		                case R.id.RADIO_APPGUIDE_04:                	
		                	ll_appguide.setBackgroundResource(R.drawable.img_appguide_4);
		                    break;
		            }
		        }
		    });	
			
		
		}
		
		
		
		@Override
		public void onBackPressed() {			
			Intent so = new Intent(this, TepsMethodMenuActivity.class);
			// SINGLE_TOP with CLEAR_TOP brings an existing TepsMethodMenuActivity to the front and
			// finishes the activities above it, rather than stacking a new copy.
			so.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			so.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(so);
		}
	
}
