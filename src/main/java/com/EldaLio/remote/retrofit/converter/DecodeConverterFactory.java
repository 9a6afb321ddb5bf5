/*
 * Retrofit converter factory. Responses are decoded by DecodeResponseBodyConverter with a Gson
 * adapter for the target type. Every request body is sent as the String.valueOf text of the
 * argument, labelled as UTF-8 JSON.
 */
package com.EldaLio.remote.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class DecodeConverterFactory extends Converter.Factory {
    /**
     * Parsed once. Every request body gets this media type whatever the argument's class.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static DecodeConverterFactory create() {
        return new DecodeConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is built for the exact declared type, so a parameterized type such as
        // BaseData<String> keeps its type argument.
        return new DecodeResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Relies on toString, so a JSONObject body goes out as its JSON text without
                // passing through Gson.
                return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
            }
        };
    }
}
