// Stand-in for RongCloud IMKit 2.x (not served): FilePlugin, the file plugin: the kit's file list
// (FileListActivity, request code 100) returns the chosen files as "sendSelectedFiles". Without an app of its own
// handling that result, the files are sent with their local addresses (the stand-in has no file server).
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.HashSet;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.activity.FileListActivity;
import io.rong.imkit.model.FileInfo;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

public class FilePlugin implements IPluginModule {

    private static final int REQUEST_FILE = 100;
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_save);
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), FileListActivity.class), REQUEST_FILE, this);
        extension.collapseExtension();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE || resultCode != Activity.RESULT_OK || data == null || extension == null) {
            return;
        }
        HashSet<FileInfo> files = (HashSet<FileInfo>) data.getSerializableExtra(FileListActivity.SELECTED_FILES);
        for (FileInfo file : files) {
            FileMessage content = FileMessage.obtain(Uri.fromFile(new File(file.getFilePath())));
            content.setType(file.getSuffix());
            RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), content),
                    null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }
}
