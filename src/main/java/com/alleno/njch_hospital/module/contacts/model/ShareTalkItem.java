/*
 * Row model for a share-target list. It holds a conversation's target id and type, a display name,
 * a department, an avatar and a flag for showing an index header. Each setter returns this, so an
 * item can be built in one chained expression. The string constants NORMAL, GROUP and PRIVATE are
 * declared alongside the free-form type field.
 */
package com.alleno.njch_hospital.module.contacts.model;

import io.rong.imlib.model.Conversation;

public class ShareTalkItem {
    private String dept_name;
    private String employee_id;
    /**
     * Identifies the conversation target together with conversationType.
     */
    private String targetId;
    private String name;//昵称
    private String extra;
    private String type;
    /**
     * Conversation type from the IM library, kept separate from the string type field.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Declared as Object, so callers decide what kind of avatar value it holds.
     */
    private Object avatar;//头像
    private boolean showIndex;

    public final static String NORMAL = "normal";
    public final static String GROUP = "group";
    public final static String PRIVATE = "private";

    public String getDept_name() {
        return dept_name;
    }

    public ShareTalkItem setDept_name(String dept_name) {
        this.dept_name = dept_name;
        return this;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public ShareTalkItem setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
        return this;
    }

    public String getTargetId() {
        return targetId;
    }

    public ShareTalkItem setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public String getName() {
        return name;
    }

    public ShareTalkItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getType() {
        return type;
    }

    public ShareTalkItem setType(String type) {
        this.type = type;
        return this;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public ShareTalkItem setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
        return this;
    }

    public Object getAvatar() {
        return avatar;
    }

    public ShareTalkItem setAvatar(Object avatar) {
        this.avatar = avatar;
        return this;
    }

    public boolean isShowIndex() {
        return showIndex;
    }

    public ShareTalkItem setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public ShareTalkItem setExtra(String extra) {
        this.extra = extra;
        return this;
    }
}
