/*
 * Shared constants for paging, map coordinates, the download folder and server addresses; URL and
 * IMGPATH both derive from original, so changing it moves every request and image path.
 */
package com.sollenix.zhangqiu.common;

/**
 * 程序中的常量存放类
 */
public class Constant {
	public static final String RowCountPerPage="10"; //每页数量默认10
	public static final int qudaohao=11;
	public static final double mapX=117.532237;
	public static final double mapY=36.686097;
	public static final String SD_DOWNLOAD_PATH = "zqcity/download";
	//正式地址
	public static final String original="http://www.city-portal.example/Live";
	public static  String URL=original+"/mobile.do";
	public static final String action="/mobile.do";
 	public static String IMGPATH = original+"/";
 	public static final Boolean Log = false;  //输出接口日志
 	
}
