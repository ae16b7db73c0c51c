/*
 * Child row of the long-term order list: one date plus the order executions recorded for it, held
 * as DataBean entries. getItemType returns 1 so a multi-type adapter renders it with the child
 * layout, not the parent's type 0.
 */
package com.alleno.njch_hospital.module.doctor_advice.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LongAdviceDetail implements MultiItemEntity {
    private String date;//日期
    private List<DataBean> orders;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * getData and setData read and write the orders field even though the names differ.
     */
    public List<DataBean> getData() {
        return orders;
    }

    public void setData(List<DataBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemType() {
        return 1;
    }



    public static class DataBean {

        private String order_no;
        private String charge_status;
        private String effect;
        private String nurse_name;
        private String time;
        private String done;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }


        public String getCharge_status() {
            return charge_status;
        }

        public void setCharge_status(String charge_status) {
            this.charge_status = charge_status;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public String getNurse_name() {
            // A missing nurse name comes back as an empty string, so callers can show it without a
            // null check.
            return nurse_name == null ? "" : nurse_name;
        }

        public void setNurse_name(String nurse_name) {
            this.nurse_name = nurse_name;
        }

        public String getTime() {
            // Only when time has at least one colon and at least one space is it cut to the part
            // between the first space and the last colon, e.g. "x 08:30:00" gives "08:30"; null
            // and other values are returned unchanged.
            if (time != null && time.split(":").length >= 2 && time.split(" ").length > 1) {
                return time.substring(time.indexOf(" ") + 1, time.lastIndexOf(":"));
            }
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDone() {
            return done;
        }

        public void setDone(String done) {
            this.done = done;
        }
    }
}
