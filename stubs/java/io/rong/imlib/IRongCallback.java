// Stand-in for RongCloud IMLib 2.x (not served): the send callbacks, written from this app's calls.
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }

    /** A media send whose upload the caller does itself, reporting through the {@link MediaMessageUploader}. */
    interface ISendMediaMessageCallbackWithUploader {
        void onAttached(Message message, MediaMessageUploader uploader);

        void onProgress(Message message, int progress);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }

    abstract class MediaMessageUploader {
        public abstract void update(int progress);

        /** The upload is done: the message is sent with this remote address. */
        public abstract void success(Uri uri);

        public abstract void error();
    }
}
