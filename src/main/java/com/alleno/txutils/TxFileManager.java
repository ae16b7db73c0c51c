package com.alleno.txutils;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alleno.txutils.network.callback.BaseResponseCallback;
import com.alleno.txutils.network.callback.FileResponseCallback;
import com.alleno.txutils.network.callback.SingleFileResponseCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.TxFile;
import com.alleno.txutils.network.service.TxFileService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 文件上传（TxFileService）和下载（OkHttp，以 url 为 tag，可用 OkHttpUtils.cancelTag(url) 取消），
 * 进度和结果都回到主线程
 */
public class TxFileManager {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 上传文件，文件名取自文件本身
     */
    public static void upload(Uri uri, SingleFileResponseCallback<String> callback) {
        upload(uri, null, callback);
    }

    /**
     * 上传文件
     *
     * @param name 上传后的文件名（不含扩展名），为空时用文件本身的名字
     */
    public static void upload(Uri uri, String name, final SingleFileResponseCallback<String> callback) {
        String path = uri.getPath();
        if (path == null || !new File(path).exists()) {
            path = getImageLoad(uri);
        }
        if (path == null || !new File(path).isFile()) {
            sMainHandler.post(() -> callback.onError(new TxException("文件不存在")));
            return;
        }
        File file = new File(path);
        String fileName = file.getName();
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        if (TextUtils.isEmpty(name)) {
            int dot = fileName.lastIndexOf('.');
            name = dot > 0 ? fileName.substring(0, dot) : fileName;
        }
        String mimeType = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        RequestBody fileBody = RequestBody.create(
                MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName,
                new ProgressRequestBody(fileBody, callback));

        TxServiceManager.createService(TxFileService.class)
                .uploadImage(name, extension, part)
                .enqueue(new BaseResponseCallback<TxFile>() {
                    @Override
                    public void onSuccess(TxFile data) {
                        if (TextUtils.isEmpty(data.getUrl())) {
                            callback.onError(new TxException("上传失败"));
                        } else {
                            callback.onSuccess(data.getUrl());
                        }
                    }

                    @Override
                    public void onFailed(TxException e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onRequestFailure(Throwable e) {
                        callback.onError(new TxException(e.getMessage()));
                    }
                });
    }

    /**
     * 下载文件到 filePath
     */
    public static void download(String url, String filePath, FileResponseCallback callback) {
        download(url, new File(filePath), callback);
    }

    /**
     * 下载文件到 dirPath 目录下的 fileName
     */
    public static void download(String url, String dirPath, String fileName, FileResponseCallback callback) {
        download(url, new File(dirPath, fileName), callback);
    }

    private static void download(String url, final File target, final FileResponseCallback callback) {
        if (TextUtils.isEmpty(url)) {
            sMainHandler.post(() -> callback.onError(new TxException("下载地址为空")));
            return;
        }
        Request request = new Request.Builder().url(url).tag(url).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sMainHandler.post(() -> callback.onError(new TxException(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        final int code = response.code();
                        final String message = response.message();
                        sMainHandler.post(() -> callback.onError(new TxException(code, message)));
                        return;
                    }
                    final long total = body.contentLength();
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        int lastProgress = -1;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            if (total > 0) {
                                final int progress = (int) (current * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    sMainHandler.post(() -> callback.onProgress(progress, total));
                                }
                            }
                        }
                        out.flush();
                    }
                    sMainHandler.post(() -> callback.onSuccess(target));
                } catch (IOException e) {
                    target.delete();
                    sMainHandler.post(() -> callback.onError(new TxException(e.getMessage())));
                }
            }
        });
    }

    /**
     * 取 content:// 图片在本机的文件路径，取不到返回 null
     */
    public static String getImageLoad(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = TxUtils.getInstance().getContext().getContentResolver()
                .query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 随机文件名，保留原文件的扩展名
     */
    public static String getRandomFileName(String path) {
        String name = UUID.randomUUID().toString().replace("-", "");
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && dot > path.lastIndexOf('/')) {
            name += path.substring(dot);
        }
        return name;
    }

    /**
     * 统计已写出的字节数，把上传进度交给回调
     */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final SingleFileResponseCallback<?> callback;

        ProgressRequestBody(RequestBody delegate, SingleFileResponseCallback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;
                int lastProgress = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        final int progress = (int) (written * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            sMainHandler.post(() -> callback.onProgress(progress, total));
                        }
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
