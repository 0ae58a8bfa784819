/*
 * Public fields hold a consumerId, text and ImageUploadOSSBean file list.
 */
package com.dordator.xzard.data.models;

import java.util.List;

/**
 * 上传文件的bean
 */
public class UploadFilesBean {
    public String consumerId;
    public List<ImageUploadOSSBean> files;
    public String text;
}
