/*
 * Turns a URL into a fixed-length lowercase hex name for cache files.
 */
package com.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5
 */
public class MD5Utils {

    /** 地址的 MD5，作缓存文件名 */
    public static String parseUrlToFileName(String url) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x pads it with leading zeros, so a digest
        // starting with byte 0x0a still begins "0a" and every name is 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
