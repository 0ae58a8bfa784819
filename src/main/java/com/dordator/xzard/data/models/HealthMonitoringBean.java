/*
 * Holds the basic monitoring items, each with a name, type, sort value and id.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class HealthMonitoringBean {

    public List<BasicBean> basic;

    public static class BasicBean {
        public String name;
        public String type;
        public int sort;
        public String id;

        /**
         * Sets only name and sort; type and id stay null until assigned.
         */
        public BasicBean(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }
    }

}
