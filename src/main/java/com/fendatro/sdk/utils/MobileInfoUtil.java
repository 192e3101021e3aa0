package com.fendatro.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * 内存、CPU、存储、分辨率信息；容量统一写成 "x.xxGB"
 */
public class MobileInfoUtil {

    /**
     * 总内存（/proc/meminfo 的 MemTotal）
     */
    public static String getRamTotalMemory() {
        String line = readLineStartsWith("/proc/meminfo", "MemTotal");
        if (line == null) {
            return "";
        }
        long kb = Long.parseLong(line.replaceAll("\\D+", ""));
        return formatSize(kb * 1024);
    }

    /**
     * 当前可用内存
     */
    public static String getRamAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return formatSize(info.availMem);
    }

    /**
     * CPU 型号（/proc/cpuinfo 的 Hardware，没有时用 Build.HARDWARE）
     */
    public static String getCpuHardWare() {
        String line = readLineStartsWith("/proc/cpuinfo", "Hardware");
        if (line != null && line.contains(":")) {
            return line.substring(line.indexOf(':') + 1).trim();
        }
        return Build.HARDWARE;
    }

    /**
     * CPU 最大频率，如 "2.84GHz"
     */
    public static String getCpuMaxFrep() {
        String khz = readLineStartsWith("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
        if (khz == null) {
            return "";
        }
        try {
            return String.format(Locale.US, "%.2fGHz", Long.parseLong(khz.trim()) / 1000000f);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 内部存储总容量
     */
    public static String getRomTotalMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return formatSize(statFs.getTotalBytes());
    }

    /**
     * 内部存储可用容量
     */
    public static String getRomAvailableMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return formatSize(statFs.getAvailableBytes());
    }

    public static String getScreenResolution(Context context) {
        return com.fendatro.advert.common.util.CommonUtils.getScreenResolution(context);
    }

    private static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024f * 1024f));
    }

    private static String readLineStartsWith(String path, String prefix) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (Exception e) {
            // 文件不可读时返回 null
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}
