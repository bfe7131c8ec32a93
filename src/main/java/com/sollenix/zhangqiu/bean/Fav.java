/*
 * Holds one favourite or search result: content id, favourite record id, type, title and time.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 收藏/搜索结果
 */
public class Fav {

	/**
	 * Names the content itself, while collect names the favourite entry, so each action must pick
	 * the right one.
	 */
	private String id; // 被收藏内容的ID
	private String collect; // 收藏记录ID，删除收藏时使用
	private String type; // 内容类型
	private String title; // 标题
	private String createtime; // 时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
