/*
 * Labelled text field. The attribute-set constructor inflates text_editor into this layout and
 * keeps its label and EditText, and each setter and getValue forwards to one of those two views.
 * The one-argument constructor inflates nothing, so afterwards the setters and getValue throw
 * NullPointerException.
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

public class Editor extends LinearLayout {
	private TextView label;
	private EditText edit;

	public Editor(Context context) {
		super(context);
	}

	public Editor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.text_editor, this);
		this.label = (TextView) findViewById(R.id.text_label);
		this.edit = (EditText) findViewById(R.id.text_edit);
	}

	public EditText getEdit() {
		return edit;
	}

	/**
	 * Only the reference used by later calls changes; the inflated EditText stays in the layout.
	 */
	public void setEdit(EditText edit) {
		this.edit = edit;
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

	public String getValue() {
		return this.edit.getText().toString();
	}

	/**
	 * Only 0 is handled, and it turns the field into masked password text; any other value leaves
	 * the input type as it was.
	 */
	public void setType(int txt) {
		switch (txt) {
		case 0:
			this.edit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		default:
			break;
		}
	}

	public void setEditable(Boolean able) {
		this.edit.setEnabled(able);
	}

	/**
	 * This replaces the whole input type, so it also removes a password type set earlier through
	 * setType(0).
	 */
	public void setNumber() {
		this.edit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

}
