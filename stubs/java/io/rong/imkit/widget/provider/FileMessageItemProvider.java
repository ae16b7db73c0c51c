// Stand-in for RongCloud IMKit 2.x (not served): the kit's template of file messages (name and size); a tap opens
// the file from its remote address (or the local one).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.FileMessage;

@ProviderTag(messageContent = FileMessage.class)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        text.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_save, 0, 0, 0);
        return text;
    }

    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        ((TextView) v).setText(content.getName() + "\n" + Formatter.formatShortFileSize(v.getContext(), content.getSize()));
        bubble(v, message);
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        return new SpannableString("[文件] " + data.getName());
    }

    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
        Uri uri = content.getMediaUrl() != null ? content.getMediaUrl() : content.getLocalPath();
        if (uri != null) {
            // The file's address goes to whatever app on the device views it; IMKit's template
            // opens the kit's own file screen instead.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
