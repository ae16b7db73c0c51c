/*
 * One saved reply phrase with its id and text, read-only here; the id is 0 unless it was filled.
 */
package com.alleno.txutils.network.model;

/**
 * 常用语
 */
public class ResultPhraseBean {

    private int id;
    private String reply;

    public int getId() {
        return id;
    }

    public String getReply() {
        return reply;
    }
}
