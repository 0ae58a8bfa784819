package com.dordator.xzard.data.models;

/**
 * Extras of an Aliyun push notification, parsed with Gson when the notification is opened. page
 * names the screen to open; rp, consumerId and the detail objects are its arguments.
 */
public class AliNotifyBean {
    private String page;
    private String rp;
    private String consumerId;
    private String title;
    private String desc;
    private String thumb;
    private Detail detail;
    private Detail tcmDetail;

    public String getPage() {
        return page;
    }

    public String getRp() {
        return rp;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumb() {
        return thumb;
    }

    public Detail getDetail() {
        return detail;
    }

    public Detail getTcmDetail() {
        return tcmDetail;
    }

    /**
     * Web page of a notice: the page url and the url to share.
     */
    public static class Detail {
        private String url;
        private String shareUrl;

        public String getUrl() {
            return url;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
