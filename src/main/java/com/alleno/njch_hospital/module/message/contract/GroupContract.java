/*
 * Pairs a view and a presenter for a message group: the presenter loads the members of a group and
 * renames or deletes a group by id, and the view receives the members, errors and the outcome of
 * each change.
 */
package com.alleno.njch_hospital.module.message.contract;

import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;

import java.util.List;

public interface GroupContract {

    interface View<T> {
        void setPresenter(T presenter);

        void updateMembers(List<ContactDoctor> members);

        void onError(String error);

        void onModifyGroup();

        void onDeleteGroup(int groupCount);
    }

    interface Presenter {

        void getGroupMember(String groupId);

        void modifyGroup(String groupId, String groupName);

        void deleteGroup(String groupId);

    }

}
