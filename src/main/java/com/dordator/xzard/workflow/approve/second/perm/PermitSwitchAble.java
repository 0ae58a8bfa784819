/*
 * Lets a host switch between a new and an old work-permit screen; WorkPermitActivity implements
 * it.
 */
package com.dordator.xzard.workflow.approve.second.perm;

public interface PermitSwitchAble {
  void switchNewPerm();

  void switchOldPerm();
}
