package com.alleno.njch_hospital.network.model;

/**
 * 接口返回数据模型的基类
 */
public class BaseBean {
}
