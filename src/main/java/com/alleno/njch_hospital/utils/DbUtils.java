/*
 * Singleton gateway to the local greenDAO database and to contact searches. initGreenDao opens the
 * app_db database and creates one session shared through a static field; getDaoSession builds that
 * session on first use, and the other methods reach their DAOs through it. getSysUser downloads
 * system users, stores each user that has an IM id as an IMUser, and refreshes the RongIM user
 * cache. The search methods choose a query by the keyword's shape: letters or digits match a
 * pinyin prefix or the employee id, otherwise all-digit text matches the employee id, and other
 * text matches names anywhere.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.greendao.ContactDeptDao;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.greendao.DaoMaster;
import com.alleno.njch_hospital.greendao.DaoSession;
import com.alleno.njch_hospital.greendao.IMUserDao;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.model.IMUser;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SysUserResult;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

/**
 * 数据库工具类
 */
public class DbUtils {

    private DbHelper dbHelper;
    /**
     * The session is static while the helper belongs to the instance; with a single instance the
     * two change together.
     */
    private static DaoSession daoSession;
    private static IMUserDao imUserDao;
    private Query<IMUser> imUserQuery;
    private Context mContext;

    private DbUtils() {
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once, with thread safety from class initialization.
     */
    private static class DbUtilsHolder {
        private static final DbUtils INSTANCE = new DbUtils();
    }

    /**
     * @return DbUtils单例
     */
    public static final DbUtils getInstance() {
        return DbUtilsHolder.INSTANCE;
    }

    /**
     * 初始化数据库管理器
     *
     * @param context 上下文
     */
    public void initGreenDao(Context context) {
        // A null context falls back to the application context. getDaoSession relies on this when
        // it is called before any init.
        this.mContext = context == null ? CustomApplication.getContext() : context;
        dbHelper = new DbHelper(mContext, "app_db");
        // Opening a writable database runs creation or upgrade, which sets the helper's upgrade
        // flag before isUpgrade is asked.
        Database db = dbHelper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public boolean isUpgrade() {
        // Returns false before initGreenDao has run.
        return dbHelper == null ? false : dbHelper.isUpgrade();
    }

    /**
     * 单个添加或修改IMUser
     *
     * @param entity
     */
    public void updateIMUser(IMUser entity) {
        // The DAO is cached after first use. The session must already exist, because this reads
        // the field directly rather than calling getDaoSession.
        if (imUserDao == null) {
            imUserDao = daoSession.getIMUserDao();
        }
        // Inserts or replaces by key, so saving an existing user overwrites its row.
        imUserDao.insertOrReplaceInTx(entity);
    }

    /**
     * 批量添加或修改IMUser
     *
     * @param list
     */
    public void updateIMUser(List<IMUser> list) {
        if (imUserDao == null) {
            imUserDao = daoSession.getIMUserDao();
        }
        imUserDao.insertOrReplaceInTx(list);
    }


    /**
     * 获取DaoSession
     *
     * @return DaoSession实体
     */
    public DaoSession getDaoSession() {
        // Lazy init: a first call with no earlier init opens the database using the stored context
        // or the application context.
        if (daoSession == null) {
            initGreenDao(mContext);
        }
        return daoSession;
    }

    /**
     * 获取系统用户Sys_User，并获取IMUser对象
     * 保存并更新联系人
     *
     * @param context
     */
    public void getSysUser(Context context) {
        // Reads daoSession directly, so initGreenDao or getDaoSession must have run first.
        imUserDao = daoSession.getIMUserDao();
        TxUserManager.GetSysUser(new MyResponseCallback<HttpResultNew<List<SysUserResult>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<SysUserResult>> sysUserHttpResult) {
                // Code 0 is success. Other codes go to onError, which shows the detail message as
                // a toast.
                if (sysUserHttpResult.getCode() == 0) {
                    for (SysUserResult sysUser : sysUserHttpResult.getData()) {
                        String imId = sysUser.getRongId();
                        // Users with no IM id are skipped, since that id keys both the stored row
                        // and the cached user info.
                        if (!TextUtils.isEmpty(imId)) {
                            TxLog.d("getsysuser", imId);
                            imUserDao.insertOrReplace(new IMUser(imId, sysUser
                                    .getNickname(), sysUser.getAvatar()));
                            //刷新融云用户信息缓存
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(imId, sysUser.getNickname(), sysUser
                                    .getAvatar() == null ? null : Uri.parse(sysUser.getAvatar())));
                        }
                    }
                } else {
                    onError(new TxException(sysUserHttpResult));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils_j.show(context, e.getDetailMessage());
            }
        });
    }

    /**
     * 获取医生list
     *
     * @param value      关键词
     * @param section_id 专业 GUID
     * @return ContactDoctor list
     */
    public List<ContactDoctor> searchDoctors(String value, String section_id) {
        // A null or empty keyword returns null, not an empty list; the keyword is lowercased
        // before matching.
        if (TextUtils.isEmpty(value)) return null;
        String s = value.toLowerCase();
        if (StringUtils.isLetterOrNumber(s)) {//搜索拼音及员工编号
            // Example: keyword zh in section S finds doctors in S whose pinyin starts with zh or
            // whose employee id contains zh.
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Section_id.eq(section_id)).whereOr(ContactDoctorDao
                    .Properties.Pinyin.like(s + "%"), ContactDoctorDao.Properties.Employee_id.like
                    ("%" + s + "%")).list();
        } else if (StringUtils.isAllNumber(s)) {
            // In this method the digits must start the employee id, so 12 matches 1234 but not
            // 5123.
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Section_id.eq(section_id)).where(ContactDoctorDao
                    .Properties.Employee_id.like(s + "%")).list();
        } else {
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Section_id.eq(section_id)).where(ContactDoctorDao
                    .Properties.Name.like("%" + s + "%")).list();
        }
    }

    /**
     * 获取医生list
     *
     * @param keyword    关键词
     * @param dept_code  科室CODE
     * @param section_id 专业 GUID
     * @return ContactDoctor list
     */
    public List<ContactDoctor> searchDoctors(String keyword, String dept_code, String section_id) {
        if (TextUtils.isEmpty(keyword)) return null;
        String s = keyword.toLowerCase();
        if (StringUtils.isLetterOrNumber(s)) {//搜索拼音及员工编号
            // The department, the section and one of the two text matches must all hold.
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Dept_code.eq(dept_code)).where(ContactDoctorDao
                    .Properties.Section_id.eq(section_id)).whereOr(ContactDoctorDao.Properties
                    .Pinyin.like(s + "%"), ContactDoctorDao.Properties.Employee_id.like("%" +
                    s + "%")).list();
        } else if (StringUtils.isAllNumber(s)) {
            // Here the digits may appear anywhere in the employee id.
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Section_id.eq(section_id)).where(ContactDoctorDao
                    .Properties.Dept_code.eq(dept_code)).where(ContactDoctorDao.Properties
                    .Employee_id.like("%" + s + "%")).list();
        } else {
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Section_id.eq(section_id)).where(ContactDoctorDao
                    .Properties.Dept_code.eq(dept_code)).where(ContactDoctorDao.Properties.Name
                    .like("%" + s + "%")).list();
        }
    }

    /**
     * 按专家组分类
     *
     * @param keyword    关键词
     * @param section_id 专家组 GUID
     * @return 返回List<ContactDoctor>
     */
    public List<ContactDoctor> searchDoctorsBySectionId(String keyword, String section_id) {
        // Same as the two-argument search, except that all-digit keywords match anywhere in the
        // employee id.
        if (TextUtils.isEmpty(keyword)) return null;
        String s = keyword.toLowerCase();
        if (StringUtils.isLetterOrNumber(s)) {//搜索拼音及员工编号
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Section_id.eq(section_id)).whereOr(ContactDoctorDao
                    .Properties.Pinyin.like(s + "%"), ContactDoctorDao.Properties.Employee_id.like
                    ("%" + s + "%")).list();
        } else if (StringUtils.isAllNumber(s)) {
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Section_id.eq(section_id)).where(ContactDoctorDao
                    .Properties.Employee_id.like("%" + s + "%")).list();
        } else {
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Section_id.eq(section_id)).where(ContactDoctorDao
                    .Properties.Name.like("%" + s + "%")).list();
        }
    }

    /**
     * 获取所有的医生信息
     *
     * @param keyword 关键词
     * @return list
     */
    public List<ContactDoctor> searchAllDoctors(String keyword) {
        if (TextUtils.isEmpty(keyword)) return null;
        String s = keyword.toLowerCase();
        if (StringUtils.isLetterOrNumber(s)) {//搜索拼音及员工编号
            // No department or section filter applies here; the whole doctor table is searched.
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder()
                    .whereOr(ContactDoctorDao.Properties.Pinyin.like(s + "%"), ContactDoctorDao
                            .Properties.Employee_id.like("%" + s + "%")).list();
        } else if (StringUtils.isAllNumber(s)) {
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Employee_id.like("%" + s + "%")).list();
        } else {
            return DbUtils.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where
                    (ContactDoctorDao.Properties.Name.like("%" + s + "%")).list();
        }
    }

    /**
     * 根据用户名获取医生
     *
     * @param username 用户名
     * @return ContactDoctor
     */
    public ContactDoctor getDoctorByUserName(String username) {
        // Returns the first row with this username, or null when there is none.
        List<ContactDoctor> list = DbUtils.getInstance().getDaoSession().getContactDoctorDao()
                .queryBuilder().where(ContactDoctorDao.Properties.Username.eq(username)).list();
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    /**
     * 根据dept_code获取科室信息
     *
     * @param dept_code 科室编号
     * @return ContactDept
     */
    public ContactDept getDeptByDeptCode(String dept_code) {
        // Returns the first department with this code, or null when there is none.
        List<ContactDept> list = DbUtils.getInstance().getDaoSession().getContactDeptDao()
                .queryBuilder().where(ContactDeptDao.Properties.Dept_code.eq(dept_code)).list();
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    public List<ContactDoctor> distinctList(List<ContactDoctor> tempSearchList) {
        // Doctors with equal usernames collapse to the first one added, and the result comes out
        // sorted by username.
        Set<ContactDoctor> set = new TreeSet<>(new Comparator<ContactDoctor>() {
            @Override
            public int compare(ContactDoctor o1, ContactDoctor o2) {
                return o1.getUsername().compareTo(o2.getUsername());
            }
        });
        set.addAll(tempSearchList);
        return new ArrayList<>(set);
    }
}
