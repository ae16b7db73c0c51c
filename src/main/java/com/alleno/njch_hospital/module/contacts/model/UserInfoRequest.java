/*
 * Holds a list of usernames for a user-info request; setUsernames returns this so calls can be
 * chained.
 */
package com.alleno.njch_hospital.module.contacts.model;

import java.util.List;

public class UserInfoRequest {
    List<String> usernames;

    public List<String> getUsernames() {
        return usernames;
    }

    public UserInfoRequest setUsernames(List<String> usernames) {
        this.usernames = usernames;
        return this;
    }
}
