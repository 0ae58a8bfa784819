/*
 * Tree node for choosing a department: children nests sub-departments to any depth, and at a leaf
 * it may be null, so walkers must check it.
 */
package com.dordator.xzard.data.models;

/**
 * A department with its sub-departments.
 */
public class Department {
    private String id;
    private String label;
    private Department[] children;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Department[] getChildren() {
        return children;
    }
}
