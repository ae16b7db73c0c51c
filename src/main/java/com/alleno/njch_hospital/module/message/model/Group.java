/*
 * Represents a group with its id, name, avatar, creator and member data, and can be passed between
 * Android components as a Parcelable. The six-argument constructor takes the stored string fields
 * and leaves members null, while the Parcel path carries all seven fields. writeToParcel and the
 * Parcel constructor must keep the same field order, because a Parcel is read back strictly in the
 * order it was written.
 */
package com.alleno.njch_hospital.module.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;

import java.util.List;

/**
 * 群组，接口返回并缓存在本地数据库；成员以JSON数组字符串（memberIds/memberNames）入库，members不入库
 */
public class Group implements Parcelable {
    private String id;
    private String name;
    private String avatar;
    private String creator_user_id;
    private String memberIds;//成员username的JSON数组
    private String memberNames;//成员姓名的JSON数组
    /**
     * Set only by the Parcel constructor and without a setter, so it stays null unless a Parcel or
     * JSON mapping fills it.
     */
    private List<ContactDoctor> members;

    public Group() {
    }

    public Group(String id, String name, String avatar, String creator_user_id, String memberIds, String memberNames) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.creator_user_id = creator_user_id;
        this.memberIds = memberIds;
        this.memberNames = memberNames;
    }

    protected Group(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        creator_user_id = in.readString();
        memberIds = in.readString();
        memberNames = in.readString();
        // Reads back the list written by writeTypedList; a null list written there comes back as
        // null rather than as an empty list.
        members = in.createTypedArrayList(ContactDoctor.CREATOR);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(creator_user_id);
        dest.writeString(memberIds);
        dest.writeString(memberNames);
        dest.writeTypedList(members);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreator_user_id() {
        return creator_user_id;
    }

    public void setCreator_user_id(String creator_user_id) {
        this.creator_user_id = creator_user_id;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

    public String getMemberNames() {
        return memberNames;
    }

    public void setMemberNames(String memberNames) {
        this.memberNames = memberNames;
    }

    public List<ContactDoctor> getMembers() {
        return members;
    }
}
