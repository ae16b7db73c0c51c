/*
 * Event payload for the bus. The id is normally one of the string constants declared here, msg
 * carries optional data, and currentPos and clickPos are extra positions a sender may set.
 */
package com.alleno.njch_hospital.rxbus.model;

public class EventAction {

    //授权成功,重新登录
    public static final String EventLoginSuccess = "EventLoginSuccess";
    //授权成功,手机绑定设备
    public static final String EventBindDeviceSuccess = "EventBindDeviceSuccess";
    //授权成功,手机申请设备
    public static final String EventApplyBindDeviceSuccess = "EventApplyBindDeviceSuccess";
    //授权错误,手机重新授权验证设备
    public static final String EventBindDeviceVerify = "EventBindDeviceVerify";
    //授权错误,手机重新授权解绑设备
    public static final String EventUnBindDevice = "EventUnBindDevice";
    //点击底部tab
    public static final String EventHomeTabPos = "EventHomeTabPos";
    //补充血压成功
    public static final String EventFinishStatement = "EventFinishStatement";
    //同步消息
    public static final String EventChangeCYYMessage = "EventChangeCYYMessage";
    //云信状态
    public static final String EventIMStatus = "EventIMStatus";
    //改变工作状态
    public static final String EventChangeWorkStatus = "EventChangeWorkStatus";

    /**
     * Holds one of the constants above when a sender uses them; neither constructor checks the
     * value.
     */
    public String id;
    public Object msg;
    //数据变化的位置
    public int currentPos;
    //点击的位置
    public int clickPos;

    public EventAction(String id, Object msg) {
        this.id = id;
        this.msg = msg;
    }

    /**
     * Leaves msg null and both positions at 0.
     */
    public EventAction(String id) {
        this.id = id;
    }

}
