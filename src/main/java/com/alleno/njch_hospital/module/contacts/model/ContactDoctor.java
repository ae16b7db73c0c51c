/*
 * Contact record for a doctor, holding the contact data fields plus local state: checked and
 * selected flags, a creator marker, pinyin and online status. It is Parcelable, so it can travel
 * inside ContactDept parcels and between screens. Several getters normalize on read: gender
 * becomes 0 or 1, a missing avatar becomes an empty string, and pinyin is lowercased. equals
 * compares identity fields and the avatar, with a special case for temporary avatars. hashCode
 * covers a subset of those fields, so contacts that are equal still get equal hashes.
 */
package com.alleno.njch_hospital.module.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alleno.njch_hospital.utils.RongGenerate;
import com.alleno.txutils.util.CharacterParser;

/**
 * 联系人model
 */
public class ContactDoctor implements Parcelable {

    /**
     * 联系人接口数据——start
     */
    private Long key_id;
    private String username;
    private int id;
    private String nickname;
    private String name;
    private int gender;
    private String email;
    private String phone;
    private String avatar;
    private String employee_id;
    private int status;
    private String dept_code;
    private String dept_name;
    private String doc_level;
    private String section_id;
    private int is_hide;
    /**
     * 联系人接口数据——end
     */

    private String groups;
    /**
     * Checked state, carried in the parcel as one byte; it is separate from isSelect.
     */
    private boolean isChecked;

    private int is_creator;

    public int getIs_creator() {
        return is_creator;
    }

    public ContactDoctor setIs_creator(int is_creator) {
        this.is_creator = is_creator;
        return this;
    }

    private String pinyin;//名字的拼音

    /**
     * Stays -1 for instances made with the no-argument constructor until setOnline_status is
     * called.
     */
    private int online_status = -1;//在线状态
    private boolean isSelect;

    /**
     * The only constructor that sets key_id and isSelect. pinyin is stored as given and is only
     * lowercased when read.
     */
    public ContactDoctor(Long key_id, String username, int id, String nickname, String name, int gender, String email,
                         String phone, String avatar, String employee_id, int status, String dept_code, String dept_name,
                         String doc_level, String section_id, int online_status, String groups,
                         boolean isSelect, String pinyin) {
        this.key_id = key_id;
        this.username = username;
        this.id = id;
        this.nickname = nickname;
        this.name = name;
        this.gender = gender;
        this.email = email;
        this.phone = phone;
        this.avatar = avatar;
        this.employee_id = employee_id;
        this.status = status;
        this.dept_code = dept_code;
        this.dept_name = dept_name;
        this.doc_level = doc_level;
        this.section_id = section_id;
        this.online_status = online_status;
        this.groups = groups;
        this.isSelect = isSelect;
        this.pinyin = pinyin;
    }

    /**
     * pinyin is derived here from name through CharacterParser and lowercased; key_id stays null
     * and both flags stay false.
     */
    public ContactDoctor(String _username, int _id, String _nickname, String _name, int _gender, String _email,
                         String _phone, String _avatar, String _employee_id, int _status, String _dept_code,
                         String _dept_name, String _doc_level, String _section_id, int _online_status, String _groups,
                         String _extra) {
        username = _username;
        id = _id;
        nickname = _nickname;
        name = _name;
        gender = _gender;
        email = _email;
        phone = _phone;
        avatar = _avatar;
        employee_id = _employee_id;
        status = _status;
        dept_code = _dept_code;
        dept_name = _dept_name;
        doc_level = _doc_level;
        section_id = _section_id;
        online_status = _online_status;
        groups = _groups;
        pinyin = CharacterParser.getInstance().getSelling(name).toLowerCase();
    }

    public ContactDoctor() {

    }

    /**
     * Reads in the same order writeToParcel writes. key_id, is_hide and isSelect are not read, so
     * they come back as null, 0 and false.
     */
    protected ContactDoctor(Parcel in) {
        username = in.readString();
        id = in.readInt();
        nickname = in.readString();
        name = in.readString();
        gender = in.readInt();
        email = in.readString();
        phone = in.readString();
        avatar = in.readString();
        employee_id = in.readString();
        status = in.readInt();
        dept_code = in.readString();
        dept_name = in.readString();
        doc_level = in.readString();
        section_id = in.readString();
        online_status = in.readInt();
        groups = in.readString();
        isChecked = in.readByte() != 0;
        is_creator = in.readInt();
        pinyin = in.readString();
    }

    public static final Creator<ContactDoctor> CREATOR = new Creator<ContactDoctor>() {
        @Override
        public ContactDoctor createFromParcel(Parcel in) {
            return new ContactDoctor(in);
        }

        @Override
        public ContactDoctor[] newArray(int size) {
            return new ContactDoctor[size];
        }
    };

    public String getUsername() {
        return username;
    }

    public ContactDoctor setUsername(String username) {
        this.username = username;
        return this;
    }

    public int getId() {
        return id;
    }

    public ContactDoctor setId(int id) {
        this.id = id;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ContactDoctor setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getName() {
        return name;
    }

    public ContactDoctor setName(String name) {
        this.name = name;
        return this;
    }

    public int getGender() {
        // Any non-zero stored gender reads as 1, so 2 gives 1 and only 0 stays 0; setGender keeps
        // the raw value.
        if (gender == 0) {
            return 0;
        }
        return 1;
    }

    public ContactDoctor setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public ContactDoctor setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public ContactDoctor setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getAvatar() {
        // A null or empty avatar reads as "", so callers of this getter never get null.
        if (TextUtils.isEmpty(avatar)) {
            return "";
        }
        return avatar;
    }

    /**
     * Returns the avatar string when it is set. Otherwise it falls back to
     * RongGenerate.generateDefaultAvatar with the name and the raw gender field, not the
     * normalized getGender value.
     */
    public Object getBitmapAvatar() {
        if (!TextUtils.isEmpty(avatar)) {
            return avatar;
        }
        return RongGenerate.generateDefaultAvatar(this.name, this.gender);
    }

    public ContactDoctor setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public ContactDoctor setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public ContactDoctor setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getDept_code() {
        return dept_code;
    }

    public ContactDoctor setDept_code(String dept_code) {
        this.dept_code = dept_code;
        return this;
    }

    public String getDept_name() {
        return dept_name;
    }

    public ContactDoctor setDept_name(String dept_name) {
        this.dept_name = dept_name;
        return this;
    }

    public String getDoc_level() {
        return doc_level;
    }

    public ContactDoctor setDoc_level(String doc_level) {
        this.doc_level = doc_level;
        return this;
    }

    public String getSection_id() {
        return section_id;
    }

    public ContactDoctor setSection_id(String section_id) {
        this.section_id = section_id;
        return this;
    }


    public int getOnline_status() {
        return online_status;
    }

    public ContactDoctor setOnline_status(int online_status) {
        this.online_status = online_status;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ContactDoctor setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public ContactDoctor setIs_hide(int is_hide) {
        this.is_hide = is_hide;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must mirror the Parcel constructor.
        dest.writeString(username);
        dest.writeInt(id);
        dest.writeString(nickname);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(avatar);
        dest.writeString(employee_id);
        dest.writeInt(status);
        dest.writeString(dept_code);
        dest.writeString(dept_name);
        dest.writeString(doc_level);
        dest.writeString(section_id);
        dest.writeInt(online_status);
        dest.writeString(groups);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(is_creator);
        dest.writeString(pinyin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactDoctor)) return false;

        ContactDoctor that = (ContactDoctor) o;

        // Two contacts match only when username, name, dept_code and doc_level are equal (null
        // matching null), and their avatars then also pass the checks below.
        if (getUsername() != null ? !getUsername().equals(that.getUsername()) : that.getUsername() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getDept_code() != null ? !getDept_code().equals(that.getDept_code()) : that.getDept_code() != null)
            return false;
        if (getDoc_level() != null ? !getDoc_level().equals(that.getDoc_level()) : that.getDoc_level() != null)
            return false;
        //一方头像为空、另一方为临时头像时视为相同
        if (TextUtils.isEmpty(this.getAvatar())
                && that.getAvatar() != null
                && that.getAvatar().endsWith("_t_m_p")) {
            // Reached when this avatar is empty and the other ends with "_t_m_p", as with ""
            // against "abc_t_m_p"; the next check covers the reverse case.
            return true;
        }

        if (TextUtils.isEmpty(that.getAvatar())
                && this.getAvatar() != null
                && this.getAvatar().endsWith("_t_m_p")) {
            return true;
        }

        // Because getAvatar turns null into "", this is a plain string comparison; "a.png" against
        // "b.png" returns false.
        return this.getAvatar() != null ? this.getAvatar().equals(that.getAvatar()) : that.getAvatar() == null;
    }

    @Override
    public int hashCode() {
        // Uses only username, name and dept_code, all of which equals also requires, so contacts
        // made equal by the avatar rule still get equal hashes.
        int result = getUsername() != null ? getUsername().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getDept_code() != null ? getDept_code().hashCode() : 0);
        return result;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getPinyin() {
        // If no pinyin is stored, it is computed from name. The result is lowercased either way,
        // so a stored "AbC" reads as "abc".
        if (TextUtils.isEmpty(pinyin)) {
            return CharacterParser.getInstance().getSelling(name).toLowerCase();
        } else {
            return pinyin.toLowerCase();
        }
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public Long getKey_id() {
        return key_id;
    }

    public void setKey_id(Long key_id) {
        this.key_id = key_id;
    }

    public boolean getIsSelect() {
        // isSelect is only set through this setter or the full constructor.
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

}
