package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.MD5EncryptUtils;

import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class ToolGenerate {
    private static final String SCHEMA = "file://";
    /**
     * Every file path and getDefaultGroupUrl read this at call time, so files written before and
     * after init land in different directories.
     */
    private static String SAVEADDRESS = Environment.getExternalStorageDirectory() + "/com.alleno.njch_hospital/temp";


    // 1601：” 啊” 开始的第一个汉字。 1637，1833，2078，2274，2302，2433，2594，2787，3106，3212，3472，3635，3722，3730，3858，4027，4086，4390，4558，4684，4925，5249，5590 为前一个汉字的偏移位置值到下一个汉字的偏移位置值
    private static final int[] li_SecPosValue = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

    // 以% 对应的汉字串区间，读取生成数组
    private static final String[] lc_FirstLetter = { "a", "b", "c", "d", "e", "f", "g", "h",
            "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "w", "x", "y", "z" };

    /**
     * Only generateDefaultAvatar(userId, sex) reads resources through this, so calling that method
     * before init throws a NullPointerException.
     */
    static Context mContext;
    public static void init(Context context){
        SAVEADDRESS = FileUtils.getSomeCacheDir(context, "temp").getAbsolutePath();
        mContext = context;
    }
    /**
     * 生成默认头像
     * @param userId
     * @param sex 0-女性，1-男性
     * @return
     */
    public static String generateDefaultAvatar(String userId, int sex) {
        // Any value other than 0 selects the male image.
        int drawableId = sex == 0 ? R.mipmap.ic_female : R.mipmap.ic_male;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),drawableId, null);
        // Hashing the id keeps the raw user id out of the file name.
        String md5userId = MD5EncryptUtils.encryptMD5(userId);
        createDir(SAVEADDRESS);
        File file = new File(SAVEADDRESS,md5userId+"_"+sex);
        // A file that already exists ends the call here, and nothing is written.
        if(file.exists()){
            return SCHEMA + file.getPath();
        }
        return saveBitmap(bitmap,md5userId+"_"+sex+"_t_m_p");
    }
    public static String generateDefaultAvatarByFirstWord(String nickname, int index) {

        String name = null;
        // A null or empty nickname falls back to "A", so a name always holds exactly one
        // character.
        if(!TextUtils.isEmpty(nickname)){
            name = String.valueOf(nickname.charAt(0));
        }
        if(name==null){
            name = "A";
        }
        // index must be 0 to 4, or the palette lookup throws ArrayIndexOutOfBoundsException.
        String colorRGB = getGranderRGB(index);
        // Only the first character is hashed, so nicknames that start with the same character and
        // use the same index share one cached file.
        String md5userId = MD5EncryptUtils.encryptMD5(name);
        createDir(SAVEADDRESS);
        File file = new File(SAVEADDRESS,md5userId+"_"+index);
        if(file.exists()){
            return SCHEMA + file.getPath();
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(220f);
        paint.setAntiAlias(true);

        int width = 480, height = 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor(colorRGB));
        Rect bounds = new Rect();
        paint.getTextBounds(name,0,name.length(),bounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This centres the text horizontally: if the character measures 140 px wide, x = (480 -
        // 140) / 2 = 170.
        int x = (int) ((width - paint.measureText(name)) / 2);
        // y is the text baseline. Font ascent is negative, so abs gives its height: an ascent of
        // -200 gives 240 + 100 - 25 = 315.
        int y = (int) (height/2+ Math.abs(fontMetrics.ascent)/2-25);

        canvas.drawText(name,x,y,paint);

        return saveBitmap(bitmap,md5userId+"_"+index+"_t_m_p");
    }

    /**
     * 根据索引生成圆角头像
     * @param nickname
     * @param index 0-4
     * @param angle 圆角半径
     * @return
     */
    public static String generateRoundAvatar(String nickname, int index, float angle) {
        String name = null;
        if(!TextUtils.isEmpty(nickname)){
            name = String.valueOf(nickname.charAt(0));
        }
        if(name==null){
            name = "A";
        }
        String colorRGB = getGranderRGB(index);
        String md5userId = MD5EncryptUtils.encryptMD5(name);
        createDir(SAVEADDRESS);
        // The "_round" suffix keeps the cache apart from the square avatar made from the same
        // character and index.
        File file = new File(SAVEADDRESS,md5userId+"_"+index+"_round");
        if(file.exists()){
            return SCHEMA + file.getPath();
        }
        // 创建画笔
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(220f);
        paint.setAntiAlias(true);

        int width = 480, height = 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor(colorRGB));
        Rect bounds = new Rect();
        paint.getTextBounds(name,0,name.length(),bounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int x = (int) ((width - paint.measureText(name)) / 2);
        int y = (int) (height/2+ Math.abs(fontMetrics.ascent)/2-25);

        canvas.drawText(name,x,y,paint);
        // The shader samples the bitmap that was just painted, and the round rect paints that
        // content onto a new transparent bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);//设置画笔的锯齿效果
        // The output bitmap starts fully transparent, so the corners outside the rounded rectangle
        // stay empty.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);
        // The rect covers the whole 480x480 canvas.
        RectF rect = new RectF(0, 0, width, height);// 矩形区域
        // 第二个参数是x半径，第三个参数是y半径
        canvas.drawRoundRect(rect, angle, angle, paint);
        return saveBitmap(output, md5userId + "_" + index + "_round");
    }

    /**
     * Draws the same letter avatar as the methods above but keeps it in memory, with no cache
     * check and no file.
     */
    public static Bitmap generateBitmapAvatar(String nickname, int index) {
        String name = null;
        if(!TextUtils.isEmpty(nickname)){
            name = String.valueOf(nickname.charAt(0));
        }
        if(name==null){
            name = "A";
        }
        String colorRGB = getGranderRGB(index);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(220f);
        paint.setAntiAlias(true);

        int width = 480, height = 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor(colorRGB));
        Rect bounds = new Rect();
        paint.getTextBounds(name,0,name.length(),bounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int x = (int) ((width - paint.measureText(name)) / 2);
        int y = (int) (height/2+ Math.abs(fontMetrics.ascent)/2-25);

        canvas.drawText(name,x,y,paint);

        return bitmap;
    }
    public static String generateDefaultAvatar(String nickname, String userId) {

        String name = null;
        if(!TextUtils.isEmpty(nickname)){
            name = String.valueOf(nickname.charAt(0));
        }
        if(name==null){
            name = "A";
        }
        // The colour is random on each call, but the cache key leaves colour out, so the colour
        // saved first is the one that persists.
        String colorRGB = getColorRGB();
        // A '/' would act as a path separator in the file name. ASCII characters pass through
        // getAllFirstLetter unchanged, so they can reach this name.
        String firstLetter = getAllFirstLetter(nickname).replace('/', '_');
        createDir(SAVEADDRESS);
        File file = new File(SAVEADDRESS,firstLetter+"_"+userId);
        if(file.exists()){
            return SCHEMA + file.getPath();
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(220f);
        paint.setAntiAlias(true);

        int width = 480, height = 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor(colorRGB));
        Rect bounds = new Rect();
        paint.getTextBounds(name,0,name.length(),bounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int x = (int) ((width - paint.measureText(name)) / 2);
        int y = (int) (height/2+ Math.abs(fontMetrics.ascent)/2-25);

        canvas.drawText(name,x,y,paint);

        return saveBitmap(bitmap,firstLetter+"_"+userId);
    }

    /**
     * The fixed name means every call overwrites the same file, the one getDefaultGroupUrl points
     * to.
     */
    public static void generateDefaultGroupAvatar(Drawable drawable){
        createDir(SAVEADDRESS);
        saveBitmap(drawableToBitmap(drawable),"group_avatar_alleno");
    }

    /**
     * The bitmap takes the drawable's intrinsic size. A drawable with no intrinsic size reports
     * -1, and createBitmap rejects that. Opaque drawables use RGB_565 because no alpha channel is
     * needed.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getDefaultGroupUrl(){
        return SCHEMA + SAVEADDRESS+"/group_avatar_alleno";
    }
    /**
     * Returns null for a null user. Otherwise the file is keyed by the initials of the name plus
     * the user id.
     */
    public static String generateDefaultAvatar(UserInfo userInfo) {
        if(userInfo==null)
            return null;
        return generateDefaultAvatar(userInfo.getName(),userInfo.getUserId());
    }
    /**
     * The directory is created only while external storage is mounted; otherwise nothing is made
     * and a later save can fail.
     */
    private static void createDir(String savedir) {

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(savedir);
            if(!dir.exists()) {
                dir.mkdirs();
            }

        }
    }
    /**
     * Writes into SAVEADDRESS with picName as the file name, replacing any existing file.
     */
    private static String saveBitmap(Bitmap bm,  String picName) {

        File f = new File(SAVEADDRESS, picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Quality 100 is the highest JPEG quality.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Write errors are only printed, so the URI comes back even when no file was written.
        return SCHEMA + f.getPath();
    }
    private static String getGranderRGB(int index){
        String[] colors = {"#fdb1b1","#7eb1e6","#82b2ff","#f3db73","#f0857c"};
        // Throws for any index outside 0 to 4.
        return colors[index];
    }
    private static String getColorRGB(String userId){
        String[] colors = {"#e97ffb","#00b8d4","#82b2ff","#f3db73","#f0857c"};
        if(TextUtils.isEmpty(userId))
            return colors[0];
        // hashCode can be negative, and abs keeps the index in 0 to 4: a hashCode of -7 gives -7 %
        // 5 = -2, so index 2.
        return colors[Math.abs(userId.hashCode()%5)];
    }
    private static String getColorRGB(){
        String[] colors = {"#e97ffb","#00b8d4","#82b2ff","#f3db73","#f0857c"};
        // Math.random() is in [0, 1), so the cast yields 0 to 4.
        return colors[(int)(Math.random()*5)];
    }

    /**
     * Drawing cache stays enabled on the view after this returns.
     */
    public static Bitmap takeScreenShot(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
    private static String generateRandomCharacter(){

        String allChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random rand = new Random();
        // Picks one of the 26 uppercase letters, each equally likely.
        int randIndex = rand.nextInt(allChars.length());
        return String.valueOf(allChars.charAt(randIndex));
    }

    /* ===========================汉字转拼音============================= */

    /**
     * 取单个字符的编码值
     *
     * @param chr
     * @return
     */
    private static int getAscii(char chr) {
        // getBytes uses the platform default charset. A single byte is returned as its signed
        // value.
        byte[] bytes = String.valueOf(chr).getBytes();

        // 单字节字符
        if (bytes.length == 1) {
            return bytes[0];
        }

        // 双字节字符
        if (bytes.length == 2) {
            int hightByte = 256 + bytes[0];
            int lowByte = 256 + bytes[1];
            // Example: bytes -80 and -95 give high 176 and low 161, so 256*176 + 161 - 65536 =
            // -20319.
            return 256 * hightByte + lowByte - 256 * 256;
        }
        // Three or more bytes yield 0.
        return 0;
    }

    /**
     * 取汉字的拼音首字母
     *
     * @param str
     * @return
     */
    private static String getFirstLetter(String str) {
        if (str == null || str.trim().length() == 0) {
            return "";
        }
        // 将汉字转换为iso8859-1字符串
        str = conversionStr(str, "GB2312", "ISO8859-1");

        // 所有非汉字直接返回
        if (str.length() > 1) {
            // 汉字第一个字节
            int li_SectorCode = str.charAt(0);

            // 汉字第二个字节
            int li_PositionCode = str.charAt(1);

            // 汉字区域码
            li_SectorCode = li_SectorCode - 160;

            // 汉字位码
            li_PositionCode = li_PositionCode - 160;

            // 汉字GB2312区位码
            int li_SecPosCode = li_SectorCode * 100 + li_PositionCode;

            // Example: bytes 0xB0 and 0xA1 give 176 - 160 = 16 and 161 - 160 = 1, so the code is
            // 16*100 + 1 = 1601. That falls in [1601, 1637) and gives "a".
            if (li_SecPosCode > 1600 && li_SecPosCode < 5590) {
                // 遍历汉字区域码对应的首字母
                for (int i = 0; i < 23; i++) {
                    // The 24 ascending bounds form 23 half-open intervals, one for each letter.
                    // Every code from 1601 to 5589 falls in exactly one interval, and i + 1 never
                    // exceeds 23.
                    if (li_SecPosCode >= li_SecPosValue[i]
                            && li_SecPosCode < li_SecPosValue[i + 1]) {
                        str = lc_FirstLetter[i];
                        break;
                    }
                }
                // 如果不是汉字，则不转换
            } else {
                // 转回保存的编码
                str = conversionStr(str, "ISO8859-1", "GB2312");
                // 截取第一个字符
                str = str.substring(0, 1);
            }
        }
        // Returns a letter, the original single-byte text, or the first character restored from an
        // out-of-range double-byte code.
        return str;
    }

    /**
     * 将字符串从一种编码转换为另一种编码
     *
     * @param str
     *            String 字符串
     * @return String
     */
    private static String conversionStr(String str, String charsetName,
                                        String toCharsetName) {
        try {
            // If the charset is unsupported, the message is printed and the input string is
            // returned unchanged.
            str = new String(str.getBytes(charsetName), toCharsetName);
        } catch (UnsupportedEncodingException ex) {
            System.out.println("字符串编码转换异常：" + ex.getMessage());
        }
        return str;
    }

    /**
     * 获取汉字的拼音首字母
     *
     * @param nickname
     * @return
     */
    private static String getAllFirstLetter(String nickname) {
        if (nickname == null) {
            return "";
        }
        // Null or blank input yields "". Blank means only whitespace, so a name of spaces also
        // gives "".
        if (nickname.trim().length() == 0) {
            return "";
        }

        String convert = "";

        // Converts one UTF-16 unit at a time and appends each result: "ab" stays "ab", while each
        // Chinese character becomes one lowercase letter.
        for (int i = 0; i < nickname.length(); i++) {
            String str = nickname.substring(i, i + 1);
            convert += getFirstLetter(str);
        }
        return convert;
    }
}
