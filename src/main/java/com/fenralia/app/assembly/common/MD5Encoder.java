/*
 * Turns a string's UTF-8 bytes into a 32-character lowercase hex MD5 digest.
 */
package com.fenralia.app.assembly.common;

import java.security.MessageDigest;

public class MD5Encoder {

    public static String encode(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Each byte gives two hex digits, so 0x0a becomes "0a" and the output is always 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions are wrapped as unchecked; a null input fails before hashing.
            throw new RuntimeException(e);
        }
    }
}
