/*
 * One entry in the function menu: server fields plus a display tag in `icTypeTag`. That tag is one
 * of `DELETE`, `ADD`, `NORMAL` or `EMPTY` and starts as `NORMAL`. Most setters return `this` for
 * chaining. `getCategory` falls back to the group name when no category is set. `equals` and
 * `hashCode` compare only a few identity fields, and `copy` duplicates exactly those fields plus a
 * few more, so a copy stays equal to its source.
 */
package com.alleno.njch_hospital.module.function.model;

import android.text.TextUtils;

/**
 * 功能menu
 */

public class FuncItem {

    /**
     * Each tag is a distinct power of two (1, 2, 4, 8).
     */
    public final static int DELETE = 1; //删除
    public final static int ADD = 2;    //增加
    public final static int NORMAL = 4; //普通状态
    public final static int EMPTY = 8;

    /**
     * Starts as `NORMAL`, so entries built with the no-arg or two-arg constructors start in the
     * normal state.
     */
    private int icTypeTag = NORMAL;//删除标记

    private long id;
    private String type;
    private String intro;
    private String home_url;
    private int secure;
    private String icon;
    private String name;
    private int orders;
    private int state;
    private String agent_id;
    private String group_name;
    private String router_android;
    private String router_ios;
    private String router_h5;
    private String create_time;
    private String update_time;
    private String category;
    private String section_id;
    private String push_id;

    public FuncItem() {
    }

    /**
     * Argument order differs from field order: `home_url` comes after `router_android` and
     * `icTypeTag` after `update_time`, so positional calls must follow this list.
     */
    public FuncItem(long id, String name, String type, String icon, String intro, int orders
            , int state, String agent_id, String group_name, String router_android, String home_url
            , String router_ios, String router_h5, String create_time, String update_time, int icTypeTag, String category, String section_id, String push_id, int secure) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.intro = intro;
        this.orders = orders;
        this.state = state;
        this.agent_id = agent_id;
        this.group_name = group_name;
        this.router_android = router_android;
        this.home_url = home_url;
        this.router_ios = router_ios;
        this.router_h5 = router_h5;
        this.create_time = create_time;
        this.update_time = update_time;
        this.icTypeTag = icTypeTag;
        this.category = category;
        this.section_id = section_id;
        this.push_id = push_id;
        this.secure = secure;
    }

    /**
     * Sets only icon and name; id and all numbers stay 0, other strings stay null, and the tag
     * stays `NORMAL`.
     */
    public FuncItem(String icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcTypeTag() {
        return icTypeTag;
    }

    public FuncItem setIcTypeTag(int icTypeTag) {
        this.icTypeTag = icTypeTag;
        return this;
    }

    public String getName() {
        return name;
    }

    public FuncItem setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * An empty or null category yields `group_name`; with category "" and group name "Clinic" the
     * result is "Clinic".
     */
    public String getCategory() {
        return TextUtils.isEmpty(category) ? group_name : category;
    }

    public FuncItem setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getSection_id() {
        return section_id;
    }

    /**
     * Unlike most setters this returns nothing, so it cannot sit inside a setter chain; the same
     * holds for `setPush_id`.
     */
    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public long getId() {
        return id;
    }

    public FuncItem setId(long id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public FuncItem setType(String type) {
        this.type = type;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public FuncItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public FuncItem setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public int getOrders() {
        return orders;
    }

    public FuncItem setOrders(int orders) {
        this.orders = orders;
        return this;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public FuncItem setAgent_id(String agent_id) {
        this.agent_id = agent_id;
        return this;
    }

    public String getGroup_name() {
        return group_name;
    }

    public FuncItem setGroup_name(String group_name) {
        this.group_name = group_name;
        return this;
    }

    public String getRouter_android() {
        return router_android;
    }

    public FuncItem setRouter_android(String router_android) {
        this.router_android = router_android;
        return this;
    }

    public String getRouter_ios() {
        return router_ios;
    }

    public FuncItem setRouter_ios(String router_ios) {
        this.router_ios = router_ios;
        return this;
    }

    public String getRouter_h5() {
        return router_h5;
    }

    public FuncItem setRouter_h5(String router_h5) {
        this.router_h5 = router_h5;
        return this;
    }

    public String getCreate_time() {
        return create_time;
    }

    public FuncItem setCreate_time(String create_time) {
        this.create_time = create_time;
        return this;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public FuncItem setUpdate_time(String update_time) {
        this.update_time = update_time;
        return this;
    }

    public String getHome_url() {
        return home_url;
    }

    public FuncItem setHome_url(String home_url) {
        this.home_url = home_url;
        return this;
    }

    public int getSecure() {
        return secure;
    }

    public FuncItem setSecure(int secure) {
        this.secure = secure;
        return this;
    }

    public int getState() {
        return state;
    }

    public FuncItem setState(int state) {
        this.state = state;
        return this;
    }


    /**
     * Two entries are equal when id, name, group name, home URL and Android router all match, with
     * nulls equal to nulls. Type, icon, intro, tag and the rest are ignored, so an entry tagged
     * `DELETE` equals its `NORMAL` twin.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FuncItem)) return false;

        FuncItem funcItem = (FuncItem) o;

        if (getId() != funcItem.getId()) return false;
        if (getName() != null ? !getName().equals(funcItem.getName()) : funcItem.getName() != null)
            return false;
        if (getGroup_name() != null ? !getGroup_name().equals(funcItem.getGroup_name()) : funcItem.getGroup_name() != null)
            return false;
        if (getHome_url() != null ? !getHome_url().equals(funcItem.getHome_url()) : funcItem.getHome_url() != null)
            return false;
        return getRouter_android() != null ? getRouter_android().equals(funcItem.getRouter_android()) : funcItem.getRouter_android() == null;
    }

    /**
     * Hashes the name alone, which fits `equals` because equal entries always share a name.
     * Entries with the same name but different ids share a hash yet stay unequal.
     */
    @Override
    public int hashCode() {
        return getName() != null ? getName().hashCode() : 0;
    }

    /**
     * Copies icon, name, agent id, group name, id, intro, home URL, secure flag, Android router
     * and tag. Type, orders, state, iOS and H5 routers, times, category, section id and push id
     * are left at their defaults. Every field `equals` checks is copied, so `copy().equals(this)`
     * holds. The copy's `getCategory` returns the group name, since category is not carried over.
     */
    public FuncItem copy() {
        return new FuncItem(icon, name)
                .setAgent_id(getAgent_id())
                .setGroup_name(getGroup_name())
                .setId(getId())
                .setIntro(getIntro())
                .setHome_url(getHome_url())
                .setSecure(getSecure())
                .setRouter_android(getRouter_android())
                .setIcTypeTag(getIcTypeTag());
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }
}
