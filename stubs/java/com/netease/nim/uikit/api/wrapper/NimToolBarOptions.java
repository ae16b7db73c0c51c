// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

/**
 * UIKit 界面标题栏的默认选项。
 */
public class NimToolBarOptions extends ToolBarOptions {
}
