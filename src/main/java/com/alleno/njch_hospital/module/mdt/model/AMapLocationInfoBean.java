/*
 * Carries one location fix: coordinates with accuracy, the address split into administrative
 * parts, POI and AOI names, and a location type with an error code and message. The fields are
 * private with no accessors, so only reflection-based JSON mapping reads or writes them.
 */
package com.alleno.njch_hospital.module.mdt.model;

/**
 * 定位结果，由AMapLocation.toStr()的JSON解析后再转成JSON返回给H5
 */
public class AMapLocationInfoBean {
    private double latitude;
    private double longitude;
    private float accuracy;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String street;
    private String address;
    private String poiName;
    private String aoiName;
    private int locationType;
    private int errorCode;
    private String errorInfo;
}
