// Stand-in for RongCloud IMKit 2.x (not served): the kit's template of image messages (the picture from its remote
// address, or the local one while it is being sent); a tap views it.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class, showReadState = true)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        AsyncImageView image = new AsyncImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        Uri uri = picture(content);
        ((AsyncImageView) v).setAvatar(uri == null ? null : uri.toString(), 0);
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        Uri uri = picture(content);
        if (uri != null) {
            // The picture's address goes to whatever app on the device views images; IMKit's
            // template opens the kit's own picture viewer for the message instead.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*"));
        }
    }

    private static Uri picture(ImageMessage content) {
        return content.getRemoteUri() != null ? content.getRemoteUri() : content.getLocalUri();
    }
}
