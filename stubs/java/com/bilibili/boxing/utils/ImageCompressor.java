// Stand-in for Boxing (bilibili, not served): small working replacement written from this app's calls.
package com.bilibili.boxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image file to a JPEG of at most a given size, written into the app's cache.
 */
public class ImageCompressor {

    private static final int MIN_QUALITY = 30;

    private final File mOutDir;

    public ImageCompressor(Context context) {
        mOutDir = new File(context.getCacheDir(), "boxing_compress");
    }

    /**
     * Returns the file itself when it is already no larger than maxSize bytes, else a JPEG copy
     * whose quality (and, if that is not enough, size) is lowered until it fits.
     */
    public File compress(File file, long maxSize) throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("no image file: " + file);
        }
        if (file.length() <= maxSize) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + file);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        while (true) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxSize || (quality <= MIN_QUALITY && bitmap.getWidth() <= 1)) {
                break;
            }
            if (quality > MIN_QUALITY) {
                quality -= 10;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
                bitmap.recycle();
                bitmap = smaller;
            }
        }
        bitmap.recycle();
        if (!mOutDir.exists() && !mOutDir.mkdirs()) {
            throw new IOException("cannot create " + mOutDir);
        }
        File outFile = new File(mOutDir, "compress_" + file.getName() + ".jpg");
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return outFile;
    }
}
