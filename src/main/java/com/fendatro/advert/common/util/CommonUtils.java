/*
 * Static helpers that gather app, device and network facts for the ad code: package version and
 * label, API level, a device identifier, screen size, SIM state, Wi-Fi IP and connectivity, plus
 * two identifiers read from bundled asset files. Most getters cache their first non-empty or
 * non-zero result in a static field, so later calls skip the lookup and return that value for the
 * rest of the process. The agent and site identifiers take a two-level path: the bundled asset
 * supplies the default, and a per-package copy kept on external storage wins whenever it can be
 * read. The image loader caches each download in the app cache directory, keyed by the last
 * segment of the URL.
 */
package com.fendatro.advert.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fendatro.advert.common.util.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CommonUtils {

	private static final String TAG = "CommonFunctionUtils";

    /**
     * Zero means not yet looked up, so a version code that really is 0, or a failed lookup, sends
     * getVersionCode back to the package manager on each call.
     */
    private static int mVersionCode = 0;
    /**
     * Stays empty until getDeviceParams builds an identifier; without phone-state permission it
     * remains empty and the lookup is retried on every call.
     */
    private static String uuid = "";
    private static int androidApi = 0;

    /**
     * 获取屏幕分辨率
     */
    private static String screenResolution = "";

    /**
     * Epoch milliseconds of the last click that isFastDoubleClick accepted; it starts at 0, so the
     * first call is always accepted, and it is shared by every caller in the process.
     */
    private static long mLastClickTime = 0;

    // 判断是否是快速点击
    public static boolean isFastDoubleClick(long intervalTime) {
        boolean flag = false;
        long time = System.currentTimeMillis();
        long timeBit = time - mLastClickTime;
        // Only accepted clicks move the baseline. With intervalTime 500, a click 400 ms after the
        // last accepted one is reported as fast and leaves mLastClickTime unchanged, so taps every
        // 400 ms become fast from the second tap until 500 ms have passed since the last accepted
        // one.
        if (timeBit >= intervalTime) {
            mLastClickTime = time;
            return flag;
        }
        flag = true;
        return flag;
    }

    /**
     * mOutAgentId and mOutSiteId cache the identifiers resolved through external storage;
     * packageAgentId and packageSiteId cache the raw asset text alone.
     */
    private static String mOutAgentId;
    private static String mOutSiteId;
    private static String packageAgentId;				// 包agentid
    private static String packageSiteId;				// 包siteid


    /**
     * 获取包agentid，包agentid维持不变
     * @param ctx
     * @return
     */
    public static String getPackageAgentId(Context ctx) {
        // Once a non-empty value is cached it is never reloaded; an empty asset leaves the field
        // empty, so the asset is opened again on the next call.
        if (!TextUtils.isEmpty(packageAgentId)) {
            return packageAgentId;
        }
        try {
            InputStream inputStream = ctx.getAssets().open("fendatroGameConfig.ini");
            // The buffer is sized from available() and filled by one read; the text is kept
            // untrimmed, unlike getAgentId, which removes spaces.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            packageAgentId = new String(buffer, "UTF-8");
        } catch (IOException e) {
            // Any open or read failure caches the fixed default "100000" instead.
            packageAgentId = "100000";
        }
        return packageAgentId;
    }

    /**
     * 获取包siteid，一个包只有一个
     * @param ctx
     * @return
     */
    public static String getPackageSiteId(Context ctx) {
        // Same flow and caching as getPackageAgentId, but over the site asset.
        if (!TextUtils.isEmpty(packageSiteId)) {
            return packageSiteId;
        }
        try {
            InputStream inputStream = ctx.getAssets().open("fendatroGamePlace.ini");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            packageSiteId = new String(buffer, "UTF-8");
        } catch (IOException e) {
            packageSiteId = "100000";
        }
        return packageSiteId;
    }

    /**
     * 获取当前agentid，先从外部查询，如果不存在再从包里读取，并且写入外部，方便取数据
     * @param ctx
     * @return
     */
    public static String getAgentId(Context ctx) {

        // Only a value read from or written to external storage is cached; the error path returns
        // without caching, so later calls retry the disk.
        if (!TextUtils.isEmpty(mOutAgentId)) {
            return mOutAgentId;
        }

        // The default survives when the asset cannot be opened, because that IOException is
        // swallowed.
        String inputAgentId = "100000";
        try {
            InputStream inputStream = ctx.getAssets().open("fendatroGameConfig.ini");

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            inputAgentId = new String(buffer, "UTF-8");

        } catch (IOException e) {
        }

        // The external copy lives in a folder named after the package, so each app on the device
        // keeps its own value.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/" + ctx.getPackageName() + "/fendatroGameConfig.ini";
        String dirPath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/" + ctx.getPackageName();
        File outAgentFile = new File(filePath);
        File fileDir = new File(dirPath);

        boolean isError = false;

        // Three cases: folder and file exist, so the file is read; the folder exists but the file
        // does not, so it is seeded with the asset value; the folder is missing, so both are
        // created and seeded.
        if (fileDir.exists()) {

            if (outAgentFile.exists()) {
                //exist , then load
                try {
                    InputStream inputStream = new FileInputStream(outAgentFile);

                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    String outAgentId = new String(buffer, "UTF-8");
                    Log.i("out_agentid exist , assest_agentid : " + outAgentId);
                    // Stored text is trimmed and every run of spaces removed, e.g. " 10 01 "
                    // becomes "1001"; an empty file caches "", which the guard at the top treats
                    // as unset.
                    mOutAgentId = outAgentId.trim().replaceAll(" +", "");
                    return mOutAgentId;


                } catch (IOException e) {
                    Log.i("读取文件异常 : " + e.getMessage());
                    // A read failure falls through to the error branch below, which returns the
                    // asset value instead.
                    isError = true;

                }

            } else {

                //not exist , in this time
                try {
                    FileOutputStream fops = new FileOutputStream(outAgentFile);
                    // getBytes() uses the platform default charset, while reads here decode as
                    // UTF-8.
                    fops.write(inputAgentId.getBytes());
                    fops.flush();
                    fops.close();
                } catch (Exception e) {
                    Log.i( "创建或写文件异常 : " + e.getMessage());
                    isError = true;

                }

            }
        } else {
            try {
                Log.i("目录不存在，创建目录 : " + outAgentFile);
                // The results of mkdirs and createNewFile are not checked; if the folder is still
                // missing, opening the stream throws and sets isError.
                fileDir.mkdirs();
                outAgentFile.createNewFile();

                FileOutputStream fops = new FileOutputStream(outAgentFile);
                fops.write(inputAgentId.getBytes());
                fops.flush();
                fops.close();
            } catch (Exception e) {
                Log.i("创建目录异常或创建文件异常或写文件异常 : " + e.getMessage());
                isError = true;
            }

        }

        // After any disk error, the cleaned asset value is returned without being cached.
        if (isError) {
            //out exist abnormal , use package agentid
            Log.i("agentid io error, use package agentid , assest_agentid : " + inputAgentId);
            return inputAgentId.trim().replaceAll(" +", "");
        }

        // Reached only after the asset value was written out, so the cache and the file now hold
        // the same identifier.
        mOutAgentId = inputAgentId.trim().replaceAll(" +", "");
        Log.i("out_agentid don't exist , successfully create out agentid , assest_agentid : " + mOutAgentId);
        return mOutAgentId;
    }

    /**
     * 获取当前siteid，先从外部查询，如果不存在再从包里读取，并且写入外部，方便取数据
     * @param ctx
     * @return
     */
    public static String getSiteId(Context ctx) {

        // Mirrors getAgentId with the site asset and site file; the same cache, fallback and
        // space-stripping rules apply.
        if (!TextUtils.isEmpty(mOutSiteId)) {
            return mOutSiteId;
        }

        String inputSiteId = "100000";
        try {
            InputStream inputStream = ctx.getAssets().open("fendatroGamePlace.ini");

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            inputSiteId = new String(buffer, "UTF-8");

        } catch (IOException e) {
        }

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/" + ctx.getPackageName() + "/fendatroGamePlace.ini";
        String dirPath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/" + ctx.getPackageName();

        File outSiteFile = new File(filePath);
        File siteDir = new File(dirPath);
        boolean isError = false;

        // The site file shares the agent file's per-package folder, so whichever getter runs first
        // may create that folder for both.
        if (siteDir.exists()) {

            if (outSiteFile.exists()) {
                //exist , then load
                try {
                    InputStream inputStream = new FileInputStream(outSiteFile);

                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    String outSiteId = new String(buffer, "UTF-8");
                    Log.i("out_agentid exist , assest_siteid : " + outSiteId);
                    mOutSiteId = outSiteId.trim().replaceAll(" +", "");
                    return mOutSiteId;


                } catch (IOException e) {
                    Log.i("读取文件异常 : " + e.getMessage());
                    isError = true;

                }

            } else {

                //not exist , in this time
                try {
                    FileOutputStream fops = new FileOutputStream(outSiteFile);
                    fops.write(inputSiteId.getBytes());
                    fops.flush();
                    fops.close();
                } catch (Exception e) {
                    Log.i("创建或写文件异常 : " + e.getMessage());
                    isError = true;

                }

            }
        } else {
            try {
                Log.i("目录不存在，创建目录 : " + outSiteFile);
                siteDir.mkdirs();
                outSiteFile.createNewFile();
                FileOutputStream fops = new FileOutputStream(outSiteFile);
                fops.write(inputSiteId.getBytes());
                fops.flush();
                fops.close();

            }catch (Exception e) {
                Log.i("创建目录异常或创建文件异常或写文件异常 : " + e.getMessage());
                isError = true;
            }

        }

        if (isError) {
            //out exist abnormal , use package agentid
            Log.i("agentid io error, use package agentid , assest_agentid : " + inputSiteId);
            return inputSiteId.trim().replaceAll(" +", "");
        }

        // Cached only on the write-success path; a read of an existing file returns earlier.
        mOutSiteId = inputSiteId.trim().replaceAll(" +", "");
        Log.i("out siteid don't exist , successfully create out siteid , assest_siteid : " + mOutSiteId);
        return mOutSiteId;

    }

    /**
     * 获取api版本号 i.e. '11'
     */
    public static int getAPIVersion() {

        // Build.VERSION.SDK_INT is read on the first call and cached after that.
        if (androidApi != 0) {
            return androidApi;
        }
        androidApi = Build.VERSION.SDK_INT;
        return androidApi;
    }

    public static int getVersionCode(Context ctx) {

        // A failed lookup leaves versionCode at 0, which is cached but treated as unset on the
        // next call.
        if (mVersionCode != 0) {
            return mVersionCode;
        }
        int versionCode = 0;

        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mVersionCode = versionCode;
        return versionCode;
    }

    /**
     * 设备标识：android_id 与 deviceId 拼接，需要 READ_PHONE_STATE 权限
     */
    public static String getDeviceParams(Context ctx) {

        // A cached identifier is returned without checking the permission again.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        Log.i("uuid is null");
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {

            // Without READ_PHONE_STATE the field stays empty and "" is returned; any exception
            // from the telephony call is printed and leaves the previous value in place.
            if (ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // The result has the form "<android id>-<device id>"; a null from either side is
                // joined as the text "null".
                uuid = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + tm.getDeviceId();
            } else {
                Log.i("uuid can't get because permission isn't allowed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uuid;
    }

    public static String getVersionName(Context context) {

        // Uses the versionName field declared further down; a null result from the lookup is not
        // cached as non-empty, so the next call looks again.
        if (!TextUtils.isEmpty(versionName))
            return versionName;

        PackageManager pManager = context.getPackageManager();
        try {
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(),
                    0);

            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG,
                    "Can not find this application, really strange."
                            + ex.toString());
        }

        return versionName;
    }

    public static String getAppName(Context context) {
        // Not cached: each call reloads the label, and a failed lookup returns "".
        PackageManager pkgManager = context.getPackageManager();
        String appName = "";
        try {
            PackageInfo pkg = pkgManager.getPackageInfo(
                    context.getPackageName(), 0);
            appName = pkg.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    private static String versionName;

    /**
     * 获得网络是否可用
     *
     * @return true:可用 false:不可用
     */
    public static boolean isNetWorkAvailable(Context ctx) {

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkinfo = cm.getActiveNetworkInfo();

        // No active network gives null, which counts as unavailable.
        return networkinfo != null && networkinfo.isAvailable();
    }

    // 获取IP地址
    public static long getIPAdress(Context act) {
        //  wifi获取ip
        WifiManager wifiManager = (WifiManager) act.getSystemService(Activity.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();

        // The Wi-Fi IPv4 address comes as an int; widened to long, any address whose int form is
        // negative stays negative.
        int ipaddress = info.getIpAddress();

        // Zero, meaning Wi-Fi has no address, is replaced by 1001, so callers never receive 0.
        return ipaddress == 0 ? 1001 : ipaddress;
    }

    // 获取屏幕分辨率
    public static String getPhoneDisplay(Context act) {

        String phoneDisplay = null;
        // 为获取屏幕宽、高
        DisplayMetrics displayMetrics = null;
        try {

            displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) act
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int mW = displayMetrics.widthPixels;
            int mH = displayMetrics.heightPixels;
            // Height comes first, then width, joined by "*", e.g. "1920*1080"; getScreenResolution
            // uses width "x" height instead. Any exception yields "Unknown".
            phoneDisplay = String.valueOf(mH) + "*"
                    + String.valueOf(mW);
        } catch (Exception e) {
            e.printStackTrace();
            phoneDisplay = "Unknown";
        }
        return phoneDisplay;
    }

    /**
     * 读取SIM 卡状态
     */
    public static boolean readSIMCard(Activity act) {

        boolean simCard = false;

        TelephonyManager tm = (TelephonyManager) act
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Only SIM_STATE_READY yields true; the listed states and any state without a case keep
        // the false default.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                simCard = false;
                break;

            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                simCard = false;
                break;

            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                simCard = false;
                break;

            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                simCard = false;
                break;

            case TelephonyManager.SIM_STATE_READY:
                simCard = true;
                break;

            case TelephonyManager.SIM_STATE_UNKNOWN:
                simCard = false;
                break;

        }

        return simCard;

    }

    /**
     * 加载图片
     *
     * @param url
     * @return
     */
    public static Drawable loadImageFrom(Context ctx, String url) {

        if (url == null)
            return null;

        Drawable d = null;

        String filename = "";

        if (url != null && url.length() != 0) {
            // The cache name is the text after the last "/", e.g. ".../img/b.png" gives "b.png",
            // so two URLs that share a last segment share one cache file.
            filename = url.substring(url.lastIndexOf('/') + 1);
        }

        File file = new File(ctx.getCacheDir(), filename);

        // A cached file is decoded straight from disk, with no network access.
        if (file.exists() && !file.isDirectory()) {
            d = Drawable.createFromPath(file.toString());

        } else {
            try (FileOutputStream fos = new FileOutputStream(file); InputStream is = new URL(url).openStream()) {
                // Copies the response one byte at a time until end of stream, then decodes the
                // written file.
                int data = is.read();

                while (data != -1) {
                    fos.write(data);
                    data = is.read();
                }
                fos.close();
                is.close();

                d = Drawable.createFromPath(file.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download removes the partial file, so the next call fetches again
                // instead of decoding a truncated cache entry.
                file.delete();
            }


        }

        return d;

    }

    /**
     * 获取屏幕分辨率
     */
    public static String getScreenResolution(Context context) {
        // Width "x" height from the resource display metrics, e.g. "1080x1920", cached after the
        // first call.
        if (!TextUtils.isEmpty(screenResolution)) {
            return screenResolution;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenResolution = dm.widthPixels + "x" + dm.heightPixels;

        return screenResolution;
    }

    public static String getVersion(Context context) {
        // The package versionName is returned; this revision string is returned only when the
        // package lookup throws.
        String retVal = "$Revision: df3d962eabe7 $";
        PackageManager pManager = context.getPackageManager();
        try {
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);

            retVal = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "Can not find this application, really strange." + ex.toString());
        }
        return retVal;
    }

}
