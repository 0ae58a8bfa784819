/*
 * Stand-in for the beauty demo module's download listener
 * (com.tencent.liteav.demo.beauty.download.HttpFileListener); see HttpFileHelper.
 */
package com.tencent.liteav.demo.beauty.download;

import java.io.File;

public interface HttpFileListener {

    /** Percent downloaded, 0 to 100; only when the helper was asked for progress. */
    void onProgressUpdate(int progress);

    void onSaveSuccess(File file);

    void onSaveFailed(File file, Exception e);

    /** Last call of every download, after success or failure. */
    void onProcessEnd();
}
