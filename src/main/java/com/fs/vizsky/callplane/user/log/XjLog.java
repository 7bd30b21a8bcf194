/*
 * Wraps android.util.Log behind one switch. While isPrintLog is false, every method returns at
 * once. While it is true, each non-empty message goes to Logcat and is also appended, with a
 * timestamp, to a per-day file on external storage. The one-argument overloads use the default TAG
 * and delegate to the tag overloads. The Throwable overloads log the message and then each stack
 * frame under TAG, and return a line number.
 */
package com.fs.vizsky.callplane.user.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class XjLog {
	
	/**
	 * Default tag for the Throwable and one-argument overloads and for the error line in
	 * saveLog2File.
	 */
	private static String TAG = "JIAOGEFEIJI";

	/**
	 * Public and false by default, so nothing is logged or written until a caller sets it to true.
	 */
	public static boolean isPrintLog = false;

	/**
	 * Returns 0 when logging is off, -1 when the throwable is null or has no frames, and otherwise
	 * the line number stored in the top stack frame; an empty msg is skipped, but the frames are
	 * still logged.
	 */
	public static int d(Throwable throwable, String msg) {
		int ret = -1;
		if (!isPrintLog) {
			ret = 0;
			return ret;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.d(TAG, msg);
			saveLog2File(msg);
		}
		if (throwable != null) {
			StackTraceElement[] stacks = throwable.getStackTrace();
			if (stacks != null && stacks.length != 0 && isPrintLog) {
				for (StackTraceElement stackTraceElement : stacks) {
					Log.d(TAG, stackTraceElement.toString());
					saveLog2File(stackTraceElement.toString());
				}
				ret = stacks[0].getLineNumber();
			}
		}
		return ret;
	}

	/**
	 * Same flow as d(Throwable, String) at warning priority; the w, e, i and v variants differ
	 * only in the Log method they call.
	 */
	public static int w(Throwable throwable, String msg) {
		int ret = -1;
		if (!isPrintLog) {
			ret = 0;
			return ret;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.w(TAG, msg);
			saveLog2File(msg);
		}
		if (throwable != null) {
			StackTraceElement[] stacks = throwable.getStackTrace();
			if (stacks != null && stacks.length != 0 && isPrintLog) {
				for (StackTraceElement stackTraceElement : stacks) {
					Log.w(TAG, stackTraceElement.toString());
					saveLog2File(stackTraceElement.toString());
				}
				ret = stacks[0].getLineNumber();
			}
		}
		return ret;
	}

	public static int e(Throwable throwable, String msg) {
		int ret = -1;
		if (!isPrintLog) {
			ret = 0;
			return ret;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.e(TAG, msg);
			saveLog2File(msg);
		}
		if (throwable != null) {
			StackTraceElement[] stacks = throwable.getStackTrace();
			if (stacks != null && stacks.length != 0 && isPrintLog) {
				for (StackTraceElement stackTraceElement : stacks) {
					Log.e(TAG, stackTraceElement.toString());
					saveLog2File(stackTraceElement.toString());
				}
				ret = stacks[0].getLineNumber();
			}
		}
		return ret;
	}

	public static int i(Throwable throwable, String msg) {
		int ret = -1;
		if (!isPrintLog) {
			ret = 0;
			return ret;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.i(TAG, msg);
			saveLog2File(msg);
		}
		if (throwable != null) {
			StackTraceElement[] stacks = throwable.getStackTrace();
			if (stacks != null && stacks.length != 0 && isPrintLog) {
				for (StackTraceElement stackTraceElement : stacks) {
					Log.i(TAG, stackTraceElement.toString());
					saveLog2File(stackTraceElement.toString());
				}
				ret = stacks[0].getLineNumber();
			}
		}
		return ret;
	}

	public static int v(Throwable throwable, String msg) {
		int ret = -1;
		if (!isPrintLog) {
			ret = 0;
			return ret;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.v(TAG, msg);
			saveLog2File(msg);
		}
		if (throwable != null) {
			StackTraceElement[] stacks = throwable.getStackTrace();
			if (stacks != null && stacks.length != 0 && isPrintLog) {
				for (StackTraceElement stackTraceElement : stacks) {
					Log.v(TAG, stackTraceElement.toString());
					saveLog2File(stackTraceElement.toString());
				}
				ret = stacks[0].getLineNumber();
			}
		}
		return ret;
	}

	/**
	 * Delegates to d(TAG, msg), which checks the flag again, so this early return only skips the
	 * call.
	 */
	public static void d(String msg) {
		if (!isPrintLog) {
			return;
		}
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (!isPrintLog) {
			return;
		}
		// TextUtils.isEmpty treats null and "" alike, so neither is logged nor written to the
		// file.
		if (!TextUtils.isEmpty(msg)) {
			Log.d(tag, msg);
			saveLog2File(msg);
		}
	}

	public static void e(String tag, String msg) {
		if (!isPrintLog) {
			return;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.e(tag, msg);
			saveLog2File(msg);
		}
	}

	public static void e(String msg) {
		if (!isPrintLog) {
			return;
		}
		e(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (!isPrintLog) {
			return;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.w(tag, msg);
			saveLog2File(msg);
		}
	}

	public static void w(String msg) {
		if (!isPrintLog) {
			return;
		}
		w(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (!isPrintLog) {
			return;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.i(tag, msg);
			saveLog2File(msg);
		}
	}

	public static void i(String msg) {
		if (!isPrintLog) {
			return;
		}
		i(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if (!isPrintLog) {
			return;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.v(tag, msg);
			saveLog2File(msg);
		}
	}

	public static void v(String msg) {
		if (!isPrintLog) {
			return;
		}
		v(TAG, msg);
	}
	
	// 追加写入外部存储中按日期命名的日志文件
	private static void saveLog2File(String msg) {

		// Every file line starts with the time to the second, followed by a colon.
		SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time  = sdf.format(new java.util.Date());
		StringBuilder sb = new StringBuilder();
		
		sb.append(time + ":" + msg);
		
		try {
			// One file per day, named by the current date in yyyy-MM-dd form plus .log, so all
			// lines of a day accumulate in one file.
			DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
			String fileName = dayFormat.format(new Date()) + ".log";
			// When external storage isn't mounted, the message goes to Logcat only and the file
			// step is skipped without error.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().toString() + 
						File.separator + "JIAOGEFEIJI" + File.separator + "LOG";
		        File file = new File(path);  
		        // The result of mkdirs isn't checked; if it fails, opening the file below throws
		        // and the catch handles it.
		        if (!file.exists()) {  
		            file.mkdirs();  
		        }  
		        // Passing true opens the file in append mode, so earlier lines of the day are
		        // kept; the file is opened and closed on every call.
		        FileOutputStream fos = new FileOutputStream(
		        		new File(path + File.separator + fileName), true);
		        OutputStreamWriter writer = new OutputStreamWriter(fos, "utf-8");
		        try {
		        	writer.write(sb.toString());
		        	writer.write("\n");
		        	writer.flush();
		        } finally {
		        	// Closing the writer also closes the underlying FileOutputStream, including
		        	// after a failed write.
		        	writer.close();
		        }
			}
		} catch(Exception e) {
			// File errors are caught here, so they never reach the caller of a logging method.
			e.printStackTrace();
			// 直接输出到Logcat，避免再次写文件失败导致无限递归
			Log.e(TAG, "an error occured while writing file ...");
		}
	}
}
