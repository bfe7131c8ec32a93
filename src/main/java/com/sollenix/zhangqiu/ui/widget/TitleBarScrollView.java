/*
 * A horizontal strip of tab titles that highlights the tapped one and reports it. init must run
 * first: it inflates one item per TitleMap, at natural width or at an equal share of the screen
 * width, adds a divider image after each item, and keeps the item TextViews in textViews. A tap
 * clears the selection on every kept TextView before selecting its own, so one title is
 * highlighted at a time. start reports and selects the first title, and resetTitleNmae renames a
 * title by index. setmListener must be called before start or any tap, because both call the
 * listener without a null check.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.TitleMap;

import java.util.ArrayList;
import java.util.List;

public class TitleBarScrollView extends HorizontalScrollView {
	private String[] mTitles;
	private ArrayList<TitleMap> titles;
	private OnTitleBarScrollClickListener mListener;
	/**
	 * @param mListener
	 *            the mListener to set
	 */
	public void setmListener(OnTitleBarScrollClickListener mListener) {
		this.mListener = mListener;
	}

	public TitleBarScrollView(Context context) {
		super(context);
	}

	public TitleBarScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Width in pixels of the Activity's default display, used to split the strip evenly.
	 */
	private int getDeviceWidth(Activity context) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	List<TextView> textViews;
	/**
	 * 初始化TitleBarScrollView组件
	 * 
	 * @param context
	 *            窗体上下文
	 * @param titles
	 *            要显示的标题
	 * @param isScroll
	 *            是否全屏分配（true:标题按照实体的宽度显示；false:平分整个屏幕）
	 * @param isLine
	 *            是否绘制下划线
	 */
	public void init(Activity context, ArrayList<TitleMap> titles,
			boolean isScroll, boolean isLine){
		this.titles = titles;
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// Kept in title order, so list index i matches titles.get(i); both the click handler and
		// resetTitleNmae rely on this.
		textViews= new ArrayList<TextView>();
		for (int i = 0; i < titles.size(); i++) {
			final int position=i;
			View view = LayoutInflater.from(context).inflate(
					R.layout.titlebar_scroll_item, null);
 
			if(!isScroll){
				// Equal share with integer division: a width of 1080 and 4 titles gives 270 each,
				// while 7 titles give 154 each and leave 2 pixels unused.
				view.setLayoutParams(new FrameLayout.LayoutParams(getDeviceWidth(context)
						/ titles.size(), FrameLayout.LayoutParams.WRAP_CONTENT));
			}
			final TextView textView = (TextView) view.findViewById(R.id.title);
		 
			textView
					.setText(titles.get(i).getTitleName());
			layout.addView(view);
			// Divider added after every item, including the last, so the row alternates item,
			// line.
			ImageView imageView= new ImageView(context);
			imageView.setImageResource(R.drawable.text_editor_line);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is called before the highlight changes, so it runs while the
					// previous title still appears selected.
					mListener.onTitleBarClick(titles.get(
							position).getTitleName(), titles.get(position).getTitleId());
					for (int j = 0; j < textViews.size(); j++) {
						textViews.get(j).setSelected(false);

					}
					textView.setSelected(true);
				}
			});
			textViews.add(textView);
			layout.addView(imageView);	
		
		}
		addView(layout);
		// Only hides the scroll bar; touch scrolling still works.
		if(!isScroll)
			this.setHorizontalScrollBarEnabled(false);
		 

	}
/**
 * position indexes textViews in title order, and only the displayed text changes; the TitleMap
 * passed to the listener keeps its old name.
 */
public void resetTitleNmae(int position,String name){
	textViews.get(position).setText(name);
}
	/**
	 * TitleBarScrollView默认选中第一个点击
	 */
public void start(){
	 // Needs init to have run; with an empty title list, nothing is reported or selected.
	 if (titles.size() > 0) {
		 mListener.onTitleBarClick(titles
					.get(0).getTitleName(), titles.get(0).getTitleId());
					textViews.get(0).setSelected(true);
	 }
}
	/**
	 * 设置是否拦截触摸事件
	 * 
	 * @param isScroll
	 *            true:拦截触摸，不可滑动；false:可以滑动
	 */
	private void setScrollEnable(final boolean isScroll) {
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes each touch before the scroll view sees it, which stops
				// scrolling; false lets touches through.
				return isScroll;
			}
		});
	}

	/**
	 * 点击TitleBar标题的监听器
	 * 
	 */
	public interface OnTitleBarScrollClickListener {

		/**
		 * 点击TitleBar
		 * 
		 * @param titleName
		 * 
		 */
		public void onTitleBarClick(String titleName,String titleId);

	}

}
