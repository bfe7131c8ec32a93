/*
 * Holds one entry the user published, resume or job post alike, as id, title and publish time;
 * nothing marks which kind it is.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 用户自己发布的简历或招聘
 */
public class PersonResume {

	private String id; // ID
	private String title; // 标题
	private String createtime; // 发布时间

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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
