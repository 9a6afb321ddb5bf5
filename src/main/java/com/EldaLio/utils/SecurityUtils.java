/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters, or an empty
 * string if hashing fails.
 */
package com.EldaLio.utils;

import java.security.MessageDigest;

public class SecurityUtils {
    /**
     * MD5，32位小写十六进制
     */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns byte -1 into 255, printed as ff; %02x pads a value of 10 to 0a. A
                // null str throws inside the try and also yields "".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
