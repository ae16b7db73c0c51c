/*
 * Streams one URL to a named file in 8 KB chunks, creating the target directory first and giving
 * up on any non-200 response. Success and failure are reported as an int code instead of an
 * exception. The connection and both streams are released in the finally block on every path, and
 * on an I/O error the partly written file is deleted.
 */
package com.alleno.njch_hospital.launcher;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个 URL 下载成本地文件
 */
public class HttpDownloader {

    /**
     * 15,000 ms, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * 下载 url 到 savePath/fileName
     *
     * @return 0 成功，-1 失败（失败时不留下文件）
     */
    public int downloadFiles(String url, String savePath, String fileName) {
        File dir = new File(savePath);
        // mkdirs is tried only when the directory is missing; if that fails, nothing can be
        // written, so no request is made.
        if (!dir.exists() && !dir.mkdirs()) {
            return -1;
        }
        File file = new File(dir, fileName);
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200, such as 206 or 404, returns before the file is opened, so
            // no file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at end of stream, and only the bytes actually read are written, since
            // the last chunk is usually shorter than the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            // The output is closed before the delete so the partial file is released, and out is
            // set to null so finally skips it.
            closeQuietly(out);
            out = null;
            file.delete();
            return -1;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Swallows close errors so cleanup in finally cannot replace the method's return code with an
     * exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
