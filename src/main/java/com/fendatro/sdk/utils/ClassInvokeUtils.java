package com.fendatro.sdk.utils;

import android.content.Context;
import android.os.Build;

import com.fendatro.sdk.log.Log;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 反射调用运行环境（模拟器）检测插件；没有插件时用本地的简单检测
 */
public class ClassInvokeUtils {

    /** 检测插件：静态方法 env(Context, IEnvCallback)，回调 onComplete(String json) */
    private static final String ENV_CLASS = "com.fendatro.emulator.EnvChecker";
    private static final String ENV_CALLBACK = "com.fendatro.emulator.IEnvCallback";

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    /** 本地检测时用于把结果交给 handler 的回调接口 */
    private interface EnvCallback {
        void onComplete(String json);
    }

    /**
     * 检测运行环境，结果 JSON（含 virtual：1 模拟器，0 真机；root：1 已 root）通过 handler 的 onComplete 返回
     */
    public static void env(Context context, InvocationHandler handler, ClassLoader classLoader) throws Exception {
        try {
            Class<?> envClass = classLoader.loadClass(ENV_CLASS);
            Class<?> callbackClass = classLoader.loadClass(ENV_CALLBACK);
            Object callback = Proxy.newProxyInstance(classLoader, new Class[]{callbackClass}, handler);
            Method env = envClass.getMethod("env", Context.class, callbackClass);
            env.invoke(null, context, callback);
            return;
        } catch (ClassNotFoundException e) {
            Log.i("未接入环境检测插件,使用本地检测");
        }
        JSONObject json = new JSONObject();
        json.put("virtual", isEmulator() ? 1 : 0);
        json.put("root", getIsRoot() ? 1 : 0);
        EnvCallback callback = (EnvCallback) Proxy.newProxyInstance(EnvCallback.class.getClassLoader(),
                new Class[]{EnvCallback.class}, handler);
        callback.onComplete(json.toString());
    }

    /**
     * 是否已 root：系统为 test-keys 或常见路径下存在 su
     */
    public static boolean getIsRoot() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
