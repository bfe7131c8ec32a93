/*
 * Response bean for one page of forum posts: each BBsForum entry carries the post fields and a
 * single latest Reply, while currentPage and totalPage describe the paging.
 */
package com.sollenix.zhangqiu.bean;

import java.util.ArrayList;

public class BBS extends BaseBean{
	public String interface_name;
	public ArrayList<BBsForum> forum;
	public int currentPage;
	public int totalPage;
	public static class BBsForum{
		public String id;
		public String name;
		public String createtime;
		public String title;
		public String content;
		public String replyCount;
		public String choice;
		public String clicks;
		public String favour;
		public String head;
		public Reply reply;
	}
	public static class Reply{
		public String name;
		public String createtime;
		public String content;
	}
}
