/*
 * Carries one item the user has published: its id, type, title and creation time, all kept as
 * strings exactly as set, with no parsing of the time or the type.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 用户自己发布的信息
 */
public class Publish {

	private String id; // ID
	private String type; // 类型
	private String title; // 标题
	private String createtime; // 发布时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
