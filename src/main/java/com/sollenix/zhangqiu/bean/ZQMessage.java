/*
 * Holds one push message as an int key plus content and time strings. The key stays 0 until setId
 * is called.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 推送消息，存于本地数据库
 */
public class ZQMessage {

	private int id; // 主键
	private String content; // 内容
	private String time; // 时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
