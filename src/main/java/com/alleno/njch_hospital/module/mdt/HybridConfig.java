/*
 * Holds fixed string constants: the "hybrid" namespace and the h5, native and native_config
 * labels.
 */
package com.alleno.njch_hospital.module.mdt;

/**
 * 这里是静态常量池
 */
public class HybridConfig {
    public final static String NAME_SPACE = "hybrid";

    public final static String H5 = "h5";
    public final static String NATIVE = "native";
    public final static String NATIVE_CONFIG = "native_config";
}
