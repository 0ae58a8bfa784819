/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.picture.entity.LocalMedia (not served by any
 * registry here). Written from the app's calls: a picked image (path, MIME type, size) handed to
 * SendImageManager.
 */
package io.rong.imkit.picture.entity;

public class LocalMedia {

    private String path;
    private String mimeType;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
