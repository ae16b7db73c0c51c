package com.alleno.njch_hospital.module.common_video.model;

/**
 * 视频通话参与用户
 */
public class User {
}
