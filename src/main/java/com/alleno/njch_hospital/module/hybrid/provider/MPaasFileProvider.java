/*
 * Adds nothing to FileProvider; all content URI handling is inherited unchanged.
 */
package com.alleno.njch_hospital.module.hybrid.provider;

import android.support.v4.content.FileProvider;

public class MPaasFileProvider extends FileProvider {
}
