package com.alleno.njch_hospital.module.function.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.function.model.FuncInforBean;
import com.alleno.njch_hospital.module.function.service.FunctionService;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.session.ImTest;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J26 a service account's chat settings, started (nothing in the app starts it) with the account's card from the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageSetActivityTest extends ImTest {

    @Test
    public void mutingTheServiceAccountIsKeptAndEnterOpensItsHomePage() {
        AtomicReference<HttpResultNew<FuncInforBean>> card = new AtomicReference<>();
        TxServiceManager.createService(FunctionService.class).getCommonInformation("app_notice")
                .enqueue(new MyResponseCallback<HttpResultNew<FuncInforBean>>() {
                    @Override
                    public void onSuccess(HttpResultNew<FuncInforBean> hrn) {
                        card.set(hrn);
                    }

                    @Override
                    public void onError(TxException e) {
                    }
                });
        waitFor(() -> card.get() != null);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MessageSetActivity.start(chat, card.get(), "app_notice");
        MessageSetActivity set = Robolectric.buildActivity(MessageSetActivity.class, nextStarted(chat, MessageSetActivity.class)).setup().get();
        assertEquals("医院的通知公告和值班安排", ((TextView) set.findViewById(R.id.tv_message_set_introduction)).getText().toString());

        ((Switch) set.findViewById(R.id.sc_message_set_notice)).setChecked(true);
        waitForNetwork();
        assertFalse(NIMClient.getService(FriendService.class).isNeedMessageNotify("app_notice"));
        assertEquals("[\"app_notice\"]", api.store().find("im_accounts", "accid", "zhangsan").get("mute").toString());

        click(set, R.id.bt_message_set_enter);
        Intent page = nextStarted(set, MDTWebActivity.class);
        assertEquals("http://127.0.0.1/front/app/notice", ((HybridActivityParams) page.getSerializableExtra("activity_params")).getUrl());
    }
}
