/*
 * Stores small pieces of app state in the private "share_data" preferences file: IM user profiles,
 * a contact-sync flag and a per-user time string. A UserInfo is serialized with Java object
 * streams, turned into hex text by bytesToHexString and saved under "im_u_" plus the user id;
 * getIMUser reverses this with stringToBytes and readObject. putIMUser saves through
 * SharedPreferencesCompat, which calls Editor.apply found by reflection and otherwise falls back
 * to commit. The time tag is keyed by the current user's username, or by GROUP when no user is
 * logged in, and every key here shares one file.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.txutils.TxUserManager;

import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IMSPUtil {
    public static final String FILE_NAME = "share_data";

    /**
     * Prefix that keeps IM user entries apart from the other keys stored in the same file.
     */
    private static final String IM_USERPREFIX = "im_u_";

    public static final String CONTACT = "skdjfhkls";

    public static final String GROUP = "dk98jkds";

    /**
     * 不允许被实例化
     */
    public IMSPUtil() {
        // Throws even though the constructor is public, so creating an instance fails at runtime;
        // every member is meant to be used statically.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存IMUser
     */
    public static void putIMUser(Context context, String userId, UserInfo info) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If the object graph cannot be serialized, writeObject throws an IOException
            // subclass, which is caught below, and nothing is saved.
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(info);
            // Preferences hold only strings, so the raw bytes become hex text, two uppercase
            // characters per byte, which doubles the stored size.
            String str = bytesToHexString(bos.toByteArray());
            editor.putString(IM_USERPREFIX + userId, str);
            SharedPreferencesCompat.apply(editor);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到IMUser
     */
    public static UserInfo getIMUser(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Checking contains first lets an unknown user return null without any decoding.
        if (sp.contains(IM_USERPREFIX + userId)) {
            UserInfo info = null;
            String str = sp.getString(IM_USERPREFIX + userId, "");
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            // Reverses bytesToHexString; stringToBytes returns null for odd-length or non-hex
            // text.
            byte[] bytes = stringToBytes(str);
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bis);
                // A read or class-lookup failure is printed and falls through to the null return
                // below.
                info = (UserInfo) ois.readObject();
                return info;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the class is loaded; null if Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * apply writes asynchronously, while commit writes synchronously; reflection errors are
         * swallowed, so the commit path still runs.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

    /**
     * Parses pairs of hex digits, ignoring case and surrounding spaces; for example "0a1F" becomes
     * "0A1F" and then the bytes 10 and 31. An empty string gives an empty array.
     */
    public static byte[] stringToBytes(String hexStr) {
        hexStr = hexStr.toUpperCase().trim();
        byte[] result;
        int size = hexStr.length();
        if (size % 2 != 0) {
            return null;
        }
        result = new byte[size / 2];
        int low, high; // 高位和底位
        for (int i = 0; i < hexStr.length(); i++) {
            high = hexStr.charAt(i);
            if (high >= '0' && high <= '9') {
                high -= '0';
            } else if (high >= 'A' && high <= 'F') {
                high = high - 'A' + 10;
            } else {
                return null;
            }
            // The pre-increment consumes the second digit of the pair, so the loop's own i++ moves
            // on to the next pair; i is odd here, so i / 2 is the pair's index.
            low = hexStr.charAt(++i);
            if (low >= '0' && low <= '9') {
                low -= '0';
            } else if (low >= 'A' && low <= 'F') {
                low = low - 'A' + 10;
            } else {
                return null;
            }
            // Example: high 1 and low 15 give 31; values above 127 wrap to negative bytes, so "FF"
            // gives 255 and then -1.
            result[i / 2] = (byte) (high * 16 + low);
        }

        return result;
    }

    /**
     * Returns null for a null array and "" for an empty one; otherwise two uppercase hex
     * characters per byte.
     */
    public static String bytesToHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        if (b.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(b.length);
        String tmp = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 gives "ff" instead of "ffffffff".
            tmp = Integer.toHexString(0xFF & b[i]);
            if (tmp.length() < 2) {
                // Pads single-digit values, so byte 10 gives "a" and is stored as "0A".
                sb.append(0);
            }
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 设置联系人同步标识
     */
    public static void setContactLoadTag(Context context, boolean isloading) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Saved under the fixed key "is_loading"; the getter reads false when the key has never
        // been set.
        sp.edit().putBoolean("is_loading", isloading).apply();
    }

    /*
    获取联系人同步标识
     */
    public static boolean getContactLoadTag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean("is_loading", false);
    }

    /**
     * 获取时间检测标签
     */
    public static String getGroupTempTag(Context context) {
        if (context == null) {
            return "";
        }
        // A logged-in user gets a tag keyed by their username; otherwise the shared GROUP key is
        // read.
        User user = TxUserManager.getCurrentUser(User.class);
        if (user == null) {
            return get(context, GROUP);
        }
        return get(context, user.getUsername());
    }

    /**
     * 设置时间检测标签
     */
    public static void setGroupTempTag(Context context) {
        if (context == null) {
            return;
        }
        // The tag value is the current time as text in the pattern yyyy-MM-dd HH:mm:ss.
        String date = TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        User user = TxUserManager.getCurrentUser(User.class);
        if (user == null) {
            setStr(context, GROUP, date);
            return;
        }
        setStr(context, user.getUsername(), date);

    }

    /**
     * Throws IllegalArgumentException on an empty key and returns "" when the key is absent;
     * unlike setStr, it has no null-context check.
     */
    public static String get(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException();
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void setStr(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException();
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // apply saves asynchronously, so the value is visible in memory at once but reaches disk
        // later.
        sp.edit().putString(key, value).apply();
    }
}
