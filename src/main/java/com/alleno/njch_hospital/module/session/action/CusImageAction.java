/*
 * Photo action for the chat input panel. A tap opens the Album picker with a camera entry, and
 * each image the user confirms is sent as its own image message to the current chat. Chat rooms
 * use the chat-room builder; other sessions use the normal one.
 */
package com.alleno.njch_hospital.module.session.action;

import android.text.TextUtils;

import com.alleno.njch_hospital.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;

import java.io.File;
import java.util.ArrayList;

public class CusImageAction extends BaseAction {

    public static final String MIME_JPEG = "image/jpeg";

    // 常量
    private static final int PICK_IMAGE_COUNT = 9;
    private static final int PORTRAIT_IMAGE_WIDTH = 720;
    public static final String JPG = ".jpg";

    // data
    private boolean multiSelect; // 重载多选
    private boolean crop = false; // 调用裁剪功能

    public CusImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo);
    }

    @Override
    public void onClick() {
        // A request code and a temporary file path are made fresh on each tap before the picker is
        // shown.
        int requestCode = makeRequestCode(4);
        final String tempFilePath = tempFile();
        showSelector(getTitleId(), requestCode, multiSelect, tempFilePath);
    }

    private String tempFile() {
        // The file is named with a 32-character UUID plus ".jpg" in temporary storage, so each tap
        // gets a distinct name.
        return StorageUtil.getWritePath(StringUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
    }


    private void showSelector(int titleId, int requestCode, boolean multiSelect, final String outPath) {
        // Allows multiple choice, up to PICK_IMAGE_COUNT (9) images, in a three-column grid.
        Album.image(getActivity()) // Image selection.
                .multipleChoice()
                .columnCount(3)
                .selectCount(PICK_IMAGE_COUNT)
                .camera(true)
                .filterMimeType(new Filter<String>() {
                    @Override
                    public boolean filter(String mimeType) {
                        // Returning true marks a MIME type as filtered. GIFs are therefore
                        // excluded, and afterFilterVisibility(false) keeps them out of view. Every
                        // other type stays selectable.
                        if (TextUtils.equals("image/gif", mimeType)) {
                            return true;
                        }
                        return false;
                    }
                })
                .afterFilterVisibility(false) // Hide the filtered files.
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // Files are sent one at a time in the order the picker returns them, so
                        // picking three images produces three separate messages.
                        for (AlbumFile album : result) {
                            File file = new File(album.getPath());
                            sendImage(file);
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    // Cancelling the picker sends nothing.
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();
    }

    private void sendImage(File file) {
        // A null container falls through to MessageBuilder with getSessionType(). Only a container
        // whose sessionType is ChatRoom uses ChatRoomMessageBuilder. In both cases the file name
        // is the display name.
        sendMessage(getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom ?
                ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName())
                :
                MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

}
