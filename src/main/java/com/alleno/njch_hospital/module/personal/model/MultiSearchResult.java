/*
 * Pairs an arbitrary object with a string tag, exposing getters but no setters.
 */
package com.alleno.njch_hospital.module.personal.model;

public class MultiSearchResult {
    Object object;
    String indexTag;

    public MultiSearchResult(Object object, String indexTag) {
        this.object = object;
        this.indexTag = indexTag;
    }

    /**
     * Leaves both fields null.
     */
    public MultiSearchResult() {
    }

    public Object getObject() {
        return object;
    }

    public String getIndexTag() {
        return indexTag;
    }
}
