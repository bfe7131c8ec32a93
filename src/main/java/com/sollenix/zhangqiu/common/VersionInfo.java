/*
 * Holds the server's update description, which UpdateUtil reads to decide whether to offer an
 * upgrade and what to download.
 */
package com.sollenix.zhangqiu.common;

/**
 * 版本更新信息类
 *
 */
public class VersionInfo {
	
	/**
	 * Relative path; UpdateUtil prefixes it with Constant.IMGPATH to form the download URL.
	 */
	private String apkurl;  //安装包下载地址
	private String apkname;  //安装包名称
	private String apksize;  //安装包大小
	private String apkversion;   //安装包版本号
	private String apkremark;  //安装包备注信息 
	/**
	 * Compared with the installed versionCode; a larger value here makes UpdateUtil show the
	 * upgrade dialog.
	 */
	private int apknum;  //安装包更新数字   
	public String getApkurl() {
		return apkurl;
	}
	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}
	public String getApkname() {
		return apkname;
	}
	public void setApkname(String apkname) {
		this.apkname = apkname;
	}
	public String getApksize() {
		return apksize;
	}
	public void setApksize(String apksize) {
		this.apksize = apksize;
	}
	public String getApkversion() {
		return apkversion;
	}
	public void setApkversion(String apkversion) {
		this.apkversion = apkversion;
	}
	public String getApkremark() {
		return apkremark;
	}
	public void setApkremark(String apkremark) {
		this.apkremark = apkremark;
	}
	public int getApknum() {
		return apknum;
	}
	public void setApknum(int apknum) {
		this.apknum = apknum;
	}
	
}
