/*
 * Holds one saved translation: the text on each side and the language index of each, with an id
 * that identifies the stored row. It is a plain holder read and written through getters and
 * setters, and the DAO and the history list map it to and from the table.
 */
package com.galrivia.translatecnen.Entity;

/**
 * One saved translation, a row of TRANSLATED_DATA. The indexes use playTTS's numbering: 1 is
 * Chinese and 2 is the second language.
 */
public class TranslatedData {
    /**
     * Boxed so it can be null; the tests build records with a null id and then insert them.
     */
    private Long id;
    private int sourceIndex;
    private String sourceString;
    private int targetIndex;
    private String targetString;

    public TranslatedData(Long id, int sourceIndex, String sourceString, int targetIndex,
            String targetString) {
        this.id = id;
        this.sourceIndex = sourceIndex;
        this.sourceString = sourceString;
        this.targetIndex = targetIndex;
        this.targetString = targetString;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    public String getSourceString() {
        return sourceString;
    }

    public void setSourceString(String sourceString) {
        this.sourceString = sourceString;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    public String getTargetString() {
        return targetString;
    }

    public void setTargetString(String targetString) {
        this.targetString = targetString;
    }
}
