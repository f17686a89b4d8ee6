package com.jalnozo.app.vocatepsi.db.dataset;

/**
 * One saved word with its meaning, word class and example sentence, located by stage, chapter and
 * no. memo is kept as an int, not as text.
 */
public class MyWord
{
	private String wordEng;
	private String wordKor;
	private String wordClass;
	private String examEng;
	private String examKor;
	private int memo;
	private int stage;
	private int chapter;
	private int no;

	/**
	 * @return the wordEng
	 */
	public String getWordEng()
	{
		return wordEng;
	}

	/**
	 * @param word_eng the wordEng to set
	 */
	public void setWordEng( String word_eng )
	{
		this.wordEng = word_eng;
	}

	/**
	 * @return the wordKor
	 */
	public String getWordKor()
	{
		return wordKor;
	}

	/**
	 * @param wordKor the wordKor to set
	 */
	public void setWordKor( String wordKor )
	{
		this.wordKor = wordKor;
	}

	/**
	 * @return the wordClass
	 */
	public String getWordClass()
	{
		return wordClass;
	}

	/**
	 * @param wordClass the wordClass to set
	 */
	public void setWordClass( String wordClass )
	{
		this.wordClass = wordClass;
	}

	/**
	 * @return the examEng
	 */
	public String getExamEng()
	{
		return examEng;
	}

	/**
	 * @param examEng the examEng to set
	 */
	public void setExamEng( String examEng )
	{
		this.examEng = examEng;
	}

	/**
	 * @return the examKor
	 */
	public String getExamKor()
	{
		return examKor;
	}

	/**
	 * @param examKor the examKor to set
	 */
	public void setExamKor( String examKor )
	{
		this.examKor = examKor;
	}

	/**
	 * @return the memo
	 */
	public int getMemo()
	{
		return memo;
	}

	/**
	 * @param memo the memo to set
	 */
	public void setMemo( int memo )
	{
		this.memo = memo;
	}

	/**
	 * @return the stage
	 */
	public int getStage()
	{
		return stage;
	}

	/**
	 * @param stage the stage to set
	 */
	public void setStage( int stage )
	{
		this.stage = stage;
	}

	/**
	 * @return the chapter
	 */
	public int getChapter()
	{
		return chapter;
	}

	/**
	 * @param chapter the chapter to set
	 */
	public void setChapter( int chapter )
	{
		this.chapter = chapter;
	}

	/**
	 * @return the no
	 */
	public int getNo()
	{
		return no;
	}

	/**
	 * @param no the no to set
	 */
	public void setNo( int no )
	{
		this.no = no;
	}

	@Override
	public String toString()
	{
		// Output begins with the label "Sentence". The nine arguments must keep the order of the
		// placeholders, because %d accepts only the int fields memo, stage, chapter and no.
		return String.format( "Sentence [wordEng=%s, wordKor=%s, wordClass=%s, examEng=%s, examKor=%s, memo=%d, stage=%d, chapter=%d, no=%d]" ,
				this.wordEng ,
				this.wordKor ,
				this.wordClass ,
				this.examEng ,
				this.examKor ,
				this.memo ,
				this.stage ,
				this.chapter ,
				this.no );
	}
}
