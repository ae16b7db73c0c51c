/*
 * Turns the JSON envelope of a custom message attachment into a typed attachment object, and
 * builds that envelope for sending. The envelope holds an integer under "type" and an optional
 * object under "data". parse picks a concrete class from the type number and hands it the data
 * object. packData writes the same two keys, so its output is exactly what parse reads back.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 定义附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * Both parse and packData use these key names, so renaming one breaks the round trip for
     * messages already stored or in transit.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger yields an Integer, and unboxing it to int throws when "type" is absent. A
            // null or unparseable json throws before this point. Either way the catch below
            // swallows the exception and parse returns null.
            int type = object.getInteger(KEY_TYPE);
            // This is null when packData was given null data, and it is passed on unchanged to the
            // chosen attachment.
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.CUS_SYSTEM:
                    attachment = new SystemNotifyAttachment();
                    break;
                case CustomAttachmentType.CUS_TIP:
                    attachment = new CustomTipAttachment();
                    break;
                case CustomAttachmentType.CUS_PATIENT:// 发送患者卡片
                    attachment = new PatientAttachment();
                    break;
                case CustomAttachmentType.CUS_QUESTIONNAIRE://问卷
                    attachment = new QuestionNaireAttachment();
                    break;
                case CustomAttachmentType.CUS_BUSINESS_CARD://通用名片
                    attachment = new BusinessCardAttachment();
                    break;
                case CustomAttachmentType.CUS_REGISTER://挂号单
                    attachment = new RegisterAttachment();
                    break;
                case CustomAttachmentType.CUS_PRESCRIPTION://处方信息
                    attachment = new PrescriptionAttachment();
                    break;
                case CustomAttachmentType.CUS_LIFE:
                    attachment = new LifeNumberAttachment();
                    break;
                case CustomAttachmentType.Guess:
                    attachment = new GuessAttachment();
                    break;
                case CustomAttachmentType.SnapChat:
                    // Unlike the other branches, this one builds its object from data in the
                    // constructor and returns at once, skipping the shared fromJson call below.
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.RTS:
                    attachment = new RTSAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case CustomAttachmentType.CUS_AV:
                    attachment = new CusAVAttachment();
                    break;
                case CustomAttachmentType.CUS_SHARE:
                    attachment = new ShareAttachment();
                    break;
                // Unmatched type numbers become DefaultCustomAttachment instead of failing.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            // By the time fromJson runs, attachment is already assigned. If fromJson throws, the
            // catch still returns that partly filled object, not null.
            attachment.fromJson(data);
        } catch (Exception e) {

        }
        // Null comes back only when reading the envelope or its type failed before a class was
        // chosen.
        return attachment;
    }

    /**
     * With null data the "data" key is left out, so packData(12, null) gives {"type":12}. With
     * data, the object is nested, giving {"type":12,"data":{...}}.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
