/*
 * Hosts one chat conversation whose type and target come from the launching intent's data URI: the
 * last path segment names the conversation type, and the targetId and title query parameters name
 * the peer and the heading. setTitleName captures the URI, then initView picks the header icon,
 * loads the chat fragment into rong_content and, for group chats, installs a provider that
 * supplies member lists. onNewIntent repeats the same steps when the activity is reused for
 * another target. Group members are read from the local group record and either resolved against
 * cached doctor rows or fetched from the server and written back. Bus events addressed to the
 * current target can retitle or close the screen.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.MessageManager;
import com.alleno.njch_hospital.module.message.fragment.ComConversationFragment;
import com.alleno.njch_hospital.module.message.fragment.PublicConversationFragment;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.AndroidBug5497Workaround;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.RongGenerate;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.location.ZdLocationManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity extends BaseTitleActivity {
    private ConversationFragment fragment;
    /**
     * Assigned in setTitleName and read by initView, so setTitleName has to run before initView.
     */
    private Intent intent;
    /**
     * targetId is the peer user name or group id from the URI; onModify only acts on events whose
     * id equals it.
     */
    private String targetId, targetName;
    private Conversation.ConversationType mConversationType;

    @Override
    protected void init() {
        // Turns on event-bus delivery for this screen, which onModify depends on, and does so
        // before the base initialisation runs.
        setEventBusEnabled();
        super.init();
    }


    @Override
    public void initView() {
        // Maps the URI's last path segment to the enum, e.g. a path ending in group gives "GROUP".
        // Locale.US keeps the upper-casing free of locale-specific case rules, and an unrecognised
        // segment makes valueOf throw.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.US));
        initRightIcon();
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        enterFragment(mConversationType, targetId);
        // The member provider is set on the shared RongIM instance, so a non-group chat clears it
        // instead of keeping one installed for an earlier group.
        if (mConversationType == Conversation.ConversationType.GROUP){
            RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                @Override
                public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {//groupId 为群组 id
                    getGroupMember(groupId, callback);
                }
            });
        }else {
            RongIM.getInstance().setGroupMembersProvider(null);
        }
    }

    private void initRightIcon() {
        // Each visible icon stores its own drawable id as the view tag so the click handler can
        // tell which screen to open; other conversation types hide the icon but keep its layout
        // space.
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            ivRight.setImageResource(R.drawable.ic_group_icon);
            ivRight.setTag(R.drawable.ic_group_icon);
            ivRight.setVisibility(View.VISIBLE);
        } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            ivRight.setImageResource(R.drawable.ic_private_icon);
            ivRight.setTag(R.drawable.ic_private_icon);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.INVISIBLE);
        }
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag set above: the group tag opens the group info screen,
                // the private tag looks up the contact by the target user name and opens its
                // details.
                int tag = (int) v.getTag();

                switch (tag) {
                    case R.drawable.ic_group_icon:
                        //跳转到群组界面
                        GroupInfoActivity.start(ConversationActivity.this, targetId);

                        break;

                    case R.drawable.ic_private_icon:
                        //跳转到联系人详情
                        ContactDoctor doctor = DbUtils.getInstance().getDoctorByUserName(targetId);
                        ContactInfoActivity.start(ConversationActivity.this, doctor);
                        break;
                }
            }
        });
    }

    @Override
    protected void setTitleName(TextView tvTitle) {
        // The URI is captured here because initView reads the intent field afterwards; the title
        // text comes from the title query parameter.
        intent = getIntent();//可以接收传过来的数据
        targetId = intent.getData().getQueryParameter("targetId");
        targetName = intent.getData().getQueryParameter("title");

        tvTitle.setText(intent.getData().getQueryParameter("title"));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("ConversationActivity", "onnewintent");

        // setIntent makes later getIntent calls return the new intent; target, title, icon,
        // fragment and member provider are then rebuilt the same way initView builds them.
        setIntent(intent);
        targetId = getIntent().getData().getQueryParameter("targetId");
        targetName = getIntent().getData().getQueryParameter("title");

        tvTitle.setText(targetName);
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        initRightIcon();
        enterFragment(mConversationType, targetId);
        if (mConversationType == Conversation.ConversationType.GROUP){
            RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                @Override
                public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {//groupId 为群组 id
                    getGroupMember(groupId, callback);
                }
            });
        }else {
            RongIM.getInstance().setGroupMembersProvider(null);
        }
    }

    /**
     * 加载 会话页面 Fragment
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        //群组信息确认
        if (mConversationType == Conversation.ConversationType.GROUP) {
            // For a group with no local record a fetch of its info is started, but the fragment
            // below is loaded straight away without waiting for it.
            Group group = DbUtils.getInstance().getDaoSession().getGroupDao().load(mTargetId);
            if (group == null) {
                //重新获取该群组的信息
                MessageManager.getGroupInfo(mTargetId);
            }
        }
        //系统会话
        if (Conversation.ConversationType.SYSTEM.equals(mConversationType)) {
            // System conversations use the public fragment, and no conversation URI is set on it.
            fragment = new PublicConversationFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rong_content, fragment);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, for instance when onNewIntent arrives while stopped, at the cost
            // that the transaction may be lost on restore.
            transaction.commitAllowingStateLoss();
        } else { //自定义会话页面加载
            //地理位置相关注册
            ZdLocationManager.getInstance().bindConversation(this, mConversationType, targetId);
            fragment = new ComConversationFragment();

            Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                    .appendQueryParameter("targetId", mTargetId).build();
            fragment.setUri(uri);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rong_content, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public int getViewByXml() {
        return R.layout.conversation;
    }

    @Override
    public void initData() {
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; HIDE_NOT_ALWAYS leaves it open if it was shown with SHOW_FORCED.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Runs on the main thread because it changes views; events lacking an id or type, or meant for
     * another target, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModify(ActionEvent event) {
        if (event == null || TextUtils.isEmpty(event.id) || TextUtils.isEmpty(event.type)) {
            return;
        }

        if (!event.id.equals(targetId)) {
            return;
        }

        // The first type code reloads the group from the database and shows its current name as
        // the title; the second hides the keyboard and closes the screen. Any other code does
        // nothing.
        switch (event.type) {
            case "201f0b2e24487606":
                //更新标题
                Group group = DbUtils.getInstance().getDaoSession().getGroupDao().load(targetId);
                tvTitle.setText(group.getName());

                break;
            case "17d3a8b77b97ff39":
                //收起键盘并退出此界面
                hideKeyboard();
                finish();
                break;
        }

    }


    /**
     * Supplies group members to RongIM. With no local group record the callback is never called.
     * With no cached member ids it requests the list from the server; otherwise it resolves the
     * cached ids against local doctor rows.
     */
    public void getGroupMember(String mTargetId, final RongIM.IGroupMemberCallback callback) {
        final Group group = DbUtils.getInstance().getDaoSession().getGroupDao().load(mTargetId);
        if (group == null) {
            return;
        }

        String memberIds = group.getMemberIds();
        if (TextUtils.isEmpty(memberIds)) {
            //请求群成员列表 缓存
            MessageManager.getGroupMember(mTargetId, new MyResponseCallback<HttpResultNew<List<ContactDoctor>>>() {
                @Override
                public void onSuccess(HttpResultNew<List<ContactDoctor>> listHttpResultNew) {
                    if (listHttpResultNew.getCode() == 0) {
                        if (listHttpResultNew.getData() != null) {
                            final List<ContactDoctor> data = listHttpResultNew.getData();
                            // ids and names are filled in the same order, one entry per returned
                            // doctor, and stored on the group as JSON arrays so the next call
                            // takes the cached branch.
                            final ArrayList<String> ids = new ArrayList<>();
                            final ArrayList<String> names = new ArrayList<>();

                            for (ContactDoctor doctor : data) {
                                ids.add(doctor.getUsername());
                                names.add(doctor.getName());

                                // Missing avatars get a generated default here, so these doctors
                                // reach parseUserInfos with an avatar already set.
                                if (TextUtils.isEmpty(doctor.getAvatar()))
                                    doctor.setAvatar(RongGenerate.generateDefaultAvatar(doctor.getName(), doctor.getGender()));
                            }

                            // The callback and the database update run on a new worker thread, so
                            // RongIM receives the result off the main thread; the group loaded at
                            // the start is the object updated.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onGetGroupMembersResult(parseUserInfos(data));
                                    group.setMemberIds(GsonUtils.toJson(ids));
                                    group.setMemberNames(GsonUtils.toJson(names));
                                    DbUtils.getInstance().getDaoSession().getGroupDao().updateInTx(group);
                                }
                            }).start();
                        } else {
                            LogUtil.e("数据格式错误");
                        }
                    } else {
                        LogUtil.e(listHttpResultNew.getMessage());
                    }
                }

                @Override
                public void onError(TxException ex) {
                    LogUtil.e(ex.getDetailMessage());
                }
            });
        } else {
            // Example: memberIds ["a","b"] gives ids [a, b] and a query for doctors whose username
            // is a or b; ids with no local doctor row are left out of the result. A null or empty
            // list means no callback is made.
            List<String> ids = GsonUtils.fromJson(group.getMemberIds(), new TypeToken<List<String>>() {
            });
            if (ids != null && ids.size() > 0) {
                final List<ContactDoctor> contactDoctors = DbUtils.getInstance()
                        .getDaoSession().getContactDoctorDao().queryBuilder()
                        .where(ContactDoctorDao.Properties.Username.in(ids))
                        .list();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetGroupMembersResult(parseUserInfos(contactDoctors));
                    }
                }).start();
            }
        }
    }

    /**
     * Converts each doctor to a RongIM user keyed by username with its display name and avatar
     * URI, generating a default avatar when the stored one is empty.
     */
    public List<UserInfo> parseUserInfos(List<ContactDoctor> data) {
        ArrayList<UserInfo> list = new ArrayList<>();

        for (ContactDoctor doctor : data) {
            String avatar = doctor.getAvatar();
            if (TextUtils.isEmpty(avatar)) {
                avatar = RongGenerate.generateDefaultAvatar(doctor.getName(), doctor.getGender());
            }
            UserInfo info = new UserInfo(doctor.getUsername(), doctor.getName(), Uri.parse(avatar));
            list.add(info);
        }

        return list;
    }

}
