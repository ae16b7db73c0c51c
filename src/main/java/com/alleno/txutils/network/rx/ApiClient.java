/*
 * Hands out API error operators for HttpResultNew-based responses, all sharing one static Gson
 * instance, with or without an Android Context.
 */
package com.alleno.txutils.network.rx;

import android.content.Context;

import com.alleno.txutils.network.model.HttpResultNew;
import com.google.gson.Gson;

public class ApiClient {

    private static Gson gson = new Gson();

    public static <T extends HttpResultNew> ApiErrorOperator<T> apiErrorOperator(Context context) {
        return Operators.apiError(context, gson);
    }

    public static <T extends HttpResultNew> ApiErrorOperator<T> apiErrorOperator() {
        return Operators.apiError(gson);
    }
}
