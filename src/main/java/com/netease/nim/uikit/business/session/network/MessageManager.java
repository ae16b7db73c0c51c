/*
 * Static entry points for the group endpoints declared in MessageService. Each method makes sure
 * one shared service instance exists, creating it through TxServiceManager on first use. It then
 * builds the call from the given body, enqueues it with the caller's callback, and returns the
 * call. Callers need no setup step first, because any method can be the first to run.
 */
package com.netease.nim.uikit.business.session.network;

import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.BaseResponseCallback;
import com.alleno.txutils.network.model.HttpResultNew;

import okhttp3.RequestBody;

public class MessageManager {

    /**
     * Created on the first call to any method below and reused by all of them afterwards.
     */
    private static MessageService service;

    public static TxCall<HttpResultNew> deleteGroup(RequestBody body, BaseResponseCallback<HttpResultNew> callback) {
        if (service==null){
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew> call = service.deleteGroup(body);
        // The same call object is both enqueued with the callback and returned, so the caller
        // keeps a handle to the request it started.
        call.enqueue(callback);
        return call;
    }

    public static TxCall<HttpResultNew> addToGroup(RequestBody body, BaseResponseCallback<HttpResultNew> callback) {
        if (service==null){
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew> call = service.addToGroup(body);
        call.enqueue(callback);
        return call;
    }
    public static TxCall<HttpResultNew> modifyGroup(RequestBody body, BaseResponseCallback<HttpResultNew> callback) {
        if (service==null){
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew> call = service.modifyGroup(body);
        call.enqueue(callback);
        return call;
    }

    public static TxCall<HttpResultNew> modifyGroupAvatar(RequestBody body, BaseResponseCallback<HttpResultNew> callback) {
        if (service==null){
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew> call = service.modifyGroupAvatar(body);
        call.enqueue(callback);
        return call;
    }

    /**
     * Goes through updateGroupAvatar, which MessageService maps to the same PATCH
     * message/group/avatar as modifyGroupAvatar.
     */
    public static TxCall<HttpResultNew> updateAvatar(RequestBody body, BaseResponseCallback<HttpResultNew> callback) {
        if (service==null){
            service = TxServiceManager.createService(MessageService.class);
        }
        TxCall<HttpResultNew> call = service.updateGroupAvatar(body);
        call.enqueue(callback);
        return call;
    }

}
