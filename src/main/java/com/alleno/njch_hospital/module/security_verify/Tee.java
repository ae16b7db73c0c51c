/*
 * Declares an empty public class with no fields or methods.
 */
package com.alleno.njch_hospital.module.security_verify;

public class Tee {
}
