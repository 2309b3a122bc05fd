/*
 * Gives subclasses network checking and a share dialog, besides the inflater and preferences set
 * up in onCreate.
 */
package com.renraro.mba.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renraro.mba.R;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Base for the app's fragments. It keeps an inflater and the private "RENRARO" preferences ready
 * for subclasses.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Both fields are set in onCreate from the host activity and stay null before it.
     */
    protected LayoutInflater inflater;
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        preferences = getActivity().getSharedPreferences("RENRARO", Context.MODE_PRIVATE);
    }

    /**
     * Only delegates; subclasses override it to inflate their own layouts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * True only when an active network exists and reports connected; no active network gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean networkState = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null)
            if (info.isConnected()) {
                networkState = true;
            }
        return networkState;
    }

    /**
     * Initialises the share SDK on every call, then shows a one-click share dialog with the given
     * title and text and a notification using the small logo and the app name.
     */
    public void share(String title, String text) {
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setNotification(R.drawable.logo_sml, getString(R.string
                .app_name));
        oks.setTitle(title);
        oks.setText(text);
        oks.show(getActivity());
    }
}
