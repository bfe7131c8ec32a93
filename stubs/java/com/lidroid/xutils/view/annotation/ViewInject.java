// Stand-in for xUtils 2's com.lidroid.xutils.view.annotation.ViewInject (the library is not served here).
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标在 View 字段上，ViewUtils.inject 按 value（控件 id）找到控件赋给它 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * There is no parentId here, unlike xUtils 2's annotation.
	 */
	int value();
}
