/*
 * Returns the MD5 digest of a string's bytes, taken in the platform default charset, as 32
 * lowercase hex digits.
 */
package com.garnoren.sellevio.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {

    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("md5").digest(
                    plainText.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String md5code = new BigInteger(1, secretBytes).toString(16);
        // toString(16) drops leading zeros, so a digest starting with byte 0x0a yields 31 digits
        // and gets one 0 back.
        while (md5code.length() < 32) {
            md5code = "0" + md5code;
        }
        return md5code;


    }
}
