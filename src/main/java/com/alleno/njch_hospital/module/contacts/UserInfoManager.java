/*
 * Fetches contact data from ContactService and writes it into the local ContactDoctor table. The
 * service and DAO are created lazily and shared through static fields. getContactOnlineState
 * downloads online statuses, applies them to stored doctors on a pool thread, and then posts a
 * RefreshOnlineStateEvent on the UI thread so screens reload. getSingleUserInfo stores one user's
 * profile and refreshes RongIM's cached name and avatar. pullUserInfo only starts the batch
 * request and leaves result handling to the caller's callback.
 */
package com.alleno.njch_hospital.module.contacts;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.contacts.model.OnlineStateBean;
import com.alleno.njch_hospital.module.contacts.model.RefreshOnlineStateEvent;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.RongGenerate;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ThreadPoolUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoManager {

    static ContactService service;
    static ContactDoctorDao doctorDao;

    /**
     * 获取联系人在线状态
     */
    public static void getContactOnlineState() {
        // The service is created on first use and reused by every method here.
        if (service == null) {
            service = TxServiceManager.createService(ContactService.class);
        }
        service.getContactDoctorsOnlineState("android").enqueue(new MyResponseCallback<HttpResultNew<List<OnlineStateBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<OnlineStateBean>> result) {
                // Code 0 means success. Any other code is routed to onError with the server
                // message, which only logs it. An empty or null list does nothing.
                if (result.getCode() == 0) {
                    List<OnlineStateBean> resultData = result.getData();
                    if (resultData != null && resultData.size() > 0) {
                        // The database update runs on the thread pool, off the callback thread.
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                refreshOnlineState(resultData);
                            }
                        });

                    }
                } else {
                    onError(new TxException(result.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                TxLog.e("onlineStateService : " + e.getDetailMessage());
            }
        });

    }

    /**
     * Applies each status to the doctor whose Id equals the user id as a string, then saves it
     * with insertOrReplace. Users missing from the table are skipped.
     */
    private static void refreshOnlineState(List<OnlineStateBean> resultData) {
        if (doctorDao == null) {
            doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
        }
        for (OnlineStateBean bean : resultData) {
            try {
                int onlineState = bean.getOnline_status();
                String username = bean.getUser_id() + "";
                // A status of -1 leaves the stored value unchanged.
                if (-1 == onlineState || TextUtils.isEmpty(username)) {

                } else {
                    List<ContactDoctor> doctorList = doctorDao.queryBuilder()
                            .where(ContactDoctorDao.Properties.Id.eq(username))
                            .build()
                            .list();
                    ContactDoctor doctor = null;
                    if (doctorList != null && doctorList.size() > 0) {
                        doctor = doctorList.get(0);
                    }
                    if (doctor != null) {
                        doctor.setOnline_status(onlineState);
                        doctorDao.insertOrReplace(doctor);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The refresh event is posted on the current Activity's UI thread. With no current
        // Activity, no event is sent.
        Activity activity = ActivityUtils.getInstance().currentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxBus.getInstance().post(new RefreshOnlineStateEvent());
                    TxLog.e("--刷新通讯录用户在线状态--");
                }
            });
        }

    }

    public static void getSingleUserInfo(String id) {
        if (service == null) {
            service = TxServiceManager.createService(ContactService.class);
        }
        List<String> usernames = new ArrayList<>();
        usernames.add(id);
        // The request body is a JSON array holding one id, for example ["u1"].
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(usernames));
        service.pullUsersById(body).enqueue(new MyResponseCallback<HttpResultNew<List<ContactDoctor>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<ContactDoctor>> result) {
                if (result.getData() != null && result.getData().size() > 0) {

                    if (doctorDao == null) {
                        doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
                    }

                    ContactDoctor data = result.getData().get(0);
                    String avatar = data.getAvatar();
                    // An empty avatar is replaced by one generated from the name and gender. The
                    // replacement only goes to the RongIM cache; the stored record keeps its own
                    // avatar value.
                    if (TextUtils.isEmpty(avatar))
                        avatar = RongGenerate.generateDefaultAvatar(data.getName(), data.getGender());
                    doctorDao.insertOrReplaceInTx(data);
                    //刷新头像
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(data.getUsername(), data.getName(), Uri.parse(avatar)));
                }
            }

            @Override
            public void onError(TxException e) {
                Log.e("UserInfo", "get error");
            }
        });
    }

    /**
     * 拉取多人
     *
     * @param uids
     */
    public static TxCall pullUserInfo(List<String> uids, MyResponseCallback<HttpResultNew<List<ContactDoctor>>> callBack) {
        // Returns the enqueued call so the caller can cancel it. Nothing is written to the
        // database here.
        if (service == null) {
            service = TxServiceManager.createService(ContactService.class);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(uids));
        TxCall<HttpResultNew<List<ContactDoctor>>> call = service.pullUsersById(body);
        call.enqueue(callBack);
        return call;
    }
}
