/*
 * Holds default settings as public mutable fields, filled in by the constructor: preference name
 * "arad_preference", database "arad.db", image cache folder "aradCache" and a new HttpConfig.
 */
package com.norrolio.arad;

import com.norrolio.arad.support.HttpConfig;

import net.tsz.afinal.FinalDb;

public class AradApplicationConfig {

	/**
	 * Preference名称
	 */
	public String preferencesName = "arad_preference";

	/**
	 * 数据库配置信息
	 */
	public FinalDb.DaoConfig daoConfig = new FinalDb.DaoConfig();

	/*
	 * 图片缓存配置
	 */
	public String imageCacheFolder;

	/** Http配置 */
	public HttpConfig httpConfig;

	public AradApplicationConfig() {
		daoConfig.setDbName("arad.db");
		imageCacheFolder = "aradCache";
		httpConfig = new HttpConfig();
	};

}
