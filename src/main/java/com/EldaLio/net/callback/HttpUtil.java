/*
 * Turns HTTP response streams into text and builds the signed, encrypted parameter string sent
 * with requests.
 */
package com.EldaLio.net.callback;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.utils.SecurityUtils;
import com.EldaLio.utils.rsa.LDes3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

public class HttpUtil {
    public static String readStream(InputStream is) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // No charset is given, so the platform default charset decodes the bytes.
            reader = new BufferedReader(new InputStreamReader(is));
            line = reader.readLine();
            // Line breaks are dropped while joining, so the lines "a" and "b" come back as "ab".
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error, any text read so far is discarded and an empty string is returned.
            return "";
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }


    public static String stripBom(String value) {
        if (value.startsWith("\uFEFF")) {
            value = value.substring(1);
        }
        return value;
    }

    public static String signParams(HashMap<String, Object> map, String token) {
        Object[] keys = map.keySet().toArray();
        // Keys are sorted by natural order so the signature does not depend on HashMap iteration
        // order; the keys must be mutually comparable, which String keys are.
        Arrays.sort(keys); //排序参数
        StringBuilder builder = new StringBuilder();
        StringBuilder result = new StringBuilder();
        for (Object key : keys) {
            // String.valueOf turns a null entry into the text "null", which is then both encoded
            // and signed. Example: {b=2, a=x} gives "a=x&b=2&" and signs "x2" plus the app key.
            String value = String.valueOf(map.get(key));
            try {
                result.append(key).append("=").append(URLEncoder.encode(value == null ? "null" : value, "UTF-8")).append("&");
                builder.append(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The signature is the MD5 of the values alone, in key order, followed by
        // GlobalConfig.appKey; keys and "=" are not part of it.
        String sig = SecurityUtils.getMD5Str(builder.append(GlobalConfig.appKey).toString());
        try {
            result.append("sign").append("=").append(URLEncoder.encode(sig, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String query = null;
        try {
            // The query ends in "sign=…", so no trailing "&" remains. If encryption with the token
            // throws, the method returns null.
            query = LDes3.encode(result.toString().trim(), token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query;
    }
}
