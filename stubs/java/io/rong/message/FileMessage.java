// Stand-in for RongCloud IMLib 2.x (not served): FileMessage ("RC:FileMsg"), written from this app's calls.
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {

    private String name;
    private long size;
    private String type;

    private FileMessage() {
    }

    public FileMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            name = json.optString("name");
            size = json.optLong("size");
            type = json.optString("type");
            if (!TextUtils.isEmpty(json.optString("fileUrl"))) {
                setMediaUrl(Uri.parse(json.optString("fileUrl")));
            }
            if (!TextUtils.isEmpty(json.optString("localPath"))) {
                setLocalPath(Uri.parse(json.optString("localPath")));
            }
            setExtra(json.has("extra") ? json.getString("extra") : null);
        } catch (JSONException e) {
            Log.e("FileMessage", "bad content", e);
        }
    }

    /** A message for a local file ("file://..."): its name and size are read from the file. */
    public static FileMessage obtain(Uri localUrl) {
        FileMessage message = new FileMessage();
        File file = new File(localUrl.getPath());
        message.name = file.getName();
        message.size = file.length();
        message.setLocalPath(localUrl);
        return message;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    /**
     * The SDK's FileMessage also offers getType() and getFileUrl(); here the type can only be set,
     * and the remote address is read through getMediaUrl().
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("size", size);
            json.putOpt("type", type);
            if (getMediaUrl() != null) {
                json.put("fileUrl", getMediaUrl().toString());
            }
            if (getLocalPath() != null) {
                json.put("localPath", getLocalPath().toString());
            }
            json.putOpt("extra", getExtra());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
