/*
 * Holds one carousel image: path, caption, and the type and id of the detail a tap should open.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 轮播图片
 */
public class ImageBean {

	private String img; // 图片路径
	private String details; // 图片说明文字
	/**
	 * Type and id together pick the target; neither alone is enough.
	 */
	private String detailType; // 点击跳转的详情类型
	private String detailId; // 跳转详情的ID

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDetailType() {
		return detailType;
	}

	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
}
