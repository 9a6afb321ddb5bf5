/*
 * Retrofit converter factory that keeps DecodeConverterFactory's request-body conversion but
 * decodes responses with JsonResponseConverter.
 */
package com.EldaLio.net.rx.convert;

import com.EldaLio.remote.retrofit.converter.DecodeConverterFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends DecodeConverterFactory {
    /**
     * This factory's own Gson instance. The parent class keeps a separate private one for its own
     * converters.
     */
    private final Gson gson = new Gson();

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Each call builds a TypeAdapter for the requested return type and hands it with the
        // shared Gson to a new converter.
        return new JsonResponseConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
