/*
 * Holds a user's profile as text: id, login name, nickname, email, sex code and avatar path.
 */
package com.sollenix.zhangqiu.bean;

/**
 * 用户信息，User 的父类
 */
public class Consumer {

	private String id; // 用户ID
	private String username; // 用户名（手机号）
	private String nickname; // 昵称
	private String email; // 邮箱
	/**
	 * A code string, not a boolean, so any other value passes unchecked.
	 */
	private String sex; // 性别：1男，0女
	/**
	 * A path only; loading the image is up to the reader.
	 */
	private String head; // 头像路径

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
