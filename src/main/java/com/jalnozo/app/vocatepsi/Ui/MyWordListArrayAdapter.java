/*
 * Binds a list of MyWord entries to rows, each with a word button, an interpretation button, two
 * example texts whose '|'-marked segments are colored, an expand toggle and a delete button.
 * Tapping the word or interpretation button selects it, which makes its text transparent, and
 * blindText records this per position so recycled rows redraw it. At most one row is expanded at a
 * time: spreadIndex and spreadLayout name it, getView reopens it by position, and
 * OnItemLayoutListener scrolls it into view after layout. A delete removes the entry from the
 * database, replaces values with a fresh query and resets all per-row state through
 * notifyDataSetChanged.
 */
package com.jalnozo.app.vocatepsi.Ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.MyWord.MyWordActivity;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.MyWord;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MyWordListArrayAdapter extends BaseAdapter implements View.OnClickListener{
    String TAG = "MyWordListArrayAdapter";
    private Context context;
    private int viewResourceId;
    private ArrayList<MyWord> values;

    /**
     * Row view whose linear02 panel is open, or null; onClick collapses the previous row through
     * it, and each row's layout listener acts only when its own view is this one.
     */
    private LinearLayout spreadLayout; 
    /**
     * Position of the open row, -1 when none; getView uses it to decide which recycled view shows
     * its panel.
     */
    private int spreadIndex = -1;
    /**
     * One pair per position: [0] is whether the word button is selected (text hidden), [1] the
     * same for the interpretation button. It is sized from values only at construction and in
     * notifyDataSetChanged.
     */
    private boolean[][] blindText;

    private boolean wordHideMode;
    private boolean interpretationHideMode;
    /**
     * del_img shows only when editMode and titleMode are both true.
     */
    private boolean editMode;
    private boolean searchMode;
    private boolean titleMode;

    public MyWordListArrayAdapter(Context context, int viewResourceId, ArrayList<MyWord> values, boolean wordHideMode, boolean interpretationHideMode, boolean editMode, boolean searchMode, boolean titleMode)
    {
        this.context = context;
        this.viewResourceId = viewResourceId;
        this.values = values;
        this.wordHideMode = wordHideMode;
        this.interpretationHideMode = interpretationHideMode;
        this.editMode = editMode;
        this.searchMode = searchMode;
        this.titleMode = titleMode;
        this.blindText = new boolean[values.size()][2];
    }
    
    public int getCount() {
        return values.size();
    }

    /**
     * Replaces the list and modes without touching blindText, spreadIndex or spreadLayout;
     * blindText keeps its old size, so notifyDataSetChanged has to follow before getView is asked
     * for positions past that size.
     */
    public void setChangeMode(ArrayList<MyWord> values, boolean wordHideMode, boolean interpretationHideMode, boolean editMode, boolean searchMode, boolean titleMode)
    {
        this.values = values;
        this.wordHideMode = wordHideMode;
        this.interpretationHideMode = interpretationHideMode;
        this.editMode = editMode;
        this.searchMode = searchMode;
        this.titleMode = titleMode;
    }
    
    /**
     * Every part of the row is set again on each call, because convertView may be a recycled row
     * last used for another position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
            		Context.LAYOUT_INFLATER_SERVICE );

            convertView = inflater.inflate(viewResourceId, null);
            
            OnItemLayoutListener onGlobalLayoutListener;
            // The listener is attached once per inflated view and stays bound to that view across
            // recycling; it runs on every global layout of the tree but acts only for the open
            // row.
            onGlobalLayoutListener = new OnItemLayoutListener(convertView, parent);
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);        
        }
        
        // The row's tag holds its position; the check handler reads it back as spreadIndex.
        convertView.setTag(position);
        final MyWord dto = values.get(position);
        
        int stage = dto.getStage();        
        int chapter = dto.getChapter();
                     
        if ( position > 0 ){	          
            final MyWord dto2 = values.get(position-1);
            int stage2 = dto2.getStage();        
            int chapter2 = dto2.getChapter();        
        }
           
        // The first matching state wins: selected buttons take the first color, all others the
        // second.
        int[][] states = new int[][] { 
                new int[] { android.R.attr.state_selected},
                new int[] {-android.R.attr.state_selected}
            };

        Button textView = (Button) convertView.findViewById(R.id.text01);
        textView.setTag(position);
        // Selection is cleared before getCurrentTextColor is read, or a recycled selected button
        // would report the transparent color 0 and keep it as its normal color.
        textView.setSelected(false);
        textView.setText(dto.getWordEng());
        textView.setTextColor(new ColorStateList(states, new int[]{0, textView.getCurrentTextColor()}));
        textView.setOnClickListener(this);
        // Restored from blindText only after the color list is built; a selected button draws its
        // text in color 0, which is fully transparent.
        textView.setSelected(blindText[position][0]);

        textView = (Button) convertView.findViewById(R.id.text03);
        textView.setTag(position);
        textView.setSelected(false);
        textView.setText(dto.getWordClass() + ". " + dto.getWordKor() );
        textView.setTextColor(new ColorStateList(states, new int[]{0, textView.getCurrentTextColor()}));
        textView.setOnClickListener(this);
        textView.setSelected(blindText[position][1]);

        TextView exampleView = (TextView) convertView.findViewById(R.id.text04);
        exampleView.setText(Html.fromHtml(replaceTextToHtmlText("|", dto.getExamEng())));
        
        exampleView = (TextView) convertView.findViewById(R.id.text05);
        exampleView.setText(Html.fromHtml(replaceTextToHtmlText("|", dto.getExamKor())));
        
        Resources resources = context.getResources();
        
        // Built anew for each bind so no two check buttons share one drawable's state.
        StateListDrawable states4 = new StateListDrawable(); 
        
        states4.addState(new int[] { android.R.attr.state_selected }, resources.getDrawable(R.drawable.list_arrow02)); 
        states4.addState(new int[] {-android.R.attr.state_selected}, resources.getDrawable(R.drawable.list_arrow01)); 

        Button button = (Button) convertView.findViewById(R.id.check);
        // Tagging the check button with the whole row lets onClick reach linear01, linear02 and
        // the row's position tag.
        button.setTag(convertView);
        button.setBackgroundDrawable(states4); 
        button.setOnClickListener(this);
          
        button = (Button) convertView.findViewById(R.id.del_img);              
        button.setVisibility(View.GONE);
        // The delete tag carries the MyWord itself, which onClick reads for stage, chapter and no.
        button.setTag(dto);
        button.setOnClickListener(this);

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.linear02);        
        // Expansion is restored by position, so a recycled view that was open for another item is
        // closed here.
        if ( position == spreadIndex ){        
            button = (Button) convertView.findViewById(R.id.check);
            button.setSelected(true);
            layout.setVisibility(View.VISIBLE);
        } else {
            button = (Button) convertView.findViewById(R.id.check);
            button.setSelected(false);
            layout.setVisibility(View.GONE);
        }

        if ( wordHideMode ){
            textView = (Button) convertView.findViewById(R.id.text01);
            // INVISIBLE keeps the word's space in the row, unlike GONE.
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView = (Button) convertView.findViewById(R.id.text01);
            textView.setVisibility(View.VISIBLE);
        }
        
        if ( editMode ){
            button = (Button) convertView.findViewById(R.id.del_img);              
            button.setVisibility(View.VISIBLE);
        } else {
            button = (Button) convertView.findViewById(R.id.del_img);              
            button.setVisibility(View.GONE);            
        }
        
        if ( interpretationHideMode ){
            textView = (Button) convertView.findViewById(R.id.text03);
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView = (Button) convertView.findViewById(R.id.text03);
            textView.setVisibility(View.VISIBLE);
        }
        
        // titleMode overrides editMode: without it del_img stays hidden.
        if ( !titleMode ){
            button = (Button) convertView.findViewById(R.id.del_img);
            button.setVisibility(View.GONE);
        }
        
        return convertView;
    }

   // Wraps every second token-delimited segment in a theme-colored font tag.
   public String replaceTextToHtmlText (String token, String text)
   {		
		// StringTokenizer skips empty tokens, so "a||b" yields two tokens, not three. idx looks
		// for '|' itself, whatever token is passed.
		StringTokenizer t1 = new StringTokenizer(text,token);
		int idx = text.indexOf('|');		
		int idxMax = t1.countTokens();
		String htmlColor;
		
		// themeIndex 0 selects the first hex color, any other value the second.
		if (CustomTheme.themeIndex == 0){
			htmlColor = "d53200";
		}
		else{
			htmlColor = "ffda00";
		}
		
		// Example: "a|b|c" gives 3 tokens and two loop passes, producing a<font>b</font>c. The text
		// must contain a non-delimiter character, or nextToken throws NoSuchElementException.
		if ( idx > 0 )
		{
			int idx1 = 0;
			
			text = t1.nextToken();
			
			// Two tokens: "a|b" becomes a followed by a colored b.
			if ( idxMax == 2 ){
				text += "<font color='#" + htmlColor + "'>" + t1.nextToken() +"</font>";
			} else {
    			for ( idx1=1;idx1 < idxMax;idx1++ ){
    				text += (idx1 % 2 == 1) ? "<font color='#" + htmlColor + "'>" + t1.nextToken() +"</font>" : t1.nextToken();
    			}
			}
		} else if ( idx == 0 ){
			// A leading '|' colors the first token and every second token after it.
			text = "";
			for ( int idx1=0;idx1 < idxMax;idx1++ ){
				text += (idx1 % 2 == 0) ? "<font color='#" + htmlColor + "'>" + t1.nextToken() +"</font>" : t1.nextToken();
			}
		} else {
			// With no '|' and token "|", the whole text is the single token.
			text = t1.nextToken();
		}
		
		return text;
   }    

   @Override
    public void notifyDataSetChanged() {
        // Any data change drops every hidden-text flag and closes the open row, sizing blindText
        // to the current values.
        this.blindText = new boolean[values.size()][2];
        this.spreadLayout = null;       
        this.spreadIndex = -1;
        super.notifyDataSetChanged();
    }

    /**
     * After layout, moves the list or scroll view so the open row's expanded panel is not cut off
     * at the bottom.
     */
    class OnItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private ViewGroup parent;
        private Object target;

        public OnItemLayoutListener(Object target, ViewGroup parent) {
            this.target = target;
            this.parent = parent;
        }

        @Override
        public void onGlobalLayout() {
            // target is the row view this listener was created for; only that row, while it is the
            // open one, triggers scrolling.
            if (spreadLayout != null && target.equals(spreadLayout)) {
                if (parent instanceof ListView) {
                    final ListView listView = (ListView) parent;
                    // Row bottom minus the scroll offset exceeding the list height means the panel
                    // runs past the visible area.
                    if (spreadLayout.getTop() + spreadLayout.getHeight() - listView.getScrollY() > listView.getHeight()) {
                        // Places the row so its bottom meets the list's bottom: with list height
                        // 800 and row height 300 the row top goes to 500.
                        listView.setSelectionFromTop(spreadIndex,
                                listView.getHeight() - spreadLayout.getHeight());
                    }
                } else if (parent instanceof ScrollView) {
                    final ScrollView scrollView = (ScrollView) parent;
                    // The row sits inside its own parent, so that parent's top is added to get the
                    // row bottom in scroll content coordinates.
                    final int parentTop = ((ViewGroup) spreadLayout.getParent()).getTop();
                    final int contentsHeight = spreadLayout.getTop() + spreadLayout.getHeight() + parentTop;
                    if (contentsHeight >= scrollView.getScrollY() + scrollView.getHeight()) {
                        // Posted to run after the current layout pass, with the distance taken
                        // from the scroll position at that time: bottom 1200, scrollY 300 and
                        // height 800 scroll by 100.
                        scrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                scrollView.scrollBy(0, contentsHeight - (scrollView.getScrollY() + scrollView.getHeight()));
                            }

                        });
                    }
                }
            }
        }

    }

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	MyWordActivity _Activity;
	/**
	 * Activity told when a delete leaves the list empty; it must be set before a delete can remove
	 * the last entry.
	 */
	public void setResources(MyWordActivity _Activity) {
		this._Activity = _Activity;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.del_img){
			
			MyWord dto = (MyWord) v.getTag();			
            DatabaseManager dbManager = (DatabaseManager)context.getApplicationContext();                       
            // The database is opened for the delete and reload and closed before the adapter
            // redraws.
            dbManager.openContentDB();
            											
			int stage = dto.getStage();        
	        int chapter = dto.getChapter();
	        int no = dto.getNo();
			dbManager.setDelMyWord(stage, chapter, no);
						
			// values now refers to the freshly queried list, not the one the adapter was given.
			values = dbManager.queryAllMyWordList();
			
            dbManager.closeContentsDB();
            
			// Resets blindText to the new size and clears the open row before redrawing.
			notifyDataSetChanged();
			
			if(values.size() == 0){
				_Activity.setFinishButton();
			}
			
		}else if(v.getId() == R.id.text01){

    		final Button button = (Button)v;
            // The selected state is the hidden state; storing it under the button's position tag
            // lets getView restore it after recycling.
            button.setSelected(!button.isSelected());
            
    		int idx = (Integer)v.getTag();
	    	blindText[idx][0] = button.isSelected();

        } else if (v.getId() == R.id.text03) {

    		final Button button = (Button)v;
            button.setSelected(!button.isSelected());        

    		int idx = (Integer)v.getTag();
	    	blindText[idx][1] = button.isSelected();        	

        } else if (v.getId() == R.id.check) {

	    	final Button button = (Button)v;
	    	final ViewGroup parent = (ViewGroup) button.getTag();
	
	        // An already selected check button means this row is open, so it is closed and
	        // forgotten.
	        if (button.isSelected()) {
	            button.setSelected(false);
	            
	            parent.findViewById(R.id.linear02).setVisibility(View.GONE);
	            parent.findViewById(R.id.linear01).bringToFront();
	            
	            spreadLayout = null;          
	            spreadIndex = -1;
	        } else {
	
	        	button.setSelected(true);
	        	
	            // Only one row may be open: the previous one is collapsed before this one opens.
	            if (spreadLayout != null) {
	                Button checkButton = (Button) spreadLayout.findViewById(R.id.check);
	                checkButton.setSelected(false);
	                spreadLayout.findViewById(R.id.linear02).setVisibility(View.GONE);
	            }
	
	            View child = parent.findViewById(R.id.linear02);
	            child.setVisibility(View.VISIBLE);
	            child.bringToFront();

	            // The cast requires the row layout's root to be a LinearLayout.
	            spreadLayout =  (LinearLayout)parent;
	            
	            spreadIndex = (Integer)parent.getTag();	                                        
	        }
	    }
    } 
}
