// Stand-in for RongCloud IMLib 2.x (not served): GroupNotificationMessage ("RC:GrpNtf"), sent by the app server when
// a group changes: operation (Create, Add, Quit, Kicked, Dismiss, Rename...), data (JSON) and a text to show.
package io.rong.message;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends MessageContent {

    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    /**
     * Decoding bytes is the only way to build one here, unlike the SDK's class, which also has
     * obtain(operatorUserId, operation, data, message) and getOperatorUserId().
     */
    public GroupNotificationMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            operatorUserId = json.optString("operatorUserId");
            operation = json.optString("operation");
            data = json.optString("data");
            message = json.optString("message");
        } catch (JSONException e) {
            Log.e("GroupNotificationMessage", "bad content", e);
        }
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorUserId", operatorUserId);
            json.putOpt("operation", operation);
            json.putOpt("data", data);
            json.putOpt("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
