/*
 * Builds titles for NetEase IM sessions. One-to-one chats show the contact's IM name followed by
 * their department from the local contact table; other session types use the UI kit's title name.
 */
package com.alleno.njch_hospital.utils;

import android.text.TextUtils;

import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

public class IMManagerUtils {

    /**
     * 获取姓名加上科室名称
     *
     * @param id
     * @return String
     */
    public static String getNameAndDeptTitle(String id) {
        // Example: name Li with department Cardiology gives "Li Cardiology". Without a department
        // the name stands alone; with no user info but a department, the title is a space followed
        // by the department.
        String title = "";
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(id);
        if (userInfo != null) {
            title = userInfo.getName();
        }
        String dept_name = null;
        // The IM id is looked up as the contact's username, and the first matching row is used.
        List<ContactDoctor> list = DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where(ContactDoctorDao.Properties.Username.eq(id)).list();
        ContactDoctor contactDoctor = null;
        if (list != null && list.size() > 0) {
            contactDoctor = list.get(0);
        }
        if (contactDoctor != null) {
            dept_name = contactDoctor.getDept_name();
        }
        if (!TextUtils.isEmpty(dept_name)) {
            title = title + " " + dept_name;
        }
        return title;
    }

    public static String getContentTitle(RecentContact recent) {
        String title;
        if (recent.getSessionType() == SessionTypeEnum.P2P) {
            title = IMManagerUtils.getNameAndDeptTitle(recent.getContactId());
        } else {
            title = UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
        }
        return title;
    }
}
