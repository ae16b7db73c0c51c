/*
 * Keeps an on-disk cache of downloaded resources, keyed by URL. init creates the save directory if
 * needed and rebuilds the URL-to-file map from the files already there. download fetches a URL on
 * a background thread and adds the file to the map only when the downloader returns 0. contains
 * and getResource read that map under its lock. Calling init before any lookup lets files saved in
 * earlier runs be found, because urlToFileName and fileNameToUrl turn a URL path into a file name
 * and back.
 */
package com.alleno.njch_hospital.launcher;

import com.alleno.njch_hospital.CustomApplication;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceCache {

    public static final String TAG = "ResourceCache";

    /**
     * Resolved once when the class loads, so the application context must already be available the
     * first time any member here is touched.
     */
    private static final String sSavePath =
            CustomApplication.getContext().getFilesDir().getAbsolutePath() + "/mpaas_resources/";
    /**
     * Guarded by synchronizing on the map itself, because download threads write to it while
     * callers read it.
     */
    private static final HashMap<String, File> sFileMap = new HashMap<>();
    /**
     * A cached pool starts a new thread whenever none is idle, so many downloads started together
     * run in parallel.
     */
    private static final ExecutorService sCachedThreadExecutor = Executors.newCachedThreadPool();

    public static void init() {
        LoggerFactory.getTraceLogger().debug(TAG, sSavePath);

        File savePath = new File(sSavePath);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }

        File[] cacheFiles = savePath.listFiles();
        // listFiles returns null when the path is not a readable directory; in that case the map
        // stays empty.
        if (cacheFiles == null) {
            return;
        }
        for (File tmp : cacheFiles) {
            synchronized (sFileMap) {
                // Rebuilds the key from the file name, e.g. "a___b.png" becomes the base URL plus
                // "a/b.png", which matches the key that download stores.
                sFileMap.put(fileNameToUrl(tmp.getName()), tmp);
            }
            LoggerFactory.getTraceLogger().debug(TAG, "put file: " + tmp.getName());
        }
    }

    public static boolean contains(String url) {
        synchronized (sFileMap) {
            return sFileMap.get(url) != null;
        }
    }

    /**
     * Returns null if the mapped file can no longer be opened; the caller owns the returned stream
     * and must close it.
     */
    public static InputStream getResource(String url) {
        File file;
        synchronized (sFileMap) {
            file = sFileMap.get(url);
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void download(final String url) {
        sCachedThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpDownloader httpDownloader = new HttpDownloader();
                int result = httpDownloader.downloadFiles(url, sSavePath, urlToFileName(url));
                LoggerFactory.getTraceLogger().debug(TAG, "Download " + result + ": " + url);
                // Any other result leaves the map unchanged, so contains stays false and a later
                // download call tries again.
                if (result == 0) {
                    synchronized (sFileMap) {
                        sFileMap.put(url, new File(sSavePath, urlToFileName(url)));
                    }
                }
            }
        });
    }

    // Drops the 36-character base URL prefix and flattens the remaining path into a file name
    public static String urlToFileName(String url) {
        // After the prefix is dropped, "x/y/z.js" becomes "x___y___z.js".
        return url.substring(36).replace("/", "___");
    }

    public static String fileNameToUrl(String fileName){
        // This is the inverse of urlToFileName only when the dropped prefix equals this base. A
        // path that already contains "___" comes back with "/" in its place.
        return "https://resources.cdn1.example:8717/" + fileName.replace("___", "/");
    }
}
