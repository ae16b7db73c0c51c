/*
 * Static entry points for the group and user requests of MessageService, all sharing one lazily
 * created service instance. getGroupInfo handles its own response: it fetches a group, writes or
 * merges it into the local GroupDao table and then refreshes RongIM's group info cache. The other
 * methods only enqueue the request with the caller's callback and return the call.
 */
package com.alleno.njch_hospital.module.message;

import android.net.Uri;
import android.text.TextUtils;

import com.alleno.njch_hospital.greendao.GroupDao;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.RongGenerate;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.BaseResponseCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;

import io.rong.imkit.RongIM;

import java.util.List;

import okhttp3.RequestBody;

public class MessageManager {
    /**
     * Created on first use by whichever method runs first, then reused. The null check is repeated
     * at the top of every method, so any of them can be called first.
     */
    private static MessageService service;



    /**
     * 通过Id获取群组信息，并写入到数据库
     * @param groupId id
     */
    public static void getGroupInfo(final String groupId){
        if (service == null) {
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew<Group>>groupCall = service.getGroup(groupId);
        groupCall.enqueue(new MyResponseCallback<HttpResultNew<Group>>() {
            @Override
            public void onSuccess(HttpResultNew<Group> groupHttpResultNew) {
                LogUtil.e("[group info code] "+groupHttpResultNew.getCode());
                // Only a response code of 0 updates the database and cache. Any other code is
                // logged above and otherwise ignored.
                if(groupHttpResultNew.getCode() == 0){
                    final Group group = groupHttpResultNew.getData();
                    // An empty or null avatar is replaced with the default group URL, so both the
                    // database row and the RongIM cache get an avatar.
                    if (TextUtils.isEmpty(group.getAvatar())) {
                        group.setAvatar(RongGenerate.getDefaultGroupUrl());
                    }

                    // Database failures are caught and printed, and the RongIM cache is still
                    // refreshed below with the server data.
                    try {
                        GroupDao groupDao = DbUtils.getInstance().getDaoSession().getGroupDao();
                        Group _group =groupDao.load(groupId);
                        // A group not yet stored is inserted whole. For an existing row only
                        // avatar and name are copied, so its other stored fields keep their local
                        // values.
                        if (_group == null) {
                            groupDao.insertOrReplaceInTx(group);
                        } else {
                            _group.setAvatar(group.getAvatar());
                            _group.setName(group.getName());
                            groupDao.updateInTx(_group);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Builds a RongIM Group from the server fields rather than the stored row,
                    // converting the avatar string to a Uri.
                    RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getId(), group.getName(), group.getAvatar() == null ? null : Uri.parse(group.getAvatar())));


                }
            }

            @Override
            public void onError(TxException e) {
                // Network failures are only printed; nothing is stored or refreshed.
                e.printStackTrace();
            }
        });



    }

    public static TxCall<HttpResultNew<List<ContactDoctor>>> getGroupMember(String groupId, BaseResponseCallback<HttpResultNew<List<ContactDoctor>>> callback){
        if (service == null) {
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew<List<ContactDoctor>>>groupCall = service.getGroupMembers(groupId);
        groupCall.enqueue(callback);
        // The request is already enqueued when it is returned. The caller keeps a handle to it,
        // and results arrive only through the callback.
        return groupCall;
    }

    public static TxCall<HttpResultNew> deleteGroup(RequestBody body, BaseResponseCallback<HttpResultNew> callback){
        if (service == null) {
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew> txCall = service.deleteGroup(body);
        txCall.enqueue(callback);
        return txCall;
    }

    public static TxCall<HttpResultNew> addToGroup(RequestBody body, BaseResponseCallback<HttpResultNew> callback){
        if (service == null) {
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew> txCall = service.addToGroup(body);
        txCall.enqueue(callback);
        return txCall;
    }

    public static TxCall<HttpResultNew> modifyGroup(RequestBody body, BaseResponseCallback<HttpResultNew> callback){
        if (service == null) {
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew> txCall = service.modifyGroup(body);
        txCall.enqueue(callback);
        return txCall;
    }

    public static TxCall<HttpResultNew> updateAvatar(RequestBody body, BaseResponseCallback<HttpResultNew> callback){
        if (service == null) {
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew> txCall = service.updateGroupAvatar(body);
        txCall.enqueue(callback);
        return txCall;
    }

    /**
     * Looks up a user by user name through the user/{username} endpoint.
     */
    public static TxCall<HttpResultNew<SessionResult.UserBean>> getUserDetailInfo(String userName, BaseResponseCallback<HttpResultNew<SessionResult.UserBean>> callback){
        if (service == null) {
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew<SessionResult.UserBean>> txCall = service.getUserDetailInfo(userName);
        txCall.enqueue(callback);
        return txCall;
    }

}
