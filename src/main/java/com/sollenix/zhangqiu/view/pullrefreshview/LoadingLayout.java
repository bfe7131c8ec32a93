/*
 * Draws the hint area for a pull-to-refresh header or a load-more footer, built in code from two
 * text views. Its owner reports drag distance through onPull and switches states with setState.
 * Each state picks the hint text, and idle states can hide the whole view. getContentSize tells
 * the owner how far a pull must go before a release triggers loading.
 */
package com.sollenix.zhangqiu.view.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部或加载更多的底部：一行状态提示，头部另有一行"最后更新"时间
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	/**
	 * Chooses the header wording over the footer wording in setState.
	 */
	private final boolean mHeader;
	/** 空闲（NONE、RESET）时是否隐藏 */
	private final boolean mHideWhenReset;
	private TextView mHintText;
	private TextView mTimeText;
	private State mState = State.NONE;
	private CharSequence mNoMoreDataLabel = "没有更多数据";
	/** 还没布局过时使用的内容高度 */
	private int mDefaultSize;

	/**
	 * @param header
	 *            true为下拉刷新的头部，false为加载更多的底部
	 * @param hideWhenReset
	 *            空闲时是否隐藏
	 */
	public LoadingLayout(Context context, boolean header, boolean hideWhenReset) {
		super(context);
		mHeader = header;
		mHideWhenReset = hideWhenReset;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes scale with screen density, so at density 2.0 the padding is 20px and mDefaultSize
		// is 100px.
		int padding = (int) (10 * density);
		mDefaultSize = (int) (50 * density);
		setPadding(padding, padding, padding, padding);

		mHintText = new TextView(context);
		mHintText.setGravity(Gravity.CENTER);
		mHintText.setTextColor(Color.parseColor("#666666"));
		addView(mHintText, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		mTimeText = new TextView(context);
		mTimeText.setGravity(Gravity.CENTER);
		mTimeText.setTextColor(Color.parseColor("#999999"));
		mTimeText.setTextSize(12);
		mTimeText.setVisibility(GONE);
		addView(mTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		// Sets the first hint text, and when mHideWhenReset is set it hides the view until a pull
		// starts.
		setState(State.RESET);
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void setState(State state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mHintText.setText(mHeader ? "下拉刷新" : "上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			mHintText.setText(mHeader ? "松开刷新" : "松开加载更多");
			break;
		case REFRESHING:
		case LOADING:
			mHintText.setText(mHeader ? "正在刷新..." : "正在加载...");
			break;
		case NO_MORE_DATA:
			mHintText.setText(mNoMoreDataLabel);
			break;
		default:
			// NONE、RESET：空闲
			mHintText.setText(mHeader ? "下拉刷新" : "加载更多");
			break;
		}
		boolean idle = state == State.NONE || state == State.RESET;
		// States that are not idle always make the view visible, even when mHideWhenReset is set.
		setVisibility(idle && mHideWhenReset ? GONE : VISIBLE);
	}

	@Override
	public int getContentSize() {
		// getHeight is 0 before the first layout, so the density-based default is used then.
		return getHeight() > 0 ? getHeight() : mDefaultSize;
	}

	/**
	 * 拉过内容高度即可松开，否则继续拉；正在刷新或没有更多数据时不变
	 */
	@Override
	public void onPull(float scrollDistance) {
		if (mState == State.REFRESHING || mState == State.LOADING
				|| mState == State.NO_MORE_DATA) {
			return;
		}
		// The threshold is strict: with a 100px content size, a distance of 100 stays
		// PULL_TO_REFRESH and 101 becomes RELEASE_TO_REFRESH.
		setState(scrollDistance > getContentSize() ? State.RELEASE_TO_REFRESH
				: State.PULL_TO_REFRESH);
	}

	/** 设置"最后更新"时间，空则不显示 */
	public void setLastUpdatedLabel(CharSequence label) {
		if (TextUtils.isEmpty(label)) {
			mTimeText.setVisibility(GONE);
		} else {
			mTimeText.setText("最后更新：" + label);
			mTimeText.setVisibility(VISIBLE);
		}
	}

	/** 设置NO_MORE_DATA状态显示的文字 */
	public void setNoMoreDataLabel(CharSequence label) {
		mNoMoreDataLabel = label;
		// The text changes at once only when the view is already in NO_MORE_DATA. Otherwise the
		// new label shows the next time setState enters that state.
		if (mState == State.NO_MORE_DATA) {
			mHintText.setText(label);
		}
	}
}
