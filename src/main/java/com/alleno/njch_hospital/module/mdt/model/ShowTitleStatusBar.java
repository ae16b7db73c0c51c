/*
 * Carries two flags for showing the status bar and the title bar; a flag left out of the JSON
 * keeps Java's default of false.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 标题栏、状态栏显示参数
 */
public class ShowTitleStatusBar {
    private boolean showStatusBar;
    private boolean showTitleBar;

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }
}
