// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 全屏看一条图片消息的图（本地文件还在时用本地文件，否则用下载地址），点一下关闭。
 */
public class WatchMessagePictureActivity extends Activity {
    private static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This stub shows only this one picture, in a plain ImageView. The UIKit activity downloads
     * the original attachment, lets the user zoom, and pages through the session's other pictures.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);

        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        MsgAttachment attachment = message == null ? null : message.getAttachment();
        if (attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) attachment;
            if (!TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).exists()) {
                Glide.with(this).load(new File(file.getPath())).into(imageView);
            } else if (!TextUtils.isEmpty(file.getUrl())) {
                Glide.with(this).load(file.getUrl()).into(imageView);
            }
        }
    }
}
