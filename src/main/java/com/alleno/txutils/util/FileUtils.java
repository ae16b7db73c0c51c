/*
 * Builds per-app cache subdirectories, turns files into Uris other apps can open, and reads,
 * writes or recursively deletes files. Read and write failures are caught and printed rather than
 * thrown. A failed read yields an empty array, and a failed write deletes the target file.
 */
package com.alleno.txutils.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存目录与文件读写。应用的缓存都放在 getCacheDir()/&lt;包名去掉 "com.alleno."&gt;/ 之下，
 * 例如包 com.alleno.njch_hospital 的 pdf 缓存为 cache/njch_hospital/pdf_cache。
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 缓存下名为 name 的子目录，不存在时创建。
     */
    public static File getSomeCacheDir(Context context, String name) {
        // Removing the fixed prefix from the package name gives the root folder name; a package
        // without that prefix is used whole.
        File root = new File(context.getCacheDir(), context.getPackageName().replace("com.alleno.", ""));
        File dir = new File(root, name);
        if (!dir.exists()) {
            // The mkdirs result is not checked, and the directory is returned either way.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 拍照、裁剪、压缩图片的临时目录（缓存下的 photo）。
     */
    public static File getPhotoCacheDir(Context context) {
        return getSomeCacheDir(context, "photo");
    }

    /**
     * 给相机等其他应用用的 Uri：Android 7.0 起经 FileProvider（authority 为 包名 + ".fileprovider"），之前为 file://。
     */
    public static Uri filetoUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app; getUriForFile throws
            // IllegalArgumentException for files outside that provider's configured paths.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 删除文件；目录连同其中内容一起删除。不存在时什么也不做。
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; in that case only the final delete is
            // attempted.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because File.delete cannot remove a non-empty
                    // directory.
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 读出整个文件；读不到时返回空数组。
     */
    public static byte[] getByteFromFile(File file) {
        if (file == null || !file.isFile()) {
            return new byte[0];
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < bytes.length) {
                // read may return fewer bytes than requested, so the loop continues until the
                // array is full or the stream ends with -1.
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * 把 bytes 写成 file（覆盖），父目录不存在时创建。
     */
    public static void setFileFromBytes(byte[] bytes, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so the old contents are replaced.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file so a failed write does not leave a truncated copy
            // behind.
            file.delete();
        }
    }
}
