/*
 * Static logging facade over android.util.Log that tags each line with the calling method, file
 * and line number. init reads the asset Log.ini once and turns all output off only when its
 * trimmed text is "false". Each public call first checks that switch. It then has getMethodNames
 * record the caller into shared static fields, which createLog reads to build the prefix. Every
 * public method is synchronized on the class, so another thread cannot overwrite one call's caller
 * data between those two steps.
 */
package com.fendatro.sdk.log;

import android.text.TextUtils;

import java.io.InputStream;

/**
 * 日志类
 */
public class Log {
	/**
	 * Caller file name, method name and line number, written by getMethodNames and read by
	 * createLog within the same call.
	 */
	static String className;
	static String methodName;
	static int lineNumber;
	private static String tag="fendatro";
	/**
	 * Starts true, so logging is on before init runs, or if init is never called.
	 */
	private static boolean Debug = true;
	/**
	 * Chunk size in characters for the long-message split done by e and i(String).
	 */
	private static int LOG_MAXLENGTH=4000;
	public static void init(android.app.Application application){
		Debug=initLog(application);
	}

	/**
	 * 初始化LOG文件配置
	 */
	private static boolean initLog(android.app.Application application) {
		// A missing or unreadable file leaves islog empty, so the result stays true.
		boolean isdebug= true;
		String islog="";
		try {
			InputStream inputstream=application.getAssets().open("Log.ini");//文本存储的文件名

			int size=inputstream.available();

			byte[] buffer=new byte[size];
			inputstream.read(buffer);
			inputstream.close();
			islog= new String(buffer,"UTF-8");
		} catch (Exception e) {
			// Logged through i while Debug still holds its old value, which is true unless init
			// has run before.
			i(e.getMessage());
		}
		if(!TextUtils.isEmpty(islog) && islog.trim().equals("false")){
			isdebug=false;
		}

		return isdebug;
	}
	
	/**
	 * 判断是否是测试版
	 */
	private static boolean isDebuggable() {
		return Debug;
	}
	
	/**
	 * 
	 * @param string
	 *            要打印的日志
	 * @return 日志
	 */
	private static String createLog(String string) {
		// For a call from foo at Main.java:42, the result is "methodName :
		// foo(Main.java:42)---\tmsg".
		StringBuffer buffer = new StringBuffer();
		buffer.append("methodName : " + methodName);
		buffer.append("(").append(className).append(":").append(lineNumber)
				.append(")---");
		buffer.append("\t" + string);
		return buffer.toString();
	}

	/**
	 * Index 0 is the logging method that created the Throwable, so index 1 is the code that called
	 * it.
	 */
	private static void getMethodNames(StackTraceElement[] sElements) {
		className = sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	/**
	 * 错误 .
	 * @param string 日志
	 */
	public static synchronized void e(String string) {
		// Only this overload skips empty messages; the others log them with just the prefix.
		if(!isDebuggable()||TextUtils.isEmpty(string)) return;
		getMethodNames(new Throwable().getStackTrace());
		// The check uses the untrimmed length. A trimmed message of 9000 chars is logged as three
		// lines of 4000, 4000 and 1000 chars, each trimmed again and without the createLog prefix.
		if(string.length()>LOG_MAXLENGTH){
			String temString=string.trim();
			int maxLength=LOG_MAXLENGTH;
			int i=0;
			while(i<temString.length()){
				String logs="";
				if(temString.length()<=i+maxLength){
					logs=temString.substring(i);
				}else{
					logs=temString.substring(i, i+maxLength);
				}
				i+=maxLength;
				android.util.Log.e(tag, logs.trim());
			}
			return;
        }
        android.util.Log.e(tag, createLog(string));
	}

	/**
	 * 错误 .
	 * @param string 日志
	 */
	@SuppressWarnings("unused")
	public static synchronized void e(String TAG,String string) {
		if(!isDebuggable())return;
		getMethodNames(new Throwable().getStackTrace());
		if(string.length()>LOG_MAXLENGTH){
			String temString=string.trim();
			int maxLength=LOG_MAXLENGTH;
			int i=0;
			while(i<temString.length()){
				String logs="";
				if(temString.length()<=i+maxLength){
					logs=temString.substring(i);
				}else{
					logs=temString.substring(i, i+maxLength);
				}
				i+=maxLength;
				// An empty TAG falls back to the default tag, as in the short path below.
				android.util.Log.e(TextUtils.isEmpty(TAG) ? tag : TAG, logs.trim());
			}
			return;
		}
		if(!TextUtils.isEmpty(TAG)){
			android.util.Log.e(TAG, createLog(string));
		}else{
			android.util.Log.e(tag, createLog(string));
		}
	}

	/**
	 * 打印.
	 * 
	 * @param string
	 *            日志
	 */
	public static synchronized void i(String string) {
		if(!isDebuggable()) return;
		getMethodNames(new Throwable().getStackTrace());
		if(string.length()>LOG_MAXLENGTH){
			String temString=string.trim();
			int maxLength=LOG_MAXLENGTH;
			int i=0;
			while(i<temString.length()){
				String logs="";
				if(temString.length()<=i+maxLength){
					logs=temString.substring(i);
				}else{
					logs=temString.substring(i, i+maxLength);
				}
				i+=maxLength;
				android.util.Log.i(tag, logs.trim());
			}
			return;
        }
		android.util.Log.i(tag, createLog(string));
	}

	/**
	 * 打印.
	 * 
	 * @param string
	 *            日志
	 */
	@SuppressWarnings("unused")
	public static synchronized void i(String TAG,String string) {
		if(!isDebuggable()) return;
		getMethodNames(new Throwable().getStackTrace());
		// Unlike i(String), this overload never splits long messages into chunks.
		if(!TextUtils.isEmpty(TAG)){
			android.util.Log.i(TAG, createLog(string));
		}else{
			android.util.Log.i(tag, createLog(string));
		}
	}

	/**
	 * 打印.
	 * 
	 * @param string
	 *            日志
	 */
	public static synchronized void d(String string) {
		if(!isDebuggable()) return;
		getMethodNames(new Throwable().getStackTrace());
		android.util.Log.d(tag, createLog(string));
	}

	/**
	 * 打印.
	 * 
	 * @param string
	 *            日志
	 */
	public static synchronized void v(String string) {
		if(!isDebuggable()) return;
		getMethodNames(new Throwable().getStackTrace());
		android.util.Log.v(tag, createLog(string));
	}

	/**
	 * 打印.
	 * 
	 * @param string
	 *            日志
	 */
	public static synchronized void w(String string) {
		if(!isDebuggable()) return;
		getMethodNames(new Throwable().getStackTrace());
		android.util.Log.w(tag, createLog(string));
	}

	/**
	 * 打印.
	 * 
	 * @param string
	 *            日志
	 */
	public static synchronized void wtf(String string) {
		if(!isDebuggable()) return;
		getMethodNames(new Throwable().getStackTrace());
		android.util.Log.wtf(tag, createLog(string));
	}
}
