/*
 * Response bean for a single forum post: forum holds the post with its image and author id, and
 * replyAll lists every reply with its own image.
 */
package com.sollenix.zhangqiu.bean;

import java.util.ArrayList;

public class BbsDetails extends BaseBean{
	public String interface_name;
	public static class BbsDetailsForum{
		public String id;
		public String name;
		public String createtime;
		public String title;
		public String content;
		public ArrayList<ReplayAll> replyAll;
		public String img;
		public String forumUserId;
	}
	public static class ReplayAll{
		public String id;
		public String name;
		public String createtime;
		public String content;
		public String imgReply;
	}
	public BbsDetailsForum forum;
}
