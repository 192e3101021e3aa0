/*
 * Keeps one remembered account as a JSON object whose single key is the account name and whose
 * value is the password. Saving always writes the text to shared preferences, and also to a file
 * on external storage when write permission is granted. Reading uses the file when read permission
 * is granted and shared preferences otherwise, then parses the text back into a LoginInfo.
 * Deleting blanks the preference and removes the file.
 */
package com.fendatro.sdk.login.fastlogin;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.RUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginAccountUtils {

    /**
     * Each save overwrites the previous pair, so only one account is remembered.
     */
    public void saveLoginStrToCache(String userName, String pwd) {
        String loginInfo = changeObjToStr(userName, pwd);
        Application application = SDK.getInstance().application;
        RUtils.setSharePreferences(application, "fendatro_fast_login_account", loginInfo);
        // The preference copy above is written whatever the outcome; the file copy depends on this
        // permission check.
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File accountPath = new File(Constants.ACCOUNT_DIR_PATH);
            File accountFile = new File(Constants.FAST_LOGIN_ACCOUNT_FILE_PATH);
            try {
                if (!accountPath.exists()) {
                    // The return value of mkdirs is ignored; if it fails, opening the stream
                    // throws and the catch below handles it.
                    accountPath.mkdirs();
                }
                // FileOutputStream truncates any existing file, and try-with-resources closes the
                // stream even when write throws.
                try (FileOutputStream fos = new FileOutputStream(accountFile)) {
                    fos.write(loginInfo.getBytes());
                }
            } catch (Exception e) {
                // Any failure is printed and swallowed; the preference copy is still in place.
                e.printStackTrace();
            }
        }
    }

    public void deleteFastLogin() {
        // An empty string is what changeStrToObj treats as having no saved account.
        RUtils.setSharePreferences(SDK.getInstance().application, "fendatro_fast_login_account", "");
        File accountPath = new File(Constants.ACCOUNT_DIR_PATH);
        File accountFile = new File(Constants.FAST_LOGIN_ACCOUNT_FILE_PATH);
        // The file is deleted only when both the directory and the file exist, and the boolean
        // result of delete is ignored.
        if (accountPath.exists() && accountFile.exists()) {
            try {
                accountFile.delete();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

    }

    public LoginInfo getLoginInfo() {
        Application application = SDK.getInstance().application;
        String loginlistStr;
        // With read permission, only the file is read. A missing file yields an empty string and
        // so a null result, with no fallback to the preference copy.
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            loginlistStr = RUtils.getStringKeyForValue (application, "fendatro_fast_login_account");
        } else {
            loginlistStr = getLoginStrFromSD();
        }
        return changeStrToObj(loginlistStr);
    }

    private String getLoginStrFromSD() {
        String infoStr = "";
        File accountPath = new File(Constants.ACCOUNT_DIR_PATH);
        File accountFile = new File(Constants.FAST_LOGIN_ACCOUNT_FILE_PATH);
        if (accountPath.exists() && accountFile.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(accountFile))) {
                StringBuffer list = new StringBuffer();
                String readline = "";
                // Lines are joined with no separator, so line breaks in the file are dropped.
                while ((readline = br.readLine()) != null) {
                    list.append(readline);
                }
                infoStr = list.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return infoStr;
    }

    private LoginInfo changeStrToObj(String json) {
        LoginInfo loginInfo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // The first key is the name and its value is the password; for example,
                // {"abc":"123"} gives u "abc" and p "123". An empty object has null names, and the
                // resulting exception is caught, so null is returned.
                String name = object.names().getString(0);
                String pwd = object.getString(name);
                loginInfo = new LoginInfo();
                loginInfo.setU(name);
                loginInfo.setP(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loginInfo;
    }

    private String changeObjToStr(String name, String pwd) {
        // Returns an empty string if put throws, which a later read treats as no account.
        String loginStr = "";
        JSONObject object = new JSONObject();
        try {
            object.put(name, pwd);
            loginStr = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginStr;
    }

}
