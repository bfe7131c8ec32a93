// Stand-in for ShareSDK's cn.sharesdk.yixin.utils.YXMessage (the library is not served here).
package cn.sharesdk.yixin.utils;

/** 易信客户端发来的消息 */
public class YXMessage {
	public String title;
	public String description;
}
