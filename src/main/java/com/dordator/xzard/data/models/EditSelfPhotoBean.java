package com.dordator.xzard.data.models;

import java.util.List;

/**
 * A patient's health photos, grouped by health file, as answered by getEditSelftPhoto.
 */
public class EditSelfPhotoBean {

    /** 健康档案分组; null when absent */
    private List<HealthFileBean> healthFiles;
    /**
     * Names of the first-visit files, which are shown without a delete button.
     */
    private List<String> firstVisitUrlName;

    public List<HealthFileBean> getHealthFiles() {
        return healthFiles;
    }

    public List<String> getFirstVisitUrlName() {
        return firstVisitUrlName;
    }
}
