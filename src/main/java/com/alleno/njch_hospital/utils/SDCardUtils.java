/*
 * Lists the root paths of mounted storage volumes, filtered by removability. Volumes come from
 * getStorageVolumes on Android 7.0 and up and from the hidden getVolumeList by reflection below
 * that; removability, state and, before Android 11, the path are read by reflection too, so one
 * loop serves both kinds of volume object. Any exception ends the scan and the paths found so far
 * are returned.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 存储卷路径。
 */
public class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * 已挂载的存储卷根路径。removable 为 true 时只要可移除的（外置 SD 卡），为 false 时只要内置存储。
     * 没有符合的卷时返回空列表。
     */
    public static List<String> getSDCardPaths(Context context, boolean removable) {
        List<String> paths = new ArrayList<>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            return paths;
        }
        try {
            List<?> volumes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                volumes = sm.getStorageVolumes();
            } else {
                // Before Android 7.0 the volume list is only reachable through the hidden getVolumeList().
                volumes = Arrays.asList((Object[]) StorageManager.class.getMethod("getVolumeList").invoke(sm));
            }
            for (Object volume : volumes) {
                // Read by method name so the loop works whichever volume type the list holds.
                boolean isRemovable = (Boolean) volume.getClass().getMethod("isRemovable").invoke(volume);
                String state = (String) volume.getClass().getMethod("getState").invoke(volume);
                if (isRemovable != removable || !Environment.MEDIA_MOUNTED.equals(state)) {
                    continue;
                }
                String path;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // getDirectory can be null, for example for a volume that is not mounted; such
                    // volumes are skipped.
                    File dir = ((StorageVolume) volume).getDirectory();
                    path = dir == null ? null : dir.getAbsolutePath();
                } else {
                    // Older releases expose the root only through getPath, read here by
                    // reflection.
                    path = (String) volume.getClass().getMethod("getPath").invoke(volume);
                }
                if (path != null) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }
}
