package com.jalnozo.app.vocatepsi.db.dataset;

/**
 * One row of tbl_stage: a chapter of a stage, its title and its study status (0 new, 1 started,
 * 2 done).
 */
public class StudyStage
{
	private int stage;
	private int chapter;
	private String title;
	private int status;

	public int getStage()
	{
		return stage;
	}

	public void setStage( int stage )
	{
		this.stage = stage;
	}

	public int getChapter()
	{
		return chapter;
	}

	public void setChapter( int chapter )
	{
		this.chapter = chapter;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus( int status )
	{
		this.status = status;
	}
}
