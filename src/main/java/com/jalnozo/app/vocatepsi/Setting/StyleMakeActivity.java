/*
 * Lets the user build an ordered sequence of study styles by dragging palette buttons into the
 * pack panel, and stores that sequence in the database as style list number 3. Each entry in pack
 * is a wrapper LinearLayout holding a copied button plus an arrow image. myStyleList holds one
 * StyleIndex per wrapper in the same order, so a child index in pack doubles as a list index.
 * onResume rebuilds pack from the database, drops insert through the OnDropListener built in
 * setView for the current orientation, and taps on a copy remove it; home, save and onPause write
 * the list back. Scrolling goes through scrollHandler, and onScrollChanged enables the two arrow
 * buttons from the reported offset.
 */
package com.jalnozo.app.vocatepsi.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UISetBasePortActivity;
import com.jalnozo.app.vocatepsi.Ui.dragdrop.Lockable;
import com.jalnozo.app.vocatepsi.Ui.dragdrop.LockableHorizontalScrollView;
import com.jalnozo.app.vocatepsi.Ui.dragdrop.LockableScrollView;
import com.jalnozo.app.vocatepsi.Ui.dragdrop.OnDropListener;
import com.jalnozo.app.vocatepsi.Ui.dragdrop.OnTouchDragDropListener;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.StyleIndex;
import com.jalnozo.app.vocatepsi.util.ViewAttrUtil;

import java.util.ArrayList;

/**
 * Receives scroll reports from the lockable scroll views through Lockable.OnScrollChangedListener
 * and uses them to enable or disable the arrow buttons.
 */
public class StyleMakeActivity extends UISetBasePortActivity implements Lockable.OnScrollChangedListener{
	
	/**
	 * Selected styles in display order; each index matches the child at the same index of the pack
	 * view. onResume replaces the whole object with the database query result.
	 */
	private ArrayList<StyleIndex> myStyleList = new ArrayList<StyleIndex>();
	private LockableScrollView styleVerticalPanel;
	private LockableHorizontalScrollView styleHorizontalPanel;
	private Button minus;
	private Button plus;
	/**
	 * Built in setView for the current orientation; setView also reuses it to replay a retained
	 * list after a configuration change.
	 */
	private OnDropListener dropListener;
	/**
	 * Touch listener that setListener attaches to every palette button; it hands drops to
	 * dropListener.
	 */
	private OnTouchDragDropListener dragDropCopyListener;
	
	/**
	 * Orientation captured once in onCreate; setView treats 1 as landscape, while addList treats 0
	 * as vertical stacking.
	 */
	private int isLandscape;
    private int isViewStart;
    
	private DatabaseManager dbManager;
	
	/**
	 * Shared click handler that copyStyleView sets on every copied button, so it must exist before
	 * setView or onResume create copies; onCreate assigns it before calling setView.
	 */
	private View.OnClickListener removeListener;
	/**
	 * Message codes for scrollHandler: absolute uses smoothScrollTo, relative uses smoothScrollBy.
	 */
	private static final int SCROLL_ABSOLUTE = 1;
	private static final int SCROLL_RELATIVE = 2;
	final int MAXSTYLE=13;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call precedes
        // setContentView; requesting one afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getResources().getConfiguration();
    	setContentView(R.layout.style_setting_detail);
        
		isViewStart= isLandscape = getOrientation();
        // The blank image stays hidden and the drag guide shown until pack has at least one entry;
        // onResume and the drop and remove handlers toggle the pair.
        this.findViewById(R.id.IMG_MYSTYLE_BLANK).setVisibility(View.GONE);
		
		ViewAttrUtil atUtil = new ViewAttrUtil(this);
		 atUtil.applyDarkPressedState(this.findViewById(R.id.home), R.id.home);
  	     atUtil.applyDarkPressedState(this.findViewById(R.id.mode_study_auto_on), R.id.mode_study_auto_on);
  	     
  	     ((TextView)this.findViewById(R.id.study_chpater_title)).setText(getResources().getString(R.string.study_setting_mystyle));
  	     Button btn = (Button)this.findViewById(R.id.home);
  	     btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonSound();
	 	           
	 	           // Home saves even an empty list. It deletes stored list 3, marks 3 as the
	 	           // selected style number, and writes each entry with its position as order.
	 	           // setStudyContinueReset then runs before the database is closed.
	 	           dbManager = (DatabaseManager)StyleMakeActivity.this.getApplication();
	 	           dbManager.openContentDB();
	 	           dbManager.delMyStyleList(3);
	 	           dbManager.setSelectStyleNo(3);
	 	             for(int i =0;i<myStyleList.size();i++) {
	 	           	  dbManager.setMyStyleList(3, myStyleList.get(i).getStyleIndex(),i);
	 	             }
	 	             
	 	           dbManager.setStudyContinueReset();
	 	           dbManager.closeContentsDB();
					// onBackPressed is overridden below to return to StyleSettingActivity rather
					// than finish directly.
					StyleMakeActivity.this.onBackPressed();
				}
			});
  	  
  	  Button auto = (Button)this.findViewById(R.id.mode_study_auto_on);
  	  // The save button is hidden but keeps its handler.
  	  auto.setVisibility(View.INVISIBLE);
  	     auto.setBackgroundResource(R.drawable.navi_save);
 	   auto.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 ButtonSound();
	        	 // Unlike home, saving an empty list is refused and a message dialog is shown
	        	 // instead; its OK button only dismisses it.
	        	 if(myStyleList.size()>0){   
                 dbManager = (DatabaseManager)StyleMakeActivity.this.getApplication();
                 dbManager.openContentDB();
                 dbManager.delMyStyleList(3);
                 dbManager.setSelectStyleNo(3);
                   for(int i =0;i<myStyleList.size();i++) {
                 	  dbManager.setMyStyleList(3, myStyleList.get(i).getStyleIndex(),i);
                   }
                 
                 dbManager.setStudyContinueReset();
                 dbManager.closeContentsDB();
	
	           StyleMakeActivity.this.onBackPressed();  
	        	}
	        	 else{
	        		 new AlertDialog.Builder(StyleMakeActivity.this).setMessage(StyleMakeActivity.this.getString(R.string.studySetting_dialog_mystylesetting)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	    				
	        		 @Override
	        		 public void onClick(DialogInterface dialog, int which) {
	        		 }}).show();	 
	        	 }
	         }
	         
		     });
 	    
      
		((TextView)this.findViewById(R.id.drag_guide)).setText(Html.fromHtml(getString(R.string.studySetting_dragNdrop_text)));
		 

		 minus = (Button)findViewById(R.id.left);
		 // Both arrows start disabled; onScrollChanged enables them once the scroll view reports
		 // its offset.
		 minus.setEnabled(false);
		 plus  = (Button)findViewById(R.id.right);
		 plus.setEnabled(false);
		 

		 // tapping a copied style removes it from the selected list
		 this.removeListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// v is the copied button, its parent is the wrapper layout from addList or
					// onDropView, and its grandparent is pack.
					ViewGroup panel = (ViewGroup) v.getParent();
					ViewGroup layout = (ViewGroup)v.getParent().getParent();
					// The wrapper's index must be read before removeView, since indexOfChild
					// returns -1 afterwards. It is also the list index because pack and
					// myStyleList are kept in the same order. Example: tapping the second wrapper
					// removes myStyleList entry 1.
					StyleMakeActivity.this.myStyleList.remove(layout.indexOfChild(panel));
					layout.removeView(panel);
					
					    // With the last entry removed, the guide comes back and the image is
					    // hidden.
					    if(layout.getChildCount()<=0){
	    				   StyleMakeActivity.this.findViewById(R.id.drag_guide).setVisibility(View.VISIBLE);
	    				   StyleMakeActivity.this.findViewById(R.id.IMG_MYSTYLE_BLANK).setVisibility(View.GONE);
	    			   }
				}
			};
		 if(isViewStart==getOrientation()){
			 
		      setView();
		 }
	}
	
	  
	
	/**
	 * Picks the portrait or landscape panel setup and gives the arrows enabled and disabled
	 * images. It then replays any list retained across a configuration change by feeding the
	 * matching palette buttons to dropListener, appending each one at the current end of pack.
	 */
	private void  setView(){
		if(isLandscape==1){
       	 initLandscapeStylePanel();
       	 minus.setBackground(getStateListDrawable(R.drawable.studysetting_arrow_left, R.drawable.studysetting_arrow_left_disable));
       	 plus.setBackground(getStateListDrawable(R.drawable.studysetting_arrow_right, R.drawable.studysetting_arrow_right_disable));
        }else {
       	 initPortraitStylePanel();
       	 minus.setBackground(getStateListDrawable(R.drawable.studysetting_arrow_up, R.drawable.studysetting_arrow_up_disable));
       	 plus.setBackground(getStateListDrawable(R.drawable.studysetting_arrow_down, R.drawable.studysetting_arrow_down_disable));
        }
		
		 @SuppressWarnings("unchecked")
		 ArrayList<StyleIndex> tmpStyleList= (ArrayList<StyleIndex>) getLastCustomNonConfigurationInstance();
	        if (tmpStyleList != null) {
		        ViewGroup mBoard = (ViewGroup)this.findViewById(R.id.pack);
		        
        	for(StyleIndex mIndex :tmpStyleList) {
        		// getStyleView maps the decimal index string back to its palette button, which
        		// carries the tag that onDropView parses.
        		Button mViewButton = getStyleView(String.valueOf(mIndex.getStyleIndex()));
                dropListener.onDropView(mBoard, mViewButton, mBoard.getChildCount());
        	}
        }
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        
        // Saves the same way as home, but only when the list is non-empty, so leaving with an
        // empty list keeps whatever was stored before.
        if(myStyleList.size()>0){
	             dbManager = (DatabaseManager)getApplication();
	             dbManager.openContentDB();
	             dbManager.delMyStyleList(3);
	             dbManager.setSelectStyleNo(3);
	             
	               for(int i =0;i<myStyleList.size();i++) {
	             	  dbManager.setMyStyleList(3,myStyleList.get(i).getStyleIndex(),i);
	               }
	             
	             
	               dbManager.setStudyContinueReset();
	           dbManager.closeContentsDB();
        }
    }
	/**
	 * pause 상태에서 다시 활성화되면 수행
	 */
    @Override
    protected void onResume() {
        super.onResume();
        
        // Labels are reset on all 13 palette buttons. Each ek and ke pair shares one label, and
        // copyStyleView tells the two apart by background.
        Button style1 = (Button)this.findViewById(R.id.style1);
		Button style2 = (Button)this.findViewById(R.id.style2);
		Button style3 = (Button)this.findViewById(R.id.style3);
		Button style4 = (Button)this.findViewById(R.id.style4);
		Button style5 = (Button)this.findViewById(R.id.style5);
		Button style6 = (Button)this.findViewById(R.id.style6);
		Button style7 = (Button)this.findViewById(R.id.style7);
		Button style8 = (Button)this.findViewById(R.id.style8);
		Button style9 = (Button)this.findViewById(R.id.style9);
		Button style10 = (Button)this.findViewById(R.id.style10);
		Button style11 = (Button)this.findViewById(R.id.style11);
		Button style12 = (Button)this.findViewById(R.id.style12);
		Button style13 = (Button)this.findViewById(R.id.style13);
		
		Button b[]={style1,style2,style3,style4,style5,style6,style7,style8,style9,style10,style11,style12,style13};
		for(int i =0;i<b.length;i++) {
			   b[i].setText("");
	 	}
		b[0].setText("       "+getString(R.string.setting_mystyle_land_01));
		b[1].setText("       "+getString(R.string.setting_mystyle_land_01));
		
		b[2].setText("       "+getString(R.string.setting_mystyle_land_03));
		b[3].setText("       "+getString(R.string.setting_mystyle_land_03));
		
		b[4].setText("       "+getString(R.string.setting_mystyle_land_05));
		b[5].setText("       "+getString(R.string.setting_mystyle_land_05));
		
		b[6].setText(getString(R.string.setting_mystyle_07));
		
		b[7].setText("       "+getString(R.string.setting_mystyle_land_08));
		b[8].setText("       "+getString(R.string.setting_mystyle_land_08));
		
		b[9].setText(getString(R.string.setting_mystyle_10));
		b[10].setText(getString(R.string.setting_mystyle_11));
		b[11].setText(getString(R.string.setting_mystyle_12));
		b[12].setText(getString(R.string.setting_mystyle_13));
		
		ViewGroup panel = (ViewGroup)this.findViewById(R.id.pack);
        // pack is emptied and rebuilt from the database on every resume, so the stored list
        // replaces whatever entries were present before the pause.
        panel.removeAllViews();
        
        DatabaseManager application = (DatabaseManager)getApplication();
        application.openContentDB();
        // myStyleList becomes the stored list 3, and its order sets the order of the rebuilt
        // entries.
        myStyleList = application.queryStyleIndexByStyleNo(3);
        application.closeContentsDB();
	    for(int i=0;i< this.myStyleList.size();i++){
	    	for(int j=0;j<b.length;j++){
	    		// Tags must be integer strings or parseInt throws. Each stored index is matched
	    		// against every palette button with the same tag and inserted at position i
	    		// through addList, which leaves myStyleList unchanged.
	    		if(Integer.parseInt(b[j].getTag().toString())==myStyleList.get(i).getStyleIndex()){
	    			this.addList(b[j], panel,i);
	    		}
	    	}
	    	
		}
	    
	    // The guide and the image are switched only when the rebuild produced entries; onCreate
	    // already set the empty-state pair.
	    if(panel.getChildCount()>0){
		      this.findViewById(R.id.drag_guide).setVisibility(View.GONE);
		      this.findViewById(R.id.IMG_MYSTYLE_BLANK).setVisibility(View.VISIBLE);
		}
	}
    
    
    /**
     * Builds one pack entry: a copy of the palette button followed by the arrow image, stacked
     * vertically when isLandscape is 0 and side by side otherwise, then inserted at child index i.
     */
    public void addList(Button v, ViewGroup panel, int i){
		final Button newView = this.copyStyleView(v);
		
		LinearLayout layout = new LinearLayout(this);
		if(isLandscape==0){
			layout.setOrientation(LinearLayout.VERTICAL);
			 }else {
			layout.setOrientation(LinearLayout.HORIZONTAL);
		}
		ImageView arrowIV = new ImageView(this);
		layout.setGravity(Gravity.CENTER);
		arrowIV.setImageResource(R.drawable.studysetting_list_arrow);
		LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		
		layout.addView(newView);
		layout.addView(arrowIV);
		panel.addView(layout, i, lp);
		StyleIndex mIndex = new StyleIndex();
		mIndex.setStyleIndex(Integer.parseInt(v.getTag().toString()));
	}
    	
    
    /**
     * Hands the live list object over a configuration change; setView reads it back through
     * getLastCustomNonConfigurationInstance.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        final ArrayList<StyleIndex> tmpStyleList = this.myStyleList;
        return tmpStyleList;
    }
	
    /**
     * Builds a background that shows enable while the view is enabled and disable otherwise. The
     * negated attribute matches the not-enabled state, and states are checked in the order they
     * were added.
     */
    private StateListDrawable getStateListDrawable(int enable, int disable) {
    	Resources resource = this.getResources();
    	StateListDrawable stateDrawable = new StateListDrawable();
    	stateDrawable.addState(new int[]{android.R.attr.state_enabled}, ResourcesCompat.getDrawable(resource, enable,null));
    	stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, ResourcesCompat.getDrawable(resource, disable,null));
	    return stateDrawable;
	}
	
    /**
     * Portrait setup. The style panel is cast to the vertical scroll view; an exception is printed
     * and skipped, which leaves styleVerticalPanel at its previous value.
     */
    private void initPortraitStylePanel() {
    	try {
	    	styleVerticalPanel = (LockableScrollView) findViewById(R.id.style_panel);
	    	styleVerticalPanel.setOnChangedListener(this);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// Each call makes a new touch listener and drop listener; setListener then attaches that
		// touch listener to every child of the three palette packs.
		dragDropCopyListener = new OnTouchDragDropListener(getWindow());
		dropListener = new OnDropListener() {
			
			@Override
			public boolean onDropable(ViewGroup content) {
				// Only pack accepts drops.
				return content.getId() == R.id.pack;
			}
			
			@Override
			public boolean onDropView(ViewGroup panel, View v, int i) {
				final Button newView =(Button)
				StyleMakeActivity.this.copyStyleView((Button)v);
				
				LinearLayout layout = new LinearLayout(StyleMakeActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);
				ImageView arrowIV = new ImageView(StyleMakeActivity.this);
				layout.setGravity(Gravity.CENTER);
				arrowIV.setImageResource(R.drawable.studysetting_list_arrow);
				LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(lp);
				
				layout.addView(newView);
				layout.addView(arrowIV);
				panel.addView(layout, i, lp);
                 StyleIndex mIndex = new StyleIndex();
                 mIndex.setStyleIndex(Integer.parseInt(v.getTag().toString()));
                  // ArrayList.add throws for a negative index, so i is raised to 0 before the list
                  // insert.
                  if(i<0){
                	  i=0;
                  }
                  StyleMakeActivity.this.myStyleList.add(i, mIndex);
				 if(panel.getChildCount()>0){
   				  StyleMakeActivity.this.findViewById(R.id.drag_guide).setVisibility(View.GONE);
   				  StyleMakeActivity.this.findViewById(R.id.IMG_MYSTYLE_BLANK).setVisibility(View.VISIBLE);
   			   }
				// Dropping at the end scrolls to the bottom: arg2 is the full content height,
				// which smoothScrollTo clamps to the farthest reachable offset. Example: with 3
				// entries and i equal to 3, the count becomes 4 and 3 equals 4 minus 1.
				boolean fixScroll = (i == panel.getChildCount() - 1);
				if (fixScroll) {
					// Sent through the handler so the scroll runs on a later pass of the main
					// message queue instead of inside the drop callback.
					final Message msg = scrollHandler.obtainMessage();
					msg.what = SCROLL_ABSOLUTE;
					msg.arg1 = 0;
					msg.arg2 = styleVerticalPanel.getChildAt(0).getHeight();  
					scrollHandler.sendMessage(msg);
				}
				return false;
			}
		};
		dragDropCopyListener.setOnDropListener(dropListener);
		
		setListener(R.id.studypack1);
		setListener(R.id.studypack2);
		setListener(R.id.studypack3);
		
    }
	
    /**
     * Landscape counterpart of initPortraitStylePanel, with horizontal wrappers and horizontal end
     * scrolling; its panel lookup is not wrapped in a try.
     */
    private void initLandscapeStylePanel() {
		styleHorizontalPanel = (LockableHorizontalScrollView) findViewById(R.id.style_panel);
		styleHorizontalPanel.setOnChangedListener(this);
		
		
		dragDropCopyListener = new OnTouchDragDropListener(getWindow());
		dropListener = new OnDropListener() {

			@Override
			public boolean onDropable(ViewGroup content) {
				return content.getId() == R.id.pack;
			}
			
			@Override
			public boolean onDropView(ViewGroup panel, View v, int i) {
				final Button newView =
				StyleMakeActivity.this.copyStyleView((Button)v);
				
				LinearLayout layout = new LinearLayout(StyleMakeActivity.this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				ImageView arrowIV = new ImageView(StyleMakeActivity.this);
				layout.setGravity(Gravity.CENTER);
				arrowIV.setImageResource(R.drawable.studysetting_list_arrow);
				LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(lp);
				
				layout.addView(newView);
				layout.addView(arrowIV);
				panel.addView(layout, i, lp);
					 StyleIndex mIndex = new StyleIndex();
                  mIndex.setStyleIndex(Integer.parseInt(v.getTag().toString()));
                  if(i<0){
                	  i=0;
                  }
                  StyleMakeActivity.this.myStyleList.add(i, mIndex);
				 if(panel.getChildCount()>0){
   				  StyleMakeActivity.this.findViewById(R.id.drag_guide).setVisibility(View.GONE);
   				  StyleMakeActivity.this.findViewById(R.id.IMG_MYSTYLE_BLANK).setVisibility(View.VISIBLE);
   			   }
				
				boolean fixScroll = (i == panel.getChildCount() - 1);
				if (fixScroll) {
					Message msg = scrollHandler.obtainMessage();
					msg.what = SCROLL_ABSOLUTE;
					// Scrolls to the right end, using the content width as x.
					msg.arg1 = styleHorizontalPanel.getChildAt(0).getWidth();
					msg.arg2 = 0;
					scrollHandler.sendMessage(msg);
				}
				
				
				return false;
			}
		};
		dragDropCopyListener.setOnDropListener(dropListener);
		setListener(R.id.studypack1);
		setListener(R.id.studypack2);
		setListener(R.id.studypack3);
		
	}

    /**
     * Makes the removable copy shown in pack: a background chosen by tag group (ek styles, ke
     * styles or plain), the palette button's text, and removeListener on click. The copy gets no
     * tag, so removal works by position only.
     */
    private Button copyStyleView(Button v){
    	
         final Button myview = new Button(this);
         // The tag is cast to String, so palette tags must be strings, and a null tag throws at
         // equals.
         final String key=(String)v.getTag();
         if(key.equals(getString(R.string.studySetting_style_word_learning_ek))|| key.equals(getString(R.string.studySetting_style_example_learning_ek))|| key.equals(getString(R.string.studySetting_style_word_example_ek))||
 				    key.equals(getString(R.string.studySetting_style_4answer_ek))) {
    		 myview.setBackgroundResource(R.drawable.studysetting_box_ek);
         }else if(key.equals(getString(R.string.studySetting_style_word_learning_ke))|| key.equals(getString(R.string.studySetting_style_example_learning_ke))|| key.equals(getString(R.string.studySetting_style_word_example_ke))||
 				   key.equals(getString(R.string.studySetting_style_4answer_ke))) {
    		 myview.setBackgroundResource(R.drawable.studysetting_box_ke);
 	 	}else{
 	 		 myview.setBackgroundResource(R.drawable.studysetting_box);
 	 	}
         myview.setText(v.getText());
         myview.setTextColor(getResources().getColor(R.color.style_text));
         myview.setOnClickListener(this.removeListener);
         return myview;
	}
    /**
     * Reverse lookup from a style index string to its palette button, checked against 13 string
     * resources in order. It resets the label the same way onResume sets it and returns null when
     * no resource matches.
     */
    private Button getStyleView(String key){
    	if(key.equals(getString(R.string.studySetting_style_word_learning_ek))){
    		Button button = (Button)this.findViewById(R.id.style1);
    		button.setText("       "+getString(R.string.setting_mystyle_land_01));
   		    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_word_learning_ke))){
    		Button button = (Button)this.findViewById(R.id.style2);
    		button.setText("       "+getString(R.string.setting_mystyle_land_01));
   		    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_example_learning_ek))){
    		Button button = (Button)this.findViewById(R.id.style3);
    		button.setText("       "+getString(R.string.setting_mystyle_land_03));
   		    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_example_learning_ke))){
    		Button button = (Button)this.findViewById(R.id.style4);
    		button.setText("       "+getString(R.string.setting_mystyle_land_03));
   		    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_word_example_ek))){
    		Button button = (Button)this.findViewById(R.id.style5);
    		button.setText("       "+getString(R.string.setting_mystyle_land_05));
    	    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_word_example_ke))){
    		Button button = (Button)this.findViewById(R.id.style6);
    		button.setText("       "+getString(R.string.setting_mystyle_land_05));
    	    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_matching_quiz))){
    		Button button = (Button)this.findViewById(R.id.style7);
    		button.setText(getString(R.string.setting_mystyle_07));
    	    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_4answer_ek))){
    		Button button = (Button)this.findViewById(R.id.style8);
    		button.setText("       "+getString(R.string.setting_mystyle_land_08));
    	    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_4answer_ke))){
    		Button button = (Button)this.findViewById(R.id.style9);
    		button.setText("       "+getString(R.string.setting_mystyle_land_08));
    	    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_example_quiz))){
    		Button button = (Button)this.findViewById(R.id.style10);
    		button.setText(getString(R.string.setting_mystyle_10));
    	    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_listening_writing))){
    		Button button = (Button)this.findViewById(R.id.style11);
    		button.setText(getString(R.string.setting_mystyle_11));
    	    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_blank_writing))){
    		Button button = (Button)this.findViewById(R.id.style12);
    		button.setText(getString(R.string.setting_mystyle_12));
    	    return button;
    	}else if(key.equals(getString(R.string.studySetting_style_ox_quiz))){
    		Button button = (Button)this.findViewById(R.id.style13);
    		button.setText(getString(R.string.setting_mystyle_13));
    	     return button;
    	}else {
    		return null;
    	}
    }
	/**
	 * Attaches the drag listener to each direct child of the palette layout with this id; an id
	 * missing from the current layout is skipped.
	 */
	private void setListener(int id) {
		LinearLayout panel = (LinearLayout) findViewById(id);
		if (panel == null)
			return;
		for (int i = 0; i < panel.getChildCount(); ++i) {
			View button = panel.getChildAt(i);
			button.setOnTouchListener(dragDropCopyListener);
		}
	}

	
	/**
	 * Scrolls the style panel by one panel width or height in either direction: arg1 is the x delta and arg2
	 * the y delta. Ids other than left and right are ignored.
	 */
	public void scrollStylePanel(View v) {
		// Example: with a horizontal panel 600 pixels wide, left scrolls by -600 and right by 600;
		// in portrait the panel height is used on y instead.
		if (v.getId() == R.id.left) {
			final Message msg = scrollHandler.obtainMessage();
			msg.what = SCROLL_RELATIVE;
			if (isLandscape == 1) {
				msg.arg1 = -styleHorizontalPanel.getWidth();
				msg.arg2 = 0;
			} else {
				msg.arg1 = 0;
				msg.arg2 = -styleVerticalPanel.getHeight();
			}
			scrollHandler.sendMessage(msg);
		} else if (v.getId() == R.id.right) {
			final Message msg = scrollHandler.obtainMessage();
			msg.what = SCROLL_RELATIVE;
			if (isLandscape == 1) {
				msg.arg1 = styleHorizontalPanel.getWidth();
				msg.arg2 = 0;
			} else {
				msg.arg1 = 0;
				msg.arg2 = styleVerticalPanel.getHeight();
			}
			scrollHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Created during construction on the main thread, so its messages run on the main looper. Only
	 * one of the two panels is assigned per instance, and the horizontal one is checked first.
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_ABSOLUTE) {
				if (styleHorizontalPanel != null)
					styleHorizontalPanel.smoothScrollTo(msg.arg1, msg.arg2);
				else if (styleVerticalPanel != null)
					styleVerticalPanel.smoothScrollTo(msg.arg1, msg.arg2);
			} else if (msg.what == SCROLL_RELATIVE) {
				if (styleHorizontalPanel != null)
					styleHorizontalPanel.smoothScrollBy(msg.arg1, msg.arg2);
				else if (styleVerticalPanel != null)
					styleVerticalPanel.smoothScrollBy(msg.arg1, msg.arg2);
			}
		}
	};
	

	
	@Override
	public void onBackPressed() {
         // Returns to StyleSettingActivity instead of finishing. CLEAR_TOP with SINGLE_TOP reuses
         // an existing instance in the task and finishes the activities above it, this one
         // included.
         final Intent intent = new Intent(this, StyleSettingActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
		startActivity(intent);
	}
	

	@Override
	public void onScrollChanged(int offset, int size, int contentsSize) {
		// Example: offset 0, size 600 and contents 1500 disable minus and enable plus; at offset
		// 900, 900 plus 600 is not below 1500, so plus is disabled.
		minus.setEnabled(offset != 0);
		plus.setEnabled(offset + size < contentsSize);
	}
	
}
