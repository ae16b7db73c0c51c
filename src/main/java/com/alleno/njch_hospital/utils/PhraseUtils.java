/*
 * Keeps the template phrase list in a static field and mirrors it to preferences as JSON, wrapped
 * in a ResultPhraseBeanCache under "phrase_list_mb". setPhraseCacheList updates both copies.
 * getPhraseInfoBeanList prefers a non-empty in-memory list, otherwise parses the stored JSON
 * without writing the result back into the field. clearPhraseInfoBeanList nulls the field and
 * stores an empty string.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alleno.txutils.network.model.ResultPhraseBean;
import com.alleno.txutils.network.model.ResultPhraseBeanCache;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板
 */
public class PhraseUtils {
    public static final String KEY_phrase_mb = "phrase_list_mb";
    /**
     * Starts empty and is shared by all callers; setPhraseCacheList stores the caller's list
     * reference directly.
     */
    static List<ResultPhraseBean> resultPhraseBean = new ArrayList<>();

    public static List<ResultPhraseBean> getPhraseCacheList() {
        return resultPhraseBean;
    }

    public static void setPhraseCacheList(Context context, List<ResultPhraseBean> resultPhraseBean) {
        PhraseUtils.resultPhraseBean = resultPhraseBean;
        ResultPhraseBeanCache resultPhraseBeanCache = new ResultPhraseBeanCache();
        resultPhraseBeanCache.setResultPhraseBean(resultPhraseBean);
        SPUtils.put(context, KEY_phrase_mb, GsonUtils.toJson(resultPhraseBeanCache));
    }

    public static List<ResultPhraseBean> getPhraseInfoBeanList(Context context) {
        if (resultPhraseBean != null && resultPhraseBean.size() > 0) {
            return resultPhraseBean;
        }
        String str = (String) SPUtils.get(context, KEY_phrase_mb, "");
        if (!TextUtils.isEmpty(str)) {
            ResultPhraseBeanCache resultPhraseBeanCache = GsonUtils.fromJson(str, ResultPhraseBeanCache.class);
            if (resultPhraseBeanCache != null) {
                return resultPhraseBeanCache.getResultPhraseBean();
            }
        }

        // Null when nothing is stored, after a clear, or when the JSON parses to null.
        return null;
    }

    public static void clearPhraseInfoBeanList(Context context) {
        resultPhraseBean = null;
        SPUtils.put(context, KEY_phrase_mb, "");
    }
}
