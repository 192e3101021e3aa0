package com.fendatro.sdk.net.http;

import android.util.Base64;

import com.fendatro.sdk.log.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密接口用的AES：AES/CBC/PKCS5Padding，密钥 = md5(ASE_KEY) 的16字节，
 * 密文 = Base64(NO_WRAP, 标准字母表)( 随机16字节IV + 密文 )。后台用同一个 ASE_KEY。
 */
public class ASEUtil {

    public static final String ASE_KEY = "YOUR_ASE_KEY";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * 加密结果标记，请求带上它，Callback 据此先解密返回
     */
    public static class EncryptBus {
        private final boolean success;

        public EncryptBus(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * 加密请求参数(json)，成功时在 bus 上记下加密成功；失败返回 ""
     */
    public static String ASEencrypt(String plain, ParamsBus bus) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            bus.setEncryptBus(new EncryptBus(true));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("ASEencrypt fail: " + e);
            return "";
        }
    }

    /**
     * 解密返回的密文；失败返回 ""
     */
    public static String deEncrypt(String cipherText) {
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            Log.e("deEncrypt fail: " + e);
            return "";
        }
    }

    private static SecretKeySpec key() throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(ASE_KEY.getBytes("UTF-8")), "AES");
    }
}
