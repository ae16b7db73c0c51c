// Stand-in for RongCloud's contact-card plugin (customised, not published): IContactCardSelectListProvider, the app's
// screen for choosing what a card plugin sends.
package cn.rongcloud.contactcard;

import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public interface IContactCardSelectListProvider {
    void onContactPluginClick(int requestCode, Fragment currentFragment, RongExtension extension, IPluginModule pluginModule);
}
