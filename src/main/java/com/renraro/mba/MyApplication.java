/*
 * Sets up the whole application and holds state shared by all screens. On create it configures the
 * process-wide ImageLoader and points StoragePaths at the external cache directory, then publishes
 * itself for getInstance. Its public fields are plain mutable flags, strings and a list, with no
 * synchronisation.
 */
package com.renraro.mba;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.renraro.mba.cache.StoragePaths;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;

	public ImageLoader imageLoader;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public boolean isOffline = false;
	public boolean isLoggedIn = false;
    public boolean isDebugMode = false;
    public String cacheDirPath = "";
    public String imageCacheDir = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Both setup steps share one try block: if initImageLoader throws, setRootDir is skipped.
		// getExternalCacheDir can return null when external storage is unavailable, and that error
		// also lands here.
		try {
			initImageLoader();
            StoragePaths.setRootDir(getApplicationContext().getExternalCacheDir().getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}

        // Assigned after the try block, so getInstance returns this object even when setup failed;
        // before onCreate runs it returns null.
        instance = this;
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Memory cache of 2 MB (2*1024*1024 = 2097152 bytes) and disk cache of 150 MB or 500
		// files. Newest requests are processed first, and only one size of each image is kept in
		// memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				MyApplication.this)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(150 * 1024 * 1024)
				.diskCacheFileCount(500)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		imageLoader.init(config);
	}

    public static MyApplication getInstance() {
        return instance;
    }
}
