// Stand-in for Umeng share (socialize, not served): plain stand-in written from this app's calls; no share app is reached, a share reports start and success.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * One share: its text or media, then either share() to a set platform or open() a board to pick
 * one from the display list. Sharing logs what is shared and tells the listener onStart, then
 * (posted on the main thread, as when coming back from the share app) onResult.
 */
public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity activity;
    private String text;
    private Object media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        Log.i(TAG, "share to " + target + ": text=" + text + ", media=" + media);
        if (listener == null) {
            return;
        }
        final UMShareListener callback = listener;
        callback.onStart(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(target);
            }
        });
    }

    /**
     * A board listing the display list; picking an entry shares to it.
     */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = label(displayList[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPlatform(displayList[which]);
                        share();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void open(ShareBoardConfig config) {
        open();
    }

    private static String label(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            default:
                return "微信收藏";
        }
    }
}
