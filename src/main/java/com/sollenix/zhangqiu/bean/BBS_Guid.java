/*
 * Holds one forum section's id, name and post count, set through plain setters.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 论坛版块
 */
public class BBS_Guid {

	private String id; // 版块ID
	private String title; // 版块名称
	/**
	 * Count stays text; parse it before any arithmetic.
	 */
	private String counts; // 帖子数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}
}
