package com.alleno.njch_hospital.android_service;

import android.content.Intent;

import com.alleno.njch_hospital.module.contacts.ContactsTest;
import com.alleno.njch_hospital.module.contacts.UserInfoManager;
import com.alleno.njch_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.njch_hospital.utils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Colleagues' online state kept fresh while the home screen is open. */
@RunWith(RobolectricTestRunner.class)
public class RefreshContactOnlineStateServiceTest extends ContactsTest {

    private static int online(String username) {
        return DbUtils.getInstance().getDoctorByUserName(username).getOnline_status();
    }

    @Test
    public void homeStartsTheRefreshOfTheOnlineState() {
        loadDirectory(ContactFragment.newInstance(hospital));
        CusServiceTimer.getInstance().stopTimer();
        // as the home screen does on opening
        CusServiceTimer.getInstance().startTimer();
        // Robolectric records a started service instead of running it, so the intent is read back
        // here and handed to buildIntentService, which runs handleIntent on the test thread.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RefreshContactOnlineStateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RefreshContactOnlineStateService.class, service).create().handleIntent();
        // Expected after one refresh: zhangsan stored as 0 and lisi as 1.
        waitUntil(() -> online("zhangsan") == 0);
        assertEquals(1, online("lisi"));
    }

    @Test
    public void anUnknownStateLeavesTheLastOne() {
        loadDirectory(ContactFragment.newInstance(hospital));
        UserInfoManager.getContactOnlineState();
        waitUntil(() -> online("doc1004") == 1);
        // Doctor 1004 now answers the unknown state -1, while doctor 1001 changes to 1. Once
        // zhangsan reads 1, the second refresh has been stored, and only then is doc1004's value
        // checked to still be 1.
        doctor(1004).addProperty("online_status", -1);
        doctor(1001).addProperty("online_status", 1);
        UserInfoManager.getContactOnlineState();
        waitUntil(() -> online("zhangsan") == 1);
        assertEquals(1, online("doc1004"));
    }
}
