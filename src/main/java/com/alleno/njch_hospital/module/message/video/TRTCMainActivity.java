/*
 * Shows a simple call screen built in code: the team title, the other party, oneself and the room
 * number, read from a JSON parameter, along with a running call timer and a hang-up button. start
 * writes the parameter into the Intent as a string, and onCreate parses it back. The hang-up
 * button and the back key both go through exitRoom, which stops the timer and the heartbeat before
 * finishing the activity.
 */
package com.alleno.njch_hospital.module.message.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.module.common_video.CommonVideoTools;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 视频通话房间。The Tencent TRTC SDK is not part of the build, so the room shows the call it was
 * opened for (team, the other party, oneself, room number) and how long it has lasted. Hanging up,
 * back, or exitRoom leaves the room and stops the video status heartbeat started with it.
 */
public class TRTCMainActivity extends Activity {
    private static final String KEY_PARAM = "param";

    private Chronometer chronometer;

    /**
     * @param param room parameters: roomId, userId, userName (the other party), selfName,
     *              currentTeamTitle
     */
    public static void start(Context context, JsonObject param) {
        Intent intent = new Intent(context, TRTCMainActivity.class);
        // The JsonObject travels as a JSON string extra and is parsed back into a JsonObject in
        // onCreate.
        intent.putExtra(KEY_PARAM, GsonUtils.toJson(param));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsonObject param = GsonUtils.fromJson(getIntent().getStringExtra(KEY_PARAM), JsonObject.class);
        // 16 dp in pixels: at density 3.0 this is 48 px, so the top padding (padding * 4) comes to
        // 192 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.parseColor("#222222"));
        root.setPadding(padding, padding * 4, padding, padding);

        addText(root, value(param, "currentTeamTitle"), 18);
        addText(root, "对方：" + value(param, "userName"), 16);
        addText(root, "本人：" + value(param, "selfName"), 16);
        addText(root, "房间号：" + value(param, "roomId"), 14);

        chronometer = new Chronometer(this);
        chronometer.setTextColor(Color.WHITE);
        chronometer.setPadding(0, padding, 0, padding);
        root.addView(chronometer);

        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setTextColor(Color.WHITE);
        hangUp.setBackgroundColor(Color.parseColor("#e64340"));
        hangUp.setOnClickListener(v -> exitRoom());
        root.addView(hangUp);

        setContentView(root);
        // The base is set after setContentView, so the timer reads 00:00 when the screen appears
        // and counts up from there.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /**
     * 退出房间
     */
    public void exitRoom() {
        chronometer.stop();
        CommonVideoTools.stopVideoStatusHeartbeat();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that leaving with the back key also stops the
        // heartbeat; no super call is needed because exitRoom already finishes the activity.
        exitRoom();
    }

    private void addText(LinearLayout root, String text, int sizeSp) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // setTextSize with a single argument takes scaled pixels, so these sizes follow the user's
        // font scale.
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 8, 0, 8);
        root.addView(textView);
    }

    /**
     * Returns an empty string when the parameter object is null, the key is absent or its value is
     * JSON null, so a label never shows the word null. A numeric roomId such as 1234 comes back as
     * "1234" from getAsString.
     */
    private static String value(JsonObject param, String key) {
        JsonElement element = param == null ? null : param.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
