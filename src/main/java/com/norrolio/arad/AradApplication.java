/*
 * Builds the app-wide services once, when the process starts. They are a preferences wrapper over
 * a private SharedPreferences file, the async HTTP client, the FinalDb database and the image
 * loader with an unbounded disk cache. Each one is published through a static field of Arad.
 */
package com.norrolio.arad;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import net.tsz.afinal.FinalDb;

/**
 * 初始化Arad各单例:Preferences、Http、DB和图片加载器
 */
public class AradApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AradApplicationConfig config = new AradApplicationConfig();
		Arad.app = this;
		Arad.preferences = new Preferences(getSharedPreferences(config.preferencesName, MODE_PRIVATE));
		Arad.http = new Http(config.httpConfig);
		// The context must be on the DAO config before FinalDb.create reads it.
		config.daoConfig.setContext(this);
		Arad.db = new DB(FinalDb.create(config.daoConfig));
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, config.imageCacheFolder)))
				.build());
	}
}
