/*
 * Reads an asset as UTF-8 text and copies a raw resource to a file, returning null or false when
 * either fails.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsManager {

    /**
     * 读取assets下的文本文件，读取失败返回null
     */
    public static String getTextFromAssetsFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // The file is read in 4 KB chunks until read returns -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The content is decoded only after all bytes are collected, so multi-byte characters
            // split across chunks come out whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把 raw 资源复制到 destPath，成功返回 true
     */
    public static boolean copyRawFile2SDCard(Context context, int rawId, String destPath) {
        File dest = new File(destPath);
        // Creates missing parent directories before the file is opened.
        dest.getParentFile().mkdirs();
        // An existing file at destPath is overwritten.
        try (InputStream in = context.getResources().openRawResource(rawId); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A copy that fails partway can leave a partial file at destPath.
            return false;
        }
    }
}
