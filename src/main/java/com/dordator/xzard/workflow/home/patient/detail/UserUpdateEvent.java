package com.dordator.xzard.workflow.home.patient.detail;

import com.dordator.xzard.data.models.ConsumerEntity;

/**
 * Posted after a patient's data changed (e.g. a new remark was saved). It carries the updated
 * entity; the detail screen shows it and the patient list reloads.
 */
public class UserUpdateEvent {
    private final ConsumerEntity entity;

    public UserUpdateEvent(ConsumerEntity entity) {
        this.entity = entity;
    }

    public ConsumerEntity getEntity() {
        return entity;
    }
}
