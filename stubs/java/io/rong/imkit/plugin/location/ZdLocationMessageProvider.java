// Stand-in for the customised RongCloud IMKit 2.x (not served): ZdLocationMessageProvider, the template of location
// messages (the place's name); a tap shows the place on the location screen.
package io.rong.imkit.plugin.location;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.LocationMessage;

@ProviderTag(messageContent = LocationMessage.class, showReadState = true)
public class ZdLocationMessageProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        text.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_mylocation, 0, 0, 0);
        return text;
    }

    @Override
    public void bindView(View v, int position, LocationMessage content, UIMessage message) {
        ((TextView) v).setText(content.getPoi());
        bubble(v, message);
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString("[位置]");
    }

    @Override
    public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
        view.getContext().startActivity(new Intent(view.getContext(), ZdAMapLocationActivity.class)
                .putExtra(ZdAMapLocationActivity.EXTRA_MODE, "show")
                .putExtra(ZdAMapLocationActivity.EXTRA_LAT, content.getLat())
                .putExtra(ZdAMapLocationActivity.EXTRA_LNG, content.getLng())
                .putExtra(ZdAMapLocationActivity.EXTRA_POI, content.getPoi()));
    }
}
