/*
 * Produces lower-case hex MD5 digests of strings: md5 encodes the text in the given charset,
 * getMessageDigest hashes the bytes, and toHex renders the 16-byte digest as 32 characters.
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.util.Constants;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class UrlHash {

    public static String md5Utf8(String input) {
        String result = md5(input, Constants.UTF_8);
        return result;
    }

    public static String md5(String data, Charset charset) {
        String result = toHex(getMessageDigest("MD5", data.getBytes(charset)));
        return result;
    }

    public static byte[] getMessageDigest(String algorithm, byte[] data) {
        byte[] digestedBytes;
        try {
            digestedBytes = MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            // Checked errors, such as an unknown algorithm name, reach callers as an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
        return digestedBytes;
    }

    /**
     * Lower-case hex encoding, two digits per byte.
     */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int index = 0; index < data.length; ++index) {
            byte currentByte = data[index];
            // Masking with 255 makes signed bytes non-negative, so byte -1 becomes "ff" rather
            // than "ffffffff".
            String hex = Integer.toHexString(currentByte & 255);
            // A one-character result selects the default branch, which pads it: byte 0x0a gives
            // "a" and is written as "0a".
            switch (hex.length() == 1 ? ';' : '_') {
                case '_':
                    break;
                default:
                    // Pad single-digit values with a leading zero
                    sb.append("0");
                    break;
            }

            sb.append(hex);
        }

        String result = sb.toString();
        return result;
    }
}
