/*
 * Retrofit converter that reads a body with a lenient Gson JsonReader and the target type's
 * TypeAdapter. On a JsonSyntaxException it reads the rest of the body as text, and only when that
 * text is empty does it parse a fixed fallback JSON with Result false. In every other failure case
 * the result stays null. Other exceptions are printed, and the reader and body are closed in all
 * cases.
 */
package com.EldaLio.net.rx.convert;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {

    private TypeAdapter<T> adapter;
    private Gson gson;

    JsonResponseConverter() {

    }

    JsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
        this.gson = gson;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        return readBody(responseBody);
    }

    public T readBody(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        // Lenient mode lets the adapter accept relaxed JSON, such as unquoted names, instead of
        // failing.
        jsonReader.setLenient(true);
        T result = null;
        try {
            try {
                result = adapter.read(jsonReader);

            }catch (JsonSyntaxException e){
                // Returns null when the char stream is null, and "".equals(null) is false, so
                // result then stays null.
                String errorResult = readString(value.charStream());
                if("".equals(errorResult)){
                    jsonReader = gson.newJsonReader(new StringReader("{\"Result\": false, \"Msg\": \"unknown error:3\",\"Data\":null}"));

                    jsonReader.setLenient(true);

                    result = adapter.read(jsonReader);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // 出错时返回已有的结果
        } finally {
            jsonReader.close();
            value.close();
        }

        return result;
    }

    /**
     * Collects characters in 1000-char chunks while reader.ready() is true. Any exception returns
     * a fixed error JSON instead, and the reader is closed either way.
     */
    public String readString(Reader reader) throws IOException {
        if (reader == null) {
            return null;
        }
        try {
            StringBuilder builder = new StringBuilder();
            int count;
            char[] buffer = new char[1000];
            while (reader.ready()) {
                count = reader.read(buffer);
                builder.append(buffer, 0, count);
            }
            return builder.toString();
        } catch (Exception e) {
            return "{ \"Result\":false,\"Msg\":\"unknown error:2\", \"Data\":null}";
        } finally {
            reader.close();
        }
    }
}
