package com.norrolio.arad.utils;

/**
 * Wrapper API for sending log output.
 */
public class Log {

	/**
	 * Static-only utility; the private constructor prevents instances.
	 */
	private Log() {
	}

	/** The tag. **/
	protected static final String TAG = "Arad";

	/**
	 * Send a {@link android.util.Log#VERBOSE} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(final String msg) {
		// Every method logs under the single tag Arad; the caller's class and method go into the
		// message instead.
		android.util.Log.v(TAG, buildMessage(msg));
	}

	/**
	 * Send a {@link android.util.Log#VERBOSE} log message and log the
	 * exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param thr
	 *            An exception to log
	 */
	public static void v(final String msg, final Throwable thr) {
		android.util.Log.v(TAG, buildMessage(msg), thr);
	}

	/**
	 * Send a {@link android.util.Log#DEBUG} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */

	public static void d(final String msg) {
		android.util.Log.d(TAG, buildMessage(msg));
	}

	/**
	 * Send a {@link android.util.Log#DEBUG} log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param thr
	 *            An exception to log
	 */
	public static void d(final String msg, final Throwable thr) {
		android.util.Log.d(TAG, buildMessage(msg), thr);
	}

	/**
	 * Send an {@link android.util.Log#INFO} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(final String msg) {
		android.util.Log.i(TAG, buildMessage(msg));
	}

	/**
	 * Send a {@link android.util.Log#INFO} log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param thr
	 *            An exception to log
	 */
	public static void i(final String msg, final Throwable thr) {
		android.util.Log.i(TAG, buildMessage(msg), thr);
	}

	/**
	 * Send an {@link android.util.Log#ERROR} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(final String msg) {
		android.util.Log.e(TAG, buildMessage(msg));
	}

	/**
	 * Send a {@link android.util.Log#WARN} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(final String msg) {
		android.util.Log.w(TAG, buildMessage(msg));
	}

	/**
	 * Send a {@link android.util.Log#WARN} log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param thr
	 *            An exception to log
	 */
	public static void w(final String msg, final Throwable thr) {
		android.util.Log.w(TAG, buildMessage(msg), thr);
	}

	/*
	 * Send a {@link android.util.Log#WARN} log message and log the exception.
	 * 
	 * @param thr An exception to log
	 */
	public static void w(final Throwable thr) {
		// An empty message still yields the caller prefix, so the throwable is attributed to its
		// calling method.
		android.util.Log.w(TAG, buildMessage(""), thr);
	}

	/**
	 * Send an {@link android.util.Log#ERROR} log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param thr
	 *            An exception to log
	 */
	public static void e(final String msg, final Throwable thr) {
		android.util.Log.e(TAG, buildMessage(msg), thr);
	}

	/**
	 * Building Message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @return Message String.
	 */
	protected static String buildMessage(final String msg) {
		// Frame 0 is buildMessage, frame 1 the public v/d/i/w/e wrapper, frame 2 its caller.
		// Calling buildMessage directly or through an extra wrapper shifts which method is
		// reported.
		final StackTraceElement caller = new Throwable()
				.fillInStackTrace().getStackTrace()[2];
		// Format is Class.method(): msg, using the fully qualified class name. A call from
		// Foo.load with "started" gives Foo.load(): started.
		return new StringBuilder().append(caller.getClassName()).append(".")
				.append(caller.getMethodName()).append("(): ").append(msg)
				.toString();
	}
}
