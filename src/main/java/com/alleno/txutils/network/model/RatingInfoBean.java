package com.alleno.txutils.network.model;

/**
 * 会话状态和评价内容
 */
public class RatingInfoBean {
}
