package com.dordator.base.common.util;

import android.os.Process;

/**
 * <p> Description: 进程相关
 */
public final class ProcessUtils {

  private ProcessUtils() {
    throw new AssertionError("No instances.");
  }

  /**
   * Kills the app's own process at once; nothing after this call is expected to run. CrashHandler
   * calls it after the crash log is closed and the exit screen was asked for.
   */
  public static void killProcess() {
    Process.killProcess(Process.myPid());
  }
}
