/*
 * Supplies the icon, title and click action of an input-panel plugin for patient cards. On click
 * it records the hosting activity, the conversation type and the target id from the extension. It
 * then passes the request code, fragment, extension and itself to the contact-select provider and
 * collapses the panel. Without a provider it only shows a long toast. Results come back through
 * onActivityResult, which matches them by request code.
 */
package cn.rongcloud.contactcard.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import cn.rongcloud.contactcard.IContactCardSelectListProvider;
import cn.rongcloud.contactcard.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * 输入区底部图标插件：名片模板
 */
public class PatientCardPlugin implements IPluginModule {
    /**
     * Request code passed to the provider. onActivityResult accepts a result only when it carries
     * this code together with RESULT_OK.
     */
    public static final int REQUEST_CONTACT = 55;
    private Context context;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private IContactCardSelectListProvider iContactCardSelectListProvider;

    public PatientCardPlugin() {
    }

    public PatientCardPlugin(IContactCardSelectListProvider iContactCardSelectListProvider) {
        this.iContactCardSelectListProvider = iContactCardSelectListProvider;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_contact_plugin_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugins_patient);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // Captured before the provider check because the toast branch needs the activity as its
        // context.
        context = fragment.getActivity();
        conversationType = rongExtension.getConversationType();
        targetId = rongExtension.getTargetId();
        if (iContactCardSelectListProvider != null) {
            iContactCardSelectListProvider.onContactPluginClick(REQUEST_CONTACT, fragment, rongExtension, this);
            // The panel is collapsed only when a provider took over; the toast branch leaves it
            // open.
            rongExtension.collapseExtension();
        } else {
            Toast.makeText(context, "尚未实现\"名片模块\"相关接口", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
            PatientMessage patientMessage = intent.getParcelableExtra("patient");
        }
    }
}
