/*
 * Uploads images as multipart HTTP requests through one FileService built when the class loads.
 * uploadPicByRetrofit sends a single file, with an Authorization header, to a URL the caller
 * gives, and returns the enqueued call. uploadPicsByRetrofitT shows a cancelable loading dialog.
 * On a background thread it compresses each path and passes it to uploadPicByRetrofit, keeping the
 * returned calls so a dialog cancel can stop them, and gathering one result string per path.
 * uploadPicsByRetrofit instead sends every path as one part of a single batch request.
 */
package com.alleno.njch_hospital.module.personal.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.bilibili.boxing.utils.ImageCompressor;
import com.alleno.njch_hospital.module.personal.service.FileService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.widget.LoadingDialog;
import com.alleno.txutils.TxFileManager;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传文件管理
 */

public class TxUploadFileManager {

    /**
     * Reassigned by the batch worker thread to each upload it starts; being static, it is shared
     * by every caller of the class.
     */
    private static TxCall call;
    /**
     * Base URL for the service; relative paths in FileService, such as the batch upload path,
     * resolve against it.
     */
    static String mUrl = "http://file.example/";
    /**
     * Created once at class initialisation, so changing mUrl afterwards does not affect the
     * service.
     */
    static FileService service = TxServiceManager.createService(FileService.class, mUrl);
    static UploadImgsCallback uploadImgsCallback;


    /**
     * Takes the file path from the Uri; if no file exists there, it uses the path that
     * TxFileManager.getImageLoad returns instead. The returned call lets the caller cancel the
     * upload.
     */
    public static TxCall uploadPicByRetrofit(Context context, String upLoadUrl, String token, final Uri uri, MyResponseCallback<HttpResultNew<String>> callback) {
        String path = uri.getPath();
        if (!new File(path).exists()) {
            path = TxFileManager.getImageLoad(uri);
        }
        TxFileManager.getRandomFileName(path);
        File file = new File(path);
        // The whole file becomes the body of a single form part named "file", sent under its own
        // file name.
        RequestBody rBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(),
                rBody);
        // Retrofit's @Url replaces the base URL when upLoadUrl is absolute; the token travels as
        // the Authorization header.
        TxCall<HttpResultNew<String>> call = service.uploadPic4API(upLoadUrl, token, body);
        call.enqueue(callback);
        return call;
    }

    /**
     * Returns at once with a list that the worker thread fills as uploads start. Callbacks arrive
     * through the given UploadImgsCallback. onComplete fires once the count of successes reaches
     * the number of paths and the dialog was not cancelled.
     */
    public static List<TxCall> uploadPicsByRetrofitT(final Context context, final String upLoadUrl, final String token, final List<String> paths, final UploadImgsCallback callback) {
        // A one-element array, so the anonymous listener and the worker thread can both read and
        // set the same flag.
        final boolean[] updateCancel = {false};
        // A copy-on-write list, so the cancel listener can iterate it while the worker thread
        // keeps adding calls.
        final List<TxCall> results = new CopyOnWriteArrayList<>();
        final LoadingDialog ld = new LoadingDialog.Builder(context).create();
        ld.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
                // Setting the flag stops the worker loop before it starts the next path.
                updateCancel[0] = true;
                for (TxCall call : results) {
                    if (call != null) {
                        call.cancel();
                    }
                }
            }
        });
        ld.show();
        // Completion is judged against this count: with 3 paths, onComplete runs when the third
        // success is added. With an empty list the loop does nothing, so no caller callback runs.
        final int size = paths.size();
        final List<String> resultUrls = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String filePath : paths) {
                    if (updateCancel[0]) {
                        break;
                    }
                    File scaledFile = new File(filePath);
                    // Stays empty if compression throws, which makes the upload below fall back to
                    // the original path.
                    String compressImagePath = "";
                    try {
                        compressImagePath = new ImageCompressor(context).compress(scaledFile, 170200).getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The chosen plain path is wrapped in a Uri, and uploadPicByRetrofit reads it
                    // back through getPath.
                    call = uploadPicByRetrofit(context, upLoadUrl, token, Uri.parse(TextUtils.isEmpty(compressImagePath) ? filePath : compressImagePath), new MyResponseCallback<HttpResultNew<String>>() {
                        @Override
                        public void onSuccess(HttpResultNew<String> hrn) {
                            // Entries are appended as success callbacks run, so their order
                            // follows the order in which responses arrive.
                            resultUrls.add(hrn.getData());
                            if (resultUrls.size() >= size) {//上传完成
                                if (context != null && ld != null) {
                                    ld.dismiss();
                                }
                                if (!updateCancel[0]) {
                                    // The JSON passed on is that of the final response only.
                                    callback.onComplete(resultUrls, GsonUtils.toJson(hrn));
                                }
                            }
                        }

                        @Override
                        public void onError(TxException e) {
                            // The cancel flag is not set here, so later paths in the loop are
                            // still uploaded.
                            callback.onError(e);
                            if (context != null && ld != null) {
                                ld.dismiss();
                            }
                        }
                    });
                    // Added before the flag is checked again, so a cancel that ran while this call
                    // was being created still stops it below.
                    results.add(call);
                    if (updateCancel[0]) {
                        call.cancel();
                    }
                }
            }
        }).start();
        return results;
    }

    /**
     * Receiver for uploadPicsByRetrofitT: onCancel fires when the dialog is cancelled, and onError
     * fires for each failed upload.
     */
    public interface UploadImgsCallback {
        void onComplete(List<String> uris, String json);

        void onError(TxException e);

        void onCancel();
    }

    /**
     * Sends all files in one batch request, one part each, in the order of the paths.
     */
    public static TxCall uploadPicsByRetrofit(final Context context, final List<String> paths, final MyResponseCallback<HttpResultNew<List<String>>> callback) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String string : paths) {
            File file = new File(string);
            RequestBody rBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Every part shares the form name "files", which distinguishes them from the
            // single-upload name "file".
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", file.getName(), rBody);
            parts.add(body);
        }
        // Posts to the batch path relative to mUrl; no Authorization header is added here.
        TxCall<HttpResultNew<List<String>>> call = service.uploadPics(parts);
        call.enqueue(callback);
        return call;
    }
}
