package com.netease.nim.uikit.business.session.extension;

/**
 * 消息体类型
 */
public interface CustomAttachmentType {
    //系统通知
    int CUS_SYSTEM = 10;
    //小灰提示
    int CUS_TIP = 12;
    // 云信猜拳消息
    int Guess = 1;
    // 阅后即焚消息
    int SnapChat = 2;
    // 动态贴图消息
    int Sticker = 3;
    // 红包消息
    int RedPacket = 5;
    // 领取红包消息
    int OpenedRedPacket = 6;

    // 患者信息卡片
    int CUS_PATIENT = 30;

    // 问卷
    int CUS_QUESTIONNAIRE = 31;

    // 生活号
    int CUS_LIFE = 32;

    // 通用名片
    int CUS_BUSINESS_CARD = 33;

    // 挂号单
    int CUS_REGISTER = 34;

    // 处方信息
    int CUS_PRESCRIPTION = 35;

    // 分享
    int CUS_SHARE = 40;
    // 实时会话消息
    int RTS = 4;
    // 音视频通话
    int CUS_AV = 50;


}
