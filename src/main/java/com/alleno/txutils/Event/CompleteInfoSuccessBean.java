/*
 * Plain data holder with six public string fields and no behaviour.
 */
package com.alleno.txutils.Event;

public class CompleteInfoSuccessBean {

    public String name;
    public String IdCard;
    public String intro;
    public String location;
    public String avatar;
    public String age;
}
