/*
 * Wraps a ListView in a vertical LinearLayout and adds a text header and a clickable text footer.
 * A touch listener watches drags that begin with the list at its top and calls onRefresh once the
 * finger has moved far enough; tapping the footer calls onMore. Each request sets a busy flag that
 * blocks repeats until the caller reports back through RefreshComplete or notifyDidMore, so both
 * must be called after every load, including a failed one.
 */
package com.sollenix.zhangqiu.tools.listviewloadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和"加载更多"底部的列表。
 * ListView的第一行是刷新提示头部（不可点击），所以数据行的位置比数据下标大1，
 * 调用方再加的头部（如广告图）排在它之后。"加载更多"是ListView的底部，点击时回调onMore。
 */
public class PullDownView extends LinearLayout {

	/**
	 * 下拉刷新和加载更多的监听
	 */
	public interface OnPullDownListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 加载更多 */
		void onMore();
	}

	private ListView mListView;
	/** 刷新提示，空闲时隐藏，头部行高度为0 */
	private TextView mHeaderText;
	/** "加载更多"，setHideFooter时隐藏，底部行高度为0 */
	private TextView mFooterText;
	private OnPullDownListener mListener;
	/** 正在刷新，等待RefreshComplete */
	private boolean mRefreshing = false;
	/** 正在加载更多，等待notifyDidMore */
	private boolean mLoadingMore = false;
	/** 在列表顶部按下时的位置，-1表示这次触摸不是从顶部开始的 */
	private float mDownY = -1;
	/** 下拉超过这个距离松开才刷新 */
	private int mRefreshDistance;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2.0 this is 120 px: a 100 px drag shows 下拉刷新, while a 130 px drag shows 松开刷新
		// and refreshes on release.
		mRefreshDistance = (int) (60 * density);
		int padding = (int) (12 * density);

		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// 头部：放在一个包裹内容的容器里，提示文字隐藏时整行高度为0
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setTextColor(Color.parseColor("#666666"));
		mHeaderText.setPadding(padding, padding, padding, padding);
		mHeaderText.setVisibility(View.GONE);
		header.addView(mHeaderText, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Added in the constructor, before any caller can set an adapter through getListView, so
		// it always sits above the caller's headers. The false flag keeps the row from being
		// selectable.
		mListView.addHeaderView(header, null, false);

		// 底部：同样放在容器里，隐藏文字即隐藏底部
		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setTextColor(Color.parseColor("#666666"));
		mFooterText.setPadding(padding, padding, padding, padding);
		mFooterText.setText("加载更多");
		mFooterText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				more();
			}
		});
		footer.addView(mFooterText, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mListView.addFooterView(footer, null, false);

		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onListTouch(event);
				// 不拦截，列表照常滚动和点击
				return false;
			}
		});
	}

	/**
	 * 跟踪从列表顶部开始的下拉：拉动时显示提示，拉够距离后松开即刷新
	 */
	private void onListTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag that starts in the middle of the list or during a refresh is not tracked.
			mDownY = isAtTop() && !mRefreshing ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY < 0) {
				// Lets a drag that scrolls the list back to the top start measuring from that
				// point rather than from the original press.
				if (isAtTop() && !mRefreshing) {
					mDownY = event.getY();
				}
				break;
			}
			float distance = event.getY() - mDownY;
			// Dragging back above the starting point hides the hint again.
			if (distance > 0) {
				mHeaderText.setVisibility(View.VISIBLE);
				mHeaderText.setText(distance >= mRefreshDistance ? "松开刷新" : "下拉刷新");
			} else {
				mHeaderText.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release short of the distance only hides the hint. During a refresh, tracking
			// never started, so the 正在刷新 text stays visible.
			if (mDownY >= 0 && event.getY() - mDownY >= mRefreshDistance) {
				refresh();
			} else if (!mRefreshing) {
				mHeaderText.setVisibility(View.GONE);
			}
			mDownY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!mRefreshing) {
				mHeaderText.setVisibility(View.GONE);
			}
			mDownY = -1;
			break;
		default:
			break;
		}
	}

	/** 列表是否在最顶端 */
	private boolean isAtTop() {
		if (mListView.getFirstVisiblePosition() != 0) {
			return false;
		}
		// An empty list counts as being at the top. Otherwise the first row must not be scrolled
		// above the top padding.
		return mListView.getChildCount() == 0
				|| mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
	}

	private void refresh() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mHeaderText.setVisibility(View.VISIBLE);
		mHeaderText.setText("正在刷新...");
		// With no listener the refresh ends at once, so the busy flag never stays set.
		if (mListener != null) {
			mListener.onRefresh();
		} else {
			RefreshComplete();
		}
	}

	private void more() {
		if (mLoadingMore) {
			return;
		}
		mLoadingMore = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onMore();
		} else {
			notifyDidMore();
		}
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新结束，收起刷新提示
	 */
	public void RefreshComplete() {
		mRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	/**
	 * 加载更多结束，底部恢复为"加载更多"
	 */
	public void notifyDidMore() {
		mLoadingMore = false;
		mFooterText.setText("加载更多");
	}

	/** 隐藏"加载更多"（已是最后一页） */
	public void setHideFooter() {
		// Only the text is hidden. Its wrap-content container then measures to zero height, so the
		// footer row collapses but stays in the list and positions are unchanged.
		mFooterText.setVisibility(View.GONE);
	}

	/** 显示"加载更多" */
	public void setShowFooter() {
		mFooterText.setVisibility(View.VISIBLE);
	}
}
