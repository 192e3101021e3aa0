package com.fendatro.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（设备 / 环境信息上报用），结果为 Base64
 */
public class RSAUtils {

    /** 内置 1024 位 RSA 公钥（X.509，Base64），私钥只在服务端 */
    private static final String DEFAULT_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNNsgnTWIe5tVF228G+oZW9Yx38XnM80zUnV3YUPPNME5FFOGhxQwlktG9V5axXQPss2/z3L8K4EZ3GTa5ZZB9Q1TBfGyj1wu5PtY89g1kq6eAxpYX30NZc53/+pvNpaxx38EY/yjJ4fcDMQkHULP0uAQjGeJ0e+E4pMOhcCo4VwIDAQAB";

    /** 1024 位密钥、PKCS1 填充时每段明文的最大字节数 */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * 用内置公钥加密，明文超过一段时分段加密后拼接
     */
    public static String encryptWithDefault(String data) throws Exception {
        byte[] keyBytes = Base64.decode(DEFAULT_PUBLIC_KEY, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] input = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
            int len = Math.min(MAX_ENCRYPT_BLOCK, input.length - offset);
            out.write(cipher.doFinal(input, offset, len));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
