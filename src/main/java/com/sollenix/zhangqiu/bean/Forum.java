/*
 * Holds one post's id, text and time, and its latest reply as a nested Forum.
 */
package com.sollenix.zhangqiu.bean;

import java.io.Serializable;

/**
 * 帖子，回复也是同样的结构；以 Serializable 放入 Intent
 */
public class Forum implements Serializable {

	private String id; // ID
	private String content; // 内容
	private String createtime; // 发布时间
	/**
	 * Same type as the post, so serializing a post writes its reply chain too; the chain ends at a
	 * null reply.
	 */
	private Forum reply; // 最新回复

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Forum getReply() {
		return reply;
	}

	public void setReply(Forum reply) {
		this.reply = reply;
	}
}
