/*
 * Builds one session over the database. For each of the seven entity types it clones the master's
 * DAO config, sets the requested identity scope on that copy, constructs the DAO with it and
 * registers the DAO under its entity class. The getters return those same DAO instances for the
 * whole life of the session, and every DAO they return shares this session and its database.
 */
package com.alleno.njch_hospital.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.function.model.FuncItem;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.module.message.model.IMUser;
import com.alleno.njch_hospital.module.personal.model.MultiSearchInfo;
import com.alleno.njch_hospital.module.js_sdk.localData;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds the identity scope chosen for this
     * session.
     */
    private final DaoConfig contactDeptDaoConfig;
    private final DaoConfig contactDoctorDaoConfig;
    private final DaoConfig funcItemDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig iMUserDaoConfig;
    private final DaoConfig multiSearchInfoDaoConfig;
    private final DaoConfig localDataDaoConfig;

    private final ContactDeptDao contactDeptDao;
    private final ContactDoctorDao contactDoctorDao;
    private final FuncItemDao funcItemDao;
    private final GroupDao groupDao;
    private final IMUserDao iMUserDao;
    private final MultiSearchInfoDao multiSearchInfoDao;
    private final localDataDao localDataDao;

    /**
     * daoConfigMap must hold an entry for all seven DAO classes; a missing one makes get return
     * null and the following clone call throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's own copy, so the
        // shared config in the master's map is not changed and other sessions keep their own
        // scopes.
        contactDeptDaoConfig = daoConfigMap.get(ContactDeptDao.class).clone();
        contactDeptDaoConfig.initIdentityScope(type);

        contactDoctorDaoConfig = daoConfigMap.get(ContactDoctorDao.class).clone();
        contactDoctorDaoConfig.initIdentityScope(type);

        funcItemDaoConfig = daoConfigMap.get(FuncItemDao.class).clone();
        funcItemDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        iMUserDaoConfig = daoConfigMap.get(IMUserDao.class).clone();
        iMUserDaoConfig.initIdentityScope(type);

        multiSearchInfoDaoConfig = daoConfigMap.get(MultiSearchInfoDao.class).clone();
        multiSearchInfoDaoConfig.initIdentityScope(type);

        localDataDaoConfig = daoConfigMap.get(localDataDao.class).clone();
        localDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and each one keeps this session, so all
        // of them work against the same identity scopes.
        contactDeptDao = new ContactDeptDao(contactDeptDaoConfig, this);
        contactDoctorDao = new ContactDoctorDao(contactDoctorDaoConfig, this);
        funcItemDao = new FuncItemDao(funcItemDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        iMUserDao = new IMUserDao(iMUserDaoConfig, this);
        multiSearchInfoDao = new MultiSearchInfoDao(multiSearchInfoDaoConfig, this);
        localDataDao = new localDataDao(localDataDaoConfig, this);

        // Mapping each entity class to its DAO lets the session's generic methods, which receive
        // only an entity object or class, find the DAO to use. The key is the entity class, not
        // the DAO class.
        registerDao(ContactDept.class, contactDeptDao);
        registerDao(ContactDoctor.class, contactDoctorDao);
        registerDao(FuncItem.class, funcItemDao);
        registerDao(Group.class, groupDao);
        registerDao(IMUser.class, iMUserDao);
        registerDao(MultiSearchInfo.class, multiSearchInfoDao);
        registerDao(localData.class, localDataDao);
    }

    /**
     * Returns the instance built in the constructor, so calls on it use this session's identity
     * scope.
     */
    public ContactDeptDao getContactDeptDao() {
        return contactDeptDao;
    }

    public ContactDoctorDao getContactDoctorDao() {
        return contactDoctorDao;
    }

    public FuncItemDao getFuncItemDao() {
        return funcItemDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public IMUserDao getIMUserDao() {
        return iMUserDao;
    }

    public MultiSearchInfoDao getMultiSearchInfoDao() {
        return multiSearchInfoDao;
    }

    public localDataDao getLocalDataDao() {
        return localDataDao;
    }

}
