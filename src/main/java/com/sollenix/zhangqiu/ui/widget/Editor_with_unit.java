/*
 * Labelled text field with a unit caption. The attribute-set constructor inflates text_editor_unit
 * and keeps the label, unit and EditText, and each setter and getValue forwards to one of them.
 * After the one-argument constructor all three fields are null.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

public class Editor_with_unit extends LinearLayout {
	private TextView label;
	private TextView unit;
	private EditText edit;

	public Editor_with_unit(Context context) {
		super(context);
	}

	public Editor_with_unit(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.text_editor_unit, this);
		this.label = (TextView) findViewById(R.id.text_label);
		this.unit = (TextView) findViewById(R.id.unit);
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
	
	public void setUnit(String txt) {
		this.unit.setText(txt);
	}

	public String getValue() {
		return this.edit.getText().toString();
	}

	/**
	 * TYPE_CLASS_NUMBER without the decimal or signed flags limits input to digits, so neither a
	 * decimal point nor a minus sign can be typed.
	 */
	public void setNumber() {
		this.edit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

}
