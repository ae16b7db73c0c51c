/*
 * Declares User as a SessionResult.UserBean subclass with no additional members.
 */
package com.alleno.njch_hospital.module.personal.model;

import com.alleno.txutils.network.model.SessionResult;

public class User extends SessionResult.UserBean {
}
