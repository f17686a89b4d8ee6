package com.jalnozo.app.vocatepsi.db.dataset;

/**
 * Describes one style entry. styleIndex, styleNo, orderIndex and styleKe are separate int fields,
 * so setting one never changes another.
 */
public class StyleIndex
{
	private int styleIndex;
	private String title;
	private String simpleTitle;
	private int styleNo;
	private int orderIndex;
	private int styleKe;


	/**
	 * @return the styleIndex
	 */
	public int getStyleIndex()
	{
		return styleIndex;
	}


	/**
	 * @param styleIndex the styleIndex to set
	 */
	public void setStyleIndex( int styleIndex )
	{
		this.styleIndex = styleIndex;
	}


	/**
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}


	/**
	 * @param title the title to set
	 */
	public void setTitle( String title )
	{
		this.title = title;
	}


	/**
	 * @return the simpleTitle
	 */
	public String getSimpleTitle()
	{
		return simpleTitle;
	}


	/**
	 * @param simpleTitle the simpleTitle to set
	 */
	public void setSimpleTitle( String simpleTitle )
	{
		this.simpleTitle = simpleTitle;
	}


	/**
	 * @return the styleNo
	 */
	public int getStyleNo()
	{
		return styleNo;
	}


	/**
	 * @param styleNo the styleNo to set
	 */
	public void setStyleNo( int styleNo )
	{
		this.styleNo = styleNo;
	}

	public int getOrderIndex()
	{
		return orderIndex;
	}

	public void setOrderIndex( int orderIndex )
	{
		this.orderIndex = orderIndex;
	}

	public int getStyleKe()
	{
		return styleKe;
	}

	public void setStyleKe( int styleKe )
	{
		this.styleKe = styleKe;
	}

	@Override
	public String toString()
	{
		// Every placeholder is %s, so the int fields are boxed and print in decimal. A null title
		// or simpleTitle prints as "null". Keep the six arguments in the same order as the labels.
		return String.format( "Subject [styleIndex=%s, title=%s, simpleTitle=%s, styleNo=%s, orderIndex=%s, styleKe=%s]" ,
				this.styleIndex ,
				this.title ,
				this.simpleTitle ,
				this.styleNo ,
				this.orderIndex ,
				this.styleKe );
	}

}
