/*
 * Wraps the phrase list in one object so the whole list can be cached as a single value.
 */
package com.alleno.txutils.network.model;

import java.util.List;

/**
 * 常用语本地缓存
 */
public class ResultPhraseBeanCache {

    private List<ResultPhraseBean> resultPhraseBean;

    public List<ResultPhraseBean> getResultPhraseBean() {
        return resultPhraseBean;
    }

    /**
     * The list is stored as given. Passing null empties the wrapper, and getResultPhraseBean then
     * returns null.
     */
    public void setResultPhraseBean(List<ResultPhraseBean> resultPhraseBean) {
        this.resultPhraseBean = resultPhraseBean;
    }
}
