package com.alleno.njch_hospital.module.function.model;

/**
 * 常用功能为空时的占位项
 */
public class FuncEmpty {
}
