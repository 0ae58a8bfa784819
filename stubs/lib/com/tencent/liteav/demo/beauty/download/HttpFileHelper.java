/*
 * Stand-in for the beauty demo module's file download task
 * (com.tencent.liteav.demo.beauty.download.HttpFileHelper). The module's helper is plain Java too;
 * this one does the same job with HttpURLConnection: run() downloads the URL into folder/fileName
 * (the folder is made if missing, a partial file is deleted on failure), reports the percentage
 * through onProgressUpdate when asked to and the length is known, then onSaveSuccess or
 * onSaveFailed, and onProcessEnd last. It runs on the caller's thread (the app hands it to an
 * executor).
 */
package com.tencent.liteav.demo.beauty.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileHelper implements Runnable {

    private static final int TIMEOUT_MS = 30000;

    private final String url;
    private final String folder;
    private final String fileName;
    private final HttpFileListener listener;
    private final boolean needProgress;

    public HttpFileHelper(Context context, String url, String folder, String fileName,
                          HttpFileListener listener, boolean needProgress) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.listener = listener;
        this.needProgress = needProgress;
    }

    @Override
    public void run() {
        File dir = new File(folder);
        File file = new File(dir, fileName);
        HttpURLConnection connection = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("can't make folder " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (needProgress && listener != null && length > 0) {
                        int percent = (int) (done * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgressUpdate(percent);
                        }
                    }
                }
            }
            if (listener != null) {
                listener.onSaveSuccess(file);
            }
        } catch (Exception e) {
            if (file.exists()) {
                file.delete();
            }
            if (listener != null) {
                listener.onSaveFailed(file, e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (listener != null) {
                listener.onProcessEnd();
            }
        }
    }
}
