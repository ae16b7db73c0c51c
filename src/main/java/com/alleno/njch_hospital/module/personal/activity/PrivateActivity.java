/*
 * Privacy settings screen whose switch shows whether the user's phone is hidden, which is the case
 * when is_hide equals 1. The switch itself is not clickable. Tapping the surrounding row sends the
 * opposite state to UserService.setPhoneState, and only a successful reply updates the switch and
 * the stored current user. A separate row opens the privacy statement page.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.personal.service.UserService;
import com.alleno.njch_hospital.module.setting.activity.StatementInfoActivity;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;

public class PrivateActivity extends BaseTitleActivity {

    @BindView(R.id.sc_phone)
    SwitchCompat scPhoneState;
    @BindView(R.id.ll_private)
    View privateView;

    @Override
    protected void setTitleName(TextView title)
    {
        title.setText("隐私设置");
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_private;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        User user = TxUserManager.getCurrentUser(User.class);
        // The starting state comes from the locally stored user, not from the server.
        scPhoneState.setChecked(user.getIs_hide() == 1);
        // Taps on the switch itself are blocked, so its checked state changes only after the
        // server confirms.
        scPhoneState.setClickable(false);

        privateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the flipped value: a checked switch sends 0 and an unchecked one sends
                // 1. Example: is_hide 1 shows the switch checked, a tap sends 0, and a reply with
                // is_hide 0 unchecks it.
                TxServiceManager.createService(UserService.class)
                        .setPhoneState(scPhoneState.isChecked()?0:1)
                        .enqueue(new MyResponseCallback<HttpResultNew<User>>() {
                            @Override
                            public void onSuccess(HttpResultNew<User> userHttpResultNew) {
                                // Success requires code 0 and non-null data. Only then is the
                                // switch set from the server's is_hide and the stored user replaced
                                // by the server's copy, so the next opening reads the new is_hide.
                                if (userHttpResultNew != null && userHttpResultNew.getCode() == 0 && userHttpResultNew.getData() != null){
                                    PrivateActivity.this.toast("设置成功");
                                    scPhoneState.setChecked(userHttpResultNew.getData().getIs_hide() == 1);
                                    User user = userHttpResultNew.getData();
                                    TxUserManager.getInstance().setCurrentUser(user);
                                }else{
                                    // A reply that fails the check is routed through onError, so
                                    // it shows the same kind of toast as a network failure.
                                    onError(new TxException(userHttpResultNew));
                                }
                            }

                            @Override
                            public void onError(TxException e) {
                                // Shows the exception's detail message as a toast and leaves the
                                // switch unchanged.
                                PrivateActivity.this.toast(e.getDetailMessage());
                            }
                        });
            }
        });
        scPhoneState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @OnClick(R.id.ll_private_statement)
    public void onViewClicked()
    {
        // Opens the statement page with its title bar hidden.
        StatementInfoActivity.start(this, new HybridActivityParams().setUrl("https://hospital.example/front/privacy/policy.html").setHasTitleBar(false));
    }
}
