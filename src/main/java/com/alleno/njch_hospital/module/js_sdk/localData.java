/*
 * Plain mutable holder pairing a string key with a string value; the constructor and setters store
 * whatever they are given, including null or empty strings.
 */
package com.alleno.njch_hospital.module.js_sdk;

/**
 * H5本地存储的一条键值，以key为主键存入数据库
 */
public class localData {
    private String key;
    private String value;

    public localData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
