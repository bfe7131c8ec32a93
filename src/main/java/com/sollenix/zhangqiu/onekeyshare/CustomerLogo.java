package com.sollenix.zhangqiu.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的Logo */
public class CustomerLogo {
	/** Logo的显示文本 */
	public String label;
	/** Logo点击事件 */
	public View.OnClickListener listener;
	/** Logo使用时的图片 */
	public Bitmap enableLogo;
	/** Logo禁用时的图片 */
	public Bitmap disableLogo;
	
}
