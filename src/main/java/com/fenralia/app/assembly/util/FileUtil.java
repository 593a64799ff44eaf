/*
 * Helpers for the external cache folder and for creating, appending to and overwriting text files.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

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

    /**
     * 建好缓存目录（进程冷启动时调用）
     */
    public static void initPackage(Context context) {
        // The context is not used. The path comes from the CACHE constant.
        new File(CACHE).mkdirs();
    }

    /**
     * 文件存在且有内容
     */
    public static boolean isFileEnable(String path) {
        File file = new File(path);
        // Both a directory and an empty file give false.
        return file.isFile() && file.length() > 0;
    }

    public static boolean createFile(String path) {
        File file = new File(path);
        try {
            file.getParentFile().mkdirs();
            // A file that already exists counts as success.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Log.w("FileUtil", "createFile " + path, e);
            return false;
        }
    }

    /**
     * 后台线程把文本追加到 dir 下的 name 文件
     */
    public static void appendSaveDataDaemon(final String text, final String dir, final String name) {
        Thread thread = new Thread(() -> {
            // The class lock keeps appends from different threads from mixing into one file.
            synchronized (FileUtil.class) {
                new File(dir).mkdirs();
                // Passing true opens the file in append mode instead of replacing it.
                try (FileOutputStream out = new FileOutputStream(new File(dir, name), true)) {
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    Log.w("FileUtil", "append " + name, e);
                }
            }
        });
        // A daemon thread does not keep the process alive, so a pending write can be lost when the
        // app exits.
        thread.setDaemon(true);
        thread.start();
    }

    /** 写入文本文件，目录不存在时创建 */
    public static void saveTextFile(String fileName, String text) {
        File file = new File(fileName);
        file.getParentFile().mkdirs();
        // Replaces any existing content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
