/*
 * Base for Word and TestSet that holds the stage, chapter and no ints. They are protected so that
 * subclasses read them directly, and each defaults to 0.
 */
package com.jalnozo.app.vocatepsi.db.dataset;

public class WordControl {

    protected int stage;
    protected int chapter;
    protected int no;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }


    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }
}
