/*
 * An empty public class with no fields or methods.
 */
package com.dordator.xzard.workflow.im.conversatlist;

public class RefreshList {
}
