// Stand-in for RongCloud IMKit 2.x (not served): AndroidEmoji. The SDK replaced emoji by its own pictures; here the
// platform font draws them, so the text stays as it is.
package io.rong.imkit.emoticon;

import android.text.Spannable;

public class AndroidEmoji {

    public static <T extends Spannable> T ensure(T text) {
        return text;
    }
}
