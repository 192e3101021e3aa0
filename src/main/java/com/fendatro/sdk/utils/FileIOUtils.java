/*
 * Reads, writes and deletes small files for the SDK, either as a plain string or as a
 * Java-serialized object, through one shared instance. Each operation first resolves a directory
 * with getPath, which yields an empty string without storage permission, and then appends the
 * driver's file name directly to it. write serializes the driver's object when one is set and
 * otherwise writes its content string; readObject reads back only SDKUser objects, and read
 * returns the text content.
 */
package com.fendatro.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fendatro.sdk.model.SDKUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 文件读写公共方法
 */
public class FileIOUtils {


    private static FileIOUtils fileIOUtils = new FileIOUtils();

    public static FileIOUtils getInstance() {
        return fileIOUtils;
    }

    /**
     * 文件写入
     */
    public boolean write(Context context, FileIODriver driver) {
        boolean isSuccess = false;
        try {
            String fileName = driver.getFileName();
            // An empty path means permission was missing or no default location applied; the write
            // is then skipped and false returned.
            String path = getPath(context, driver);
            if (TextUtils.isEmpty(path)) {
                return isSuccess;
            }
            File file = new File(path);
            // The file name is appended without a separator, so a parent path of "/a/b" with name
            // "x.ini" gives "/a/bx.ini"; parent paths must end with "/".
            File outFile = new File(path + fileName);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            // A non-null object takes priority; content is written only when no object is set.
            if (driver.getObject() != null) {
                //写入对象
                FileOutputStream os = new FileOutputStream(outFile);
                ObjectOutputStream oos = new ObjectOutputStream(os);
                oos.writeObject(driver.getObject());
                os.close();
                oos.close();
            } else {
                //写入字符串
                FileOutputStream fos = new FileOutputStream(outFile);
                // Uses the platform default charset; a null content throws here, is caught below
                // and makes the method return false.
                fos.write(driver.getContent().getBytes());
                fos.close();
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 文件读入
     */
    public String read(Context context, FileIODriver driver) {
        String result = null;
        String path = getPath(context, driver);
        if (TextUtils.isEmpty(path)) {
            // Missing permission gives an empty string, while a missing directory or file below
            // gives null.
            result = "";
            return result;
        }
        File file = new File(path);
        File outFile = new File(path + driver.getFileName());
        if (!file.exists()) {
            // Creates the missing directory as a side effect before reporting no content.
            file.mkdirs();
            return result;
        }
        if (!outFile.exists()) {
            return result;
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(outFile));
            StringBuffer sb = new StringBuffer();
            String readline = "";
            while ((readline = br.readLine()) != null) {
                // readLine drops line terminators, so a multi-line file comes back as one joined
                // string.
                sb.append(readline);
            }
            String content = sb.toString();
            br.close();
            result = content;
        } catch (Exception e) {
        }
        // Read errors are swallowed above and leave the result null.
        return result;
    }

    /**读取对象*/
    public Object readObject(Context context,FileIODriver driver){
        Object obj = null;
        String path = getPath(context, driver);
        if (TextUtils.isEmpty(path)) {
            return obj;
        }
        File dir = new File(path);
        File inFile = new File(path + driver.getFileName());
        if (!dir.exists()) {
            dir.mkdirs();
            return obj;
        }
        if (!inFile.exists()) {
            return obj;
        }

        try{
            FileInputStream fis = new FileInputStream(inFile);
            // Each class descriptor in the stream must name SDKUser, so any other class, including
            // a field's or superclass's type, makes resolveClass throw and the method return null.
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // 只读回 write 写入的用户对象
                    if (!SDKUser.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not allowed");
                    }
                    return super.resolveClass(desc);
                }
            };
            obj = ois.readObject();
            fis.close();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 删除本地文件
     */
    public void delete(Context context, FileIODriver driver) {
        String path = getPath(context, driver);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File outFile = new File(path + driver.getFileName());
        // Only the file is removed; the directory stays, and a failed delete is not reported.
        if (file.exists() && outFile.exists()) {
            outFile.delete();
        }
    }

    /**
     * 获取文件路径（无路径用默认路径）
     */
    private String getPath(Context context, FileIODriver driver) {

        String path = "";

        // READ_EXTERNAL_STORAGE is checked only on API 23 and above, while WRITE_EXTERNAL_STORAGE
        // is checked on every version; either one missing yields an empty path.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ||  ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 无读写存储权限
            return "";
        }

        if (!TextUtils.isEmpty(driver.getFileParentPath())) {
            path = driver.getFileParentPath();
        } else {
            // The default lies in the app's private files directory, for example
            // .../files/fendatro/com.example.game/ for that package, yet it is used only while
            // external storage is mounted; otherwise the empty path makes every operation give up.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = context.getFilesDir().getAbsolutePath() + "/fendatro/"
                        + context.getPackageName() + "/";
            }
        }
        return path;
    }
}
