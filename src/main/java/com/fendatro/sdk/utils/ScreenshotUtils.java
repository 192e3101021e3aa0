/*
 * Saves a PNG screenshot of an activity into a folder named after the app and has the media
 * scanner index it. The folder sits at the external storage root, or in the app cache directory
 * when external storage is not mounted. copytocustompicturelib returns silently when a storage
 * permission is missing; createFile and getRealPath build the target path.
 */
package com.fendatro.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.fendatro.sdk.log.Log;

import java.io.File;
import java.io.IOException;

public class ScreenshotUtils {
      public static void copytocustompicturelib(Activity context) throws Exception {

        // Read permission is required only on API 23 and above, while write permission is checked
        // on every version; either missing grant ends the call without an error.
        if (Build.VERSION.SDK_INT>=23) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }


            // The name is seconds since the epoch, so two captures in the same second get the same
            // File. createFile makes an empty file before the screenshot is written to it.
            File imageFile = ScreenshotUtils.createFile(context, CommonUtils.getAppName(context), (System.currentTimeMillis() / 1000) + ".png");
            Falcon.takeScreenshot(context, imageFile);
            Uri uri = Uri.fromFile(imageFile);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(mediaScanIntent);
    }


    /**
     * Creates the folder chain and an empty file when they are missing; an existing file is
     * returned as it is.
     */
    public static File createFile(Context context,String foldername, String filename) throws IOException {
        String subForder = getRealPath(context)+"/"+foldername+"/";
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        File myCaptureFile = new File(subForder, filename);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        return myCaptureFile;
    }

    /**
     * Uses the external storage root only when its state is MEDIA_MOUNTED, and otherwise the app's
     * internal cache directory.
     */
    public static String getRealPath(Context context){
        String rootPath;
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Log.i("recAudioPath1 = "+rootPath);
        } else {
            rootPath = context.getCacheDir().getPath();
            Log.i("recAudioPath2 = "+rootPath);
        }
        return rootPath;
    }
}
