/*
 * Empty model type used as the row item of the operation list and its adapter.
 */
package com.alleno.njch_hospital.module.operation_narcosis.model;

public class Operation {
}
