/*
 * Turns a Retrofit response body into an object of the class given at construction. It buffers the
 * whole body, decodes it as MessagePack, renders the decoded value as JSON text via toString, logs
 * that text, and maps it onto the class with Gson.
 */
package com.obveren.myutils.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.msgpack.MessagePack;

import retrofit2.Converter;

public class MsgPackResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final MessagePack messagePack;
    private final Class<T> valueClass;
    public MsgPackResponseBodyConverter(MessagePack messagePack, Class<T> type) {
        this.messagePack=messagePack;
        this.valueClass=type;
    }

    /**
     *  将 MessagePack 响应转成 json 再解析为实体类
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        T t=null;
        InputStream in = value.byteStream();
        byte[] b = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
        int len = -1;
        // Copies 1 KB at a time until read returns -1, so the full body is held in memory before
        // decoding starts.
        while ((len = in.read(b)) != -1) {
            bos.write(b, 0, len);
        }
        bos.flush();
        // Gson can only parse this if the decoded value's toString yields JSON text.
        String json=messagePack.read(bos.toByteArray()).toString();
        Gson gson = new GsonBuilder()
                .serializeNulls() //空值保留
                .create();
           t = gson.fromJson(json, valueClass);
        // The whole decoded payload is logged at error level on every successful conversion.
        Log.e("loadSuccess:", json);
        return t;
    }
}
