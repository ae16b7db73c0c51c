/*
 * Carries a title, a type string, an int visibility flag and a list of RightOperation entries.
 * Each entry holds an operation name, an image URL and a method name. The setters shown return the
 * instance so calls can be chained. The H5 and NATIVE fields repeat the string values found in
 * HybridConfig.
 */
package com.alleno.njch_hospital.module.mdt;

import java.util.List;

public class HybridNativeParam {
    private final String H5 = "h5";
    private final String NATIVE = "native";
    private String type;

    public String getTitle() {
        return title;
    }

    public HybridNativeParam setTitle(String title) {
        this.title = title;
        return this;
    }

    private String title;

    private int visible;

    List<RightOperation> operations;

    public List<RightOperation> getOperations() {
        return operations;
    }

    public HybridNativeParam setOperations(List<RightOperation> operations) {
        this.operations = operations;
        return this;
    }

    /**
     * One entry of operations. Like the outer class, each setter returns this for chaining.
     */
    public static class RightOperation {
        String operation_name;
        String img_url;
        String method_name;

        public String getOperation_name() {
            return operation_name;
        }

        public RightOperation setOperation_name(String operation_name) {
            this.operation_name = operation_name;
            return this;
        }

        public String getImg_url() {
            return img_url;
        }

        public RightOperation setImg_url(String img_url) {
            this.img_url = img_url;
            return this;
        }

        public String getMethod_name() {
            return method_name;
        }

        public RightOperation setMethod_name(String method_name) {
            this.method_name = method_name;
            return this;
        }
    }
}
