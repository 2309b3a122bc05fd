/*
 * On message 1, shows the cache size text that CacheSizeThread stored on the fragment, or blanks
 * the view when the text is exactly "0.0M".
 */
package com.renraro.mba.fragment;

import android.os.Handler;
import android.os.Message;

class CacheSizeHandler extends Handler{
    final SettingFragment fragment;
    CacheSizeHandler(SettingFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1){//显示出缓存大小
            if (!"0.0M".equals(fragment.cacheSizeText)){
                fragment.cacheSizeView.setText(fragment.cacheSizeText);
            } else {
                fragment.cacheSizeView.setText("");
            }
        }
    }
}
