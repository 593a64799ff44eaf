package com.fenralia.app.assembly.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写
 */
public class FileUtil {

    /** 应用缓存目录 */
    public static final String CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/cache/";

    /** 写入文本文件，目录不存在时创建 */
    public static void saveTextFile(String fileName, String text) {
        File file = new File(fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
