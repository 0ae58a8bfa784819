/*
 * File-system helpers for existence checks, directory creation, asynchronous text writes and
 * recursive deletion. write hands its work to ThreadPoolManager.ioThread and returns before
 * anything is written, reporting no result. That background task creates the directory with
 * createDir and writes the content as UTF-8. deleteDirectory walks the tree depth first, deleting
 * files through deleteSingleFile and subdirectories through itself, and removes each directory
 * only after its contents.
 */
package com.dordator.base.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.internal.ThreadPoolManager;
import com.dordator.base.os.OsConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p> Description: 文件Utils
 */
public class FileUtils {

    private static final String TAG = "FileUtils";


    /**
     * 是否存在这个路径
     */
    public static boolean isExist(String file) {
        return new File(file).exists();
    }

    /**
     * 文件夹创建
     */
    public static boolean createDir(String dirPath) {
        // A null or empty path returns false without touching the disk.
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdirs also creates missing parent directories and returns false if creation fails.
            return file.mkdirs();
        }
        return file.exists();
    }

    //写入文件
    public static void write(final String dirPath, final String fileName, final String content,
                      final boolean override) {
        ThreadPoolManager.ioThread( new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    String targetPath = dirPath + File.separator + fileName;
                    // When the directory can't be made, the task ends quietly, and the caller has
                    // already returned.
                    if (!createDir(dirPath)) {
                        return;
                    }
                    File targetFile = new File(targetPath);
                    // override true always truncates; otherwise an existing file is extended. For
                    // example, override false with an existing log.txt adds the content to its
                    // end.
                    boolean append = targetFile.exists() && !override;
                    out = new FileOutputStream(targetFile, append);
                    out.write(content.getBytes(OsConstants.UTF_8));
                } catch (IOException e) {
                    LogUtils.wtf(e);
                } finally {
                  IOUtils.closeQuietly(out);
                }
            }
        });
    }

    /**
     * 删除指定文件
     *
     * @param file 要删除的文件的路径
     */
    public static boolean deleteSingleFile(String file) {
        return deleteSingleFile(new File(file));
    }

    /**
     * 删除指定文件
     *
     * @param file 要删除的文件
     */
    public static boolean deleteSingleFile(File file) {
        boolean deleteSingle;
        // Only existing regular files are deleted; directories and missing paths log a failure and
        // return false.
        if (file.isFile() && file.exists()) {
            deleteSingle = file.delete();
            Log.i(TAG, "deleteSingleFile:: " + deleteSingle);
            return deleteSingle;
        }
        Log.i(TAG, "deleteSingleFile fail");
        return false;
    }


    /**
     * 删除指定文件夹
     *
     * @param dirPath 要删除的文件路径
     */
    public static boolean deleteDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        // The trailing separator is appended, and java.io.File normalizes it away, so the same
        // directory is reached.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return deleteDirectory(new File(dirPath));
    }

    /**
     * 删除指定文件夹
     *
     * @param dirFile 要删除的文件
     */
    public static boolean deleteDirectory(File dirFile) {
        // Cases checked before the walk: null returns false, a regular file is deleted directly,
        // anything that is neither file nor directory returns false, and only a directory goes on
        // to the recursive part.
        boolean flag = true;
        try {
            //如果dir对应的文件不存在，或者不是一个文件夹，则退出
            if (dirFile == null) {
                Log.i(TAG, "file is null");
                return false;
            } else if (dirFile.isFile()) {
                Log.i(TAG, "dirFile is singleFile");
                if (dirFile.exists()) {
                    boolean deleteSingle = dirFile.delete();
                    Log.i(TAG, "deleteSingleFile:: " + deleteSingle);
                    return deleteSingle;
                } else {
                    Log.i(TAG, "file is single file，but not find");
                }
                return false;
            } else if(!dirFile.isDirectory()){
                Log.i(TAG, "dirFile is not directory");
                return false;
            }else{  //删除目录
                Log.i(TAG, "dirFile is  directory");
            }


            File[] files = dirFile.listFiles();
            // Stops at the first child that can't be deleted, leaving the remaining children and
            // the directory in place; children already deleted stay deleted.
            for (int i = 0; i < files.length; i++) {
                //删除子文件
                if (files[i].isFile()) {
                    flag = deleteSingleFile(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                } //删除子目录
                else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
            }
            // The directory itself is deleted only after every child is gone, because a non-empty
            // directory can't be removed.
            if (!flag) {
                Log.i(TAG, "删除目录失败");
                return false;
            }
            //删除当前目录
            if (dirFile.delete()) {
                Log.i(TAG, "删除目录" + dirFile + "   成功！");
                return true;
            } else {
                Log.i(TAG, "删除目录" + dirFile + "    失败！");
                return false;
            }
        }catch(Exception e){
        }
        return false;

    }


}
