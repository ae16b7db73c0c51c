/*
 * Empty model class: it declares no fields, methods or constructors.
 */
package com.alleno.njch_hospital.module.doctor_advice.model;

public class Build {
}
