/*
 * Reads contacts from the local database. dealOnlineSort lists doctors department by department,
 * in the order the departments load, with each group sorted by ascending online status.
 * getDeptCount counts a department's doctors and how many of them have status 0.
 */
package com.alleno.njch_hospital.utils;

import android.text.TextUtils;

import com.alleno.njch_hospital.greendao.ContactDeptDao;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人信息DAO
 */
public class ContactDBManagerUtils {

    /**
     * Both DAOs are taken once, when the class loads, from the DbUtils session, which is created
     * on demand if it does not exist yet.
     */
    private static ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
    private static ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();

    /**
     * 处理在线顺序
     *
     * @return List<ContactDoctor>
     */
    public static List<ContactDoctor> dealOnlineSort() {
        List<ContactDoctor> list = new ArrayList<>();
        List<ContactDept> deptList = deptDao.loadAll();
        for (ContactDept contactDept : deptList) {
            // A doctor whose department code matches no loaded department never appears in the
            // result.
            List<ContactDoctor> tempList = doctorDao.queryBuilder().where(ContactDoctorDao.Properties
                    .Dept_code.eq(contactDept.getDept_code())).orderAsc(ContactDoctorDao.Properties
                    .Online_status).list();
            list.addAll(tempList);
        }
        return list;
    }

    /**
     * 获取科室人数
     *
     * @param list
     * @param dept_code
     * @return String
     */
    private static String getDeptCount(List<ContactDoctor> list, String dept_code) {
        long totalCount = 0, onlineCount = 0;
        for (ContactDoctor doctor : list) {
            if (TextUtils.equals(doctor.getDept_code(), dept_code)) {
                totalCount++;
                if (doctor.getOnline_status() == 0) {
                    onlineCount++;
                }
            }
        }
        // Example: five doctors in the department, two of them with status 0, gives 5#2.
        return totalCount + "#" + onlineCount;
    }


}
