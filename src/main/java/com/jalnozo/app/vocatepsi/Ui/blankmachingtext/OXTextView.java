/*
 * TextView that builds the same letter-blanking data as BlankMatchingTextView but first shows the
 * text in full. Plain text (anything but a SpannableStringBuilder) gets up to four distinct
 * letters chosen at random, recorded in matchingMap with their positions and written as '_' into
 * blankText, while originText is what appears. onDraw paints the current text character by
 * character, centred, underlining any '_' in red. When a guess is right, matchingTest puts
 * blankText on screen with the blanks up to that rank filled. showAllBlank displays the full text
 * again without re-blanking.
 */
package com.jalnozo.app.vocatepsi.Ui.blankmachingtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.customtheme.CustomTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

public class OXTextView extends TextView {
	/**
	 * Blank position mapped to its original letter; replaced on every plain-text setText.
	 */
	private HashMap<Integer, Character> matchingMap;
	private String originText;
	private String blankText;

	public OXTextView(Context context) {
		this(context, null);
	}

	public OXTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public OXTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text.getClass() != SpannableStringBuilder.class) {
			matchingMap = new HashMap<Integer, Character>();

			ArrayList<Integer> indicatorList=getIndexList(text.length());
			Random rand = new Random(System.currentTimeMillis());

			StringBuffer buf = new StringBuffer();
			StringBuffer textBuf = new StringBuffer(text);

			// indices of characters that are not letters
			ArrayList<Integer> remove_list = new ArrayList<Integer>();
			for (int i = 0; i < text.length(); i++)
			{
				char ch = text.charAt(i);
				// Only 'A' to 'Z' and 'a' to 'z' count as letters; other indices go into
				// remove_list.
				boolean condition = (ch < 'A' || ch > 'Z');
				if (condition)
				{
					condition = (ch < 'a' || ch > 'z');
					if (condition)
						remove_list.add(indicatorList.get(i));
				}
			}

			// A rejected pick (space, non-letter or repeated character) does i-- and retries; the
			// loop ends at four blanks or when candidates run out.
			for (int i = 0; i < 4 && indicatorList.size()>0; i++) {
				int nextIdx=-1;
				if (indicatorList.size()==1) {
					nextIdx= indicatorList.remove(0);
				} else {
					// With two or more candidates, nextInt(size - 1) skips the last entry. A
					// non-letter pick is redrawn the same way only while more than one candidate
					// remains, so a redraw also never takes the last entry.
					nextIdx=indicatorList.remove(rand.nextInt(indicatorList.size()-1));
					for (int k = 0; k < remove_list.size(); k++)
					{
						if (remove_list.get(k) == nextIdx && indicatorList.size() > 1)
							nextIdx=indicatorList.remove(rand.nextInt(indicatorList.size()-1));
					}
				}

				char nextChar=textBuf.charAt(nextIdx);
				// Rejects spaces, non-letters and letters already blanked (case-sensitive), so
				// each blank hides a different letter.
				if (nextChar!=' ' && !remove_list.contains(nextIdx) && buf.indexOf(Character.toString(nextChar))==-1) {
					buf.append(nextChar);
					matchingMap.put(nextIdx, nextChar);
					textBuf.replace(nextIdx, nextIdx+1, "_");
				} else {
					i--;
				}
			}

			originText = text.toString();
			blankText = textBuf.toString();
			// The complete text is displayed here, not blankText; the blanks first appear once
			// matchingTest succeeds.
			super.setText(originText, type);
		} else {
			super.setText(text, type);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		CharSequence charSeq = getText();
		String str = charSeq.toString();

		TextPaint textPaint = getPaint();
		textPaint.setStrokeWidth(3.0f);    
		int width = getWidth();
		int strLength = str.length();
		float[] textWidths = new float[strLength];
		textPaint.getTextWidths(originText, textWidths);
		// Characters are drawn 2 px apart. For example, 12 characters measuring 150 px take 172
		// px, and half of the remaining width becomes the left margin.
		float w = textPaint.measureText(originText) + (strLength - 1) * 2;

		char[] strArray = new char[strLength];
		str.getChars(0, strLength, strArray, 0);

		float startX = (width - w) / 2;
		float startY = getTextSize();

		for (int i = 0; i < strArray.length; i++) {
			if (strArray[i] == '_') {
				textPaint.setColor(Color.RED);
				canvas.drawLine(startX + 1, startY, startX + textWidths[i] - 2, startY, textPaint);
			} else {
				// Theme 0 draws in the normal test colour; any other theme draws in the yellow
				// study colour.
				if (CustomTheme.themeIndex == 0) textPaint.setColor(getResources().getColor(R.color.test_normal_text));
				else textPaint.setColor(getResources().getColor(R.color.study_yellow_text));
				canvas.drawText(strArray, i, 1, startX, startY, textPaint);
			}
			startX += textWidths[i] + 2;
		}
	}

	/**
	 * Simulates picking four distinct non-space characters from str, ignoring whether they are
	 * letters; "aaa" returns false because only one distinct character exists.
	 */
	public boolean availableText(String str) {
		ArrayList<Integer> indicatorList=getIndexList(str.length());
		Random rand = new Random(System.currentTimeMillis());

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < 4 && indicatorList.size()>0; i++) {
			int nextIdx=-1;
			if (indicatorList.size()==1) {
				nextIdx= indicatorList.remove(0);
			} else {
				nextIdx=indicatorList.remove(rand.nextInt(indicatorList.size()-1));
			}

			char nextChar=str.charAt(nextIdx);
			if (nextChar!=' ' && buf.indexOf(Character.toString(nextChar))==-1) {
				buf.append(nextChar);
			} else {
				i--;
			}
		}
		return buf.length()>=4;
	}

	/**
	 * Positions 0 to maxLength - 1 in ascending order, removed one by one as candidates are drawn.
	 */
	private ArrayList<Integer> getIndexList(int maxLength) {
		ArrayList<Integer> indicatorList=new ArrayList<Integer>();
		for (int i = 0; i < maxLength; i++) {
			indicatorList.add(i);
		}
		return indicatorList;
	}

	/**
	 * Counts the blanks made: four, or fewer when the text has under four distinct letters.
	 */
	public int getBlankCount() {
		return matchingMap.size();
	}

	/**
	 * Gives char 0 for an idx outside the key array.
	 */
	private char getCharacter(Object[] keySet, int idx) {
		char retChar=0;
		if (idx>-1 && idx<keySet.length) {
			retChar=matchingMap.get(keySet[idx]);
		}
		return retChar;
	}  

	/**
	 * Order follows HashMap iteration, not text position.
	 */
	public char getRandomCharacter(int idx) {
		Object[] keySet = matchingMap.keySet().toArray();
		return getCharacter(keySet, idx);
	}

	public char getCorrectCharacter(int idx) {
		// Sorted positions give the left-to-right rank; with blanks at 7, 1 and 4, idx 1 returns
		// the letter at 4.
		Object[] keySet = matchingMap.keySet().toArray();
		Arrays.sort(keySet);
		return getCharacter(keySet, idx);
	}

	public boolean matchingTest(int idx, char ch) {
		boolean retFlag=false;
		if (getCorrectCharacter(idx) == ch) retFlag=true;
		if (retFlag) {
			// Rebuilt from blankText on each success, replacing underscores in order with the
			// letters of ranks 0 to idx; blanks after idx stay '_' and are drawn as red lines.
			String temp = blankText;

			for (int j = 0; j <= idx; j++) {
				if (temp.indexOf('_') > -1) {
					temp = temp.replaceFirst("_", String.format("%c", getCorrectCharacter(j)));
				}
			}
			// The refilled text goes back through setText, whose class check decides whether it is
			// blanked again.
			setText(Html.fromHtml(temp));
		}
		return retFlag;
	}

	/**
	 * 모든 blank를 보여준다.
	 */
	public void showAllBlank() {
		// The SpannableStringBuilder wrapper bypasses random blanking and restores the complete
		// text.
		setText(new SpannableStringBuilder(originText));
	}
}
