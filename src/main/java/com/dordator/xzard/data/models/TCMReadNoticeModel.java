package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Read state of the notices, with the ids of the unread ones and the number of drafts.
 */
public class TCMReadNoticeModel {
    private boolean isRead;
    /** Ids of the unread notices; may be null. */
    private List<String> noticeId;
    private int draftCount;

    public boolean isIsRead() {
        return isRead;
    }

    public List<String> getNoticeId() {
        return noticeId;
    }

    public int getDraftCount() {
        return draftCount;
    }
}
