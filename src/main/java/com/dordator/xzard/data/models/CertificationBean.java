package com.dordator.xzard.data.models;

/**
 * Payload of queryCertificationStatus (GET /daoqun-hcp/hcp/certification): whether the basic
 * info was filled in, and the review state of each certification document. Read by
 * DoctorAuthMainActivity.
 */
public class CertificationBean {

    private Profile profile;
    private DoctorInfo.Identification identification;

    public Profile getProfile() {
        return profile;
    }

    public DoctorInfo.Identification getIdentification() {
        return identification;
    }

    public static class Profile {
        /**
         * true once the basic info (hospital, department, title) was submitted.
         */
        private boolean appended;

        public boolean getAppended() {
            return appended;
        }
    }
}
