/*
 * Encrypts and decrypts UTF-8 text with triple DES in CBC mode and carries the ciphertext as
 * Base64. Both directions build a fresh Cipher from the same key derivation and the same constant
 * IV, so decode() needs the key bytes that encode() used.
 */
package com.EldaLio.utils.rsa;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES(DESede/CBC/PKCS5Padding)加解密，密文为Base64
 */
public class LDes3 {
    /**
     * Eight bytes, which is the DES block size; every call uses the same value.
     */
    private final static String iv = "01234567";
    private final static String encoding = "utf-8";

    private static Cipher getCipher(int mode, String secretKey) throws Exception {
        // The key bytes are cut or zero-padded to the 24 bytes DESede needs; for example, a
        // 10-byte key gets 14 zero bytes, and a 30-byte key keeps its first 24.
        byte[] key = Arrays.copyOf(secretKey.getBytes(encoding), 24);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(mode, keyFactory.generateSecret(new DESedeKeySpec(key)), new IvParameterSpec(iv.getBytes(encoding)));
        return cipher;
    }

    public static String encode(String plainText, String secretKey) throws Exception {
        byte[] encryptData = getCipher(Cipher.ENCRYPT_MODE, secretKey).doFinal(plainText.getBytes(encoding));
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }

    public static String decode(String encryptText, String secretKey) throws Exception {
        // DEFAULT decoding also accepts line-wrapped input, not just the single line that encode()
        // produces.
        byte[] decryptData = getCipher(Cipher.DECRYPT_MODE, secretKey).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(decryptData, encoding);
    }
}
