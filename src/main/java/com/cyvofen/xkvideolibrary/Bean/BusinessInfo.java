/*
 * Data holder for one long id, exposed through a getter and a setter.
 */
package com.cyvofen.xkvideolibrary.Bean;

public class BusinessInfo {
    private long convection_id;

    public long getConvection_id() {
        return convection_id;
    }

    public void setConvection_id(long convection_id) {
        this.convection_id = convection_id;
    }
}
