/*
 * Bare LinearLayout subclass with a single constructor; it inflates nothing, and its two fields
 * are never assigned.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OrginEditor extends LinearLayout {
	private TextView label;
	private TextView edit;

	public OrginEditor(Context context) {
		super(context);
	}

}
