package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Body of addGroup and updateGroup: the group name, the member consumer ids and, for an update,
 * the group id.
 */
public class AddGroupBean {
    private String groupId;
    private String name;
    private List<String> consumers;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConsumers(List<String> consumers) {
        this.consumers = consumers;
    }
}
