/*
 * Intent and fragment helpers. Each start method first asks the PackageManager whether some
 * activity can handle the intent. If none can, it reports the intent through LogUtils.wtf and
 * returns false, rather than starting it and getting ActivityNotFoundException.
 */
package com.dordator.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordator.base.common.dev.LogUtils;

/**
 * <p> Description: Activity
 */
public final class ActivityUtils {
  public static boolean startActivity(Context from, Intent i, Bundle options) {
    if (i.resolveActivity(from.getPackageManager()) != null) {
      ActivityCompat.startActivity(from, i, options);
      return true;
    }
    LogUtils.wtf(new Throwable("unable to start Activity" + i.toString()));
    return false;
  }

  public static boolean startActivityForResult(Activity from, Intent i, int requestCode, Bundle options) {
    if (i.resolveActivity(from.getPackageManager()) != null) {
      ActivityCompat.startActivityForResult(from, i, requestCode, options);
      return true;
    }
    LogUtils.wtf(new Throwable("unable to start Activity" + i.toString()));
    return false;
  }

  /**
   * commit() schedules the add asynchronously, and it throws if called after the host activity has
   * saved its state.
   */
  public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(frameId, fragment);
    transaction.commit();
  }
}
