/*
 * Extends the RongCloud image message with a thumbnail URI, a second local path (zdLocalPath), an
 * inline base64 payload, an upload flag and a full-image flag. encode writes these fields to a
 * JSON byte array, and the byte[] constructor reads them back using the same keys. writeToParcel
 * and the Parcel constructor carry a subset of the fields in a fixed order. The obtain factories
 * build outgoing messages. The remote and local URIs are stored in the parent's media URL and
 * local path, so state is shared with ImageMessage.
 */
package com.alleno.njch_hospital.module.message.provider;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.ImageMessageHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the stock image-message tag and handler, so this type goes over the wire under the same
 * name as ImageMessage.
 */
@MessageTag(value = "RC:ImgMsg", flag = 3, messageHandler = ImageMessageHandler.class)
public class ZdImageMessage extends ImageMessage {
    private Uri mThumUri;
    private Uri mZdLocalPath;
    private String mBase64;
    /**
     * Becomes true only through setUpLoadExp or when a decoded payload has an "exp" key.
     */
    private boolean mUpLoadExp = false;

    boolean mIsFull;

    public ZdImageMessage() {
    }

    private ZdImageMessage(Uri thumUri, Uri localUri) {
        this.mThumUri = thumUri;
        setLocalPath(localUri);
    }

    private ZdImageMessage(Uri thumUri, Uri localUri, boolean isFull) {
        this.mThumUri = thumUri;
        setLocalPath(localUri);
        this.mIsFull = isFull;
    }

    /**
     * Each key is applied only when it is present. Only the JSONObject constructor and
     * getJSONObject("user") can throw. Invalid JSON therefore leaves every field unset, while a
     * non-object "user" leaves all earlier fields set, because "user" is read last. A failure is
     * only logged.
     */
    public ZdImageMessage(byte[] data) {
        String jsonStr = new String(data);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("imageUri")) {
                String imagUrl = jsonObj.optString("imageUri");
                // An empty "imageUri" string is skipped, so the media URL stays null rather than
                // becoming an empty Uri.
                if (!TextUtils.isEmpty(imagUrl)) {
                    setRemoteUri(Uri.parse(imagUrl));
                }
            }

            if (jsonObj.has("localPath")) {
                setLocalPath(Uri.parse(jsonObj.optString("localPath")));
            }

            if (jsonObj.has("zdLocalPath")) {
                setZdLocalPath(Uri.parse(jsonObj.optString("zdLocalPath")));
            }

            if (jsonObj.has("content")) {
                setBase64(jsonObj.optString("content"));
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

            // The key's presence alone sets the flag, so {"exp": false} still yields true.
            if (jsonObj.has("exp")) {
                setUpLoadExp(true);
            }

            // "isFull" takes precedence over "full": {"isFull":false,"full":true} gives false.
            if (jsonObj.has("isFull")) {
                setIsFull(jsonObj.optBoolean("isFull"));
            } else if (jsonObj.has("full")) {
                setIsFull(jsonObj.optBoolean("full"));
            }

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public static ZdImageMessage obtain(Uri thumUri, Uri localUri) {
        return new ZdImageMessage(thumUri, localUri);
    }

    public static ZdImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        return new ZdImageMessage(thumUri, localUri, isFull);
    }


    /**
     * Sets only zdLocalPath and the full flag, leaving the thumbnail and the parent local path
     * null. setZdLocalPath returns this, so the reassignment keeps the same object.
     */
    public static ZdImageMessage obtain(Uri localUri, boolean isFull) {
        ZdImageMessage zdImageMessage = new ZdImageMessage();
        zdImageMessage = zdImageMessage.setZdLocalPath(localUri);
        zdImageMessage.setIsFull(isFull);
        return zdImageMessage;
    }

    /**
     * Returns a plain ImageMessage, not a ZdImageMessage.
     */
    public static ImageMessage obtain() {
        return new ImageMessage();
    }


    @Override
    public Uri getThumUri() {
        return this.mThumUri;
    }

    public boolean isFull() {
        return mIsFull;
    }

    public void setIsFull(boolean isFull) {
        this.mIsFull = isFull;
    }

    public void setThumUri(Uri thumUri) {
        this.mThumUri = thumUri;
    }

    /**
     * Reads the parent's local path, so getLocalUri and getLocalPath always agree.
     */
    @Override
    public Uri getLocalUri() {
        return getLocalPath();
    }

    @Override
    public void setLocalUri(Uri localUri) {
        setLocalPath(localUri);
    }

    /**
     * Backed by the parent's media URL, which encode writes as "imageUri".
     */
    @Override
    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    @Override
    public void setRemoteUri(Uri remoteUri) {
        setMediaUrl(remoteUri);
    }

    public void setBase64(String mBase64) {
        this.mBase64 = mBase64;
    }

    public String getBase64() {
        return mBase64;
    }

    public boolean isUpLoadExp() {
        return mUpLoadExp;
    }

    public void setUpLoadExp(boolean upLoadExp) {
        this.mUpLoadExp = upLoadExp;
    }

    public Uri getZdLocalPath() {
        return mZdLocalPath;
    }

    public ZdImageMessage setZdLocalPath(Uri mUri) {
        this.mZdLocalPath = mUri;

        return this;
    }

    /**
     * "content" is written only when mBase64 is non-empty. "isFull" is written every time, so
     * decoding always takes the "isFull" branch.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            if (!TextUtils.isEmpty(mBase64)) {
                jsonObj.put("content", mBase64);
            } else {
                RLog.d("ImageMessage", "缩略图为空，请检查构造图片消息的地址");
            }


            if (getMediaUrl() != null)
                jsonObj.put("imageUri", getMediaUrl().toString());

            if (getLocalUri() != null)
                jsonObj.put("localPath", getLocalUri().toString());

            if (getZdLocalPath() != null)
                jsonObj.put("zdLocalPath", getZdLocalPath().toString());

            if (mUpLoadExp) {
                jsonObj.put("exp", true);
            }

            jsonObj.put("isFull", mIsFull);

            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }

            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }


        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }

        // Clears the payload after each encode. A second encode omits "content" unless setBase64
        // is called again.
        mBase64 = null;

        return jsonObj.toString().getBytes();
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. mBase64 and mUpLoadExp
     * are not in the parcel, so a parcelled copy has null and false.
     */
    public ZdImageMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        setThumUri(ParcelUtils.readFromParcel(in, Uri.class));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setIsFull(ParcelUtils.readIntFromParcel(in) == 1);
        setZdLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getMediaUrl());
        ParcelUtils.writeToParcel(dest, mThumUri);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        // The full flag travels as 1 or 0 and is read back with == 1.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mIsFull ? 1 : 0));
        ParcelUtils.writeToParcel(dest, getZdLocalPath());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ZdImageMessage> CREATOR = new Creator<ZdImageMessage>() {
        public ZdImageMessage createFromParcel(Parcel source) {
            return new ZdImageMessage(source);
        }

        public ZdImageMessage[] newArray(int size) {
            return new ZdImageMessage[size];
        }
    };

}
