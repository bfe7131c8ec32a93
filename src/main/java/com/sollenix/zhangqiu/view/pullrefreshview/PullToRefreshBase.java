/*
 * Stacks a header LoadingLayout, the view built by the subclass and a footer LoadingLayout in a
 * vertical LinearLayout, and turns vertical drags at either end of that view into refresh and
 * load-more requests. onInterceptTouchEvent watches each gesture from ACTION_DOWN and takes over
 * the rest of it once the finger passes the touch slop in a direction the subclass reports as
 * ready. onTouchEvent then feeds half the drag to the header or footer, and on release in
 * RELEASE_TO_REFRESH it calls startRefreshing or startLoading. Those set REFRESHING and call the
 * listener, and the caller must later call onPullDownRefreshComplete or onPullUpRefreshComplete to
 * reset the layouts. The footer in use always comes from getFooterLoadingLayout, so a subclass can
 * swap it.
 */
package com.sollenix.zhangqiu.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.sollenix.zhangqiu.view.pullrefreshview.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的容器：从上到下依次是刷新头部、可刷新的View、上拉加载底部。
 * 在顶部下拉并拉够距离后松开即刷新；在底部上拉（setPullLoadEnabled）松开即加载更多，
 * 点击显示中的底部也会加载更多。
 * 
 * @param <T>
 *            可刷新的View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新和加载更多的监听
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/** 上拉（或滚动到底）加载更多 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private OnRefreshListener<T> mRefreshListener;
	/**
	 * Gates only upward drags; startLoading does not read it, so a click on the footer still loads
	 * while this is false.
	 */
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/**
	 * Written only by updateMoreData. While false, startLoading returns early and no upward pull
	 * starts, and onPullUpRefreshComplete uses it to choose between RESET and NO_MORE_DATA.
	 */
	private boolean mHasMoreData = true;
	/**
	 * Scaled system distance a finger must move from the down point before a drag counts as a
	 * pull.
	 */
	private int mTouchSlop;
	/** 按下时的位置 */
	private float mLastMotionY;
	/** 正在拉动的方向：1下拉，-1上拉，0没有拉动 */
	private int mPullDirection = 0;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	/**
	 * createRefreshableView is called inside this constructor, before any subclass field
	 * initializers have run, so an override must not depend on its own class's fields.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLayout = new LoadingLayout(context, true, true);
		mFooterLayout = new LoadingLayout(context, false, true);
		mFooterLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoading();
			}
		});
		mRefreshableView = createRefreshableView(context);

		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the refreshable view all the height the two wrap_content
		// layouts leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				0, 1.0f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/** 创建可刷新的View（在构造方法中调用） */
	protected abstract T createRefreshableView(Context context);

	/** 可刷新的View是否已在顶端，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新的View是否已在底端，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/** 是否可以上拉加载更多 */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/** 是否滚动到底时自动加载更多 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/**
	 * 加载更多时显示状态的底部。子类可换成自己的（如滚动加载时ListView的底部）
	 */
	protected LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	public boolean isPullRefreshing() {
		return mHeaderLayout.getState() == State.REFRESHING;
	}

	public boolean isPullLoading() {
		// Asks getFooterLoadingLayout, so with a subclass footer the subclass's state is the one
		// reported.
		return getFooterLoadingLayout().getState() == State.REFRESHING;
	}

	/**
	 * 延时后开始刷新，和下拉刷新一样回调onPullDownToRefresh
	 * 
	 * @param smoothScroll
	 *            头部是否渐显
	 * @param delayMillis
	 *            延迟的毫秒数
	 */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		// Posted on this view's message queue, so the delay only runs while the view is attached;
		// startRefreshing drops the call if a refresh is already running.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				startRefreshing(smoothScroll);
			}
		}, delayMillis);
	}

	/** 刷新结束，收起头部 */
	public void onPullDownRefreshComplete() {
		// Only a REFRESHING header is reset, so a stray completion call does not collapse a header
		// the user is still pulling.
		if (isPullRefreshing()) {
			mHeaderLayout.setState(State.RESET);
		}
	}

	/** 加载更多结束，底部按是否还有数据复位 */
	public void onPullUpRefreshComplete() {
		// The reset state is decided at completion time, so a setHasMoreData(false) made during
		// the load still ends in NO_MORE_DATA.
		if (isPullLoading()) {
			getFooterLoadingLayout().setState(
					mHasMoreData ? State.RESET : State.NO_MORE_DATA);
		}
	}

	/** 是否还有更多数据：没有时底部显示"没有更多数据"，不再加载 */
	public void setHasMoreData(boolean hasMoreData) {
		updateMoreData(hasMoreData, "没有更多数据");
	}

	/** 是否有数据：没有时底部显示"暂无数据"，不再加载 */
	public void setHasNoneData(boolean hasData) {
		updateMoreData(hasData, "暂无数据");
	}

	/** 设置头部"最后更新"的时间 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	/**
	 * The flag is stored even when neither loading mode is on, but the footer is then left
	 * untouched. Example: setHasMoreData(false) while loading sets the label but keeps REFRESHING,
	 * and onPullUpRefreshComplete later shows NO_MORE_DATA.
	 */
	private void updateMoreData(boolean hasMoreData, CharSequence noMoreDataLabel) {
		mHasMoreData = hasMoreData;
		if (!mPullLoadEnabled && !mScrollLoadEnabled) {
			return;
		}
		LoadingLayout footer = getFooterLoadingLayout();
		footer.setNoMoreDataLabel(noMoreDataLabel);
		// 正在加载时由onPullUpRefreshComplete复位
		if (footer.getState() != State.REFRESHING) {
			footer.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
		}
	}

	private void startRefreshing(boolean smoothScroll) {
		if (isPullRefreshing()) {
			return;
		}
		if (mRefreshListener == null) {
			// 没有人会结束刷新，直接复位
			mHeaderLayout.setState(State.RESET);
			return;
		}
		mHeaderLayout.setState(State.REFRESHING);
		if (smoothScroll) {
			// Header fades from fully transparent to opaque over 300 ms.
			AlphaAnimation animation = new AlphaAnimation(0f, 1f);
			animation.setDuration(300);
			mHeaderLayout.startAnimation(animation);
		}
		// Called synchronously after the state change, so isPullRefreshing is already true inside
		// the callback.
		mRefreshListener.onPullDownToRefresh(this);
	}

	/** 开始加载更多（上拉松开、滚动到底、点击底部） */
	protected void startLoading() {
		LoadingLayout footer = getFooterLoadingLayout();
		// Blocks a second load while one is running, whether it was started by a pull, a scroll or
		// a click.
		if (!mHasMoreData || footer.getState() == State.REFRESHING) {
			return;
		}
		if (mRefreshListener == null) {
			footer.setState(State.RESET);
			return;
		}
		footer.setState(State.REFRESHING);
		mRefreshListener.onPullUpToRefresh(this);
	}

	/**
	 * Only decides the direction and never moves the header or footer. After it becomes nonzero,
	 * mPullDirection stays set until ACTION_DOWN or the end of the gesture, so every later event
	 * is claimed.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mPullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point rather than from the previous move, so slow drags still
			// add up to the slop.
			float deltaY = ev.getY() - mLastMotionY;
			// Pull-down is tested first and does not check isPullLoading, so a refresh can start
			// while more is loading.
			if (deltaY > mTouchSlop && !isPullRefreshing() && isReadyForPullDown()) {
				mPullDirection = 1;
			} else if (deltaY < -mTouchSlop && mPullLoadEnabled && mHasMoreData
					&& !isPullLoading() && isReadyForPullUp()) {
				mPullDirection = -1;
			}
			break;
		default:
			break;
		}
		// 拉动开始后由本View处理后续事件
		return mPullDirection != 0;
	}

	/**
	 * Reached either after interception or when no child consumed the down event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子View没有处理按下时，由这里接着判断拉动
			mLastMotionY = ev.getY();
			mPullDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			// 拉动距离减半，拉起来有阻力
			float distance = (ev.getY() - mLastMotionY) / 2;
			if (mPullDirection == 0) {
				// Doubled back to the raw finger distance, so the slop test matches the one in
				// onInterceptTouchEvent.
				if (distance * 2 > mTouchSlop && !isPullRefreshing() && isReadyForPullDown()) {
					mPullDirection = 1;
				} else if (distance * 2 < -mTouchSlop && mPullLoadEnabled
						&& mHasMoreData && !isPullLoading() && isReadyForPullUp()) {
					mPullDirection = -1;
				}
			}
			if (mPullDirection > 0) {
				// Clamped at 0, so moving back above the starting point shows an empty pull
				// instead of a negative one.
				mHeaderLayout.onPull(Math.max(distance, 0));
			} else if (mPullDirection < 0) {
				getFooterLoadingLayout().onPull(Math.max(-distance, 0));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL never starts a refresh or a load; it can only reset.
			boolean release = ev.getAction() == MotionEvent.ACTION_UP;
			if (mPullDirection > 0) {
				if (release && mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
					startRefreshing(false);
				} else if (!isPullRefreshing()) {
					mHeaderLayout.setState(State.RESET);
				}
			} else if (mPullDirection < 0) {
				LoadingLayout footer = getFooterLoadingLayout();
				if (release && footer.getState() == State.RELEASE_TO_REFRESH) {
					startLoading();
				} else if (!isPullLoading()) {
					footer.setState(State.RESET);
				}
			}
			// Cleared so the next gesture starts undecided, even if no ACTION_DOWN reaches this
			// method.
			mPullDirection = 0;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
