/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 bytes and returns the
 * ciphertext as Base64.
 */
package com.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（发往服务器的帐号、密码、验证码）
 */
public class RSAUtils {

    /**
     * @param publicKey Base64 的 X.509 公钥
     * @return Base64 密文
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
        // With PKCS#1 v1.5 padding the plaintext may be at most the key size in bytes minus 11,
        // for example 245 bytes for a 2048-bit key. The random padding also makes each call's
        // output differ.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps the Base64 output on a single line.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
