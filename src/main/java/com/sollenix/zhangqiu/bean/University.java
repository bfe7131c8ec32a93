/*
 * Holds one school or community entry as plain string fields with getters and setters.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 学校/社区信息
 */
public class University {

	private String id; // ID
	private String name; // 名称
	private String logo; // 图标路径
	private String summary; // 简介
	/**
	 * Kept as a string, and nothing here checks that it lies in 0 to 4, so code that maps it to a
	 * color must handle other or missing values.
	 */
	private String color; // 背景颜色编号：0到4

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
