package com.fendatro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名证书的摘要（小写十六进制），取不到时返回 ""
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return signatureDigest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return signatureDigest(context, "SHA1");
    }

    public static String signatureSHA256(Context context) {
        return signatureDigest(context, "SHA256");
    }

    private static String signatureDigest(Context context, String algorithm) {
        try {
            // Only the first signature is hashed. An app signed with several certificates gets the
            // digest of the first one.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps two hex digits per byte, for example byte -1 becomes "ff". So MD5
                // gives 32 characters, SHA1 gives 40 and SHA256 gives 64.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including an unknown algorithm name, returns "".
            e.printStackTrace();
            return "";
        }
    }
}
