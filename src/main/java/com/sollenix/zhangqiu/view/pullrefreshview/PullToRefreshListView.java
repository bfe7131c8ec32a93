/*
 * Supplies a ListView as the refreshable view and reports its own scroll-state changes to itself
 * so that reaching the end can load more. When scroll loading is on, a second LoadingLayout is
 * added as a non-selectable ListView footer, and getFooterLoadingLayout hands it to the base class
 * for all load-more state. The two readiness checks compare child positions with the list's
 * padding to decide whether the list sits at its top or its bottom.
 */
package com.sollenix.zhangqiu.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的ListView。滚动加载（setScrollLoadEnabled）时在ListView末尾加一个"加载更多"底部，
 * 滚动到底停下或点击它都会加载更多；这个底部不可选中，不影响数据行的位置。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {

	/** 滚动加载的底部，放在ListView里 */
	private LoadingLayout mLoadMoreLayout;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// Runs during the base constructor, so scroll events reach onScrollStateChanged from the
		// list's first use.
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		ListView listView = getRefreshableView();
		if (scrollLoadEnabled) {
			// The null check means repeated enabling adds only one footer to the list.
			if (mLoadMoreLayout == null) {
				mLoadMoreLayout = new LoadingLayout(getContext(), false, false);
				mLoadMoreLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startLoading();
					}
				});
				// No data object; false keeps the row unselectable.
				listView.addFooterView(mLoadMoreLayout, null, false);
			}
		} else if (mLoadMoreLayout != null) {
			listView.removeFooterView(mLoadMoreLayout);
			mLoadMoreLayout = null;
		}
	}

	@Override
	protected LoadingLayout getFooterLoadingLayout() {
		// Falls back to the base footer once scroll loading is off or before its footer exists.
		if (isScrollLoadEnabled() && mLoadMoreLayout != null) {
			return mLoadMoreLayout;
		}
		return super.getFooterLoadingLayout();
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// An empty list counts as at its top, so pulling it down still refreshes.
		if (listView.getChildCount() == 0) {
			return true;
		}
		// Ready only when row 0 is shown and its top has not scrolled above the top padding.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return false;
		}
		// getCount includes footer rows, so with the load-more footer present that footer must be
		// visible.
		if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
			return false;
		}
		View lastChild = listView.getChildAt(listView.getChildCount() - 1);
		return lastChild != null
				&& lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底停下（或快速滑到底）时加载更多
		if (isScrollLoadEnabled()
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 只在滚动状态变化时判断是否到底，见onScrollStateChanged
	}
}
