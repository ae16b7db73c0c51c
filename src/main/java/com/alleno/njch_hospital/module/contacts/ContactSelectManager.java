/*
 * Keeps app-wide selection state for contact pickers in static lists and reads the department tree
 * from the local greenDAO tables. getDeptAllChildUsers walks a department and all its descendants
 * depth-first, gathering their doctors into one shared list, and getDeptAllChildUsersSize reports
 * the size of that last result. The selected-users list is built through addSelectUsers, which
 * merges and de-duplicates, and is emptied with clearAllSelectUsers. Both lists are shared
 * objects, so callers see later changes made to them.
 */
package com.alleno.njch_hospital.module.contacts;

import com.alleno.njch_hospital.greendao.ContactDeptDao;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.log.TxLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactSelectManager {
    /**
     * Live selection list handed out by getAllSelectUsers; setAllSelectUsers can swap the object
     * itself.
     */
    private static ArrayList<ContactDoctor> allSelectUsers = new ArrayList<>();

    /**
     * Result buffer reused by every department walk; the list returned from getDeptAllChildUsers
     * is this same object.
     */
    private static ArrayList<ContactDoctor> allChildUsers = new ArrayList<>();

    private static ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
    private static ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();

    /**
     * 获取该部门下子部门的所有联系人
     *
     * @param deptCode
     * @param deptId
     * @return
     */
    public static List<ContactDoctor> getDeptAllChildUsers(String deptCode, String deptId) {
        // Clearing first keeps users from an earlier walk out of this result.
        allChildUsers.clear();
        getDeptChildUsers(deptCode, deptId);
        return allChildUsers;
    }

    /**
     * Both arguments are ignored; the value is the size of whatever the last walk collected.
     */
    public static int getDeptAllChildUsersSize(String deptCode, String deptId) {
        if (allChildUsers != null) {
            return allChildUsers.size();
        }
        return 0;
    }

    /**
     * Depth-first walk: this department's doctors are added by dept code, then each child
     * department found by parent id is walked in turn. For A (id 1) with child B (parent 1), A's
     * doctors come before B's. The tree must have no cycles.
     */
    private static void getDeptChildUsers(String deptCode, String deptId) {
        List<ContactDoctor> doctors = doctorDao.queryBuilder()
                .where(ContactDoctorDao.Properties.Dept_code.eq(deptCode)).list();
        allChildUsers.addAll(doctors);
        List<ContactDept> ContactDepts = deptDao.queryBuilder()
                .where(ContactDeptDao.Properties.Parent_dept_id.eq(deptId)).list();

        for (ContactDept d : ContactDepts) {
            getDeptChildUsers(d.getDept_code(), d.getDept_id());
        }
        if (ContactDepts != null && ContactDepts.size() == 0) {

        }
    }

    /**
     * 选中或者反选部门下所有成员
     *
     * @param deptCode
     * @param deptId
     * @param isSelect
     */
    private static void selectDeptChildUsers(String deptCode, String deptId, boolean isSelect) {
        //先处理当前部门下的联系人
        List<ContactDoctor> doctors = doctorDao.queryBuilder()
                .where(ContactDoctorDao.Properties.Dept_code.eq(deptCode)).list();

        // Sets the selection flag on the loaded objects only, and appends to the shared buffer
        // without clearing it first.
        for (ContactDoctor doctor : doctors) {
            doctor.setIsSelect(isSelect);
            allChildUsers.add(doctor);
        }
        List<ContactDept> ContactDepts = deptDao.queryBuilder()
                .where(ContactDeptDao.Properties.Parent_dept_id.eq(deptId)).list();
        for (ContactDept d : ContactDepts) {
            selectDeptChildUsers(d.getDept_code(), d.getDept_id(), isSelect);
        }
        if (ContactDepts != null && ContactDepts.size() == 0) {

        }
    }

    /**
     * 所有选中到联系人
     *
     * @return
     */
    public static ArrayList<ContactDoctor> getAllSelectUsers() {
        return allSelectUsers;
    }

    public static void setAllSelectUsers(ArrayList<ContactDoctor> mAllSelectUsers) {
        allSelectUsers = mAllSelectUsers;
    }

    /**
     * 添加选中到联系人
     *
     * @param users
     */
    public static void addSelectUsers(List<ContactDoctor> users) {
        allSelectUsers.addAll(users);
        // De-duplicates through ContactDoctor's equals and hashCode. The resulting order follows
        // the HashSet, not the insertion order.
        Set largeSet = new HashSet(allSelectUsers);
        allSelectUsers.clear();
        allSelectUsers.addAll(new ArrayList<>(largeSet));

        // Only the newly added users are logged, not the whole selection.
        logDoctors(users);
    }

    private static void logDoctors(List<ContactDoctor> users) {
        StringBuilder sb = new StringBuilder();
        for (ContactDoctor user : users) {
            sb.append("  " + user.getName() + "-" + user.getDept_name());
        }
        TxLog.e(sb.toString());
    }

    /**
     * 清除选中的列表
     */
    public static void clearAllSelectUsers() {
        if (!allSelectUsers.isEmpty()) {
            allSelectUsers.clear();
        }
    }

}
