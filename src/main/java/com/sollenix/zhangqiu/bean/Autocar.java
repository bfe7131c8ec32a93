/*
 * Holds one vehicle listing as plain text fields with getters and setters; nothing is parsed or
 * checked, so price, times and phone stay exactly as set and read back null until set.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 车辆信息
 */
public class Autocar {

	private String id; // ID
	private String title; // 标题
	private String img; // 图片路径
	private String description; // 描述
	/**
	 * Configuration details come as one text block, separate from the shorter description.
	 */
	private String content; // 配置详情
	private String color; // 颜色
	/**
	 * Price is text, so "12.5" and "12.50" differ; parse before comparing or summing.
	 */
	private String price; // 价格
	private String createtime; // 发布时间
	private String contacts; // 联系人
	/**
	 * Phone kept as text, so leading zeros and symbols survive.
	 */
	private String mobile; // 联系电话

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
