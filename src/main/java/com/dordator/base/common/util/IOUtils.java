package com.dordator.base.common.util;

import com.dordator.base.common.dev.LogUtils;

import java.io.Closeable;
import java.io.IOException;

/**
 * <p> Description: IO Utils
 */
public final class IOUtils {

  private IOUtils() {
    throw new AssertionError("No instances.");
  }

  /**
   * Closes the stream, writer or reader if it is not null. A failure to close is only logged, so
   * this is safe to call from a finally block.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) return;
    try {
      closeable.close();
    } catch (IOException e) {
      LogUtils.wtf(e);
    } catch (RuntimeException e) {
      // Some closeables rethrow a stored failure as a RuntimeException; it must not escape either.
      LogUtils.wtf(e);
    }
  }
}
