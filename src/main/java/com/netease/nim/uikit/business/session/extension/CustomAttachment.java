package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件的基类。消息里保存的附件是 {"type": 类型, "data": 数据}：
 * toJson 用 packData 打包数据，CustomAttachParser 按类型建出附件后用 fromJson 交给 parseData。
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    private JSONObject data;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * data 为 null（附件里没有 "data"）时什么也不做
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    /**
     * 默认把数据原样保留（本端不显示其内容的类型）；有字段的附件改写这两个方法
     */
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    protected JSONObject packData() {
        return data;
    }
}
