/*
 * Holds one lost-and-found entry: a type code for found versus lost, item name, image, note, time
 * and place, and a contact, all as text with no checks.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 失物招领信息
 */
public class Lost {

	private String id; // ID
	/**
	 * Compared as text; any other code passes unchecked.
	 */
	private String type; // 类型：1拾取，2丢失
	private String title; // 物品名称
	private String img; // 图片路径
	private String summary; // 说明
	/**
	 * Time and place serve both cases, whichever the type says.
	 */
	private String pickTime; // 拾取/丢失时间
	private String pickAddress; // 拾取/丢失地点
	private String linkMan; // 联系人
	/**
	 * Phone kept as text, so leading zeros and symbols survive.
	 */
	private String linkPhone; // 联系电话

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPickTime() {
		return pickTime;
	}

	public void setPickTime(String pickTime) {
		this.pickTime = pickTime;
	}

	public String getPickAddress() {
		return pickAddress;
	}

	public void setPickAddress(String pickAddress) {
		this.pickAddress = pickAddress;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}
}
