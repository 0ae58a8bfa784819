/*
 * Compresses a single image with Luban and picks cache locations for images, using the external
 * cache directory when there is one and the internal cache otherwise.
 */
package com.dordator.xzard.workjava.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class FileUtils {


    /**
     * 单张图片压缩
     */
    public static void compressSingleImage(Context context, String path, String targetDir, int ignore_by, OnNewCompressListener listener) {
        // Returns without calling the listener when the path is null or the file does not exist,
        // so the caller gets no callback in that case.
        if (path == null || !com.dordator.base.common.util.FileUtils.isExist(path))
            return;

        Luban.with(context)
                .load(path)
                .ignoreBy(ignore_by)
                .setTargetDir(targetDir)
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Leaves GIFs and empty paths uncompressed; the extension is checked
                        // case-insensitively, so ".GIF" is excluded too.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(listener)
                .launch();
    }

    public static String getParentImageFile(Context context) {
        if (context == null) return null;

        File file = context.getExternalCacheDir();
        // With no external cache directory, the internal cache is used. Both branches return a
        // path ending in "/image/" and do not create that directory.
        if (file == null) {
            return new StringBuilder()
                    .append(context.getCacheDir().getAbsolutePath())
                    .append("/image/").toString();
        }

        return new StringBuilder()
                .append(file.getAbsolutePath())
                .append("/image/").toString();
    }

    public static File getParentFile(Context context) {
        if (context == null) return null;
        File file = context.getExternalCacheDir();

        // Same fallback as getParentImageFile, but returns the cache directory itself with no
        // image subfolder.
        return file == null ? context.getCacheDir() : file;
    }
}
