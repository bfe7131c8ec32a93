/*
 * Labelled text entry built from text_radior. The attribute-set constructor keeps the label and
 * the text_edit view, and the three setters forward to them. After the one-argument constructor
 * both fields are null, so any setter throws.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

public class Radior extends LinearLayout {
	private TextView label;
	private TextView edit;

	public Radior(Context context) {
		super(context);
	}

	public Radior(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.text_radior, this);
		this.label = (TextView) findViewById(R.id.text_label);
		// The view is cast to EditText, so the layout must hold an EditText at text_edit or a
		// ClassCastException follows. It is stored as a TextView, which is all setHint and setText
		// need.
		this.edit = (EditText) findViewById(R.id.text_edit);
	}

	public void setLabel(String txt) {
		this.label.setText(txt);
	}

	public void setHint(String txt) {
		this.edit.setHint(txt);
	}

	public void setValue(String txt) {
		this.edit.setText(txt);
	}

}
