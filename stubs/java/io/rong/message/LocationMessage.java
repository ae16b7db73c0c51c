// Stand-in for RongCloud IMLib 2.x (not served): LocationMessage ("RC:LBSMsg"), written from this app's calls.
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {

    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            lat = json.optDouble("latitude");
            lng = json.optDouble("longitude");
            poi = json.optString("poi");
            if (!TextUtils.isEmpty(json.optString("imgUri"))) {
                imgUri = Uri.parse(json.optString("imgUri"));
            }
        } catch (JSONException e) {
            Log.e("LocationMessage", "bad content", e);
        }
    }

    /** imgUri: a picture of the place (may be empty). */
    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    /**
     * The SDK's LocationMessage also has getImgUri(); this stub has no getter for the place
     * picture, so it shows only in encode()'s output.
     */
    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", lat);
            json.put("longitude", lng);
            json.putOpt("poi", poi);
            if (imgUri != null && !TextUtils.isEmpty(imgUri.toString())) {
                json.put("imgUri", imgUri.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
