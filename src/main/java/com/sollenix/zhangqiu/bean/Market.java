/*
 * Holds one second-hand or beauty listing as text: title, image, description, price, source and
 * publisher type, address with district name, time and contact. Nothing is parsed or checked, and
 * fields read back null until set.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 二手物品/美容信息
 */
public class Market {

	private String id; // ID
	private String title; // 标题
	private String img; // 图片路径
	private String description; // 描述
	/**
	 * Price is text; compare only after parsing, since "90" sorts after "100" as a string.
	 */
	private String price; // 价格
	/**
	 * Source and publisher type are separate fields; identityType is the coded one.
	 */
	private String identity; // 来源
	/**
	 * Compared as a plain string, so case and spacing must match exactly.
	 */
	private String identityType; // 发布者类型：personal个人
	private String address; // 地址
	/**
	 * District name only, with no matching id field, unlike Employ.
	 */
	private String districtName; // 区域名称
	private String createtime; // 发布时间
	private String contacts; // 联系人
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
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
