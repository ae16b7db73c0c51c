/*
 * Static factory for ApiErrorOperator. The Gson-only overload passes a null Context, and
 * ApiClient's no-argument variant uses that overload.
 */
package com.alleno.txutils.network.rx;

import android.content.Context;

import com.alleno.txutils.network.model.HttpResultNew;
import com.google.gson.Gson;

public final class Operators {
  private Operators() {
  }

  public static <T extends HttpResultNew> ApiErrorOperator<T> apiError(Context context, Gson gson) {
    return new ApiErrorOperator<>(context, gson);
  }

  public static <T extends HttpResultNew> ApiErrorOperator<T> apiError(Gson gson) {
    return new ApiErrorOperator<>(null, gson);
  }
}
