// Stand-in for the customised RongCloud IMKit 2.x (not served): ZdExtensionModule, the app's plugin set in place of
// the default one: image, file and the location plugin (ZdDefaultLocationPlugin).
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.location.ZdDefaultLocationPlugin;
import io.rong.imlib.model.Conversation;

public class ZdExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = super.getPluginModules(conversationType);
        if (!plugins.isEmpty()) {
            plugins.add(new ZdDefaultLocationPlugin());
        }
        return plugins;
    }
}
