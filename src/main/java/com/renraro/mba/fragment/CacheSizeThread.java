/*
 * Sums the bytes in the image loader's disk cache and in the video directory off the main thread.
 * It formats the total in megabytes to one decimal, so 3,670,016 bytes gives "3.5M", stores it on
 * the fragment and posts message 1 for its handler.
 */
package com.renraro.mba.fragment;

import com.renraro.mba.MyApplication;
import com.renraro.mba.cache.StoragePaths;

import java.io.File;
import java.util.Locale;

class CacheSizeThread extends Thread {
    final SettingFragment fragment;

    CacheSizeThread(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        try {
            File codeCacheDir = MyApplication.getInstance().imageLoader.getDiskCache().getDirectory();
            String videoPath = StoragePaths.videoDir;
            File videoCacheDir = new File(videoPath);
            // Locale.US keeps the decimal separator a dot, which the handler's "0.0M" comparison
            // depends on.
            fragment.cacheSizeText = String.format(Locale.US, "%.1f", (fragment.computeFileSize(codeCacheDir) + fragment.computeFileSize(videoCacheDir)) / (1024f * 1024)) + "M";
            fragment.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
