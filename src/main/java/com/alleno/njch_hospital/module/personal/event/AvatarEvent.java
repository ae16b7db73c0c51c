/*
 * Holds a single image URL string in a public, mutable field.
 */
package com.alleno.njch_hospital.module.personal.event;

public class AvatarEvent {
    public String imgUrl;
}
