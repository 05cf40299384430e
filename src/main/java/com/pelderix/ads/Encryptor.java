package com.pelderix.ads;

import com.aiming.mdt.sdk.util.Constants;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class Encryptor {

    private static char[] alphabet;
    private static char shift;
    private static byte keyBytes[] = new byte[] {};

    static {
        initAlphabet();
    }

    // Decodes a scrambled string by substituting character pairs through the alphabet table
    private static String unscramble(byte key, String s, int l){

        char K = (char)key;
        
        char[] chars = null;
        
        if (s != null){
			chars = s.toCharArray();
		}
        
        char[] alphabet = Encryptor.alphabet;
        char shift = Encryptor.shift;

        char[] clear = new char[l];

        if (l % 2 != 0) {
            l--;
            clear[l] = (char) (chars[l] - K);
        }

        if (l > 1) for (int x = 0; x < l; x += 2) {

            char c_x = chars[x];
            char c_y = chars[x + 1];

            if (c_x == c_y) {
                clear[x] = (char) (c_x - K);
                clear[x + 1] = (char) (c_y - K);
                continue;
            }

            int d1 = MathUtil.divide(c_x, shift), r1 = MathUtil.remainder(c_x, shift);
            int d2 = MathUtil.divide(c_y, shift), r2 = MathUtil.remainder(c_y, shift);

            int y1, y2;
            if (r1 == r2) {
                d1 = MathUtil.wrapIndex(d1, shift);
                d2 = MathUtil.wrapIndex(d2, shift);
                int p1 = MathUtil.multiplyAdd(d1, r1, shift), p2 = MathUtil.multiplyAdd(d2, r2, shift);
                clear[x] = alphabet[p1];
                clear[x + 1] = alphabet[p2];
            } else if (d1 == d2) {
                r1 = MathUtil.wrapIndex(r1, shift);
                r2 = MathUtil.wrapIndex(r2, shift);
                y1 = MathUtil.multiplyAdd(d1, r1, shift);
                y2 = MathUtil.multiplyAdd(d2, r2, shift);
                clear[x] = alphabet[y1];
                clear[x + 1] = alphabet[y2];
            } else {
                y1 = MathUtil.multiplyAdd(d1, r2, shift);
                y2 = MathUtil.multiplyAdd(d2, r1, shift);
                clear[x] = alphabet[y1];
                clear[x + 1] = alphabet[y2];
            }
        }

        return new String(clear);
    }

    public static byte[] encryptBytes(byte[] value) {

        byte[] crypted = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            crypted = cipher.doFinal(value);
        } catch (Exception e) {
            AdLog.logDebug(unscramble((byte) 17, "", 13).intern() + e.toString());
            return null;
        }
        return crypted;
    }

    public static byte[] encryptString(String value) {
       
       byte[] crypted = null;
       
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES");
            byte[] dd = value.getBytes(Constants.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            crypted = cipher.doFinal(dd);
        } catch (Exception e) {
            AdLog.logDebug(unscramble((byte) 17, "", 13).intern() + e.toString());
            return null;
        }
        return crypted;
    }

    public static String decrypt(byte[] value) {
        String value1 = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            value1 = new String(cipher.doFinal(value), "UTF-8");
        } catch (Exception e) {
            AdLog.logDebug("decrypt error" + e.toString());
            return null;
        }
        return value1;
    }

    public static byte[] decryptBytes(byte[] value) {

        byte[] crypted = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            crypted = cipher.doFinal(value);
        } catch (Exception e) {
            AdLog.logDebug("decrypt error" + e.toString());
            return null;
        }
        return crypted;
    }

    // Sets up the substitution table used by unscramble
    static void initAlphabet() {
        alphabet = new char[] {};
        shift = '\u0003';
    }
}
