package com.alleno.txutils.network.model;

/**
 * 会话信息（按群 id 查询）
 */
public class ConversationInfoBean {
}
