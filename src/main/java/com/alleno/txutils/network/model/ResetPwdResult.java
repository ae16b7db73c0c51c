package com.alleno.txutils.network.model;

/**
 * 修改密码结果
 */
public class ResetPwdResult {
}
