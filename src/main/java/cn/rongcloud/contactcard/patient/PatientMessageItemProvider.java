/*
 * Renders PatientMessage content as a card bubble in the chat and supplies its conversation-list
 * summary. newView inflates the card layout once and caches its child views in a ViewHolder, which
 * it stores as the view tag. bindView reads that tag back, decodes the message's extra string into
 * a list of PatientMsgItem, and derives the avatar, name and diagnosis line from that list. The
 * derived values are written back into the PatientMessage, so a later getContentSummary on the
 * same instance sees the changed name. Clicks are forwarded to the listener given at construction,
 * if one was given.
 */
package cn.rongcloud.contactcard.patient;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.contactcard.R;
import cn.rongcloud.contactcard.utils.RongGenerate;

import com.alleno.txutils.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * Tells the framework that this provider handles PatientMessage, with read state shown and no
 * progress indicator.
 */
@ProviderTag(
        messageContent = PatientMessage.class, showProgress = false, showReadState = true
)
public class PatientMessageItemProvider extends IContainerItemProvider.MessageProvider<PatientMessage> {
    private static final String TAG = PatientMessageItemProvider.class.getSimpleName();
    private IPatientCardClickListener iPatientCardClickListener;

    public PatientMessageItemProvider(IPatientCardClickListener iPatientCardClickListener) {
        this.iPatientCardClickListener = iPatientCardClickListener;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_message_contact_card, null);
        ViewHolder holder = new ViewHolder();
        holder.mImage = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.mName = (TextView) view.findViewById(R.id.rc_name);
        holder.mDiagnose = (TextView) view.findViewById(R.id.rc_diagnose);
        holder.mLayout = (LinearLayout) view.findViewById(R.id.rc_layout);
        holder.mTitle = (TextView) view.findViewById(R.id.tv_card_title);
        // The holder travels with the view. bindView casts the tag back, so it depends on newView
        // having set it.
        view.setTag(holder);
        return view;

    }

    @Override
    public void bindView(View view, int position, PatientMessage patientMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Hidden first because a reused view may still show an earlier diagnosis. Only a single,
        // non-null item turns it back on.
        holder.mDiagnose.setVisibility(View.GONE);
        List<PatientMsgItem> patientInfoList;
        // Decodes the extra string as a JSON list of items. If this yields null, the block below
        // is skipped and the message's existing name and image URL are shown unchanged.
        patientInfoList = GsonUtils.fromJson(patientMessage.getExtra(), new TypeToken<List<PatientMsgItem>>() {
        });
        if (patientInfoList != null) {
            // A single item shows that patient: an avatar URL generated from name and gender, the
            // name, and the diagnosis. Any other count, including an empty list, shows a count
            // instead. For example, three items give the name "3个患者" and no diagnosis.
            if (patientInfoList.size() == 1) {
                PatientMsgItem patientInfo = patientInfoList.get(0);
                // A null single element leaves the message untouched and the diagnosis hidden.
                if (patientInfo != null) {
                    patientMessage.setImgUrl(RongGenerate.generateDefaultAvatar(patientInfo.getName(), patientInfo.getGender()));
                    patientMessage.setName(patientInfo.getName());
                    holder.mDiagnose.setVisibility(View.VISIBLE);
                    holder.mDiagnose.setText(patientInfo.getDiagnosis());
                }

            } else {
                patientMessage.setName(String.format("%s个患者", patientInfoList.size()));
                holder.mDiagnose.setVisibility(View.GONE);
            }
        }


        // When the URL is empty the default portrait is set directly. Otherwise the URL is passed
        // to setAvatar together with that same resource.
        if (!TextUtils.isEmpty(patientMessage.getImgUrl())) {
            holder.mImage.setAvatar(patientMessage.getImgUrl(), R.drawable.rc_default_portrait);
        } else {
            holder.mImage.setImageResource(R.drawable.rc_default_portrait);
        }
        if (!TextUtils.isEmpty(patientMessage.getName())) {
            SpannableStringBuilder name = new SpannableStringBuilder(patientMessage.getName());
            AndroidEmoji.ensure(name);
            holder.mName.setText(name);
        } else {
            holder.mName.setText("");
        }
        holder.mTitle.setText("患者分享");

        // Incoming messages get the left bubble; every other direction, including sent, gets the
        // right one.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            holder.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        } else {
            holder.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        }
    }

    @Override
    public Spannable getContentSummary(PatientMessage patientMessage) {
        Spannable spannable;
        // Falls back to a fixed label when the message, its sender id or its sender name is
        // missing.
        if (patientMessage == null || TextUtils.isEmpty(patientMessage.getSendUserId())
                || TextUtils.isEmpty(patientMessage.getSendUserName())) {
            spannable = new SpannableString("[患者信息]");
        } else {
            // For the current user's own messages, the to-others string is formatted with the name
            // alone. For other senders' messages, the to-me string is formatted with an empty
            // string first and the name second.
            if (patientMessage.getSendUserId().equals(RongIM.getInstance().getCurrentUserId())) {
                String string = RongContext.getInstance().getResources().getString(R.string.pa_recommend_clause_to_others);
                spannable = new SpannableString(String.format(string, patientMessage.getName()));
            } else {
                String string = RongContext.getInstance().getResources().getString(R.string.pa_recommend_clause_to_me);
                spannable = new SpannableString(String.format(string, "", patientMessage.getName()));
            }
        }

        return spannable;
    }

    @Override
    public void onItemClick(View view, int position, PatientMessage content, UIMessage message) {
        // Clicks do nothing when the module was built without a click listener.
        if (iPatientCardClickListener != null) {
            iPatientCardClickListener.onPatientCardClick(view, content);
        }

    }

    private static class ViewHolder {
        AsyncImageView mImage;
        TextView mName;
        TextView mDiagnose;
        LinearLayout mLayout;
        TextView mTitle;
    }
}
