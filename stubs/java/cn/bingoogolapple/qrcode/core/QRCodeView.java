// Stand-in for BGAQRCode (zxing, not served): plain stand-in written from this app's calls; the host has no camera, pictures are decoded with zxing core.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * QR code scanner view. There is no camera here: startCamera() reports that the camera could
 * not be opened, and spotting has nothing to look at. decodeQRCode(path) reads a code from a
 * picture file off the main thread and reports it to the delegate.
 */
public abstract class QRCodeView extends FrameLayout {

    private static final int MAX_DECODE_SIDE = 1024;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    public interface Delegate {
        /**
         * The text of the code found, or null when none was found.
         */
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    /**
     * Nothing to stop: no camera was opened.
     */
    public void stopCamera() {
    }

    /**
     * Spotting reads camera frames; without a camera there are none.
     */
    public void startSpot() {
    }

    /**
     * Spotting reads camera frames; without a camera there are none, so no scan box is shown.
     */
    public void startSpotAndShowRect() {
    }

    public void onDestroy() {
        mDelegate = null;
    }

    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = decodeFile(picturePath);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    private String decodeFile(String picturePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
        if (bitmap == null) {
            return null;
        }
        try {
            return decodeBitmap(bitmap);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The text of the code in the picture, or null.
     */
    protected abstract String decodeBitmap(Bitmap bitmap);
}
