/*
 * Department record for the contacts list. It holds the department's code, name, parent and
 * section ids, an index letter, pinyin, a checked flag and its doctors. It travels between Android
 * components as a Parcelable and sorts by index letter and then by pinyin through compareTo. Two
 * departments are equal when their dept_code and dept_name match, and hashCode uses the same two
 * fields.
 */
package com.alleno.njch_hospital.module.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 科室
 */
public class ContactDept implements Parcelable, Comparable<ContactDept> {
    private String dept_code;
    private String dept_name;
    private String parent_dept_id;
    private String dept_id;//当前科室id
    private String section_id;//当前科室分区id
    /**
     * Index letter used by compareTo: "@" sorts ahead of every other letter and "#" sorts behind
     * all of them.
     */
    private String letter;
    private List<ContactDoctor> users;
    /**
     * Selection state, carried through the parcel as a single byte.
     */
    private boolean isChecked;
    /**
     * Sort key within a letter group, set by the seven-argument constructor or by setPinyin.
     */
    private String pinyin;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on one
     * side only shifts every later value.
     */
    protected ContactDept(Parcel in) {
        dept_code = in.readString();
        dept_name = in.readString();
        parent_dept_id = in.readString();
        dept_id = in.readString();
        section_id = in.readString();
        letter = in.readString();
        // Doctors are rebuilt with ContactDoctor.CREATOR, matching the writeTypedList call on the
        // write side.
        users = in.createTypedArrayList(ContactDoctor.CREATOR);
        isChecked = in.readByte() != 0;
    }

    public static final Creator<ContactDept> CREATOR = new Creator<ContactDept>() {
        @Override
        public ContactDept createFromParcel(Parcel in) {
            return new ContactDept(in);
        }

        @Override
        public ContactDept[] newArray(int size) {
            return new ContactDept[size];
        }
    };

    public String getDept_code() {
        return dept_code;
    }

    public ContactDept setDept_code(String dept_code) {
        this.dept_code = dept_code;
        return this;
    }

    public String getDept_name() {
        return dept_name;
    }

    public ContactDept setDept_name(String dept_name) {
        this.dept_name = dept_name;
        return this;
    }

    public String getParent_dept_id() {
        return parent_dept_id;
    }

    public ContactDept setParent_dept_id(String parent_dept_id) {
        this.parent_dept_id = parent_dept_id;
        return this;
    }

    public String getDept_id() {
        return dept_id;
    }

    public ContactDept setDept_id(String dept_id) {
        this.dept_id = dept_id;
        return this;
    }

    public String getSection_id() {
        return section_id;
    }

    public ContactDept setSection_id(String section_id) {
        this.section_id = section_id;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ContactDept setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor.
        dest.writeString(dept_code);
        dest.writeString(dept_name);
        dest.writeString(parent_dept_id);
        dest.writeString(dept_id);
        dest.writeString(section_id);
        dest.writeString(letter);
        dest.writeTypedList(users);
        // The boolean is written as 1 or 0, and the constructor treats any non-zero byte as true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    public ContactDept() {
    }

    public List<ContactDoctor> getUsers() {
        return users;
    }

    public ContactDept setUsers(List<ContactDoctor> users) {
        this.users = users;
        return this;
    }

    public String getLetter() {
        return letter;
    }

    public ContactDept setLetter(String letter) {
        this.letter = letter;
        return this;
    }

    /**
     * users stays null and isChecked stays false with this constructor.
     */
    public ContactDept(String _dept_code, String _dept_name, String _parent_dept_id, String _dept_id, String _section_id,
                       String _letter, String _pinyin) {
        dept_code = _dept_code;
        dept_name = _dept_name;
        parent_dept_id = _parent_dept_id;
        dept_id = _dept_id;
        section_id = _section_id;
        letter = _letter;
        pinyin = _pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public ContactDept setPinyin(String pinyin) {
        this.pinyin = pinyin;
        return this;
    }

    /**
     * Examples: "@" against "A" returns -1, and "A" against "#" returns -1. Between two "#"
     * entries, an empty dept_name sorts first; otherwise they compare by pinyin. Two "@" entries,
     * or any other equal letters, compare by pinyin. Different letters compare as strings, so "B"
     * against "C" is negative. The letter, and the pinyin wherever it is reached, must be non-null
     * because both are dereferenced.
     */
    @Override
    public int compareTo(ContactDept o) {
        // @排在最前，#排在最后
        if (getLetter().equals("#") && o.getLetter().equals("#")) {
            String deptName1 = getDept_name();
            String deptName2 = o.getDept_name();
            if (TextUtils.isEmpty(deptName1) && !TextUtils.isEmpty(deptName2)) {
                return -1;
            } else if (!TextUtils.isEmpty(deptName1) && TextUtils.isEmpty(deptName2)) {
                return 1;
            } else if (TextUtils.isEmpty(deptName1) && TextUtils.isEmpty(deptName2)) {
                return 0;
            } else {
                return this.getPinyin().compareTo(o.getPinyin());
            }
        } else if ((getLetter().equals("@") && !o.getLetter().equals("@")) || o.getLetter().equals("#")) {
            return -1;
        } else if (getLetter().equals("#") || (o.getLetter().equals("@") && !getLetter().equals("@"))) {
            return 1;
        } else if (!getLetter().equals("#") && !getLetter().equals("#") && getLetter().equals(o.getLetter())) {
            return this.getPinyin().compareTo(o.getPinyin());
        } else {
            return this.getLetter().compareTo(o.getLetter());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactDept)) return false;

        ContactDept that = (ContactDept) o;

        if (getDept_code() != null ? !getDept_code().equals(that.getDept_code()) : that.getDept_code() != null)
            return false;
        return getDept_name() != null ? getDept_name().equals(that.getDept_name()) : that.getDept_name() == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, with null counting as 0, so equal departments get
        // equal hashes.
        int result = getDept_code() != null ? getDept_code().hashCode() : 0;
        result = 31 * result + (getDept_name() != null ? getDept_name().hashCode() : 0);
        return result;
    }
}
