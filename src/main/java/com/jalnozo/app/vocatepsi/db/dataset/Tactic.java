package com.jalnozo.app.vocatepsi.db.dataset;

/**
 * One tip of tbl_tactic (its item style 1..7 and text), or one title of tbl_readingbook.
 */
public class Tactic
{
	private int style;
	private String text;
	private String readingBookKind;

	public int getStyle()
	{
		return style;
	}

	public void setStyle( int style )
	{
		this.style = style;
	}

	public String getText()
	{
		return text;
	}

	public void setText( String text )
	{
		this.text = text;
	}

	public void setReadingBookKind( String readingBookKind )
	{
		this.readingBookKind = readingBookKind;
	}
}
