/*
 * Pairs a title's display name with its id. The no-argument constructor leaves both null, and the
 * two-argument one takes the name first and the id second.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 标题栏的一个标题
 */
public class TitleMap {

	private String titleName; // 标题名称
	private String titleId; // 标题ID

	public TitleMap() {
	}

	public TitleMap(String titleName, String titleId) {
		this.titleName = titleName;
		this.titleId = titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
}
