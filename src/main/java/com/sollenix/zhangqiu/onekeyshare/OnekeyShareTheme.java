package com.sollenix.zhangqiu.onekeyshare;

/** 一键分享视图控制系统主题 */
public enum OnekeyShareTheme {
	/** 经典主体 */
	CLASSIC,

	/** 天空蓝主体 */
	SKYBLUE

}
