/*
 * Attachment whose data holds one integer under "value", mapped to the three Guess constants by
 * their number. parseData turns the number into a constant, and packData writes the constant's
 * number back.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 猜拳消息：数据为 {"value": 1 石头 | 2 剪刀 | 3 布}
 */
public class GuessAttachment extends CustomAttachment {

    public enum Guess {
        Shitou(1, "石头"),
        Jiandao(2, "剪刀"),
        Bu(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Linear search over values(). Any unmatched number, such as 0 or 4, falls back to Shitou,
         * so parsing never yields null.
         */
        static Guess enumOfValue(int value) {
            for (Guess guess : values()) {
                if (guess.value == value) {
                    return guess;
                }
            }
            return Shitou;
        }

        public String getDesc() {
            return desc;
        }
    }

    private static final String KEY_VALUE = "value";

    private Guess value;

    public GuessAttachment() {
        super(CustomAttachmentType.Guess);
    }

    @Override
    protected void parseData(JSONObject data) {
        value = Guess.enumOfValue(data.getIntValue(KEY_VALUE));
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // value is null only when nothing has been parsed; the packed data is then an empty
        // object.
        if (value != null) {
            data.put(KEY_VALUE, value.value);
        }
        return data;
    }

    public Guess getValue() {
        return value;
    }
}
