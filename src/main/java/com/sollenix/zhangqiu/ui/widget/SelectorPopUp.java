/*
 * Shows a drop-down PopupWindow with two linked lists. Left entries come from the constructor's
 * array, and right entries come from the row of the right table picked by the last left tap.
 * Tapping a left entry other than the first records its position and redraws the right list;
 * tapping the first entry, or any entry when the table is null, closes the popup. Tapping a right
 * entry closes the popup and reports both positions. Every close passes through
 * dismissPopupwindow, which also notifies the listener. The listener must be set before any tap,
 * because both click handlers call it without a null check.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.tools.Logg;

import java.util.ArrayList;
import java.util.List;

public class SelectorPopUp {

	private ListView listLeft, listRight;
	private SelectorLeftAdapter leftAdapter;
	private SelectorRightAdapter rightAdapter;
	private LinearLayout layout;
	private PopupWindow popupWindow;
	private SelectorPopUp cityPopUp;
	private Context context;
	private int leftPostion;

	public SelectorPopUp(Context context, String[] left, String[][] right) {
		this.context = context;
		// Field initializers run before this body, so leftData already exists and these entries
		// are appended to it.
		for(int i=0;i<left.length;i++){
			leftData.add(left[i]);
		}
		// A null table is allowed; initView then hides the right list, and left taps close the
		// popup.
		rightData=right;
		init();
	}

	// 进来显示的数据
		
		List<String> leftData =new ArrayList<String>();
		
		
		// 二级菜单数据
		String[][] rightData = new String[][] {  };
		
		
		
	
		 String[] food = new String[]{};

	/**
	 * popupwindow 初始化
	 */
	private void init() {
		leftAdapter = new SelectorLeftAdapter(context, leftData);
		// Starts the right adapter on row 0, matching the first left row checked in initView.
		rightAdapter = new SelectorRightAdapter(context, rightData,0);
		initView();

		popupWindow = new PopupWindow(context);

		// 获取屏幕信息
		WindowManager winManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 设置popupWindow的宽和高
		popupWindow.setWidth(winManager.getDefaultDisplay().getWidth());
		// Full screen width; height is the screen height minus 300 pixels, e.g. 1920 gives 1620.
		popupWindow.setHeight(winManager.getDefaultDisplay().getHeight() - 300);

		popupWindow.setContentView(layout);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// 设置popupWindow可点击，可触摸，可点击外部取消
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		// A touch outside the popup also closes it and lands here, so the listener's dismiss runs
		// even when the code did not start the close.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 当popupWindow隐藏时，调用此方法
				dismissPopupwindow();
			}
		});
	}

	/**
	 * 获取layout并初始化控件
	 */
	private void initView() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.acs_selector_list_activity, null);
		listLeft = (ListView) layout.findViewById(R.id.listLeft);
		listLeft.setAdapter(leftAdapter);
		listLeft.setItemChecked(0, true);
		listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 never updates leftPostion or the right list; it only closes the
				// popup.
				Logg.v("一级菜单-position：" + position);	if(position!=0){
				leftPostion=position;
				// 初始化右边的列表
				rightAdapter.setLeftPosition(position);
				rightAdapter.notifyDataSetChanged();
				if(rightData==null){
					
					dismissPopupwindow();
				}}else{
					dismissPopupwindow();
				}
				
				// Runs after any close above, so the listener hears about the tap even when the
				// popup is already gone.
				listener.onLeftClick(position);
			}
		});
		listRight = (ListView) layout.findViewById(R.id.listRight);
		if(rightData!=null){
			listRight.setAdapter(rightAdapter);
		
		}else{
			listRight.setVisibility(View.GONE);
		}
		listRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
			
				dismissPopupwindow();
				// leftPostion stays 0 until a left entry other than the first has been tapped, so
				// a right tap before that reports left 0.
				listener.onRigthClick(leftPostion, position);
				
			}
		});
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param view
	 */
	public void showPopupwindow(View view) {
		// Toggles: a second call while the popup is visible closes it instead of reopening it.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				
				popupWindow.showAsDropDown(view);
			}
		}
	}

	

	/**
	 * 隐藏popupWindow
	 */
	public void dismissPopupwindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if(listener!=null){
			listener.dismiss();
		}
	}

	private OnSelectedListener listener;

	public interface OnSelectedListener {
		public void onLeftClick(int leftPositon);
		public void onRigthClick(int leftPostion,int rigthPositon);

		public void onSelected(String province, String city, String town);
		public void dismiss();
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.listener = listener;
	}

}
