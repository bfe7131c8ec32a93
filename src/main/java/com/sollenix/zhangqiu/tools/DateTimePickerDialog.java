/*
 * Inflates a date picker and a 24-hour time picker into an AlertDialog and presets both from a
 * millisecond timestamp. On the positive button it turns the picked fields back into milliseconds
 * for the registered listener. Cancel has no handler, so it only dismisses the dialog, and the
 * listener can be set any time before the user confirms.
 */
package com.sollenix.zhangqiu.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.sollenix.zhangqiu.R;

import java.util.Calendar;

/**
 * 日期+时间选择对话框：从date(毫秒)开始，点确定后把选中的时间(毫秒)交给OnDateTimeSetListener
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnDateTimeSetListener mOnDateTimeSetListener;

	public DateTimePickerDialog(Context context, long date) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.date_time_picker_dialog, null);
		datePicker = (DatePicker) view.findViewById(R.id.date_time_picker_date);
		timePicker = (TimePicker) view.findViewById(R.id.date_time_picker_time);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		// Calendar months are zero-based, which is what DatePicker expects, so the month passes
		// through without adjustment.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// Forces 24-hour display, so an hour of 18 from the calendar shows as 18 and is read back
		// as 18.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		setView(view);
		setTitle("设置日期时间");
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	/**
	 * 点确定：按选中的年月日时分(秒为0)回调
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a listener the click does nothing beyond the dialog's default dismissal.
		if (mOnDateTimeSetListener == null) {
			return;
		}
		// 让正在手动输入的数值生效
		datePicker.clearFocus();
		timePicker.clearFocus();
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		// Setting the six fields leaves the current milliseconds from getInstance in place, so
		// they are cleared to make the same picked minute always give the same value.
		calendar.set(Calendar.MILLISECOND, 0);
		mOnDateTimeSetListener.OnDateTimeSet(this, calendar.getTimeInMillis());
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
		mOnDateTimeSetListener = callBack;
	}

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}
}
