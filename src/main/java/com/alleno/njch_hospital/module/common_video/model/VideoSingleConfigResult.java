/*
 * Response model whose payload is a single Gson JsonObject, with the code and message held by
 * BaseResult.
 */
package com.alleno.njch_hospital.module.common_video.model;

import com.google.gson.JsonObject;

public class VideoSingleConfigResult extends BaseResult {
    private JsonObject data;

    public VideoSingleConfigResult(String code, String message) {
        super(code, message);
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }
}
