/*
 * A plain holder for a group's name and its list of consumer entries.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class GroupDetailBean {
    public List<ConsumerEntity> consumers;
    public String name;

}
