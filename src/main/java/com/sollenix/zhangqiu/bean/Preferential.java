/*
 * Holds one group-buy offer and its merchant details as plain fields with getters and setters. It
 * implements Serializable so the whole object, nested lists included, can travel through an Intent
 * as an extra. Nothing is validated or derived here: each setter stores exactly what it is given,
 * so a field left unset reads back as null, or as 0 for type and currentPrice.
 */
package com.sollenix.zhangqiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购/优惠信息，以 Serializable 放入 Intent
 */
public class Preferential implements Serializable {

	private String id; // ID
	private String title; // 标题
	private String img; // 图片路径
	private String description; // 描述（页面路径）
	/**
	 * The number is stored as given, and no check keeps it inside 0 to 3, so readers must handle
	 * other values.
	 */
	private int type; // 订单状态：0未支付，1已支付，2已消费，3过期
	private String distance; // 距离（米）
	/**
	 * Only the current price is numeric. originalPrice, sales and distance stay strings, so any
	 * arithmetic or comparison with them needs parsing first.
	 */
	private double currentPrice; // 现价
	private String originalPrice; // 原价
	private String sales; // 已售数量
	private String tel; // 商家电话
	private String phone; // 电话
	private String address; // 商家地址
	private String details; // 详情（页面路径）
	private String know; // 购买须知（HTML）
	private String others; // 其他服务
	/**
	 * Serializing this object also writes the list elements, so every Coupoun and CommentList must
	 * itself be serializable or putting the offer into an Intent fails.
	 */
	private ArrayList<Coupoun> comboList; // 套餐列表
	private ArrayList<CommentList> commentList; // 评价列表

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getKnow() {
		return know;
	}

	public void setKnow(String know) {
		this.know = know;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public ArrayList<Coupoun> getComboList() {
		return comboList;
	}

	public void setComboList(ArrayList<Coupoun> comboList) {
		this.comboList = comboList;
	}

	public ArrayList<CommentList> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<CommentList> commentList) {
		this.commentList = commentList;
	}
}
