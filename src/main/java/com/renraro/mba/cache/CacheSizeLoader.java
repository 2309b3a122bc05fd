package com.renraro.mba.cache;

import java.io.File;

/**
 * Background scan that seeds the store's byte total, file count and per-file timestamps from files
 * already on disk.
 */
class CacheSizeLoader implements Runnable {

	final FileCache.SizeLimitedCache owner;

	CacheSizeLoader(FileCache.SizeLimitedCache owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		File[] files = owner.cacheDir.listFiles();
		// listFiles gives null for a missing or unreadable directory, and the counters then stay
		// at zero.
		if (files == null) {
			return;
		}
		int size = 0;
		int count = 0;
		for (File file : files) {
			size += owner.fileSize(file);
			count += 1;
			owner.fileTimes.put(file, file.lastModified());
		}
		// Added, not set, so puts and removes made while the scan ran still count.
		owner.totalSize.addAndGet(size);
		owner.fileCount.addAndGet(count);
	}
}
