/*
 * Holds one housing listing as text, plus two lists of descriptive entries: attribute for the
 * overview and welfare for facilities. Rent and unit are separate fields read together, and
 * distance is text; nothing is parsed or checked.
 */
package com.sollenix.zhangqiu.bean;

import java.util.ArrayList;

/**
 * 房源信息
 */
public class House {

	private String id; // ID
	private String title; // 标题
	private String img; // 图片路径
	private String description; // 描述
	private String name; // 小区
	private String area; // 地址
	/**
	 * Rent is only the number; unit must be shown with it, so rent "1200" needs its unit to give
	 * the full price.
	 */
	private String rent; // 租金
	private String unit; // 租金单位
	/**
	 * Distance is text, so sorting by it needs parsing; "900" sorts after "1200" as a string.
	 */
	private String distance; // 距离（米）
	/**
	 * Separate from createtime, which is the publish time.
	 */
	private String time; // 时间
	private String createtime; // 发布时间
	private String contacts; // 联系人
	private String mobile; // 联系电话
	/**
	 * Both lists keep the caller's object and stay null until set.
	 */
	private ArrayList<String> attribute; // 房屋概况
	private ArrayList<String> welfare; // 配套设施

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRent() {
		return rent;
	}

	public void setRent(String rent) {
		this.rent = rent;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public ArrayList<String> getAttribute() {
		// Returns the live list, not a copy.
		return attribute;
	}

	public void setAttribute(ArrayList<String> attribute) {
		this.attribute = attribute;
	}

	public ArrayList<String> getWelfare() {
		return welfare;
	}

	public void setWelfare(ArrayList<String> welfare) {
		this.welfare = welfare;
	}
}
