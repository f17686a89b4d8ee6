/*
 * TextView for a fill-in-the-letters exercise. When given text that is not a
 * SpannableStringBuilder, it blanks up to four distinct letters at random positions, records each
 * position and its letter in matchingMap, and displays the text with '_' in their place. onDraw
 * paints the shown text one character at a time, centred, with a red line under each '_'.
 * matchingTest addresses blanks by left-to-right rank and refills the blanks up to the one
 * guessed. A SpannableStringBuilder, as showAllBlank passes, skips the blanking and is shown as
 * given.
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

public class BlankMatchingTextView extends TextView {
	/**
	 * Text position mapped to the letter blanked there; rebuilt on each plain-text setText.
	 */
	private HashMap<Integer, Character> matchingMap;
	private String originText;
	private String blankText;

	public BlankMatchingTextView(Context context) {
		this(context, null);
	}

	public BlankMatchingTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BlankMatchingTextView(Context context, AttributeSet attrs, int defStyle) {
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
				// Only 'A' to 'Z' and 'a' to 'z' count as letters; every other index goes into
				// remove_list.
				boolean condition = (ch < 'A' || ch > 'Z');
				if (condition)
				{
					condition = (ch < 'a' || ch > 'z');
					if (condition)
						remove_list.add(indicatorList.get(i));
				}
			}

			// Picks continue until four blanks exist or no candidates remain; a rejected pick does
			// i-- so it does not count. For "cat", all three letters are blanked and the loop ends
			// with three.
			for (int i = 0; i < 4 && indicatorList.size()>0; i++) {
				int nextIdx=-1;
				if (indicatorList.size()==1) {
					nextIdx= indicatorList.remove(0);
				} else {
					// nextInt(size - 1) never yields the last entry, so with two or more
					// candidates the last one is not drawn here. A non-letter pick is swapped for
					// another random candidate, possibly again as the scan continues.
					nextIdx=indicatorList.remove(rand.nextInt(indicatorList.size()-1));
					for (int k = 0; k < remove_list.size(); k++)
					{
						if (remove_list.get(k) == nextIdx && indicatorList.size()>0)
							nextIdx=indicatorList.remove(rand.nextInt(indicatorList.size()));
					}
				}

				char nextChar=textBuf.charAt(nextIdx);
				// A pick is kept only when it is a letter not already blanked; the check is
				// case-sensitive, so in "aab" the second 'a' is rejected while an 'A' would be
				// accepted.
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
			// The blanked string is displayed; originText keeps the full text for character widths
			// and for showAllBlank.
			super.setText(blankText, type);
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
		// Total width is the original characters' widths plus 2 px between each pair. For example,
		// 100 px over 5 characters gives 108, so in a 300 px view drawing starts at x = 96.
		// Blanking keeps the length, so the widths line up with the shown characters.
		float w = textPaint.measureText(originText) + (strLength - 1) * 2;

		char[] strArray = new char[strLength];
		str.getChars(0, strLength, strArray, 0);

		float startX = (width - w) / 2;
		// The text size is used as the baseline, so glyphs sit one text size below the top edge.
		float startY = getTextSize();

		for (int i = 0; i < strArray.length; i++) {
			if (strArray[i] == '_') {
				textPaint.setColor(Color.RED);
				canvas.drawLine(startX + 1, startY, startX + textWidths[i] - 2, startY, textPaint);
			} else {
				// Theme 0 uses the normal test colour; every other theme uses the yellow study
				// colour.
				if (CustomTheme.themeIndex == 0) textPaint.setColor(getResources().getColor(R.color.test_normal_text));
				else textPaint.setColor(getResources().getColor(R.color.study_yellow_text));
				canvas.drawText(strArray, i, 1, startX, startY, textPaint);
			}
			startX += textWidths[i] + 2;
		}
	}

	/**
	 * Runs the same random pick on str without the letter check and reports whether four distinct
	 * non-space characters were found; "aa a" gives false.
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
	 * Candidate positions 0 to maxLength - 1 in order, emptied as picks are made.
	 */
	private ArrayList<Integer> getIndexList(int maxLength) {
		ArrayList<Integer> indicatorList=new ArrayList<Integer>();
		for (int i = 0; i < maxLength; i++) {
			indicatorList.add(i);
		}
		return indicatorList;
	}

	public int getBlankCount() {
		return matchingMap.size();
	}

	/**
	 * Returns the letter for keySet[idx], or char 0 when idx is out of range.
	 */
	private char getCharacter(Object[] keySet, int idx) {
		char retChar=0;
		if (idx>-1 && idx<keySet.length) {
			retChar=matchingMap.get(keySet[idx]);
		}
		return retChar;
	}  

	/**
	 * Key order follows HashMap iteration, not text position.
	 */
	public char getRandomCharacter(int idx) {
		Object[] keySet = matchingMap.keySet().toArray();
		return getCharacter(keySet, idx);
	}

	/**
	 * Sorting the positions makes idx the blank's left-to-right rank; with blanks at 5 and 2, idx
	 * 0 gives the letter at position 2.
	 */
	public char getCorrectCharacter(int idx) {
		Object[] keySet = matchingMap.keySet().toArray();
		Arrays.sort(keySet);
		return getCharacter(keySet, idx);
	}

	public boolean matchingTest(int idx, char ch) {
		boolean retFlag=false;
		if (getCorrectCharacter(idx) == ch) retFlag=true;
		if (retFlag) {
			// Each call starts again from blankText and fills the first idx + 1 underscores with
			// the letters in rank order, so every blank up to the guessed one appears filled.
			String temp = blankText;

			for (int j = 0; j <= idx; j++) {
				if (temp.indexOf('_') > -1) {
					temp = temp.replaceFirst("_", String.format("%c", getCorrectCharacter(j)));
				}
			}
			// The refilled string goes back through setText, whose class check decides whether it
			// is blanked again.
			setText(Html.fromHtml(temp));
		}
		return retFlag;
	}

	/**
	 * 모든 blank를 보여준다.
	 */
	public void showAllBlank() {
		// Wrapping in SpannableStringBuilder makes setText skip the blanking and show the full
		// original text.
		setText(new SpannableStringBuilder(originText));
	}
}
