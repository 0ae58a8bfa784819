package com.dordator.xzard.workjava.utils.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 图片选择器的压缩引擎：选中或拍摄的图片用 Luban 压缩，小于 ignoreBy KB 的图片和 GIF 不压缩。
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    private final int ignoreBy;

    /**
     * @param ignoreBy 不压缩的大小上限，单位 KB
     */
    public ImageFileCompressEngine(int ignoreBy) {
        this.ignoreBy = ignoreBy;
    }

    /**
     * Each source is answered through call with its compressed file's path. A source that is
     * left as it is (small or GIF) comes back with its own path; one that fails comes back with
     * null, which makes the selector keep the original.
     */
    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        Luban.with(context)
                .load(source)
                .ignoreBy(ignoreBy)
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        if (call != null) {
                            call.onCallback(source, compressFile == null ? null : compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        if (call != null) {
                            call.onCallback(source, null);
                        }
                    }
                })
                .launch();
    }
}
