// Stand-in for RongCloud's contact-card plugin (customised, not published): RongGenerate, default portraits: a
// round picture with the name's first character, blue for men (gender 1) and pink otherwise, kept as a PNG in the
// cache folder; the "file://" address is returned.
package cn.rongcloud.contactcard.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.rong.imkit.RongContext;

public class RongGenerate {

    private static final int SIZE = 120;

    public static String generateDefaultAvatar(String name, int gender) {
        String first = TextUtils.isEmpty(name) ? "?" : name.substring(0, name.offsetByCodePoints(0, 1));
        File dir = new File(RongContext.getInstance().getCacheDir(), "rong_avatar");
        File file = new File(dir, Integer.toHexString(first.hashCode()) + "_" + gender + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(gender == 1 ? Color.parseColor("#5B8FF9") : Color.parseColor("#F58CA8"));
            canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(SIZE / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(first, SIZE / 2f, SIZE / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return null;
            }
        }
        return "file://" + file.getAbsolutePath();
    }
}
