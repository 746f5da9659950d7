package com.obveren.myutils.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.msgpack.MessagePack;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把 MessagePack 响应交给 MsgPackResponseBodyConverter 解析
 */
public class MsgPackConverterFactory extends Converter.Factory {
    private final MessagePack messagePack;

    public static MsgPackConverterFactory create() {
        return new MsgPackConverterFactory(new MessagePack());
    }

    private MsgPackConverterFactory(MessagePack messagePack) {
        this.messagePack = messagePack;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new MsgPackResponseBodyConverter<>(messagePack, (Class<?>) type);
    }
}
