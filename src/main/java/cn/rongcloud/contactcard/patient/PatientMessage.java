/*
 * Patient card message content: six string fields plus the sender's user info. They travel over
 * the network as one UTF-8 JSON object and inside Android parcels as an ordered sequence of
 * values. The byte-array constructor reverses encode, and the Parcel constructor reverses
 * writeToParcel. CREATOR calls the Parcel constructor when the platform rebuilds the message. The
 * MessageTag annotation gives the type identifier under which RongCloud sends and recognises this
 * message, so it must match on every side that exchanges it.
 */
package cn.rongcloud.contactcard.patient;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 患者卡片消息：extra 为患者列表（PatientMsgItem 数组）的 JSON，name 为一个患者的姓名或"n个患者"，
 * imgUrl 为卡片头像，sendUserId / sendUserName 为分享者。
 */
@MessageTag(value = "RC:PatientMsg", flag = MessageTag.ISCOUNTED)
public class PatientMessage extends MessageContent {
    private static final String TAG = "PatientMessage";

    private String id;
    private String name;
    private String imgUrl;
    private String sendUserId;
    private String sendUserName;
    private String extra;

    public PatientMessage() {
    }

    /**
     * 由 encode() 给出的 JSON 解码；缺少的键保持为 null，格式错误只记日志
     */
    public PatientMessage(byte[] data) {
        try {
            // Bytes that are not a JSON object throw here, before any field is set, so the whole
            // message stays with null fields and only a log line records it.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Passing null as the fallback turns an absent key into a null field, which mirrors
            // encode leaving out null fields.
            id = json.optString("id", null);
            name = json.optString("name", null);
            imgUrl = json.optString("imgUrl", null);
            sendUserId = json.optString("sendUserId", null);
            sendUserName = json.optString("sendUserName", null);
            extra = json.optString("extra", null);
            // The user key is optional. If it is present but not an object, getJSONObject throws,
            // the catch logs it, and the fields already read above stay set.
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad content", e);
        }
    }

    @Override
    public byte[] encode() {
        // putOpt skips null values, so unset fields are simply absent from the JSON, and the
        // decoding constructor turns them back into null.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", id);
            json.putOpt("name", name);
            json.putOpt("imgUrl", imgUrl);
            json.putOpt("sendUserId", sendUserId);
            json.putOpt("sendUserName", sendUserName);
            json.putOpt("extra", extra);
            // When there is no user info to add, putOpt leaves out the key, which is what the
            // decoder's has("user") check expects.
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // encode declares no checked exception, so a JSONException is rethrown unchecked
            // instead of returning partial bytes.
            throw new IllegalStateException(e);
        }
        // Uses UTF-8, the same charset the decoding constructor uses, so non-ASCII names such as
        // Chinese text survive the round trip.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 读取顺序须与 writeToParcel 的写入顺序一致
     */
    public PatientMessage(Parcel in) {
        // Parcels carry no field names, only positions. Adding or moving a field here means making
        // the same change at the same position in writeToParcel, or every later value is read into
        // the wrong field.
        id = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        imgUrl = ParcelUtils.readFromParcel(in);
        sendUserId = ParcelUtils.readFromParcel(in);
        sendUserName = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        // User info comes last, after extra, in both this constructor and writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, imgUrl, sendUserId, sendUserName, extra, then user info,
        // exactly the order the Parcel constructor reads.
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, imgUrl);
        ParcelUtils.writeToParcel(dest, sendUserId);
        ParcelUtils.writeToParcel(dest, sendUserName);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel goes through the Parcel
     * constructor, and newArray gives typed arrays of the requested size.
     */
    public static final Parcelable.Creator<PatientMessage> CREATOR = new Creator<PatientMessage>() {
        public PatientMessage createFromParcel(Parcel source) {
            return new PatientMessage(source);
        }

        public PatientMessage[] newArray(int size) {
            return new PatientMessage[size];
        }
    };

    /**
     * id has no getter; it is read back only by encode and writeToParcel.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
