/*
 * Keeps the list of remembered accounts and their passwords, plus the last-used account, password
 * and save flag in preference keys. getLoginInfoFormCache is the single read path and
 * saveLoginStrToCache the single write path. Without storage permission the list lives in the
 * preference key fendatro_account_list; with it, the list lives in a file on external storage. The
 * save, delete and lookup methods each reload the whole list, change it in memory and write all of
 * it back as a JSON array of one-key objects of the form {account: password}. When the
 * FENDATRO_LOGIN_TRANSFER_PACKAGE metadata flag is set, the first read merges two older files into
 * the transfer file, and a flag file then makes later reads use only the transfer file.
 */
package com.fendatro.sdk.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtils {

    /**
     * These File objects are built once, when the class loads, from paths in Constants;
     * setTransferFlagFile creates the transfer directory before it writes the flag file.
     */
    private static File mDirFile = new File(Constants.ACCOUNT_DIR_PATH);
    private static File mFileFile = new File(Constants.ACCOUNT_FILE_PATH);
    private static File mTanwanDirFile = new File(Constants.TANWAN_ACCOUNT_DIR_PATH);
    private static File mTanwanFileFile = new File(Constants.TANWAN_ACCOUNT_FILE_PATH);
    private static File mTransferDirFile = new File(Constants.TRANSFER_ACCOUNT_DIR_PATH);
    private static File mTransferFileFile = new File(Constants.TRANSFER_ACCOUNT_FILE_PATH);
    private static File mTransferFlagFile = new File(Constants.TRANSFER_FLAG_FILE_PATH);

    /**
     * 从本地文件中获取登录信息
     */
    public static List<LoginInfo> getLoginInfoFormCache() {

        List<LoginInfo> mLoginInfo;

        Application application = SDK.getInstance().application;

        // Reading checks READ_EXTERNAL_STORAGE while saveLoginStrToCache checks
        // WRITE_EXTERNAL_STORAGE, so the two grants decide independently between preferences and
        // files. A stored value that is not a JSON array yields an empty list, because
        // changeStrToList catches the JSONException.
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            String mStringFromSDCard = RUtils.getStringKeyForValue(application, "fendatro_account_list");

            mLoginInfo = changeStrToList(mStringFromSDCard);

        } else {
            // 信息同步
            if (CommonUtils.getBooleanFromMateData(application, "FENDATRO_LOGIN_TRANSFER_PACKAGE")) {

                // Migration runs only while the flag file is missing. The default file's list and
                // the second file's list are joined, keeping duplicate accounts.
                // saveLoginStrToCache then stores them, writing the transfer file when write
                // permission is granted. Last, the flag is written so this branch does not run
                // again.
                if (!mTransferFlagFile.exists()) {

                    // Both lists are fresh ArrayLists from getLoginInfoListFormSD, so addAll can
                    // grow the first one.
                    mLoginInfo = getLoginInfoListFormSD(mDirFile, mFileFile);
                    List<LoginInfo> mTanwanLoginInfo = getLoginInfoListFormSD(mTanwanDirFile, mTanwanFileFile);
                    mLoginInfo.addAll(mTanwanLoginInfo);

                    String str = changeListToStr(mLoginInfo);

                    saveLoginStrToCache(str);

                    //存储同步标志
                    setTransferFlagFile();

                } else {

                    mLoginInfo = getLoginInfoListFormSD(mTransferDirFile, mTransferFileFile);

                }

            } else {

                mLoginInfo = getLoginInfoListFormSD(mDirFile, mFileFile);

            }
        }

        return mLoginInfo;
    }

    /**
     * 同步标志
     */
    private static void setTransferFlagFile() {
        // Only the flag file's existence is checked on reads; the text "true" is never parsed. If
        // the write fails, the error is only logged, and the migration runs again on the next
        // read.
        try {
            String flag = "true";

            if (!mTransferDirFile.exists()) {
                mTransferDirFile.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(mTransferFlagFile);
            fos.write(flag.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 从文件，获取登录信息列表的方法
     */
    private static List<LoginInfo> getLoginInfoListFormSD(File dirFile, File fileFile) {
        // A missing or unreadable file gives an empty string and so a new empty mutable list;
        // callers can add to and remove from the result in both cases.
        List<LoginInfo> list;
        String str = getLoginStrFromSD(dirFile, fileFile);
        if (!TextUtils.isEmpty(str)) {
            Log.i("history account loaded");
            list = changeStrToList(str);
        } else {
            list = new ArrayList<LoginInfo>();
        }

        return list;
    }

    /**
     * 将登录用户信息保存到缓存中
     */
    public static void saveLoginInfoToCache(Context mContext, String u, String p, boolean isSaveNameOrPass) {
        // Nothing is written when all three values match the preferences, so saving the same login
        // twice leaves the list order unchanged. u and p must be non-null because equals is called
        // on them.
        if (!u.equals(RUtils.getStringKeyForValue(mContext, "fendatro_account")) || !p.equals(RUtils.getStringKeyForValue(mContext, "fendatro_password")) || isSaveNameOrPass != RUtils.getStringKeyForBoolValue(mContext, "fendatro_issave")) {
            RUtils.setSharePreferences(mContext, "fendatro_account", u);
            RUtils.setSharePreferences(mContext, "fendatro_password", p);
            RUtils.setSharePreferences(mContext, "fendatro_issave", isSaveNameOrPass);

            List<LoginInfo> listAccount = getLoginInfoFormCache();
            LoginInfo info = new LoginInfo();
            info.setU(u);
            info.setP(p);

            // The i-- after a removal re-checks the element that shifted into that slot, so every
            // entry for u is removed. Appending afterwards makes the newest login the last
            // element, which getLastLoginInfo relies on. Example: list [a, b], saving a gives [b,
            // a].
            for (int i = 0; i < listAccount.size(); i++) {
                if (listAccount.get(i).getU().equals(u)) {
                    listAccount.remove(i--);
                }
            }
            listAccount.add(info);
            String jsonStr = changeListToStr(listAccount);
            saveLoginStrToCache(jsonStr);
        }
    }

    //从用户账户记录中删除该用户记录
    public static void delAccountFormSDCard(String account) {
        List<LoginInfo> listAccount = getLoginInfoFormCache();
        // The reload never returns null here, so in practice this only stops on an empty list, and
        // no write happens.
        if (listAccount == null || listAccount.size() == 0) {
            return;
        }
        // Only the first matching entry is removed. If it is the remembered account, its
        // preference account and password are cleared too, so getLastLoginInfo falls back to the
        // list.
        for (int i = 0; i < listAccount.size(); i++) {
            if (listAccount.get(i).getU().equals(account)) {
                if (account.equals(RUtils.getStringKeyForValue(BaseInfo.gContext, "fendatro_account"))) {
                    Log.i("account.equals(FENDATRO_ACCOUNT)");
                    RUtils.setSharePreferences(BaseInfo.gContext, "fendatro_account", "");
                    RUtils.setSharePreferences(BaseInfo.gContext, "fendatro_password", "");
                }
                listAccount.remove(i);
                break;
            }
        }
        String jsonStr = changeListToStr(listAccount);
        saveLoginStrToCache(jsonStr);
    }

    //判断缓存中是否存在该用户
    public static boolean hasAccountFormCache(String account) {
        // Matching is exact and case-sensitive. Each call reloads the list, which can trigger the
        // migration in getLoginInfoFormCache.
        boolean hasAccount = false;
        Log.i("account : " + account);
        List<LoginInfo> listAccount = getLoginInfoFormCache();
        for (int i = 0; i < listAccount.size(); i++) {
            if (listAccount.get(i).getU().equals(account)) {
                hasAccount = true;
                Log.i("for account : " + account);
                break;
            }
        }
        return hasAccount;
    }

    /**
     * 从文件中获取用户保存的历史登录信息
     *
     * @return String 用户信息保存字符串
     */
    private static String getLoginStrFromSD(File dirFile, File fileFile) {
        // The directory is created even when only reading. A missing file raises
        // FileNotFoundException, which is logged, and "" is returned. Lines are joined without
        // separators, which JSON tolerates.
        String str = "";
        if (!dirFile.exists()) {
            dirFile.mkdirs();// 创建文件夹
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileFile));
            StringBuffer sb = new StringBuffer();// 创建Stringbuffer文件对象
            String readline = "";
            // 读取文件
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            str = sb.toString();
            // 关闭输入流
            br.close();
        } catch (Exception e) {
            Log.e(e.getMessage());
            Log.e(dirFile.getAbsolutePath() + " is not exists getLoginInfoFormSDCard()");
        }
        return str;
    }

    /**
     * 保存用户登录记录到缓存
     */
    private static void saveLoginStrToCache(String str) {
        // In transfer mode only the transfer file is written, and the older files stay as they
        // were. FileOutputStream truncates, so the whole list replaces the file's content.
        // getBytes uses the platform default charset.
        if (ActivityCompat.checkSelfPermission(SDK.getInstance().application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            RUtils.setSharePreferences(SDK.getInstance().application,
                    "fendatro_account_list",
                    str);

        } else {
            File dirFile;
            File fileFile;
            if (CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_LOGIN_TRANSFER_PACKAGE")) {

                dirFile = mTransferDirFile;
                fileFile = mTransferFileFile;

            } else {

                dirFile = mDirFile;
                fileFile = mFileFile;

            }
            try {

                if (!dirFile.exists()) {// 判断文件夹是否存在
                    dirFile.mkdirs();// 创建文件夹
                }
                FileOutputStream fos = new FileOutputStream(fileFile);
                fos.write(str.getBytes());
                fos.close();
            } catch (Exception e) {
                Log.e(e.getMessage().toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * jsonString to list
     */
    private static List<LoginInfo> changeStrToList(String jsonString) {

        JSONArray mJsonArray;
        List<LoginInfo> mList;

        // Each object may hold several keys, and each key becomes one entry. Example:
        // [{"a":"1"},{"b":"2"}] gives a/1 then b/2. A malformed item stops parsing, but the
        // entries already added are returned.
        mList = new ArrayList<LoginInfo>();

        try {
            mJsonArray = new JSONArray(jsonString);

            for (int i = 0; i < mJsonArray.length(); i++) {

                // 每项形如 {账号: 密码}
                JSONObject item = mJsonArray.getJSONObject(i);
                JSONArray arr = item.names();
                if (arr != null) {
                    for (int j = 0; j < arr.length(); j++) {
                        LoginInfo info = new LoginInfo();
                        String account = arr.getString(j);
                        String password = item.getString(account);
                        info.setU(account);
                        info.setP(password);
                        mList.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(e.getMessage());
        }

        return mList;
    }

    /**
     * List to String
     */
    private static String changeListToStr(List<LoginInfo> data) {
        // One object is built per entry. If put fails, the empty object is still appended, and
        // changeStrToList later reads it as no entries.
        JSONArray mJsonArray = new JSONArray();

        for (int i = 0; i < data.size(); i++) {
            JSONObject item = new JSONObject();
            try {
                item.put(data.get(i).getU(), data.get(i).getP());
            } catch (JSONException e) {
                Log.e(e.getMessage());
                e.printStackTrace();
            }
            mJsonArray.put(item);
        }
        return mJsonArray.toString();
    }

    /**
     * 获得上次登录信息
     *
     * @return LoginInfo 上次登录用户信息
     */
    public static LoginInfo getLastLoginInfo(Context mContext, List<LoginInfo> loginInfo) {
        // The preference account is used only when both its account and password are non-empty;
        // the password is blanked unless the save flag is true. Otherwise the last list element,
        // the most recently saved one, is returned as the same object, not a copy. With no data an
        // empty LoginInfo is returned.
        LoginInfo info = new LoginInfo();

        String u = RUtils.getStringKeyForValue(mContext, "fendatro_account");
        String p = RUtils.getStringKeyForValue(mContext, "fendatro_password");
        boolean isSaveP = RUtils.getStringKeyForBoolValue(mContext, "fendatro_issave");
        if (!TextUtils.isEmpty(u) && !TextUtils.isEmpty(p)) {
            info.setU(u);
            info.setP(isSaveP ? p : "");
        } else {

            if (loginInfo != null && loginInfo.size() > 0) {
                info = loginInfo.get(loginInfo.size() - 1);
            }

        }

        return info;
    }
}
