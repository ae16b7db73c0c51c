/*
 * Retrofit call-adapter factory that lets service methods declare TxCall<Foo>. For that return
 * type it returns an adapter whose body type is Foo and which wraps each Call in a TxCall bound to
 * Retrofit's callback executor.
 */
package com.alleno.txutils.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * 让 Retrofit 接口方法可以返回 TxCall&lt;T&gt;
 */
public class TxCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit tries
        // the other factories.
        if (getRawType(returnType) != TxCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("TxCall return type must be parameterized as TxCall<Foo>");
        }
        // For TxCall<? extends Foo> the upper bound Foo is the type the converters deserialize the
        // body into.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        final Executor executor = retrofit.callbackExecutor();
        return new CallAdapter<Object, TxCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public TxCall<Object> adapt(Call<Object> call) {
                return new TxCall<>(call, executor);
            }
        };
    }
}
