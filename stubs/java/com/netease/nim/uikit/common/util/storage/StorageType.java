// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_TEMP("nim/temp/");

    private final String path;

    StorageType(String path) {
        this.path = path;
    }

    String getStoragePath() {
        return path;
    }
}
