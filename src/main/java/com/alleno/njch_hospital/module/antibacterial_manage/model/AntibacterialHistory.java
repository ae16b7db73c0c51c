package com.alleno.njch_hospital.module.antibacterial_manage.model;

/**
 * 授权审批历史
 */

public class AntibacterialHistory {
}
