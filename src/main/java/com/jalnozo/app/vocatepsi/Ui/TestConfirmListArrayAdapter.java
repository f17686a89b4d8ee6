/*
 * Binds TestSet entries to rows: word and interpretation buttons that hide their text when
 * selected, example texts with '|'-marked segments colored, an expand toggle and a wordbook
 * checkbox. Each bind asks DatabaseManager whether the item is in the wordbook to pick the
 * checkbox image, while taps on the checkbox collect item numbers in addWord for a caller to read
 * through getAddWord. The open row is tracked only by its view in spreadLayout, and
 * OnItemLayoutListener scrolls it into view after layout. notifyDataSetChanged resets the
 * hidden-text flags but leaves the open row as it is.
 */
package com.jalnozo.app.vocatepsi.Ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.TestSet;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class TestConfirmListArrayAdapter extends BaseAdapter implements View.OnClickListener{
	String TAG = "TestConfirmListArrayAdapter";
    private Context context;
    private int viewResourceId;
    private ArrayList<TestSet> values;
    /**
     * Row view whose panel is open, or null; being a view rather than a position, it follows that
     * view through recycling.
     */
    private LinearLayout spreadLayout;     
    /**
     * Per position: [0] word button selected (text hidden), [1] interpretation button selected;
     * sized from values at construction and in notifyDataSetChanged.
     */
    private boolean[][] blindText;
    private boolean wordHideMode;
    private boolean interpretationHideMode;
    /**
     * Numbers (getNo) of items ticked on this screen, added on check and removed by value on
     * uncheck.
     */
    private ArrayList<Integer> addWord = new ArrayList<Integer>();
    /**
     * Read for its width in getView to shrink long words.
     */
    Display display ;
    
    public TestConfirmListArrayAdapter(Context context, int viewResourceId, ArrayList<TestSet> values, boolean wordHideMode, boolean interpretationHideMode)
    {
        this.context = context;
        this.viewResourceId = viewResourceId;
        this.values = values;
        this.wordHideMode = wordHideMode;
        this.interpretationHideMode = interpretationHideMode;
        this.blindText = new boolean[values.size()][2];
        display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
    
    public int getCount() {
        return values.size();
    }

    /**
     * Returns the field itself, not a copy, so later taps still change what the caller holds.
     */
    public ArrayList<Integer> getAddWord(){
    	return addWord;
    }

    public ArrayList<TestSet> getAddValues(){
    	return values;
    }
    
    /**
     * blindText keeps its old size here; notifyDataSetChanged must follow before positions past
     * that size are drawn.
     */
    public void setChangeMode(ArrayList<TestSet> values, boolean wordHideMode, boolean interpretationHideMode)
    {
        this.values = values;
        this.wordHideMode = wordHideMode;
        this.interpretationHideMode = interpretationHideMode;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
            		Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.inflate(viewResourceId, null);
            OnItemLayoutListener onGlobalLayoutListener;
            onGlobalLayoutListener = new OnItemLayoutListener(convertView, parent);
            // One listener per inflated view, bound to it for as long as the view is recycled.
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

        TestSet _ts = values.get(position);
        
        int[][] states = new int[][] { 
                new int[] { android.R.attr.state_selected},
                new int[] {-android.R.attr.state_selected}
            };

        Button textView = (Button) convertView.findViewById(R.id.text01);
        textView.setTag(position);
        // Cleared before the current color is read, so a recycled selected button does not pass
        // the transparent 0 on as its normal color.
        textView.setSelected(false);
        
        textView.setText(_ts.getWordEng());
        textView.setTextColor(new ColorStateList(states, new int[]{0, textView.getCurrentTextColor()}));
        textView.setOnClickListener(this);
        textView.setSelected(blindText[position][0]);
    	

    	int width = display.getWidth();
    	// Words of 13 or more characters on displays at most 480 px wide drop to text size 13; a
    	// 12-letter word or a 720 px display leaves the size unchanged.
    	if (_ts.getWordEng().length() >= 13 && width <= 480) {
    		textView.setTextSize(13);
    	}
    	
        textView = (Button) convertView.findViewById(R.id.text03);
        textView.setTag(position);
        textView.setSelected(false);
        textView.setText(_ts.getClassKind() + ". " + _ts.getWordKor() );
        textView.setTextColor(new ColorStateList(states, new int[]{0, textView.getCurrentTextColor()}));
        textView.setOnClickListener(this);
        textView.setSelected(blindText[position][1]);

        TextView exampleView = (TextView) convertView.findViewById(R.id.text04);
        exampleView.setText(Html.fromHtml(replaceTextToHtmlText("|", _ts.getExamEng())));
        
        exampleView = (TextView) convertView.findViewById(R.id.text05);
        exampleView.setText(Html.fromHtml(replaceTextToHtmlText("|", _ts.getExamKor())));
        
        Resources resources = context.getResources();
        
        StateListDrawable states4 = new StateListDrawable(); 
        
        states4.addState(new int[] { android.R.attr.state_selected }, resources.getDrawable(R.drawable.list_arrow02)); 
        states4.addState(new int[] {-android.R.attr.state_selected}, resources.getDrawable(R.drawable.list_arrow01)); 

        Button button = (Button) convertView.findViewById(R.id.check);
        button.setTag(convertView);
        button.setBackgroundDrawable(states4); 
        button.setOnClickListener(this);

        int stage = _ts.getStage();
        int chapter = _ts.getChapter();
        int no = _ts.getNo();        
        // Every bind opens the content database, asks whether this item is in the wordbook and
        // closes it again; the answer only picks the checkbox image.
        DatabaseManager dbManager = (DatabaseManager)context.getApplicationContext();
        dbManager.openContentDB();
        boolean wordbook = dbManager.queryIsWordbook(stage, chapter, no);        
        dbManager.closeContentsDB();        
        button = (Button) convertView.findViewById(R.id.del_img);
        if (wordbook) {        	
        	button.setBackgroundResource(R.drawable.list_check_on);
        }
        else {
        	button.setBackgroundResource(R.drawable.list_check_off);
        }
        // The tag is the item number, which onClick adds to or removes from addWord.
        button.setTag(_ts.getNo());
        button.setOnClickListener(this);

        button = (Button) convertView.findViewById(R.id.check);
        // Compared by view identity: the open row's linear02 is left as it is, and every other row
        // has it hidden.
        if (convertView.equals(spreadLayout))
        	button.setSelected(true);
        else{
        	button.setSelected(false);
        	LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.linear02);
        	layout.setVisibility(View.GONE);
        }
        	
        

        if ( wordHideMode ){
            textView = (Button) convertView.findViewById(R.id.text01);
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView = (Button) convertView.findViewById(R.id.text01);
            textView.setVisibility(View.VISIBLE);
        }
   
        if ( interpretationHideMode ){
            textView = (Button) convertView.findViewById(R.id.text03);
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView = (Button) convertView.findViewById(R.id.text03);
            textView.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

   // Wraps every second token-delimited segment in a theme-colored font tag.
   public String replaceTextToHtmlText (String token, String text)
   {		
		StringTokenizer t1 = new StringTokenizer(text,token);
		int idx = text.indexOf('|');		
		int idxMax = t1.countTokens();
		String htmlColor;
		
		if (CustomTheme.themeIndex == 0){
			htmlColor = "d53200";
		}
		else{
			htmlColor = "ffda00";
		}
		
		if ( idx > 0 )
		{
			int idx1 = 0;
			
			// The first token is always plain here, since the text does not start with '|'.
			text = t1.nextToken();
			
			if ( idxMax == 2 ){
				text += "<font color='#" + htmlColor + "'>" + t1.nextToken() +"</font>";
			} else {
    			// Each pass appends one colored and one plain token: "a|b|c|d|e" has 5 tokens, a
    			// first, then (5-1)/2 = 2 passes give a, colored b, c, colored d, e.
    			for ( idx1=0;idx1 < (idxMax-1)/2;idx1++ ){
    				text += "<font color='#" + htmlColor + "'>" + t1.nextToken() +"</font>" + t1.nextToken();
    			}
    			// An even count leaves one token after the pairs: "a|b|c|d" gives a, colored b, c,
    			// then colored d.
    			if ( idxMax % 2 == 0 ){
    				text += "<font color='#" + htmlColor + "'>" + t1.nextToken() +"</font>";
    			}
			}
		} else if ( idx == 0 ){
			text = "";
			// Runs until the tokens are spent; "|a|b" colors a and leaves b plain.
			for ( int idx1=0;t1.hasMoreTokens();idx1++ ){
				text += idx1 % 2 == 0 ? "<font color='#" + htmlColor + "'>" + t1.nextToken() +"</font>" : t1.nextToken();
			}
		} else {
			text = t1.nextToken();
		}
		
		return text;
   }    

   @Override
    public void notifyDataSetChanged() {
        // Only the hidden-text flags are reset, sized to the current values; spreadLayout keeps
        // the open row.
        this.blindText = new boolean[values.size()][2];
        super.notifyDataSetChanged();
    }

    class OnItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private ViewGroup parent;
        private Object target;

        public OnItemLayoutListener(Object target, ViewGroup parent) {
            this.target = target;
            this.parent = parent;
        }

        public void onGlobalLayout() {
            // A row's listener stays with the window after setList removes the row: only an open row still in the list acts.
            if (spreadLayout != null && target.equals(spreadLayout) && spreadLayout.getParent() != null) {
                if (parent instanceof ListView) {
                    final ListView listView = (ListView) parent;
                    // The open row's bottom, less the list's scroll offset, lies below the list's
                    // visible height.
                    if (spreadLayout.getTop() + spreadLayout.getHeight() - listView.getScrollY() > listView.getHeight()) {
            			// Only visible rows are searched: with first visible position 10 and the
            			// open row at child index 3, setSelection(13) brings that item to the top.
            			int firstChild = listView.getFirstVisiblePosition();
            			int lastChild = listView.getLastVisiblePosition();
            			for ( int n = firstChild;n <= lastChild; n++ )
            			{
            				// Child views are indexed relative to the first visible position.
            				if ( spreadLayout.equals(listView.getChildAt(n - firstChild)) )
            				{
            					listView.setSelection(n);
            					break;
            				}
            			}
                    }
                } else if (parent instanceof ScrollView) {
                    final ScrollView scrollView = (ScrollView) parent;
                    // The row's parent top is added so the row bottom is measured in the scroll
                    // view's content coordinates.
                    final int parentTop = ((ViewGroup) spreadLayout.getParent()).getTop();
                    final int contentsHeight = spreadLayout.getTop() + spreadLayout.getHeight() + parentTop;
                    if (contentsHeight >= scrollView.getScrollY() + scrollView.getHeight()) {
                        // Posted so the scroll runs after this layout pass, using the scroll
                        // position at that time.
                        scrollView.post(new Runnable() {

                            public void run() {
                                scrollView.scrollBy(0, contentsHeight - (scrollView.getScrollY() + scrollView.getHeight()));
                            }

                        });
                    }
                }
            }
        }

    }


	public void onClick(View v) {
		if (v.getId() == R.id.del_img){
			
			Button button = (Button)v;
			
			// The checkbox state lives in the button's selected flag; the image is swapped by hand
			// because its background is a plain resource, not a state list.
			if(button.isSelected() ){				
				button.setSelected(false);
				button.setBackgroundResource(R.drawable.list_check_off);
				int itemIndex = (Integer)v.getTag();
				// Integer.valueOf makes this remove by value; remove with an int would treat the
				// number as an index.
				addWord.remove(Integer.valueOf(itemIndex));
			}
			else {
				button.setSelected(true);
				button.setBackgroundResource(R.drawable.list_check_on);
				addWord.add((Integer)v.getTag());
			}
    		
        } else if(v.getId() == R.id.text01){

    		final Button button = (Button)v;
            button.setSelected(!button.isSelected());
            
    		int idx = (Integer)v.getTag();
	    	// Stored under the button's position tag so getView restores the hidden text after
	    	// recycling.
	    	blindText[idx][0] = button.isSelected();

        } else if (v.getId() == R.id.text03) {

    		final Button button = (Button)v;
            button.setSelected(!button.isSelected());        

    		int idx = (Integer)v.getTag();
	    	blindText[idx][1] = button.isSelected();        	

        } else if (v.getId() == R.id.check) {

	    	final Button button = (Button)v;
	    	final ViewGroup parent = (ViewGroup) button.getTag();
	
	        // A selected check button means this row is open, so it is closed and spreadLayout
	        // cleared.
	        if (button.isSelected()) {
	            button.setSelected(false);
	            
	            parent.findViewById(R.id.linear02).setVisibility(View.GONE);
	            parent.findViewById(R.id.linear01).bringToFront();
	            
	            spreadLayout = null;          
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
	        }
	    }
    } 


	public Object getItem(int position) {
		return null;
	}


	public long getItemId(int position) {
		return 0;
	}
}
