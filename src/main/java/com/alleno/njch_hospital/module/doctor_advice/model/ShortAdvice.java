package com.alleno.njch_hospital.module.doctor_advice.model;

public class ShortAdvice {
}
