/*
 * Holds a section id and its order value, both set once in the constructor.
 */
package com.alleno.njch_hospital.module.main.model;

public class ModifySectionParams {
    String section_id;
    int orders;

    public ModifySectionParams(String section_id, int orders) {
        this.section_id = section_id;
        this.orders = orders;
    }
}
