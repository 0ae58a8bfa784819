/*
 * String helpers. format fixes the locale to US so numbers don't pick up device-specific digits or
 * separators. hashString returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex
 * characters.
 */
package com.dordator.base.common.util;

import com.dordator.base.os.OsConstants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p> Description: 字符串操作
 */
public final class StringUtils {
  public static String format(String fmt, Object... args) {
    return String.format(OsConstants.US_Locale, fmt, args);
  }

  public static String hashString(String s) {
    if (s == null) {
      throw new IllegalArgumentException("s == null");
    }
    return hex(digest("MD5", s.getBytes(OsConstants.UTF_8)));
  }

  private static byte[] digest(String algorithm, byte[] bytes) {
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance(algorithm);
      return digest.digest(bytes);
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must provide MD5, so a missing algorithm is treated as impossible and
      // turned into an AssertionError.
      throw new AssertionError(e);
    }
  }

  private static final char[] HEX_DIGITS = {
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
      'a', 'b', 'c', 'd', 'e', 'f'
  };

  private static String hex(byte[] hash) {
    final char[] result = new char[hash.length * 2];
    int index = 0;
    for (byte b : hash) {
      // High nibble first, then low; the & 0xf drops the sign extension of negative bytes, so byte
      // -85 gives index 10 ('a') then 11 ('b').
      result[index++] = HEX_DIGITS[(b >> 4) & 0xf];
      result[index++] = HEX_DIGITS[b & 0xf];
    }
    return new String(result);
  }
}
