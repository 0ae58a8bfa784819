/*
 * Turns a content, file or document Uri into a file-system path string, or null when none can be
 * found. On KitKat and later, document Uris from the media and downloads providers are mapped to a
 * MediaStore or public-downloads content Uri, other content Uris are queried as given, and file
 * Uris return their own path. Below KitKat every Uri is queried directly. getFilePath runs the
 * content query and reads the MediaStore DATA column of the first row.
 */
package com.dordator.base.common.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.dordator.base.common.dev.LogUtils;

/**
 * desc   : Android Uri相关工具类
 */

public final class UriUtils {

    public static String resolveUri(Context context, Uri uri) {
        String path = null;
        if (ApiLevelHelper.isAtLeastKITKAT()) {
            //判断是否为document类型uri
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A media document id has the form "type:id", e.g. "video:42" gives split[0]
                    // "video" and id "42"; an id with no colon makes split[1] throw.
                    String[] split = documentId.split(":");
                    String id = split[1];
                    // Images is the default, used for any type other than video or audio.
                    Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    if ("video".equals(split[0])) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // Builds a selection such as "_id=42", with the id inserted as it appears in
                    // the document id.
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    path = getFilePath(context, mediaUri, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // The downloads document id must parse as a long, or Long.valueOf throws
                    // NumberFormatException, which is not caught here.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    path = getFilePath(context, contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // 如果是content类型的URI
                path = getFilePath(context, uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // 如果是file类型的Uri,直接解析文件路径
                path = uri.getPath();
            }
        } else {
            path = getFilePath(context, uri, null);
        }
        // Stays null for document Uris from other authorities and for schemes other than content
        // or file.
        return path;
    }

    @SuppressLint("Recycle")
    private static String getFilePath(
            Context context,
            Uri uri,
            String selection) {
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = null;
        try {
            // Any exception from the query is logged and leaves path null; the finally block
            // closes the cursor in every case.
            cursor = context.getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when there is no DATA column, so getString throws and
                // the catch block turns that into a null result.
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            LogUtils.wtf(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

}
