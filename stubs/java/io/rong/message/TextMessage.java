// Stand-in for RongCloud IMLib 2.x (not served): TextMessage ("RC:TxtMsg"), written from this app's calls.
package io.rong.message;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content");
            extra = json.has("extra") ? json.getString("extra") : null;
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
            // Only userIdList is read from mentionedInfo in this stub; RongCloud's own TextMessage
            // also reads the mention type and mentionedContent.
            if (json.has("mentionedInfo")) {
                JSONArray ids = json.getJSONObject("mentionedInfo").getJSONArray("userIdList");
                List<String> userIds = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    userIds.add(ids.getString(i));
                }
                setMentionedInfo(new MentionedInfo(userIds));
            }
        } catch (JSONException e) {
            Log.e("TextMessage", "bad content", e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
            if (getMentionedInfo() != null) {
                // Only userIdList goes into mentionedInfo here; RongCloud's own TextMessage also
                // writes the mention type and mentionedContent there.
                json.put("mentionedInfo", new JSONObject()
                        .put("userIdList", new JSONArray(getMentionedInfo().getMentionedUserIdList())));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
