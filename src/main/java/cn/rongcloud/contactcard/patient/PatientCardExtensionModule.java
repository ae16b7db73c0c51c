/*
 * Plugs a patient-card feature into the RongIM extension framework. Construction stores the send
 * listener in its own field and in the shared PatientCardContext instance, and keeps the click
 * listener and the contact-select provider. When the framework calls onInit, the module registers
 * the PatientMessage type and a PatientMessageItemProvider that is given the click listener. When
 * the framework asks for plugins, the module passes the provider to a new PatientCardPlugin. The
 * other lifecycle callbacks do nothing.
 */
package cn.rongcloud.contactcard.patient;

import cn.rongcloud.contactcard.IContactCardSelectListProvider;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件扩展：名片模板
 */
public class PatientCardExtensionModule implements IExtensionModule {
    private IPatientInfoSendListener iPatientInfoSendListener;
    private IPatientCardClickListener iPatientCardClickListener;
    private IContactCardSelectListProvider iContactCardSelectListProvider;

    /**
     * Leaves all three listeners null. The item provider then ignores card clicks, and the plugin
     * shows a toast instead of calling a provider.
     */
    public PatientCardExtensionModule() {
    }

    public PatientCardExtensionModule(IContactCardSelectListProvider provider, IPatientInfoSendListener iPatientInfoSendListener, IPatientCardClickListener iPatientCardClickListener) {
        PatientCardContext.getInstance().setiPatientInfoSendListener(iPatientInfoSendListener);
        this.iPatientInfoSendListener = iPatientInfoSendListener;
        this.iPatientCardClickListener = iPatientCardClickListener;
        this.iContactCardSelectListProvider = provider;
    }

    /**
     * Same as the three-argument form but with no provider, so plugins built by getPluginModules
     * get a null provider.
     */
    public PatientCardExtensionModule(IPatientInfoSendListener iPatientInfoSendListener, IPatientCardClickListener iPatientCardClickListener) {
        PatientCardContext.getInstance().setiPatientInfoSendListener(iPatientInfoSendListener);
        this.iPatientInfoSendListener = iPatientInfoSendListener;
        this.iPatientCardClickListener = iPatientCardClickListener;
    }

    @Override
    public void onInit(String appKey) {
        // Registers the message type before the template that renders it, and passes the click
        // listener the constructor stored.
        RongIM.registerMessageType(PatientMessage.class);
        RongIM.registerMessageTemplate(new PatientMessageItemProvider(iPatientCardClickListener));

    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Builds a new list on each call. Private and group conversations each get one new plugin;
        // any other type gets an empty list.
        List<IPluginModule> pluginModules = new ArrayList<>();
        //私聊和群聊均增加名片模板插件
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {//单聊
            pluginModules.add(new PatientCardPlugin(iContactCardSelectListProvider));
        } else if (conversationType.equals(Conversation.ConversationType.GROUP)) {//群聊
            pluginModules.add(new PatientCardPlugin(iContactCardSelectListProvider));
        }
        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
    }
}
