/*
 * Holds one merchant: name, image, a page path for its description, phone, address, time, contact
 * and map coordinates, all as text.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 商家信息
 */
public class Partner {

	private String id; // ID
	private String title; // 商家名称
	private String img; // 图片路径
	/**
	 * The description text must be loaded from that path.
	 */
	private String description; // 描述（页面路径）
	/**
	 * Phone kept as text, so leading zeros and symbols survive.
	 */
	private String tel; // 电话
	private String address; // 地址
	private String createtime; // 发布时间
	private String contacts; // 联系人
	/**
	 * Coordinates are text; parse both to double before placing a map marker.
	 */
	private String mapx; // 经度
	/**
	 * Read with mapx as one point; setting only one leaves a half-set location.
	 */
	private String mapy; // 纬度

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

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getMapx() {
		return mapx;
	}

	public void setMapx(String mapx) {
		this.mapx = mapx;
	}

	public String getMapy() {
		return mapy;
	}

	public void setMapy(String mapy) {
		this.mapy = mapy;
	}
}
