/*
 * Turns text into a QR code bitmap with ZXing, can lay a centered logo on top, and can save the
 * result as a JPEG file. createQRImage encodes with UTF-8 and error-correction level H, paints set
 * modules in the given colour and unset ones transparent, and hands the bitmap to addLogo when an
 * icon is given. createQRImageFile calls createQRImage with colour 0 (black) and reports whether
 * writing to the path succeeded.
 */
package com.alleno.njch_hospital.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QRCodeUtil {
    /**
     * 生成二维码
     */
    public static Bitmap createQRImage(String content,int width, int height, Bitmap icon,int QRcolor) {
        try {
            // 内容为空时不生成
            if (content == null || "".equals(content)) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
            // The high correction level lets the code still be read when the logo covers its
            // middle.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);// 高等级容错率
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);// 矩阵转换
            // Row-major pixel buffer: pixel (x, y) sits at y * width + x, matching the stride
            // passed to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // 控制是否二维码黑点的颜色
                    if (matrix.get(x, y)) {
                        // A colour of 0 means the default opaque black; any other value is used as
                        // an ARGB colour.
                        pixels[y * width + x] =  QRcolor == 0 ?  0xff000000 : QRcolor;
                    } else {
                        // Alpha 0 makes the background transparent.
                        pixels[y * width + x] = 0x00ffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (icon != null) {
                bitmap = addLogo(bitmap, icon);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在二维码上添加logo
     */
    private static Bitmap addLogo(Bitmap src, Bitmap icon) {
        if (src == null) {
            return null;
        }
        if (icon == null) {
            return src;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        if (iconWidth == 0 || iconHeight == 0) {
            return src;
        }
        // Scale factor that makes the icon one fifth of the code's width; for example width 500
        // and icon width 200 give 0.5, so the icon is drawn 100 pixels wide, with height scaled
        // the same.
        float scalevalue = width * 1.0f / 5 / iconWidth;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.scale(scalevalue, scalevalue, width / 2, height / 2);
            // The icon is centered at its own size, and the scale about the center shrinks it in
            // place.
            canvas.drawBitmap(icon, (width - iconWidth) / 2, (height - iconHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bmp = null;
            e.getStackTrace();
        }
        return bmp;
    }

    /**
     * 直接把二维码保存到本地
     */
    public static boolean createQRImageFile(String url, int w, int h,
                                            Bitmap icon,String savePath) {
        boolean isSuccess = false;
        try {
            Bitmap qrBitmap = createQRImage(url, w, h, icon,0);// 获取二维码图片
            if (qrBitmap != null) {
                // try-with-resources closes the stream even if compress fails.
                try (FileOutputStream out = new FileOutputStream(savePath)) {
                    // Quality 100 at the highest JPEG setting; the return value is compress's own
                    // success flag, and an unopenable path leaves it false.
                    isSuccess = qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            out);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }
}
