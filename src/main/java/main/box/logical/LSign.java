/*
 * Turns a string into the lowercase hex MD5 of its UTF-8 bytes, which the request layer uses to
 * sign parameters.
 */
package main.box.logical;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名
 */
public class LSign {

    /**
     * 字符串UTF-8字节的MD5，32位小写
     */
    public static String getFileMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the 16 bytes as non-negative, and %032x pads leading
            // zeros, so the result is always 32 characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
