/*
 * Holds a user's profile fields as string properties for one request, with the role preset. The
 * setters for avatar, id card, address, name, new password and intro skip null or empty input, so
 * a later empty value never clears an earlier one. The sex, phone, birthday, base64 and gender
 * setters store whatever they get, including null.
 */
package com.alleno.njch_hospital.module.login.model;

import android.text.TextUtils;

import com.alleno.txutils.util.MD5EncryptUtils;

public class CompleteInfoParams {

    /**
     * Starts as "doctor" and has no getter or setter here, so every instance carries that value.
     */
    private String role = "doctor";//用户角色	doctor互联网医院医生患者：patient
    /**
     * 用户头像地址string
     */
    private String avatar;
    /**
     * 身份证号string
     */
    private String id_card;
    /**
     * 家庭住址string
     */
    private String address;
    /**
     * 姓名string
     */
    private String name;
    /**
     * 新密码string
     */
    private String new_password;
    /**
     * 控制台个性签名string
     */
    private String intro;
    /**
     * 用户性别string
     */
    private String gender;

    private String sex;
    private String phone;
    private String birthday;
    private String base64;

    public CompleteInfoParams() {


    }

    /**
     * Stores every argument as given, without the empty checks of the setters, so new_password is
     * kept unhashed here, unlike in setNew_password.
     */
    public CompleteInfoParams(String avatar, String id_card, String address, String name, String new_password, String intro) {

        this.avatar = avatar;
        this.id_card = id_card;
        this.address = address;
        this.name = name;
        this.new_password = new_password;
        this.intro = intro;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId_card() {
        return id_card;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getNew_password() {
        return new_password;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so setAvatar("") leaves the earlier avatar
     * in place.
     */
    public void setAvatar(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            this.avatar = avatar;
        }
    }

    public void setId_card(String id_card) {
        if (!TextUtils.isEmpty(id_card)) {
            this.id_card = id_card;
        }
    }

    public void setAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            this.address = address;
        }
    }

    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
        }
    }

    /**
     * Stores the MD5 result of the input rather than the input, so getNew_password returns the
     * hash. A second call hashes its own plain input, not the stored hash.
     */
    public void setNew_password(String new_password) {
        if (!TextUtils.isEmpty(new_password)) {
            this.new_password = MD5EncryptUtils.encryptMD5(new_password);
        }
    }

    public void setIntro(String intro) {
        if (!TextUtils.isEmpty(intro)) {
            this.intro = intro;
        }
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
