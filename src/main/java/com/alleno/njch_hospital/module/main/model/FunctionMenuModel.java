/*
 * Holds a decoded function-menu response: a data object whose middle list carries entries with an
 * id, a name and an intro.
 */
package com.alleno.njch_hospital.module.main.model;

import java.util.List;

/**
 * 功能菜单
 */
public class FunctionMenuModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MiddleBean> middle;

        public List<MiddleBean> getMiddle() {
            return middle;
        }

        /**
         * The class has no setters or constructor, so these fields are filled only by
         * deserialization.
         */
        public static class MiddleBean {
            private int id;
            private String name;
            private String intro;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}
