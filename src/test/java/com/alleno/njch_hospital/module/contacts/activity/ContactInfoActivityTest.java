/*
 * Tests the doctor profile screen opened either with a ContactDoctor read from the loaded
 * directory ("doctor" extra) or with only a "username" extra, which the screen resolves by itself.
 * It checks the texts shown, that the phone icon starts a dial intent with the doctor's number,
 * and that the message button opens a one-to-one chat carrying the username. It also checks the
 * chat's action panel has the app's own tools, that a hidden phone removes the call icon, and that
 * an unknown username hides the message button.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.njch_hospital.module.session.ImTest;
import com.alleno.njch_hospital.module.session.activity.P2PMessageActivity;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.config.TxRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doctor's profile: call, send a message; a hidden phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest extends ContactsTest {

    @Test
    public void profileFromTheDirectoryCallsAndOpensTheChat() {
        // The directory has to be in the database before getDoctorByUserName can find the doctor.
        loadDirectory(ContactFragment.newInstance(hospital));
        // Grants CALL_PHONE to the application before the phone icon is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // the chat screen is the IM part's; here the route leads to a plain screen
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(TxRouter.IM_CUSTOM_P2P_MESSAGE_ACTIVITY, RouteMeta.build(RouteType.ACTIVITY,
                Activity.class, TxRouter.IM_CUSTOM_P2P_MESSAGE_ACTIVITY, "nim", null, -1, Integer.MIN_VALUE)));
        Activity info = Robolectric.buildActivity(ContactInfoActivity.class,
                new Intent().putExtra("doctor", DbUtils.getInstance().getDoctorByUserName("doc1006"))).setup().get();
        waitForNetwork();
        // containsAll checks these texts appear without depending on their order or on other
        // texts.
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("刘洋", "急诊科", "主治医师", "13800001006")));

        click(info, R.id.iv_contact_phone);
        // The dial intent is read straight from the application, as it targets the dialer, not a
        // screen of the app.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001006", dial.getDataString());
        click(info, R.id.tv_contact_message);
        // The route registered above leads to a plain Activity, so nextStarted matches that type;
        // the username travels as "account".
        assertEquals("doc1006", nextStarted(info, Activity.class).getStringExtra("account"));
    }

    @Test
    public void theChatFromAProfileHasTheAppsTools() {
        // what agreeing to the privacy statement sets up: the IM kit with the app's sessions
        ((CustomApplication) RuntimeEnvironment.getApplication()).initSensitiveDataConfig();
        // No directory is loaded here, so the profile is fetched by username.
        Activity info = Robolectric.buildActivity(ContactInfoActivity.class, new Intent().putExtra("username", "doc1006")).setup().get();
        waitForNetwork();
        click(info, R.id.tv_contact_message);
        Activity chat = Robolectric.buildActivity(P2PMessageActivity.class, nextStarted(info, P2PMessageActivity.class)).setup().get();
        waitForNetwork();
        View bottom = chat.findViewById(R.id.messageActivityBottomLayout);
        // The "+" button expands the bottom panel so its action labels become visible.
        ImTest.find(bottom, Button.class, "+").performClick();
        assertTrue(ImTest.texts(bottom).containsAll(java.util.Arrays.asList("相册", "名片", "患者", "检查", "用药", "宣教", "位置")));
    }

    @Test
    public void aHiddenPhoneOffersNoCall() {
        // as the H5 page's openDoctor opens it: by username, the profile fetched
        Activity info = Robolectric.buildActivity(ContactInfoActivity.class, new Intent().putExtra("username", "doc1005")).setup().get();
        waitForNetwork();
        // The profile shows a hidden-phone text in place of the number.
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("陈晨", "儿科", "手机号已被隐藏")));
        assertEquals(View.GONE, info.findViewById(R.id.iv_contact_phone).getVisibility());
        // performClick runs a listener even on a gone view, so the null result shows the tap
        // starts nothing.
        click(info, R.id.iv_contact_phone);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnknownUsernameFindsNoOne() {
        Activity info = Robolectric.buildActivity(ContactInfoActivity.class, new Intent().putExtra("username", "nobody")).setup().get();
        waitForNetwork();
        // With no doctor found the message button is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.tv_contact_message).getVisibility());
    }
}
