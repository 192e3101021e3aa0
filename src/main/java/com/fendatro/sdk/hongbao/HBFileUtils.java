package com.fendatro.sdk.hongbao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fendatro.SDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 红包活动悬浮球图片的本地缓存(应用缓存目录/hongbao，按图片地址命名)
 */
public class HBFileUtils {

    static File getFile(String url) {
        Context context = SDK.getInstance().getApplication();
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(new File(context.getCacheDir(), "hongbao"), Integer.toHexString(url.hashCode()));
    }

    /**
     * @return 已下载的图片，没有时为null
     */
    public static Bitmap get(String url) {
        File file = getFile(url);
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    static void save(String url, InputStream in) throws IOException {
        File file = getFile(url);
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
        if (!temp.renameTo(file)) {
            temp.delete();
        }
    }
}
