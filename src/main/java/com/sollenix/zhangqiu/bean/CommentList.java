/*
 * Holds one review as the reviewer's name plus its text.
 */
package com.sollenix.zhangqiu.bean;

import java.io.Serializable;

/**
 * 评价，以 Serializable 放入 Intent
 */
public class CommentList implements Serializable {

	/**
	 * No serialVersionUID is declared, so changing fields changes the derived id and older
	 * serialized copies won't read.
	 */
	private String username; // 评价人
	private String content; // 内容

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
