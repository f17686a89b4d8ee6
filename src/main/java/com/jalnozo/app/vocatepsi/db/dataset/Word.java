/*
 * Holds one word entry: nine fields of its own with accessor pairs, plus stage, chapter and no
 * from WordControl. The accessor names are camel case while the fields use underscores, so callers
 * use names such as getWordEng rather than the field names.
 */
package com.jalnozo.app.vocatepsi.db.dataset;

/**
 * Inherits stage, chapter and no, which toString reads directly because they are protected fields.
 */
public class Word extends WordControl{

    private String word_eng;
    private String word_kor;
    private String exam_eng;
    private String exam_kor;
    private String word_class;

    private String sound_eng;
    private String sound_kor;
    /**
     * Unlike the other fields declared here this one is an int, so it defaults to 0 rather than
     * null.
     */
    private int wordbook;
    private String question;

    public String getWordEng() {
        return word_eng;
    }

    public void setWordEng(String word_eng) {
        this.word_eng = word_eng;
    }

    public String getWordKor() {
        return word_kor;
    }

    public void setWordKor(String word_kor) {
        this.word_kor = word_kor;
    }

    public String getExamEng() {
        return exam_eng;
    }

    public void setExamEng(String exam_eng) {
        this.exam_eng = exam_eng;
    }

    public String getExamKor() {
        return exam_kor;
    }

    public void setExamKor(String exam_kor) {
        this.exam_kor = exam_kor;
    }

    public String getWordClass() {
        return word_class;
    }

    public void setWordClass(String word_class) {
        this.word_class = word_class;
    }

    public String getSoundEng() {
        return sound_eng;
    }

    public void setSoundEng(String sound_eng) {
        this.sound_eng = sound_eng;
    }

    public String getSoundKor() {
        return sound_kor;
    }

    public void setSoundKor(String sound_kor) {
        this.sound_kor = sound_kor;
    }

    public int getWordBook() {
        return wordbook;
    }

    public void setWordBook(int wordbook) {
        this.wordbook = wordbook;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    @Override
    public String toString() {
        // Prints stage, chapter, no and six text fields. word_class, wordbook and question are not
        // included, so two entries that differ only in those fields print the same.
        return String.format("Subject [stage=%s,chapter=%s,no=%s,word_eng=%s, word_kor=%s, exam_eng=%s, exam_kor=%s, sound_eng=%s, sound_kor=%s]",
                stage,
                chapter,
                no,
                word_eng,
                word_kor,
                exam_eng,
                exam_kor,
                sound_eng,
                sound_kor);
    }
}
