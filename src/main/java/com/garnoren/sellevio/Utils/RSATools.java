/*
 * Static helpers for RSA keys: generating a key pair, turning keys into and out of Base64 strings
 * through DataUtils, and reading a PEM-style key text from the app's assets. Failures are printed
 * through handleException or printStackTrace and end in a null return instead of a thrown
 * exception.
 */
package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSATools {
    public static final String KEY_ALGORITHM = "RSA";
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
    public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;
    private static final int MAX_DECRYPT_BLOCK = 128;
    /**
     * 117 is 128 minus the 11 bytes PKCS#1 v1.5 padding needs, with 128 being the block size in
     * bytes of a 1024-bit key.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * 生成密钥对
     *
     * @return 返回密钥对
     */
    public static KeyPair getKeyPair(int key_size) {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            // key_size is the modulus length in bits, such as 1024 or 2048; a size the provider
            // rejects makes initialize throw, and the method returns null.
            keyPairGenerator.initialize(key_size);
            return keyPairGenerator.genKeyPair();
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * 获取Base64编码的公钥字符串
     *
     * @return 公钥字符串
     */
    public static String getPublicKeyBase64(PublicKey publicKey) {
        return DataUtils.base64Encode(publicKey.getEncoded());
    }

    /**
     * 获取Base64编码的私钥字符串
     *
     * @return 私钥字符串
     */
    public static String getPrivateKeyBase64(PrivateKey privateKey) {
        return DataUtils.base64Encode(privateKey.getEncoded());
    }

    /**
     * 根据Base64编码的密钥获取密钥
     *
     * @param publicKeyBase64 Base64编码的公钥
     * @return 公钥对象
     */
    public static PublicKey getPublicKey(String publicKeyBase64) {
        try {
            byte[] decoded = DataUtils.base64Decode(publicKeyBase64);
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, the form
            // PublicKey.getEncoded produces, so the key bytes behind getPublicKeyBase64 are the
            // form read here.
            X509EncodedKeySpec x509EncodedKeySpec2048 = new X509EncodedKeySpec(decoded);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            return keyFactory.generatePublic(x509EncodedKeySpec2048);
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * 根据Base64编码的密钥获取密钥
     *
     * @param privateKeyBase64 Base64编码的私钥
     * @return 私钥对象
     */
    public static PrivateKey getPrivateKey(String privateKeyBase64) {
        try {
            byte[] decoded = DataUtils.base64Decode(privateKeyBase64);
            // Private keys must be PKCS#8 encoded, the form PrivateKey.getEncoded gives for
            // getPrivateKeyBase64.
            PKCS8EncodedKeySpec x509EncodedKeySpec2048 = new PKCS8EncodedKeySpec(decoded);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            return keyFactory.generatePrivate(x509EncodedKeySpec2048);
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }


    private static void handleException(Exception e) {
        e.printStackTrace();
    }

    /*
     * @Description: 读取Assets目录下的RSA公钥或私钥
     * @Param: [context, fileName]
     * @return: String
     */
    public static String getRSAKeyFromAssets(Context context, String fileName) {
        try {
            // A null or empty name returns null before the assets are touched.
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }
            InputStream in = context.getAssets().open(fileName);
            // InputStreamReader without a charset uses the platform default.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                // Skips blank lines and lines starting with '-', such as PEM BEGIN and END
                // markers, so only the body is kept; body lines are joined with a carriage return.
                if (str.length() > 0 && str.charAt(0) != '-') {
                    sb.append(str).append('\r');
                }
            }
            bufferedReader.close();
            in.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
