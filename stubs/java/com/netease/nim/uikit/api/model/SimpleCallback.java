// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
