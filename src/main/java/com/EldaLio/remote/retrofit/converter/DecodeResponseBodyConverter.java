/*
 * Retrofit converter that parses a response body into T with a Gson TypeAdapter in lenient mode,
 * and always closes the body. If parsing throws JsonSyntaxException and the rest of the body reads
 * as empty, it substitutes a fixed failure JSON so the call still yields an object; otherwise the
 * exception is rethrown. readIntoString drains a Reader into a String for that check.
 */
package com.EldaLio.remote.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class DecodeResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private Gson gson;
    private TypeAdapter<T> adapter;


    /**
     * Leaves gson and adapter null; convert needs both.
     */
    DecodeResponseBodyConverter() {
    }

    DecodeResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
        this.gson = gson;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        T result = null;

        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        // Lenient mode accepts input that strict JSON rejects, such as unquoted names or a
        // top-level primitive.
        jsonReader.setLenient(true);
        try {
            result = adapter.read(jsonReader);
        } catch (JsonSyntaxException e) {
            // Reads what is left of the same char stream after the failed parse; an empty
            // remainder selects the fallback.
            String response = readIntoString(value.charStream());
            if ("".equals(response)) {
                // The fallback has Msg "unknown error:3" and null Data; fields of T that it lacks
                // keep their defaults.
                jsonReader = gson.newJsonReader(new StringReader("{\"Result\": false, \"Msg\": \"unknown error:3\",\"Data\":null}"));
                jsonReader.setLenient(true);
                result = adapter.read(jsonReader);
            } else {
                throw e;
            }
        } catch (Exception e) {
            // Other exceptions, including IOException, are logged and rethrown unchanged.
            e.printStackTrace();
            throw e;
        } finally {
            value.close();
        }
        return result;
    }

    public String readIntoString(Reader reader) throws IOException {
        String string;
        //用字符数组来读取文本
        if (reader == null) {
            string = null;
        } else {
            try {
                StringBuilder builder = new StringBuilder();
                char[] buffer = new char[1000];

                // Reads in chunks of up to 1000 chars for as long as the reader reports ready().
                while (reader.ready()) {
                    builder.append(buffer, 0, reader.read(buffer));
                }

                string = builder.toString();
            } catch (Exception e) {
                // Any read failure returns this fixed JSON instead of the text; the finally block
                // still closes the reader.
                return "{ \"Result\":false,\"Msg\":\"unknown error:2\", \"Data\":null}";
            } finally {
                reader.close();
            }
        }
        return string;
    }
}
