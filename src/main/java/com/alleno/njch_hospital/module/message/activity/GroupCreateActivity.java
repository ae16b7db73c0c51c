/*
 * Lets the user name a new group whose members were chosen before launch: start puts the selected
 * ids into the intent, setTitleName reads them back, and the submit button sends the name and ids
 * to the server. On success the returned group gets a default avatar if it has none, is saved
 * locally, a team chat session is opened for it, and both this screen and the department contact
 * list are closed. Failures, including replies with a non-zero code, are shown as a toast.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.njch_hospital.module.message.MessageService;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.module.message.model.GroupCreateRequest;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.RongGenerate;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.GsonUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.utils.MessageDataEx;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GroupCreateActivity extends BaseTitleActivity {
    private static final String TAG = GroupCreateActivity.class.getSimpleName();

    /**
     * Filled by the generated view binding, which is why these fields are not private.
     */
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    private Activity activity = this;
    /**
     * Member ids from the launching intent; null if the extra was absent, and sent unchanged in
     * the create request.
     */
    private ArrayList<String> ids;
    @Override
    public int getViewByXml() {
        return R.layout.activity_group_create;
    }

    @Override
    public void initView() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name makes the tap do nothing, with no message shown.
                if (TextUtils.isEmpty(etGroupName.getText()))
                    return;

                createGroup(etGroupName.getText().toString());
            }
        });
    }

    private void createGroup(String targetGroupName) {
        MessageService service = TxServiceManager.createService(MessageService.class);
        String json = GsonUtils.toJson(new GroupCreateRequest(targetGroupName, ids));
        // The body is the request serialised to JSON with an application/json media type; the
        // second argument is the id of MessageDataEx's current tab.
        mCall = service.createGroup(RequestBody.create(MediaType.parse("application/json"), json), MessageDataEx.getCurrentTabPos().getId());
        mCall.enqueue(new MyResponseCallback<HttpResultNew<Group>>(this) {
            @Override
            public void onSuccess(HttpResultNew<Group> httpResultNew) {
                // Only code 0 counts as success; any other code is wrapped in a TxException and
                // passed to onError, so it is toasted like a network failure.
                if (httpResultNew.getCode() == 0) {
                    final Group group = httpResultNew.getData();
                    Log.e("DeptList", "create group success");
                    if (TextUtils.isEmpty(group.getAvatar()))
                        group.setAvatar(RongGenerate.getDefaultGroupUrl());

                    // A local save failure is only printed, so the session still opens and the
                    // screens still close.
                    try {
                        DbUtils.getInstance().getDaoSession().getGroupDao().insertOrReplaceInTx(group);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    NimUIKit.startTeamSession(activity, group.getId());
                    ActivityUtils.getInstance().finishActivity(GroupCreateActivity.this);
                    ActivityUtils.getInstance().finishActivity(ContactDeptListActivity.class);
                } else
                    onError(new TxException(httpResultNew));
            }

            @Override
            public void onError(TxException e) {
                toast(e.getDetailMessage());
            }
        });

    }


    @Override
    public void initData() {
    }

    @Override
    protected void setTitleName(TextView titleTv) {
        titleTv.setText("创建群组");

        // The member ids are read from the intent here, alongside the title setup.
        ids = this.getIntent().getStringArrayListExtra("ids");
    }


    public static void start(Activity from, ArrayList<String> ids) {
        Intent intent = new Intent(from, GroupCreateActivity.class);
        intent.putStringArrayListExtra("ids", ids);
        from.startActivity(intent);
    }
}
