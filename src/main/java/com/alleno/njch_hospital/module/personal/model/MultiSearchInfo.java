/*
 * Plain data holder pairing a word with a long count, with getters and setters for both.
 */
package com.alleno.njch_hospital.module.personal.model;

public class MultiSearchInfo {
    String inputWord;

    long searchCount;

    public MultiSearchInfo(String inputWord, long searchCount) {
        this.inputWord = inputWord;
        this.searchCount = searchCount;
    }

    /**
     * Leaves inputWord null and searchCount zero until the setters are called.
     */
    public MultiSearchInfo() {
    }

    public String getInputWord() {
        return inputWord;
    }

    public void setInputWord(String inputWord) {
        this.inputWord = inputWord;
    }

    public long getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(long searchCount) {
        this.searchCount = searchCount;
    }
}
