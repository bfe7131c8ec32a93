/*
 * Opens a DateTimePickerDialog seeded from a given string, from the field's own text or from the
 * clock, and writes the confirmed choice back into the EditText as text.
 */
package com.sollenix.zhangqiu.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.sollenix.zhangqiu.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间选择：选好后以"yyyy-MM-dd HH:mm"写进输入框
 */
public class DateTimePickDialogUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private Activity activity;
	private String initDateTime;

	/**
	 * @param initDateTime 初始时间("yyyy-MM-dd HH:mm")，为空时取输入框里的时间，再不行取当前时间
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出对话框，点确定后把时间写进inputDate
	 */
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		// A non-empty initDateTime wins over the field's text, and either one is only a seed. For
		// example, a field whose text does not match FORMAT makes the dialog start at the current
		// time.
		String init = StringUtils.isEmpty(initDateTime) ? inputDate.getText().toString().trim() : initDateTime;
		long date = System.currentTimeMillis();
		if (!StringUtils.isEmpty(init)) {
			try {
				date = new SimpleDateFormat(FORMAT).parse(init).getTime();
			} catch (ParseException e) {
				// 无法识别的格式从当前时间开始
			}
		}
		DateTimePickerDialog dialog = new DateTimePickerDialog(activity, date);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				// The dialog reports seconds as 0 and FORMAT drops seconds anyway, so the written
				// text parses back through the code above to the same minute.
				inputDate.setText(new SimpleDateFormat(FORMAT).format(new Date(date)));
			}
		});
		dialog.show();
		return dialog;
	}
}
