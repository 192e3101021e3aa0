package com.fendatro.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 删除外部存储中缓存的广告位(agentid)和渠道位(siteid)文件，
 * 即 CommonUtils.getAgentId/getSiteId 写出的 /sdcard/fendatro/包名/ 下的文件
 */
public class FileManagerUtils {

    public static void delLocalAgentId(Context context) {
        delFile(context, "fendatroGameConfig.ini");
    }

    public static void delLocalSiteId(Context context) {
        delFile(context, "fendatroGamePlace.ini");
    }

    private static void delFile(Context context, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fendatro/"
                + context.getPackageName() + "/" + fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
