// Stand-in for RongCloud IMKit 2.x (not served): DefaultExtensionModule, the kit's own plugins (image, file) for
// private, discussion and group chats.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Only builds and returns the image and file plugins for private, discussion and group chats; the
 * other lifecycle methods are empty.
 */
public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        if (conversationType == Conversation.ConversationType.PRIVATE
                || conversationType == Conversation.ConversationType.DISCUSSION
                || conversationType == Conversation.ConversationType.GROUP) {
            plugins.add(new ImagePlugin());
            plugins.add(new FilePlugin());
        }
        return plugins;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Gives null, so this module offers no emoticon tab, unlike IMKit's own default module,
        // which supplies the emoji tab.
        return null;
    }

    @Override
    public void onDisconnect() {
    }
}
