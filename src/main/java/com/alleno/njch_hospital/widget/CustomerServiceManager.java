/*
 * Offers static helpers for two customer-service requests. Both use one service instance that
 * TxServiceManager creates when the class loads. getAllGiveMsg fetches a list of
 * GiveMsgPatientBean, and giveMsgToPatient posts a JSON body built from two ids. Each call is sent
 * asynchronously with the caller's callback, and the call object is returned so the caller keeps a
 * handle to it.
 */
package com.alleno.njch_hospital.widget;

import com.alleno.njch_hospital.module.main.service.CustomerServiceService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceManager {
    static CustomerServiceService service = TxServiceManager.createService(CustomerServiceService.class);
    public static TxCall getAllGiveMsg(MyResponseCallback<HttpResultNew<List<GiveMsgPatientBean>>> myResponseCallback){
        TxCall<HttpResultNew<List<GiveMsgPatientBean>>> call = service.getAllGiveMsg();
        call.enqueue(myResponseCallback);
        return call;
    }

    public static TxCall giveMsgToPatient(String conversationId, String configId,MyResponseCallback<HttpResultNew> myResponseCallback){
        // The ids are put in as strings. With org.json, putting a null value removes the key, so a
        // null id is simply left out of the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("conversation_id", conversationId);
            jsonObject.put("config_id", configId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as a request body with the application/json media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        TxCall<HttpResultNew> call =  service.giveMsgToPatient(requestBody);
        call.enqueue(myResponseCallback);
        return call;
    }
}
