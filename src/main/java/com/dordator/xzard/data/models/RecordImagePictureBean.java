/*
 * Groups images under a day label: a date string and a list of OssImageBean entries. Each entry
 * has its own timestamp string, an image URL, an ImageUploadOSSBean reference and a local
 * selection flag. Keys come from the field names; ossStatus in the sample has no field here, so
 * Gson skips it.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordImagePictureBean {
  
  /**
   * date : 2019.06.20
   * ossImage : [{"date":"2019.06.20 08:43","imageUrl":"http://oss-test.example//images/622beb51-7b0e-4fb2-9a71-4dda16ab6fef.jpg?Expires=1947723798&OSSAccessKeyId=<ACCESS_KEY_ID>&Signature=<SIGNATURE>","ossStatus":1}]
   */
  
  private String date;
  @SerializedName("ossImage")
  private List<OssImageBean> ossImage;
  
  public String getDate() {
    return date;
  }
  
  public void setDate(String date) {
    this.date = date;
  }
  
  public List<OssImageBean> getOssImage() {
    return ossImage;
  }
  
  public void setOssImage(List<OssImageBean> ossImage) {
    this.ossImage = ossImage;
  }
  
  public static class OssImageBean {
    /**
     * date : 2019.06.20 08:43
     * imageUrl : http://oss-test.example//images/622beb51-7b0e-4fb2-9a71-4dda16ab6fef.jpg?Expires=1947723798&OSSAccessKeyId=<ACCESS_KEY_ID>&Signature=<SIGNATURE>
     * ossStatus : 1
     */
  
    private String date;
    private String imageUrl;
    /**
     * Selection state, false until setSelect is called; it does not appear in the sample JSON.
     */
    private boolean isSelect;
    /**
     * Set only through setOss; nothing here derives it from imageUrl.
     */
    private ImageUploadOSSBean oss;
    
    public String getDate() {
      return date;
    }
    
    public void setDate(String date) {
      this.date = date;
    }
  
  
    public String getImageUrl() {
      return imageUrl;
    }
    
    public void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
    }
  
  
    public ImageUploadOSSBean getOss() {
      return oss;
    }
  
    public void setOss(ImageUploadOSSBean oss) {
      this.oss = oss;
    }
  
    public boolean isSelect() {
      return isSelect;
    }
  
    public void setSelect(boolean select) {
      isSelect = select;
    }
  }
}
