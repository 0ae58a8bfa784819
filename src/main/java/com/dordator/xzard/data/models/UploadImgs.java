/*
 * Wraps a list of image strings in its single public field.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class UploadImgs {
    public List<String> imgs;
}
