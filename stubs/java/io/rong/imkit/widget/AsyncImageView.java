// Stand-in for RongCloud IMKit 2.x (not served): AsyncImageView, an image loaded from an address (with Glide).
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at url (file://, content://, http...), defaultResId (0: none) until it is there or without one. */
    public void setAvatar(String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            if (defaultResId != 0) {
                setImageResource(defaultResId);
            } else {
                setImageDrawable(null);
            }
            return;
        }
        RequestOptions options = new RequestOptions();
        if (defaultResId != 0) {
            options = options.placeholder(defaultResId).error(defaultResId);
        }
        Glide.with(getContext()).load(url).apply(options).into(this);
    }
}
