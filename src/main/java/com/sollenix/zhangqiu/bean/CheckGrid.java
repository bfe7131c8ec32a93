/*
 * One item in a multi-select grid: a title, an optional id, and a checked flag that callers flip
 * with setChecked.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 多选网格的一项
 */
public class CheckGrid {

	private String id; // 选项ID
	private String title; // 选项名称
	private boolean checked; // 是否选中

	/**
	 * Leaves id null and checked false.
	 */
	public CheckGrid(String title) {
		this.title = title;
	}

	/**
	 * Sets id, title and the starting checked state together.
	 */
	public CheckGrid(String id, String title, boolean checked) {
		this.id = id;
		this.title = title;
		this.checked = checked;
	}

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

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
