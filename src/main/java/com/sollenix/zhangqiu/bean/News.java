/*
 * Holds one news item as text: id, title, image path and publish time. Charity and Landscape
 * extend it with no fields of their own, so changes here change them too.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 资讯信息
 */
public class News {

	private String id; // ID
	private String title; // 标题
	private String img; // 图片路径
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
