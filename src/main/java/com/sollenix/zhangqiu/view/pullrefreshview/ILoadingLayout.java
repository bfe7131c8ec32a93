package com.sollenix.zhangqiu.view.pullrefreshview;

public interface ILoadingLayout {

	/**
	 * States of a pull layout. LOADING is deprecated, and NO_MORE_DATA marks that nothing further
	 * is left to load.
	 */
	public enum State {
		/**
		 * 初始状态
		 */
		NONE,
		/**
		 * 重置中
		 */
		RESET,
		/**
		 * 下拉刷新
		 */
		PULL_TO_REFRESH,
		/**
		 * 释放刷新
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 正在刷新
		 */
		REFRESHING,
		/**
		 * 正在加载
		 */
		@Deprecated
		LOADING,
		/**
		 * 没有新数据
		 */
		NO_MORE_DATA;
	}
	/**
     * 返回布局的状态
     * @return
     */
	public State getState();

    /**
     * 设置不同的状态
     * @param state
     */
	public void setState(State state);

	/**
     * 获取布局内容的长度
     * @return
     */
	public int getContentSize();

	/**
     * 拉动布局时的变化<br>
     * 和getContentSize共同用于控制滚动布局时的变化
     * @param scrollDistance 拉动的距离
     */
	public void onPull(float scrollDistance);
}
