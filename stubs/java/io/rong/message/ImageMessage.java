// Stand-in for RongCloud IMLib 2.x (not served): ImageMessage ("RC:ImgMsg"), written from this app's calls.
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED, messageHandler = ImageMessageHandler.class)
public class ImageMessage extends MediaMessageContent {

    private Uri thumUri;
    private boolean full;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (!TextUtils.isEmpty(json.optString("imageUri"))) {
                setRemoteUri(Uri.parse(json.optString("imageUri")));
            }
            if (!TextUtils.isEmpty(json.optString("localPath"))) {
                setLocalPath(Uri.parse(json.optString("localPath")));
            }
            full = json.optBoolean("isFull");
            setExtra(json.has("extra") ? json.getString("extra") : null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("ImageMessage", "bad content", e);
        }
    }

    /** The same picture as thumbnail and local source; isFull: send the original, not a reduced copy. */
    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.setLocalPath(localUri);
        message.full = isFull;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public void setLocalUri(Uri localUri) {
        setLocalPath(localUri);
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public void setRemoteUri(Uri remoteUri) {
        setMediaUrl(remoteUri);
    }

    /**
     * The thumbnail in thumUri is neither written here nor read back by the byte constructor, so
     * in this stub it does not survive an encode and decode; the library's ImageMessage carries
     * the thumbnail as Base64 in the "content" field of its JSON.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getRemoteUri() != null) {
                json.put("imageUri", getRemoteUri().toString());
            }
            if (getLocalUri() != null) {
                json.put("localPath", getLocalUri().toString());
            }
            json.put("isFull", full);
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
