/*
 * Search bar built from search_bar. The attribute-set constructor keeps a button and an EditText,
 * the hint, value and getValue calls go to the text field, and click listeners go to the button.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sollenix.zhangqiu.R;

public class Searchor extends RelativeLayout {
	private Button search_button;
	private EditText search_editor;

	public Searchor(Context context) {
		super(context);
	}

	public Searchor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.search_bar, this);
		this.search_button = (Button) findViewById(R.id.search_button);
		this.search_editor = (EditText) findViewById(R.id.search_editor);
	}

	public void setButtonLabel(String txt) {
		this.search_button.setText(txt);
	}

	public void setHint(String txt) {
		this.search_editor.setHint(txt);
	}

	public void setValue(String txt) {
		this.search_editor.setText(txt);
	}

	public String getValue() {
		return this.search_editor.getText().toString();
	}

	/**
	 * Listeners are attached to the button, not to the whole bar, so taps elsewhere on the bar do
	 * not fire them. After the one-argument constructor this call throws, because the button is
	 * null.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.search_button.setOnClickListener(listener);
	}
}
