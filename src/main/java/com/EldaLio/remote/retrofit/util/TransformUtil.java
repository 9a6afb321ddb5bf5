/*
 * String helpers for network payloads: stripping a leading byte order mark, reading a stream into
 * one string, and turning a parameter map into a signed, URL-encoded query string that is then
 * encrypted with LDes3.
 */
package com.EldaLio.remote.retrofit.util;

import com.EldaLio.config.AppConfig;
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

public class TransformUtil {


    /**
     * Removes at most one leading U+FEFF character, so text that starts with a BOM can be parsed
     * normally; a null string throws.
     */
    public static String clearBom(String string) {
        return string.startsWith("\uFEFF") ? string.substring(1) : string;
    }

    /**
     * Line breaks are dropped: lines "a" and "b" come back as "ab". The reader uses the platform
     * default charset, and an IOException discards what was read and yields an empty string.
     */
    public static String inputStreamToString(InputStream in) {
        String str = "";
        StringBuilder sb = new StringBuilder();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            str = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            str = "";
        }

        return str;
    }


    /**
     * For {b=2, a=1}, the keys sort to a, b, giving "a=1&b=2&sign=M", where M is the MD5 of "12"
     * followed by AppConfig.appKey. A null value becomes the text "null" through String.valueOf.
     * The finished string is encrypted with secret, and a failed encryption returns null.
     */
    public static String getParams(HashMap<String, Object> paramsDTO, String secret) {

        Object[] keys = paramsDTO.keySet().toArray();
        // A fixed key order lets the same sign string be rebuilt from the same map. The keys must
        // be mutually comparable, such as all Strings.
        Arrays.sort(keys);

        StringBuilder sb = new StringBuilder();
        StringBuilder sign = new StringBuilder();

        for (Object key : keys) {
            String value = String.valueOf(paramsDTO.get(key));
            try {

                sb.append(key).append("=").append(URLEncoder.encode(value != null ? value : "null", "UTF-8")).append("&");
                sign.append(value);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        sign.append(AppConfig.appKey);

        String md5 = SecurityUtils.getMD5Str(sign.toString());

        try {

            sb.append("sign").append("=").append(URLEncoder.encode(md5, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String s = null;
        try {
            s = LDes3.encode(sb.toString().trim(),secret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

}
