/*
 * Stores an SDKUser as JSON in <filesDir>/<packageName>/<fileName>.json and reads it back. The
 * path is internal, but both methods still demand storage permissions: without them, saving does
 * nothing and reading returns the user that was passed in. getUserData reads the file only when no
 * user is passed and BaseInfo holds a login with a non-empty user name.
 */
package com.fendatro.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class UserUtils {
    public static void saveUserData(String fileName,SDKUser sdkUser,Context context) {
        if (Build.VERSION.SDK_INT>=23) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String content=JsonUtils.toJson(sdkUser);
        BufferedWriter writer = null;
        // The same path layout is rebuilt in getUserData, so both methods must keep it identical
        // for reads to find saved data.
        String fileParentPath = context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName();
        //File mkdir
        String filePath = fileParentPath + "/" + fileName + ".json";
        File mydir = new File(fileParentPath);
        File myfile = new File(filePath);
        if(!mydir.exists()) {
            mydir.mkdirs();
        }
        // A createNewFile failure is only printed; FileOutputStream below then creates the file
        // itself or fails with its own IOException.
        if(!myfile.exists())
            try {
                myfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        try {
            // Opened with append false, so each save replaces the earlier JSON. UTF-8 matches the
            // charset used when reading.
            writer = new BufferedWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(myfile,
                                    false), "UTF-8"));
            writer.write(content);
            writer.flush();
            Log.e("save user success!");
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // The writer is closed in finally, even when a write fails.
            if(writer != null){
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static SDKUser getUserData(String fileName,Context context,SDKUser user) {
        if (Build.VERSION.SDK_INT>=23) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return user;
            }
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return user;
        }

            // A non-null user is returned unchanged without touching the file. A missing directory
            // or file returns null.
            SDKUser out=user;
            if(out==null&& BaseInfo.loginReturn!=null&& BaseInfo.loginReturn.getInfo()!=null&&!TextUtils.isEmpty(BaseInfo.loginReturn.getInfo().getUname()))
            {
                BufferedReader reader = null;
                String laststr = "";
                String fileParentPath = context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName();
                String filePath = fileParentPath + "/" + fileName + ".json";
                File mydir = new File(fileParentPath);
                if(!mydir.exists()){
                    return out;
                }
                File myfile = new File(filePath);
                if(!myfile.exists())return out;
                try {
                    FileInputStream fileInputStream = new FileInputStream(filePath);
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                    reader = new BufferedReader(inputStreamReader);
                    String tempString = null;
                    // Lines are concatenated without separators before the JSON is parsed.
                    while ((tempString = reader.readLine()) != null) {
                        laststr += tempString;
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Empty content leaves out as null; otherwise the parsed SDKUser is returned.
                if(!TextUtils.isEmpty(laststr))
                    out=JsonUtils.fromJson(laststr,SDKUser.class);
            }
            return out;
    }

}
