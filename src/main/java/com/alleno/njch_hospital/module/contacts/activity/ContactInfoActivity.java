/*
 * Shows one doctor's contact card with name, department, level, avatar and phone, and lets the
 * user dial the number or either open a one-to-one chat or send the card into a chat. The doctor
 * comes from the "userInfo" extra (resolved through the local database), the "doctor" extra, or
 * only a "username" account. initInfo fills the views from the doctor field. Whenever an account
 * is known, initView also pulls fresh data from the server, stores it in the local contact table
 * and redraws. The click handlers read doctor and doctorSessionId, which initInfo sets.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.txutils.config.TxRouter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.contacts.UserInfoManager;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.ToolGenerate;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.permissions.PermissionsResultAction;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.tools.DemoCache;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生信息详情
 */
@Route(path = TxRouter.ContactInfoActivity)
public class ContactInfoActivity extends BaseTitleActivity {

    @BindView(R.id.tv_contact_name)
    TextView tvName;
    @BindView(R.id.tv_contact_phone)
    TextView tvPhone;
    @BindView(R.id.tv_contact_level)
    TextView tvLevel;
    @BindView(R.id.tv_contact_dept)
    TextView tvDept;
    @BindView(R.id.iv_contact_avatar)
    ImageView ivAvatar;
    /**
     * Phone icon beside the number; a click on it dials through callPhone.
     */
    @BindView(R.id.iv_contact_phone)
    View view;
    /**
     * Whole phone row, shown or hidden separately from the icon.
     */
    @BindView(R.id.rl_phone)
    View phoneView;
    @BindView(R.id.rl_dept)
    View deptView;
    @BindView(R.id.rl_level)
    View levelView;
    @BindView(R.id.tv_contact_message)
    TextView tvContactMessage;
    /**
     * Contact being shown; each successful server response replaces it, and callPhone and
     * sendMessage read it.
     */
    private ContactDoctor doctor;
    /**
     * Chat account of the doctor, copied from its username in initInfo; while it is empty,
     * sendMessage opens no chat.
     */
    private String doctorSessionId;
    private String userName;//姓名
    /**
     * Shown in place of the number when the server returns an empty phone with is_hide 1.
     */
    private String hideMsg = "手机号已被隐藏";
    /**
     * True when the shown contact is the signed-in user; initInfo then shows the phone passed to
     * it.
     */
    private boolean isSelf = false;//判断自己

    /**
     * Account of the contact; starts as the "username" extra and is replaced by the doctor's
     * username once a doctor is known.
     */
    private String userId;

    //是否需要要跳转聊天界面分享名片
    private boolean isForShareDoctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and click handlers to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_contact_info;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        boolean fromCard = getIntent().getBooleanExtra("fromCard", false);//判断是不是从名片打开的聊天
        // Sharing needs the global share flag set and the page not opened from a card:
        // isShareDoctor true with fromCard false gives true, true with true gives false.
        isForShareDoctor = DemoCache.isShareDoctor && !fromCard;//如果是分享名片而且不是从名片打开的 true
        userId = getIntent().getStringExtra("username");
        if (isForShareDoctor) {
            tvContactMessage.setText("分享名片");
        }

        // A userInfo extra wins: its user id is looked up locally, and if no row exists a minimal
        // contact is built from its id, name and portrait. Without it the "doctor" extra is used,
        // which may also be null.
        UserInfo userInfo = getIntent().getParcelableExtra("userInfo");
        //判断是否有私信
        if (userInfo == null) {
            doctor = getIntent().getParcelableExtra("doctor");
        } else {
            doctor = DbUtils.getInstance().getDoctorByUserName(userInfo.getUserId());
            if (doctor == null) {
                doctor = new ContactDoctor()
                        .setUsername(userInfo.getUserId())
                        .setName(userInfo.getName())
                        .setAvatar(String.valueOf(userInfo.getPortraitUri()));
            }
        }

        // Signed-in user; the callbacks below compare against it, so it is final.
        final User user = TxUserManager.getCurrentUser(User.class);
        // 直接显示
        if (doctor != null) {
            // A known doctor's username replaces the extra's account; the signed-in user's phone
            // is passed, and initInfo shows it only for the user's own card.
            userId =doctor.getUsername();
            isSelf = userId.equals(user.getUsername());
            initInfo(user.getPhone());
        } else {
            isSelf = user.getUsername().equals(userId);
            //查询聊天好友
            if (!TextUtils.isEmpty(userId)) {
                //本地查询
                if (userInfo != null) {
                    doctor = DbUtils.getInstance().getDoctorByUserName(userInfo.getUserId());
                }
                if (doctor != null) {
                    initInfo(doctor.getPhone());
                } else {
                    // 链接后台获取信息
                    List<String> accidList = new ArrayList<>();
                    accidList.add(userId);
                    mCall = UserInfoManager.pullUserInfo(accidList, new MyResponseCallback<HttpResultNew<List<ContactDoctor>>>(ContactInfoActivity.this) {
                        @Override
                        public void onSuccess(HttpResultNew<List<ContactDoctor>> hrn) {
                            if (hrn.getCode() == 0) {
                                if (hrn.getData() != null && hrn.getData().size() > 0) {
                                    doctor = hrn.getData().get(0);
                                    initInfo(doctor.getPhone());
                                } else {
                                    onError(new TxException(hrn.getMessage()));
                                }
                            } else {
                                onError(new TxException(hrn.getMessage()));
                            }
                        }

                        @Override
                        public void onError(TxException exception) {
                            toast("未检索到信息");
                            tvContactMessage.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }

        // Without an account there is no refresh and the message button keeps its state.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // This request runs whether or not a doctor was found above, so contacts from extras or
        // the database are refreshed from the server; when the request above also ran, mCall keeps
        // only this later call.
        List<String> accidList = new ArrayList<>();
        accidList.add(userId);

        mCall = UserInfoManager.pullUserInfo(accidList, new MyResponseCallback<HttpResultNew<List<ContactDoctor>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<ContactDoctor>> hrn) {
                if (hrn.getData() == null || hrn.getData().size() <= 0) {
                    return;
                }
                doctor = hrn.getData().get(0);
                if (doctor == null) {
                    return;
                }
                // Stores the fetched contact so later getDoctorByUserName lookups find it;
                // insertOrReplace overwrites the row with the same key.
                DbUtils.getInstance().getDaoSession().getContactDoctorDao().insertOrReplaceInTx(doctor);
                // Redraws with the fresh data before the phone row is adjusted for other people's
                // cards.
                initInfo(user.getPhone());
                if (!isSelf) {
                    // A hidden number arrives as an empty string with is_hide 1: the row stays
                    // visible with hideMsg. An empty phone without that flag hides the row; a
                    // non-empty one shows the icon and number.
                    if ("".equals(doctor.getPhone()) && doctor.getIs_hide() == 1) {
                        phoneView.setVisibility(View.VISIBLE);
                        tvPhone.setText(hideMsg);
                    } else {
                        if (TextUtils.isEmpty(doctor.getPhone())) {
                            if (null != phoneView) {
                                phoneView.setVisibility(View.GONE);
                            }
                        } else {
                            if (null != view) {
                                view.setVisibility(View.VISIBLE);
                            }
                            tvPhone.setText(doctor.getPhone());
                        }
                    }
                }
                if (TextUtils.isEmpty(doctor.getDoc_level())) {
                    findViewById(R.id.rl_level).setVisibility(View.GONE);
                }
                // Any non-empty phone makes the row visible, also on the user's own card.
                if (!TextUtils.isEmpty(doctor.getPhone())) {
                    if (null != phoneView) {
                        phoneView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(TxException exception) {
                toast(exception.getDetailMessage());
                // On failure the phone row is hidden unless the page shows the signed-in user.
                if (!userId.equals(user.getUsername())) {
                    phoneView.setVisibility(View.GONE);
                }
            }
        });
        // No message button on the card of the account logged into chat.
        if (userId != null) {
            if (userId.equals(DemoCache.getAccount())) {
                tvContactMessage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Does nothing while doctor is null. The dept and level rows are hidden when their text is
     * empty. The icon visibility set last follows only the doctor's phone, so on the user's own
     * card with a number the icon ends visible although it was hidden just before.
     */
    private void initInfo(String phone) {
        if (doctor == null) {
            return;
        }
        userName = doctor.getName();
        doctorSessionId = doctor.getUsername();
        tvDept.setText(doctor.getDept_name());
        tvName.setText(userName);
        tvLevel.setText(doctor.getDoc_level());
        // Loads the avatar as a circle, with a default built from name and gender as fallback.
        ImageUtils.getInstance().setCircleView(this, ivAvatar, doctor.getBitmapAvatar(), ToolGenerate.generateDefaultAvatar(doctor.getName(), doctor.getGender()));
        if (isSelf) {
            phoneView.setVisibility(View.VISIBLE);
            tvPhone.setText(phone);
            view.setVisibility(View.GONE);
        }
        deptView.setVisibility(TextUtils.isEmpty(doctor.getDept_name()) ? View.GONE : View.VISIBLE);
        view.setVisibility(TextUtils.isEmpty(doctor.getPhone()) ? View.GONE : View.VISIBLE);
        levelView.setVisibility(TextUtils.isEmpty(doctor.getDoc_level()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setTitleName(TextView mTitleNameTv) {
        mTitleNameTv.setText("医生信息");
    }

    /**
     * 电话
     */
    @OnClick(R.id.iv_contact_phone)
    public void callPhone(View view) {
        // Nothing happens when the doctor has no number or the number is hidden; otherwise
        // CALL_PHONE is requested first.
        if (TextUtils.isEmpty(doctor.getPhone()) || doctor.getIs_hide() == 1) {
            return;
        }
        TxPermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + doctor.getPhone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(String permission) {
                        toast("权限被禁止");
                    }
                });
    }

    /**
     * 消息
     */
    @OnClick(R.id.tv_contact_message)
    public void sendMessage(View view) {

        // Sends this doctor's card in sharing mode, else opens a one-to-one chat keyed by
        // doctorSessionId.
        if (isForShareDoctor){
            IMTools.sendBusinessCard(this, doctor);
        }else {
            if (!TextUtils.isEmpty(doctorSessionId)) {
                NimUIKit.startP2PSession(ContactInfoActivity.this, doctorSessionId);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so the permission action from callPhone gets onGranted or onDenied.
        TxPermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Opens with a full contact, shown at once and then refreshed from the server.
     */
    public static void start(Context mContext, ContactDoctor doctor) {
        Intent intent = new Intent(mContext, ContactInfoActivity.class);
        intent.putExtra("doctor", doctor);
        mContext.startActivity(intent);
    }

    /**
     * Opens with only an account; the card is filled once the server responds.
     */
    public static void start(Context mContext, String username) {
        Intent intent = new Intent(mContext, ContactInfoActivity.class);
        intent.putExtra("username", username);
        mContext.startActivity(intent);
    }

    /**
     * Fetches first and opens the page only when the first entry is non-null; on an empty result
     * or an error nothing opens and no message is shown.
     */
    public static void open(final Context mContext, final String accid) {
        List<String> accidList = new ArrayList<>();
        accidList.add(accid);
        UserInfoManager.pullUserInfo(accidList, new MyResponseCallback<HttpResultNew<List<ContactDoctor>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<ContactDoctor>> hrn) {
                List<ContactDoctor> list = hrn.getData();
                if (list != null && list.size() > 0) {
                    ContactDoctor contactDoctor = list.get(0);
                    if (contactDoctor != null) {
                        ContactInfoActivity.start(mContext, contactDoctor);
                    }
                }
            }

            @Override
            public void onError(TxException exception) {

            }
        });
    }
}
