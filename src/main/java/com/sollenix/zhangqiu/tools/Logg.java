/*
 * Thin wrappers over android.util.Log that write under the fixed tag "KJY", gated by the static
 * flag tag, which nothing here changes.
 */
package com.sollenix.zhangqiu.tools;

import android.util.Log;

public class Logg {
	private static boolean tag = true;
	
	/**打印调试信息
	 * @param strDescription
	 */
	public static void v(String strDescription) {
        if (tag) {
            Log.v("KJY", strDescription);
        }
	}
	/**打印错误信息
	 * @param strDescription
	 * @param e
	 */
	public static void e(String strDescription, Throwable e) {
        if (tag) {
            Log.e("KJY", strDescription, e);
        }
	}
}
