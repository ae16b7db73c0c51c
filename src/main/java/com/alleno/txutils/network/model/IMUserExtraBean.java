package com.alleno.txutils.network.model;

/**
 * IM 用户资料的扩展字段
 */
public class IMUserExtraBean {
}
