package com.alleno.txutils.network.model;

/**
 * 首页应用
 */
public class HomeAppsBean {
}
