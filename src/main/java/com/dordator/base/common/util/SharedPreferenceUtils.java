/*
 * Static wrapper around one private SharedPreferences file named by SP, opened through
 * Platform.getContext() on each call. Keys are the public constants declared here. Writes use
 * apply(), which updates memory at once and reaches disk asynchronously. Getters return 0, false
 * or an empty string for keys that were never stored.
 */
package com.dordator.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordator.base.internal.Platform;

/**
 * <p> Description: sp 类
 */
public final class SharedPreferenceUtils {
  /**
   * Name of the preferences file; every method in this class reads and writes this same file.
   */
  private static String SP = "XzArd";

  public static final String FORM_OPEN = "formOpen";

  public static final String GREET_STR = "greet_str";

  public static final String DOCTOR_SIGN_URL = "doctorSignUrl";

  public static final String KEY_USE_SIGNATURE = "KEY_USE_SIGNATURE";
  // 登陆后存储的用户ID
  public static final String KEY_USER_ID = "KEY_USER_ID";
  public static final String KEY_RONG_TOKEN = "KEY_RONG_TOKEN";
  //是否审核通过
  public static final String KEY_APPROVED = "KEY_APPROVED";
  //审核中
  public static final String KEY_APPROVED_WAITING_OR_FAILED = "KEY_APPROVED_WAITING_OR_FAILED";
  //是否认证
  public static final String KEY_TRUSTED = "key_trusted";
  //是否上传过身份证
  public static final String KEY_IDCARD = "KEY_IDCARD";
  //是否上传过行医资质
  public static final String KEY_PHYSICIANLICENSE = "KEY_PHYSICIANLICENSE";
  //是否上传过从业执业照片
  public static final String KEY_WORK_PERMIT = "KEY_WORK_PERMIT";
  //奖金
  public static final String KEY_BONUS = "KEY_BONUS";

  public static final String KEY_PATIENT_COUNT = "KEY_PATIENT_COUNT";
  //是否有医养平台绩效或者带教账户
  public static final String KEY_INTEGRATION = "KEY_INTEGRATION";
  //当点击话术时中断长度
  public static final String KEY_HALF_LENGTH ="KEY_HALF_LENGTH";

  public static void putInt(String key, int val) {
    final SharedPreferences sp = Platform.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
      // apply() returns without waiting for the disk write, yet a read right after sees the new
      // value because the in-memory copy is updated immediately.
      sp.edit().putInt(key,val).apply();
    }

  public static int getInt(String key) {
    final SharedPreferences sp = Platform.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    // A missing key and a stored 0 read the same; use contains on getSP() to tell them apart.
    return sp.getInt(key, 0);
  }

  public static void putBoolean(String key, boolean val) {
    final SharedPreferences sp = Platform.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    sp.edit().putBoolean(key,val).apply();
  }

  public static boolean getBoolean(String key) {
    final SharedPreferences sp = Platform.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    // As with getInt, an absent key and a stored false are indistinguishable here.
    return sp.getBoolean(key, false);
  }

  public static void putString(String key, String val) {
    final SharedPreferences sp = Platform.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
      sp.edit().putString(key,val).apply();
    }

  public static String getString(String key) {
    final SharedPreferences sp = Platform.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    // Returns an empty string, never null, for an absent key, unless null itself was stored.
    return sp.getString(key, "");
  }

  public static SharedPreferences getSP(){
    // Exposes the same file for callers that need other value types, listeners or batched edits.
    return Platform.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
  }


  public static void clearKey(String key) {
    final SharedPreferences sp = Platform.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    // Removing only when the key is present skips an unneeded apply for absent keys.
    if (sp.contains(key)) {
      editor.remove(key).apply();
    }
  }
}
