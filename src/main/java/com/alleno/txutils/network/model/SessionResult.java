/*
 * Login result: the token pair, its lifetime and the logged-in user. UserBean extends TxUser, so
 * it also carries a role set through setRole. It links to a DetailBean that holds the birthday and
 * the video device token. CommonVideoDeviceTokenBean reuses DetailBean for other users. A few
 * UserBean setters (name, avatar, current team id and title) let local code change the profile
 * after login; everything else is read-only.
 */
package com.alleno.txutils.network.model;

import java.util.List;

/**
 * 登录结果
 */
public class SessionResult {

    private String access_token;
    private String refresh_token;
    /**
     * No unit is stated for this value here, whereas NewTokenResult states seconds for its own
     * expires_in.
     */
    private long expires_in;
    private UserBean user;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * 用户信息
     */
    public static class UserBean extends TxUser {

        /**
         * The id is a long and stays 0 unless it is filled.
         */
        private long id;
        private String username;
        private String name;
        private String employee_id;
        /**
         * 1 男，0 女
         */
        private int gender;
        private String avatar;
        private String phone;
        private String id_card;
        private String dept_name;
        /**
         * 职称
         */
        private String docLevel;
        /**
         * 1 对外隐藏手机号
         */
        private int is_hide;
        /**
         * Each role is an object holding a single string value. The list is null unless filled,
         * because the field has no initializer.
         */
        private List<RolesBean> roles;
        private DetailBean detail;
        /**
         * 当前会话所在的群（视频通话时带给对方）
         */
        private String currentTeamId;
        private String currentTeamTitle;

        public long getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        /**
         * This changes the name on this object only; nothing here sends the change to the server.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getEmployee_id() {
            return employee_id;
        }

        public int getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getId_card() {
            return id_card;
        }

        public String getDept_name() {
            return dept_name;
        }

        public String getDocLevel() {
            return docLevel;
        }

        public int getIs_hide() {
            return is_hide;
        }

        public List<RolesBean> getRoles() {
            return roles;
        }

        public DetailBean getDetail() {
            return detail;
        }

        /**
         * Neither currentTeamId nor currentTeamTitle has a getter, so these values cannot be read
         * back through this class's methods.
         */
        public void setCurrentTeamId(String currentTeamId) {
            this.currentTeamId = currentTeamId;
        }

        public void setCurrentTeamTitle(String currentTeamTitle) {
            this.currentTeamTitle = currentTeamTitle;
        }

        /**
         * 用户角色
         */
        public static class RolesBean {

            private String value;

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * 用户详细资料
     */
    public static class DetailBean {

        /**
         * The birthday is kept as a raw string and is not parsed.
         */
        private String birthday;
        /**
         * 视频设备 token
         */
        private String device_token;

        public String getBirthday() {
            return birthday;
        }

        public String getDevice_token() {
            return device_token;
        }
    }
}
