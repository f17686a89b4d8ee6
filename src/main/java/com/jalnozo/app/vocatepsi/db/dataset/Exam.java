/*
 * Holds one row of example data. stage, chapter and no locate the row, exam_eng and exam_kor carry
 * its two text values, and sound carries one more string. Every field has a getter and a setter
 * except stage, which can only be set.
 */
package com.jalnozo.app.vocatepsi.db.dataset;

public class Exam{

	private int stage;
	private int chapter;
	private int no;
	private String exam_eng;
	private String exam_kor;

	private String sound;

	public void setStage(int stage){
		this.stage = stage;
	}


	public int getChapter(){
		return chapter;
	}

	public void setChapter(int chapter){
		this.chapter = chapter;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getExamEng(){
		return exam_eng;
	}

	public void setExamEng(String exam_eng){
		this.exam_eng = exam_eng;
	}

	public String getExamKor(){
		return exam_kor;
	}

	public void setExamKor(String exam_kor){
		this.exam_kor = exam_kor;
	}


	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}
}
