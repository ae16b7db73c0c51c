/*
 * Holds the views of a hybrid web screen so other code can reach them through provide methods.
 * These are the title bar, the left back view, two right text and icon slots with their menu
 * containers, the loading view and an APWebView. The constructor sets all of them. Most can be
 * swapped later by setters, but rlRightMenuL and apWebView can be set only through the
 * constructor. Each provide method returns whatever its field holds at that moment, including null
 * if null was passed in.
 */
package com.alleno.njch_hospital.module.hybrid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.nebula.webview.APWebView;

public class CusViewProvider {
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvRight2;
    private View rlRightMenuR;
    private View rlRightMenuL;
    private ImageView ivRight;
    private ImageView ivRight2;
    private View loadingView;
    private View rlTitle;
    private View ivLeft;
    private APWebView apWebView;
    /**
     * Argument order matters: rlRightMenuL comes before rlRightMenuR, and several parameters are
     * plain View. Swapping any two View arguments would still compile but would hand callers the
     * wrong view.
     */
    public CusViewProvider(TextView tvTitle, TextView tvRight, TextView tvRight2, View rlRightMenuL,View rlRightMenuR, ImageView ivRight, ImageView ivRight2, View loadingView, View rlTitle, View ivLeft, APWebView apWebView) {
        this.tvTitle = tvTitle;
        this.tvRight = tvRight;
        this.tvRight2 = tvRight2;
        this.rlRightMenuL = rlRightMenuL;
        this.rlRightMenuR = rlRightMenuR;
        this.ivRight = ivRight;
        this.ivRight2 = ivRight2;
        this.loadingView = loadingView;
        this.rlTitle = rlTitle;
        this.ivLeft = ivLeft;
        this.apWebView = apWebView;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public void setTvRight(TextView tvRight) {
        this.tvRight = tvRight;
    }

    public void setTvRight2(TextView tvRight2) {
        this.tvRight2 = tvRight2;
    }

    public void setRlRightMenuR(View rlRightMenuR) {
        this.rlRightMenuR = rlRightMenuR;
    }

    public void setIvRight(ImageView ivRight) {
        this.ivRight = ivRight;
    }

    public void setIvRight2(ImageView ivRight2) {
        this.ivRight2 = ivRight2;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setRlTitle(View rlTitle) {
        this.rlTitle = rlTitle;
    }

    public void setIvLeft(View ivLeft) {
        this.ivLeft = ivLeft;
    }

    public TextView provideTitleView() {
        return tvTitle;
    }

    public TextView provideRightTextView() {
        return tvRight;
    }

    public TextView provideRightTextView2() {
        return tvRight2;
    }

    /**
     * Returns the right-hand menu container, rlRightMenuR. The left one comes from
     * provideRightMenuL.
     */
    public View provideRightMenu() {
        return rlRightMenuR;
    }

    public View provideRightMenuL() {
        return rlRightMenuL;
    }

    public ImageView provideRightIcon() {
        return ivRight;
    }

    public ImageView provideRightIcon2() {
        return ivRight2;
    }

    public View provideLoadingView() {
        return loadingView;
    }

    public View provideTitleBarView() {
        return rlTitle;
    }

    /**
     * The back view is typed as View rather than ImageView. Callers that need image methods must
     * cast it.
     */
    public View provideGoBackView() {
        return ivLeft;
    }

    public APWebView provideWebView() {
        return apWebView;
    }
}
