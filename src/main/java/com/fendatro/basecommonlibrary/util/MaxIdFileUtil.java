package com.fendatro.basecommonlibrary.util;

import android.content.Context;

import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 各账号消息 max_id 的本地缓存（应用私有目录下的 JSON 文件）
 */
public class MaxIdFileUtil {

    private static final String FILE_NAME = "fendatro_max_id.json";

    /**
     * 读取缓存，没有时返回空列表
     */
    public static synchronized List<MaxIdAccount> getInfoFormCache(Context context) {
        // A missing file, unreadable JSON or a JSON null all end up as an empty mutable list,
        // never null.
        List<MaxIdAccount> list = null;
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                list = new Gson().fromJson(reader, new TypeToken<List<MaxIdAccount>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<MaxIdAccount>() : list;
    }

    /**
     * 覆盖写入缓存
     */
    public static synchronized void putMax_id(Context context, List<MaxIdAccount> list) {
        // This truncates and rewrites the whole file. Both methods lock the class, so in this
        // process a read never overlaps a write.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), FILE_NAME)), "UTF-8")) {
            writer.write(new Gson().toJson(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
