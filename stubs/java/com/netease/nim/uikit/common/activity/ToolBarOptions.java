// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.common.activity;

/**
 * 标题栏选项：标题文字与 logo。
 */
public class ToolBarOptions {
    public String titleString;
    public int logoId;
}
