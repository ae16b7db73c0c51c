// Stand-in for the NetEase AVChatKit (not served): a small working replacement written from this app's calls.
package com.netease.nim.avchatkit.controll;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 音视频通话的提示音：来电时循环播放系统铃声，直到 stop。
 */
public class AVChatSoundPlayer {

    /**
     * Only RING is defined in this stub; the real AVChatKit enum also has tones for other call
     * states, such as connecting or a busy peer.
     */
    public enum RingerTypeEnum {
        RING
    }

    private static AVChatSoundPlayer instance;
    private Ringtone ringtone;

    public static synchronized AVChatSoundPlayer instance() {
        if (instance == null) {
            instance = new AVChatSoundPlayer();
        }
        return instance;
    }

    public synchronized void play(RingerTypeEnum type) {
        stop();
        Context context = NimUIKit.getContext();
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                ringtone.setLooping(type == RingerTypeEnum.RING);
            }
            ringtone.play();
        }
    }

    public synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
