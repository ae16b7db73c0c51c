/*
 * Turns local files into URIs the container can hand to other apps. It uses a content URI on
 * Android 7.0 and later and a plain file URI before that. Any failure is logged and yields null,
 * so callers must check for it.
 */
package com.alleno.njch_hospital.module.hybrid.provider;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.provider.H5NebulaFileProvider;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.File;

public class H5NebulaFileProviderImpl implements H5NebulaFileProvider {
    private static final String TAG = "H5FileProviderImpl";

    @Override
    public Uri getUriForFile(File file) {
        try {
            return getUriForFileImpl(file);
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }

        return null;
    }

    private static Uri getUriForFileImpl(File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths, or this throws.
            fileUri = FileProvider.getUriForFile(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.mpaas.demo.nebula.provider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        return fileUri;
    }
}
