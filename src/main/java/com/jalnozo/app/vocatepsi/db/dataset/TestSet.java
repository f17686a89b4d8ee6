/*
 * Carries one test item: ten string fields with plain accessors, plus stage, chapter and no
 * inherited from WordControl. Nothing here checks or links the fields, and any of them stays null
 * until it is set.
 */
package com.jalnozo.app.vocatepsi.db.dataset;

/**
 * Extending WordControl supplies the stage, chapter and no fields and their accessors, so position
 * data is not declared again here.
 */
public class TestSet extends WordControl {

	private String wordEng;
	private String wordKor;
	private String soundExam;
	private String soundEng;
	private String soundKor;
	private String examEng;
	private String examKor;
	private String classKind;
	private String similarEng;
	private String similarKor;
	public String getWordEng() {
		return wordEng;
	}
	public void setWordEng(String wordEng) {
		this.wordEng = wordEng;
	}
	public String getWordKor() {
		return wordKor;
	}
	public void setWordKor(String wordKor) {
		this.wordKor = wordKor;
	}
	public String getSoundExam() {
		return soundExam;
	}
	public void setSoundExam(String soundExam) {
		this.soundExam = soundExam;
	}
	public String getSoundEng() {
		return soundEng;
	}
	public void setSoundEng(String soundEng) {
		this.soundEng = soundEng;
	}
	public String getSoundKor() {
		return soundKor;
	}
	public void setSoundKor(String soundKor) {
		this.soundKor = soundKor;
	}
	public String getExamEng() {
		return examEng;
	}
	public void setExamEng(String examEng) {
		this.examEng = examEng;
	}
	public String getExamKor() {
		return examKor;
	}
	public void setExamKor(String examKor) {
		this.examKor = examKor;
	}
	public String getClassKind() {
		return classKind;
	}
	public void setClassKind(String classKind) {
		this.classKind = classKind;
	}
	public String getSimilarEng() {
		return similarEng;
	}
	public void setSimilarEng(String similarEng) {
		this.similarEng = similarEng;
	}
	public String getSimilarKor() {
		return similarKor;
	}
	public void setSimilarKor(String similarKor) {
		this.similarKor = similarKor;
	}
	@Override
	public String toString() {
		// Prints the inherited no first, then the ten local fields in declaration order. stage and
		// chapter are left out, and String.format prints any null field as the text null.
		return String.format("Subject [no=%s, wordEng=%s, wordKor=%s, soundExam=%s, soundEng=%s, soundKor=%s, examEng=%s, examKor=%s, classKind=%s, similarEng=%s, similarKor=%s]", no,wordEng,wordKor,soundExam,soundEng,soundKor,examEng,examKor,classKind,similarEng,similarKor);
	}

}
