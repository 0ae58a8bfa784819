/*
 * Static logging facade that sends each message to a list of Tree targets, starting with a
 * DebugTree added in the static initializer. The v/d/i/w/e methods pass a fixed tag and a priority
 * to prepareLog, which checks isLoggable and then calls every registered tree. wtf bypasses the
 * trees and goes straight to Log.wtf. write sends text to FileUtils for an asynchronous file
 * write. addTree and removeTree lock the shared list while changing it.
 */
package com.dordator.base.common.dev;

import android.text.TextUtils;
import android.util.Log;

import com.dordator.base.common.util.FileUtils;
import com.dordator.base.common.util.StringUtils;
import com.dordator.base.common.util.SysUtils;
import com.dordator.base.internal.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> Description: 封装Log
 */
public final class LogUtils {
  private static final String LOG_FILE_NAME = "log.txt";
  private static final String sTAG = "( ╯□╰ ) ORZ";
  private static final List<Tree> FOREST = new ArrayList<>();
  /**
   * These values equal android.util.Log's priority constants (VERBOSE 2 to ASSERT 7), which is why
   * they can be passed to Log.println unchanged.
   */
  private static final int VERBOSE = 2;
  private static final int DEBUG = 3;
  private static final int INFO = 4;
  private static final int WARN = 5;
  private static final int ERROR = 6;
  private static final int ASSERT = 7;

  // This is not used so make it private
  private LogUtils() {
    throw new AssertionError("No instances.");
  }

  /**
   * A log output target.
   */
  public static abstract class Tree {
    public abstract void log(int priority, String tag, String message);
  }


  public static void addTree(Tree tree) {
    synchronized(FOREST){
        FOREST.add(tree);
    }
  }

  public static void removeTree(Tree tree) {
    synchronized(FOREST){
       FOREST.remove(tree);
     }
  }

  /**
   * A development {@link Tree} which leverages the {@link Log}.
   */
  private static class DebugTree extends Tree {
    /**
     * Keeps each Logcat entry under its per-entry size limit; longer messages are split by log.
     */
    private static final int MAX_LOG_LENGTH = 4000;
    /**
     * Frames from findStackElement out to the caller: println, log, prepareLog, the v/d/i/w/e
     * method, then the caller's frame at the fifth step.
     */
    private static final int CALL_STACK_OFFSET = 5;
    /**
     * Produces output like (MainActivity.java:42)[Thread:main] followed by a tab and the message,
     * with file and line taken from the caller's frame.
     */
    private static final String PRINT_TAG_FORMAT = "(%1$s:%2$d)[Thread:%3$s]\t%4$s";

    @Override
    public void log(int priority, String tag, String message) {
      if (message.length() < MAX_LOG_LENGTH) {
        println(priority, tag, message);
        return;
      }
      // Each outer pass covers text up to the next newline and prints it in chunks of at most
      // MAX_LOG_LENGTH; start++ then skips the newline. For example, a 9000-character line with no
      // newline prints 0-4000, 4000-8000 and 8000-9000.
      int start = 0;
      final int length = message.length();
      while (start < length) {
        int newline = message.indexOf('\n', start);
        newline = newline != -1 ? newline : length;
        do {
          final int end = Math.min(newline, start + MAX_LOG_LENGTH);
          final String part = message.substring(start, end);
          println(priority, tag, part);
          start = end;
        } while (start < newline);
        start++;
      }
    }

    private void println(int priority, String tag, String message) {
			// ASSERT and above go to Log.wtf without the caller location prefix.
			if (priority >= ASSERT) {
        Log.wtf(tag, message);
        return;
      }
			StackTraceElement traceElement = findStackElement();
			if (traceElement != null) {
				Log.println(priority, tag,
						StringUtils.format(PRINT_TAG_FORMAT,
								traceElement.getFileName(),
								traceElement.getLineNumber(),
								Thread.currentThread().getName(),
								message));
			} else {
				Log.println(priority, tag, sTAG + "\t" + message);
			}
		}

    /**
     * Finds the stack element of the code that called the logging method.
     */
		private StackTraceElement findStackElement() {
			final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			final int length = stackTrace.length;
			for (int i = 0; i < length; i++) {
				StackTraceElement element = stackTrace[i];
				// Finds its own frame by class and method name and then steps CALL_STACK_OFFSET
				// frames outward, so the literal class name must match this nested class's binary
				// name.
				if (TextUtils.equals(element.getClassName(), "com.dordator.base.common.dev.LogUtils$DebugTree") &&
						TextUtils.equals(element.getMethodName(), "findStackElement")) {
					return stackTrace[i + CALL_STACK_OFFSET];
				}
			}
			// When no frame matches, println falls back to prefixing the fixed tag.
			return null;
		}
  }

  public static boolean isLoggable(String tag, int priority) {
    return false;
  }

  private static void prepareLog(int priority, String tag, String msg) {
    if (!isLoggable(tag, priority)){
      return;
    }
    for (Tree tree : FOREST) {
      tree.log(priority, tag, msg);
    }
  }

  public static void v(String msg) {
    prepareLog(VERBOSE, sTAG, msg);
  }

  public static void d(String msg) {
    prepareLog(DEBUG, sTAG, msg);
  }

  public static void i(String msg) {
    prepareLog(INFO ,sTAG, msg);
  }

  public static void w(String msg) {
    prepareLog(WARN, sTAG, msg);
  }

  public static void e(String msg) {
    prepareLog(ERROR, sTAG, msg);
  }

  /**
   * Goes straight to Log.wtf, skipping isLoggable and the registered trees.
   */
  public static void wtf(Throwable throwable) {
    Log.wtf(sTAG, throwable);
  }

  public static void write(String msg){
    // With override false, the text is appended to log.txt in the disk cache directory when that
    // file exists; the write itself runs later on the I/O pool.
    FileUtils.write(SysUtils.getDiskCacheDir(Platform.getContext()).getAbsolutePath(), LOG_FILE_NAME, msg, false);
  }

  static {
    // Adds the Logcat-backed tree when the class loads, so it is already present before any
    // addTree call.
    FOREST.add(new DebugTree());
  }
}
