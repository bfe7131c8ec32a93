/*
 * Lets a caller started with startActivityForResult get typed text. The OK listener writes the
 * text into an intent and finishes, while onKeyDown and setActionBarLeftButton remove the other
 * exits.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.ui.base.MyActivity;

/**
 * 文字输入页：点确定把输入的文字作为"content"以RESULT_OK返回。
 * 同Select_Page一样屏蔽返回键和左上角按钮，打开它的页面总能拿到返回数据。
 */
public class Edit_Page extends MyActivity {

	EditText content;
	Button ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_page);
		setActionBarTitle("请输入");
		content = (EditText) findViewById(R.id.edit_page_content);
		ok = (Button) findViewById(R.id.edit_page_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The launching intent is reused as the result, so any extras the caller sent come
				// back along with "content".
				Intent intent = Edit_Page.this.getIntent();
				intent.putExtra("content", content.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 只能点确定离开
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean setActionBarLeftButton(Button leftButton) {
		// Hides the button, then returns MyActivity's false.
		leftButton.setVisibility(View.GONE);
		return super.setActionBarLeftButton(leftButton);
	}
}
