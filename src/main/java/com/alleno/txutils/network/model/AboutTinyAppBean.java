/*
 * Read-only name, intro text and developer name of a mini program; the three strings start null
 * and have no setters here.
 */
package com.alleno.txutils.network.model;

/**
 * 小程序信息
 */
public class AboutTinyAppBean {

    private String name;
    private String intro;
    private String developer_name;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getDeveloper_name() {
        return developer_name;
    }
}
