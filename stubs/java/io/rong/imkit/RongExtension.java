// Stand-in for RongCloud IMKit 2.x (not served): RongExtension, the conversation's input area (views built in code):
// a text box with send, and a "+" panel offering the plugins of the registered extension modules. In a group chat an
// "@" offers the group's members (from the app's IGroupMembersProvider); in a private chat typing is reported.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {

    /** What the input area asks of its conversation screen. */
    public interface IExtensionClickListener {
        void onSendToggleClick(View v, String text);

        void onImageResult(List<Uri> selectedImages, boolean origin);
    }

    private static final long TYPING_INTERVAL_MILLIS = 5000;

    private final EditText input;
    private final LinearLayout pluginPanel;
    private final HorizontalScrollView pluginScroll;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final List<IExtensionModule> attachedModules = new ArrayList<>();
    private Fragment fragment;
    private IExtensionClickListener extensionClickListener;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private long lastTyping;

    /**
     * Builds only a text box, a "+" button and a send button. Nothing here ever reads the modules'
     * getEmoticonTabs, so no emoticon panel appears, unlike IMKit's extension, which shows those
     * tabs and also has voice input.
     */
    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        Button more = new Button(context);
        more.setText("+");
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(more);
        bar.addView(send);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pluginScroll = new HorizontalScrollView(context);
        pluginPanel = new LinearLayout(context);
        pluginScroll.addView(pluginPanel);
        pluginScroll.setVisibility(GONE);
        addView(pluginScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        more.setOnClickListener(v -> pluginScroll.setVisibility(pluginScroll.getVisibility() == VISIBLE ? GONE : VISIBLE));
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            input.setText("");
            if (extensionClickListener != null) {
                extensionClickListener.onSendToggleClick(v, text);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (conversationType == Conversation.ConversationType.GROUP && count == 1 && s.charAt(start) == '@') {
                    RongMentionManager.getInstance().chooseMember(getContext(), targetId, input, start + 1);
                }
                if (conversationType == Conversation.ConversationType.PRIVATE && count > 0
                        && System.currentTimeMillis() - lastTyping > TYPING_INTERVAL_MILLIS) {
                    lastTyping = System.currentTimeMillis();
                    RongIMClient.getInstance().sendTypingStatus(conversationType, targetId, "RC:TxtMsg");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.extensionClickListener = listener;
    }

    public IExtensionClickListener getExtensionClickListener() {
        return extensionClickListener;
    }

    /** Binds the input area to a conversation and lays out the plugins the modules offer for its type. */
    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        detachModules();
        plugins.clear();
        pluginPanel.removeAllViews();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
            attachedModules.add(module);
            List<IPluginModule> offered = module.getPluginModules(conversationType);
            if (offered != null) {
                plugins.addAll(offered);
            }
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final IPluginModule plugin : plugins) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            item.setText(plugin.obtainTitle(getContext()));
            item.setOnClickListener(v -> plugin.onClick(fragment, this));
            pluginPanel.addView(item);
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    /**
     * Starts an activity for a plugin. The fragment's request code carries the plugin's place (+1) above the low
     * 8 bits, which hold the plugin's own request code.
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule pluginModule) {
        int position = plugins.indexOf(pluginModule);
        if (position < 0) {
            throw new IllegalArgumentException("plugin not in this extension: " + pluginModule);
        }
        // Any bits of requestCode above the low 8 are dropped without a word in this stub, unlike
        // IMKit, which throws IllegalArgumentException when a plugin's request code does not fit
        // in the low 8 bits.
        fragment.startActivityForResult(intent, ((position + 1) << 8) + (requestCode & 0xFF));
    }

    /** Hands a result to the plugin that asked for it. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int position = (requestCode >> 8) - 1;
        if (position >= 0 && position < plugins.size()) {
            plugins.get(position).onActivityResult(requestCode & 0xFF, resultCode, data);
        }
    }

    /** Closes the plugin panel and the soft keyboard. */
    public void collapseExtension() {
        pluginScroll.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachModules();
    }

    private void detachModules() {
        for (IExtensionModule module : attachedModules) {
            module.onDetachedFromExtension();
        }
        attachedModules.clear();
    }
}
