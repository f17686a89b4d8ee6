package com.jalnozo.app.vocatepsi.db.dataset;

/**
 * Groups the three sound strings of one word: English, Korean and example.
 */
public class ListeningWord {

	private String soundEng;
	private String soundKor;
	private String soundExam;
	/**
	 * @return the soundEng
	 */
	public String getSoundEng()
	{
		return soundEng;
	}
	/**
	 * @param soundEng the soundEng to set
	 */
	public void setSoundEng( String soundEng )
	{
		this.soundEng = soundEng;
	}
	/**
	 * @return the soundKor
	 */
	public String getSoundKor()
	{
		return soundKor;
	}
	/**
	 * @param soundKor the soundKor to set
	 */
	public void setSoundKor( String soundKor )
	{
		this.soundKor = soundKor;
	}
	/**
	 * @return the soundExam
	 */
	public String getSoundExam()
	{
		return soundExam;
	}
	/**
	 * @param soundExam the soundExam to set
	 */
	public void setSoundExam( String soundExam )
	{
		this.soundExam = soundExam;
	}

	@Override
	public String toString()
	{
		// Fields print in declaration order, and a null field prints as the text "null".
		return String.format( "Sound [soundEng=%s, soundKor=%s, soundExam=%s]" ,
				this.soundEng ,
				this.soundKor ,
				this.soundExam );
	}
}
