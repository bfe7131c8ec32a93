// Stand-in for xUtils 2's com.lidroid.xutils.view.annotation.event.OnClick (the library is not served here).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标在参数为 View 的方法上，ViewUtils.inject 让 value 里各 id 的控件点击时调用它 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	/**
	 * There is no parentId here, unlike xUtils 2's annotation.
	 */
	int[] value();
}
