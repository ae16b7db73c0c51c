// Stand-in for RongCloud IMKit 2.x (not served): the kit's image plugin: picks pictures with the system picker and
// hands them to the conversation (ConversationFragment.onImageResult).
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongExtension;

public class ImagePlugin implements IPluginModule {

    private static final int REQUEST_IMAGE = 23;
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        extension.startActivityForPluginResult(intent, REQUEST_IMAGE, this);
        extension.collapseExtension();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || extension == null) {
            return;
        }
        List<Uri> images = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                images.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            images.add(data.getData());
        }
        if (!images.isEmpty()) {
            // The second argument is always false here because the system picker has no
            // send-original choice, unlike IMKit's own image picker, where the user can turn that
            // choice on.
            extension.getExtensionClickListener().onImageResult(images, false);
        }
    }
}
