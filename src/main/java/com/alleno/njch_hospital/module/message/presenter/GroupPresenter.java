/*
 * Carries out group actions for a group screen by connecting the view, the local database through
 * DbUtils, the REST calls in MessageManager and the RongIM cache. The constructor registers the
 * presenter with its view. getGroupMember returns members from a cached JSON list on the stored
 * Group row; if there is none, it fetches them from the server and caches them for the next call.
 * deleteGroup and modifyGroup post JSON bodies that name the current user. On success they update
 * the local Group row, the Rong conversation or group cache, and open screens. Every outcome is
 * reported back to the view.
 */
package com.alleno.njch_hospital.module.message.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.MessageManager;
import com.alleno.njch_hospital.module.message.activity.ConversationActivity;
import com.alleno.njch_hospital.module.message.activity.GroupInfoActivity;
import com.alleno.njch_hospital.module.message.contract.GroupContract;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.module.message.model.GroupDeleteRequest;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupPresenter implements GroupContract.Presenter {
    /**
     * In getGroupMember and modifyGroup this is also cast to Context for the callbacks, so an
     * implementation used there must be an Android Context.
     */
    private GroupContract.View view;

    public GroupPresenter(GroupContract.View view) {
        this.view = view;

        view.setPresenter(this);
    }


    @Override
    public void getGroupMember(String group_id) {
        // If the group is not in the local database, the method returns without calling the view
        // at all.
        final Group group = DbUtils.getInstance().getDaoSession().getGroupDao().load(group_id);
        if (group == null) return;

        // The member cache counts as present only when the names are neither empty nor the literal
        // text "null". The ids are still read from memberIds below.
        if (!TextUtils.isEmpty(group.getMemberNames()) && !"null".equals(group.getMemberNames())) {

            List<String> ids = GsonUtils.fromJson(group.getMemberIds(), new TypeToken<List<String>>() {
            });

            if (ids != null && ids.size() > 0) {
                DbUtils.getInstance().getDaoSession().getContactDoctorDao();

                List<ContactDoctor> doctors = new ArrayList<>();
                for (String id : ids) {
                    // Ids with no matching local doctor are skipped. For example, ids
                    // ["a","b","c"] with "b" unknown gives the view a list of two doctors.
                    if (DbUtils.getInstance().getDoctorByUserName(id) != null) {
                        doctors.add(DbUtils.getInstance().getDoctorByUserName(id));
                    }
                }

                view.updateMembers(doctors);
            } else {
                // An empty or unparsed id list still updates the view, with an empty list.
                view.updateMembers(new ArrayList<ContactDoctor>());
            }
        } else {
            MessageManager.getGroupMember(group_id,new MyResponseCallback<HttpResultNew<List<ContactDoctor>>>((Context) view) {
                @Override
                public void onSuccess(HttpResultNew<List<ContactDoctor>> hrn) {
                    // Only code 0 counts as success. Any other code becomes a TxException and is
                    // sent to onError, which shows its detail message.
                    if (hrn.getCode() == 0) {
                        if (hrn.getData()!=null) {
                            List<ContactDoctor> doctors = hrn.getData();
                            List<String> ids = new ArrayList<>();
                            List<String> names = new ArrayList<>();
                            // The ids and names are built in the same order, so the two JSON lists
                            // stay index-aligned.
                            for (ContactDoctor doctor:doctors) {
                                ids.add(doctor.getUsername());
                                names.add(doctor.getName());
                            }

                            view.updateMembers(doctors);
                            // The view is updated first, and the row is then saved so that the
                            // next call takes the cached path above.
                            group.setMemberIds(GsonUtils.toJson(ids));
                            group.setMemberNames(GsonUtils.toJson(names));

                            DbUtils.getInstance().getDaoSession().getGroupDao().updateInTx(group);

                        } else {
                            // A success code with null data is reported as a format error rather
                            // than an empty list.
                            view.onError("数据格式错误");
                        }
                    } else {
                        onError(new TxException(hrn));
                    }
                }

                @Override
                public void onError(TxException e) {
                    view.onError(e.getDetailMessage());
                }
            });
        }
    }

    @Override
    public void deleteGroup(final String id) {
        GroupDeleteRequest request = new GroupDeleteRequest();
        request.setGroup_id(id);
        List<String> user_ids = new ArrayList<>();
        // The removal request names only the current user.
        user_ids.add(TxUserManager.getCurrentUser(User.class).getUsername());
        request.setUser_ids(user_ids);
        String json = GsonUtils.toJson(request);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        MessageManager.deleteGroup(requestBody,new MyResponseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                // Codes 0 and 30012 are both treated as success. Both close the group info and
                // conversation screens, drop the local group and its Rong conversation, and
                // broadcast the group id.
                if (hrn.getCode() == 0 || hrn.getCode() == 30012) {
                    ActivityUtils.getInstance().finishActivity(GroupInfoActivity.class);
                    ActivityUtils.getInstance().finishActivity(ConversationActivity.class);

                    //移除群聊
                    DbUtils.getInstance().getDaoSession().getGroupDao().deleteByKey(id);
                    //移除群聊会话
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, id, null);
                    // The group id goes out on the Rong EventBus, so listeners outside this
                    // presenter can react to the removal.
                    EventBus.getDefault().post(new ActionEvent("2d8b7f8e9f8967e5", id));

                }
                // The view gets the server code for every response, including failures. A network
                // error reaches onError, which passes its detail message to the view.
                view.onDeleteGroup(hrn.getCode());
            }

            @Override
            public void onError(TxException e) {
                view.onError(e.getDetailMessage());
            }
        });
    }

    @Override
    public void modifyGroup(final String id, final String name) {
        // If building the JSON throws, nothing is sent and the view is never told.
        JSONObject obj = new JSONObject();
        try {
            obj.put("group_id", id);
            obj.put("group_name", name);
            obj.put("user_id", TxUserManager.getCurrentUser(User.class).getUsername());

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
            MessageManager.modifyGroup(body,new MyResponseCallback<HttpResultNew>((Context) view) {
                @Override
                public void onSuccess(HttpResultNew hrn) {
                    if (hrn.getCode() == 0) {
                        // The local row is renamed only if it exists, but the view is told of
                        // success either way.
                        Group group = DbUtils.getInstance().getDaoSession().getGroupDao().load(id);
                        if (group != null) {
                            group.setName(name);

                            DbUtils.getInstance().getDaoSession().getGroupDao().updateInTx(group);
                        }
                        view.onModifyGroup();

                        if (group != null) {
                            // The Rong group cache gets the id, the new name and the avatar as a
                            // Uri, or null when there is no avatar.
                            RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getId(),group.getName(), group.getAvatar() == null ? null : Uri.parse(group.getAvatar())));
                        }
                    } else {
                        onError(new TxException(hrn));
                    }
                }

                @Override
                public void onError(TxException e) {
                    view.onError(e.getDetailMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
