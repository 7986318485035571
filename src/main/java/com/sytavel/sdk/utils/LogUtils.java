/*
 * Wraps android.util.Log so each call gets a tag built from the caller's simple class name, method
 * and line, and has static per-level switches to silence levels. Every public log method checks
 * its flag, takes the caller's frame with getCallerStackTraceElement, formats it with generateTag,
 * then forwards to the matching Log call. point appends timestamped lines to a per-day file under
 * a given directory and creates folders on demand. format reuses a per-thread Formatter so no new
 * buffer is built on each call. The allow flags and customTagPrefix are mutable statics read on
 * every call by every thread.
 */
package com.sytavel.sdk.utils;

import app.net.LogBuilderThreadLocal;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class LogUtils {

	/**
	 * Prepended with a colon to every tag; set it empty or null to drop it.
	 */
	public static String customTagPrefix = "com.sytavel";


	private interface LogHandler {
	}

	public static LogHandler customLogger;
	/**
	 * Resolved once at class load. It ends in "/" so point can append year folders straight onto
	 * it or onto PATH_LOG_INFO.
	 */
	public static final String ROOT = Environment.getExternalStorageDirectory()
			.getPath() + "/log/";
	public static final String PATH_LOG_INFO = ROOT + "info/";
	/**
	 * ThreadLocal gives each thread its own holder, so a buffer reset in format on one thread
	 * cannot clear another thread's text.
	 */
	public static final ThreadLocal<FormatHolder> thread_local_formatter = new LogBuilderThreadLocal();
	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;
	public static boolean allowW = true;
	public static boolean allowWtf = true;
	public static final boolean isSaveLog = false;

   /**
    * formatter writes into buffer, so truncating buffer resets what formatter hands back next.
    */
   public static class FormatHolder {
        public StringBuilder buffer;
        public Formatter formatter;

        public FormatHolder() {
            buffer = new StringBuilder();
            formatter = new Formatter(buffer);
        }
    }

	// 创建目录
    public static void createDipPath(String file) {
        // Everything before the last "/" is the directory. A path with no "/" makes lastIndexOf
        // return -1, and substring then throws. A failed mkdirs or createNewFile is only printed.
        String directoryName = file.substring(0, file.lastIndexOf("/"));
        File directory = new File(directoryName);
        File file1 = new File(file);
        if (!file1.exists()) {
            directory.mkdirs();
            try {
				file1.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

	public static void i(String msg) {
		// The flag is checked first so a disabled level skips the stack walk.
		if (!allowI)
			return;
		// Must be called straight from the public method so index 2 lands on the caller of i.
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.i(tag, msg);
	}

	public static void d(String msg) {
		if (!allowD)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.d(tag, msg);
	}

	public static void e(String msg) {
		if (!allowE)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.e(tag, msg);
	}

	public static void v(String msg) {
		if (!allowV)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);

		Log.v(tag, msg);
	}

	public static void w(String msg) {
		if (!allowW)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);

		Log.w(tag, msg);
	}

	public static void wtf(String msg) {
		if (!allowWtf)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);

		Log.wtf(tag, msg);
	}

	public static void i(String msg, Throwable tr) {
		if (!allowI)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.i(tag, msg, tr);

	}

	public static void d(String msg, Throwable tr) {
		if (!allowD)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.d(tag, msg, tr);

	}

	public static void e(String msg, Throwable tr) {
		if (!allowE)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.e(tag, msg, tr);

	}

	public static void v(String msg, Throwable tr) {
		if (!allowV)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.v(tag, msg, tr);

	}

	public static void w(String msg, Throwable tr) {
		if (!allowW)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.w(tag, msg, tr);

	}

	public static void wtf(String msg, Throwable tr) {
		if (!allowWtf)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.wtf(tag, msg, tr);
	}

	public static void w(Throwable tr) {
		if (!allowW)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		// The tag still names the caller; only the throwable is logged, with no message.
		Log.w(tag, tr);

	}

	public static void wtf(Throwable tr) {
		if (!allowWtf)
			return;
		StackTraceElement stackTraceElement = getCallerStackTraceElement();
		String tag = generateTag(stackTraceElement);
		Log.wtf(tag, tr);

	}

	/**
	 * Index 2 of a new Throwable's trace (JVM and Android alike): this method, then a public
	 * log method, then its caller. Calling this from anywhere else, or wrapping the log methods,
	 * picks the wrong frame.
	 */
	public static StackTraceElement getCallerStackTraceElement() {
		return new Throwable().getStackTrace()[2];
	}

	public static String generateTag(StackTraceElement caller) {
		String tag = "%s.%s(Line:%d)"; // 占位符  
		String callerClazzName = caller.getClassName(); // 获取到类名  
		// Keeps the simple name, so "com.a.Foo" gives "Foo". Inner classes keep their "$", as in
		// "Foo$1".
		callerClazzName = callerClazzName.substring(callerClazzName
				.lastIndexOf(".") + 1);
		// A fixed locale keeps the line number in plain digits whatever the device default is. An
		// example result is "com.sytavel:Foo.bar(Line:12)"; the prefix is dropped when
		// customTagPrefix is empty.
		tag = String.format(Locale.CHINA, tag, callerClazzName,
				caller.getMethodName(), caller.getLineNumber()); // 替换  
		tag = TextUtils.isEmpty(customTagPrefix) ? tag
				: customTagPrefix + ":" + tag;
		return tag;
	}

	// Appends a line to <lognote>yyyy/MM/dd.log
	public static void point(String lognote, String tag, String msg) {
		// Drops the line silently when external storage is neither mounted nor present.
		if (!isSDExist())
			return;
		Date d = new Date();
		// One formatter is reused by switching patterns. Every part comes from the same Date, so
		// the folders, file name and timestamp all agree. The year and month become nested folders
		// and the day becomes the file name.
		SimpleDateFormat sdf = new SimpleDateFormat("",
				Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("yyyy");
		String logLocalUrl = lognote + sdf.format(d) + "/";
		sdf.applyPattern("MM");
		logLocalUrl += sdf.format(d) + "/";
		sdf.applyPattern("dd");
		logLocalUrl += sdf.format(d) + ".log";
		sdf.applyPattern("[yyyy-MM-dd HH:mm:ss]");
		String log_times = sdf.format(d);

		File f = new File(logLocalUrl);
		// Creates the folders and an empty file first; without the parent folders, opening the
		// stream would fail.
		if (f.exists() == false) {
			createDipPath(logLocalUrl);
		}

		BufferedWriter output = null;
		try {
			// Append mode adds to the day's file, and the writer uses the platform default
			// encoding.
			output = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f, true)));

			output.write(log_times + " " + tag + " " + msg + "\r\n");

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// output stays null when opening failed. close flushes the buffered text to the file.
			if (null != output) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The Formatter was built on a StringBuilder with the default locale, so numbers follow the
	 * device locale, unlike generateTag. Reading the text and then setting the length to zero
	 * leaves the buffer empty for the thread's next call.
	 */
	public static String format(String pattern, Object... args) {
		final FormatHolder holder = thread_local_formatter.get();
		holder.formatter.format(pattern, args);
		final String str = holder.buffer.toString();
		holder.buffer.setLength(0);
		return str;
	}

    public static boolean isSDExist() {
        // A mounted state is enough. Otherwise it falls back to whether the storage root directory
        // exists, so a root that is present but unmounted still passes.
        if(android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)){
            return true;
        }
        return android.os.Environment.getExternalStorageDirectory().exists();
    }
}
