/*
 * Works like PhraseUtils but for the custom phrase list, stored under "phrase_list_zdy".
 * setPhraseCacheList replaces the static list and saves it as JSON in a ResultPhraseBeanCache.
 * getPhraseInfoBeanList returns the in-memory list when it is non-empty, or else parses the stored
 * JSON. clearPhraseInfoBeanList empties both copies.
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

public class PhraseZdyUtils {
    public static final String KEY_phrase_zdy = "phrase_list_zdy";
    /**
     * Cached list, mirrored as JSON under KEY_phrase_zdy; it is separate from PhraseUtils'
     * storage.
     */
    static List<ResultPhraseBean> resultPhraseBean = new ArrayList<>();

    public static List<ResultPhraseBean> getPhraseCacheList() {
        return resultPhraseBean;
    }

    /**
     * The given list reference is kept as is, so later changes the caller makes to it show up here
     * but are not saved until this method is called again.
     */
    public static void setPhraseCacheList(Context context, List<ResultPhraseBean> resultPhraseBean) {
        PhraseZdyUtils.resultPhraseBean = resultPhraseBean;
        ResultPhraseBeanCache resultPhraseBeanCache = new ResultPhraseBeanCache();
        resultPhraseBeanCache.setResultPhraseBean(resultPhraseBean);
        SPUtils.put(context, KEY_phrase_zdy, GsonUtils.toJson(resultPhraseBeanCache));
    }

    /**
     * A list read from storage is returned but not cached, so an empty memory list means the JSON
     * is parsed again on every call; null comes back when nothing usable is stored.
     */
    public static List<ResultPhraseBean> getPhraseInfoBeanList(Context context) {
        if (resultPhraseBean != null && resultPhraseBean.size() > 0) {
            return resultPhraseBean;
        }
        String str = (String) SPUtils.get(context, KEY_phrase_zdy, "");
        if (!TextUtils.isEmpty(str)) {
            ResultPhraseBeanCache resultPhraseBeanCache = GsonUtils.fromJson(str, ResultPhraseBeanCache.class);
            if (resultPhraseBeanCache != null) {
                return resultPhraseBeanCache.getResultPhraseBean();
            }
        }

        return null;
    }

    /**
     * After this, getPhraseCacheList returns null instead of an empty list, and
     * getPhraseInfoBeanList returns null because the stored string is empty.
     */
    public static void clearPhraseInfoBeanList(Context context) {
        resultPhraseBean = null;
        SPUtils.put(context, KEY_phrase_zdy, "");
    }
}
