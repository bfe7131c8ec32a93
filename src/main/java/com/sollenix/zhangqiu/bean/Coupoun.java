/*
 * Holds one group-buy package: id, title, image path, two prices and the sold count, all as text.
 */
package com.sollenix.zhangqiu.bean;

import java.io.Serializable;

/**
 * 团购套餐，以 Serializable 随 Preferential 放入 Intent
 */
public class Coupoun implements Serializable {

	/**
	 * No serialVersionUID is declared, so changing fields breaks reading older serialized copies.
	 */
	private String id; // ID
	private String title; // 标题
	private String img; // 图片路径
	private String currentPrice; // 现价
	/**
	 * Prices are Strings; showing a saving such as 100 minus 80 needs both parsed first.
	 */
	private String originalPrice; // 原价
	private String sales; // 已售数量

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

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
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
}
