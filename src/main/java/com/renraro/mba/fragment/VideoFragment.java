/*
 * Shows the video screen: a title bar with a menu button and a paged VideoInfo list fed by
 * loadPage and onLoadComplete. When no network is found at setup, it also fills the list from
 * videos saved on the device. Each file in the video folder is looked up by name in the RENRARO
 * preferences, and its stored JSON is turned back into a VideoInfo.
 */
package com.renraro.mba.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renraro.mba.MainActivity;
import com.renraro.mba.R;
import com.renraro.mba.adapter.VideoAdapter;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.cache.StoragePaths;
import com.renraro.mba.error.AppException;
import com.renraro.mba.json.XpathJson;
import com.renraro.mba.listview.LoadMoreListView;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.VideoInfo;
import com.renraro.mba.network.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements View.OnClickListener, TotiPotentListView.PageLoadListener {

	/**
	 * Set by onLoadStart and by the offline branch of initView; while true, the next non-null page
	 * result clears the adapter before adding.
	 */
	private boolean refreshing = false;
	TotiPotentListView potentListView = null;
	VideoAdapter videoAdapter = null;
	LoadMoreListView loadMoreListView = null;
		
	public static VideoFragment newInstance() {
		return new VideoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.videofragment_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
	}
	
	private void initView(View parent) {
		LinearLayout ivMenu = (LinearLayout) parent.findViewById(R.id.iv_menu);
		ivMenu.setOnClickListener(this);
		
		TextView title = (TextView) parent.findViewById(R.id.title);
		title.setText("视频");
		
		potentListView = (TotiPotentListView) parent.findViewById(R.id.video_list);
		potentListView.setPageLoadListener(this);
		loadMoreListView = potentListView.getLoadMoreListView();
		potentListView.setStartPage(0);
		videoAdapter = new VideoAdapter(getActivity());
		loadMoreListView.setAdapter(videoAdapter);
		loadMoreListView.setDivider(getResources().getDrawable(R.color.listview_devider));
		loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		// Loading starts even when offline, because the network check below runs after it.
		potentListView.startLoading();
		
		boolean isConnected = this.isNetworkAvailable(getActivity());
		
		// 无网络时显示本地已缓存的视频
		if(!isConnected){
			List<Object> objects = new ArrayList<Object>();
			
			SharedPreferences sp = getActivity().getSharedPreferences("RENRARO", Context.MODE_PRIVATE);
			
			Gson gson = new Gson();
			
			File file = new File(StoragePaths.videoDir);
			
			if(file.exists()){
				File[] listFiles = file.listFiles();
				
				if(listFiles != null){
					// Files with no stored JSON are skipped, so only videos whose details were
					// saved show up.
					for(File f: listFiles){
						
						String json = sp.getString(f.getName(), "");
						if(!TextUtils.isEmpty(json))
							objects.add(gson.fromJson(json, VideoInfo.class));
					}
				}
			}
			potentListView.getRefreshView().stopRefresh();
			// Marks the cached entries as replaceable, so the first non-null page from the server
			// clears them instead of being appended below them.
			refreshing = true;
			videoAdapter.addItems(objects, true);
			Toast.makeText(getActivity(), "网络没有连接！", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_menu:
			
			MainActivity activity = (MainActivity) getActivity();
			activity.getResideMenu().openMenu(0);
			break;
		}
	}

	@Override
	public List<Object> loadPage(int page) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		params.put("pagesize","12");
		String result = "";
		try {
			result = HttpUtils.request(getActivity(), "http://m.bizschool.example/appios/news/get_video", "GET",params);
		} catch (AppException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(result)){
		List<VideoInfo> videoInfos = XpathJson.getInstance().getVideoInfos(result);
		List<Object> objects = new ArrayList<Object>();
		if(videoInfos != null){
			for(VideoInfo info : videoInfos){
					objects.add(info);
			}
			
			return objects;
		}
		}
		return null;
	}

	@Override
	public void onLoadComplete(List<Object> result) {
		// A null result does not touch the adapter but still resets refreshing, so a later
		// non-null page is appended.
		if (result != null) {
			if (refreshing) {
				videoAdapter.clear();
			}
			videoAdapter.addItems(result, true);
		}
		refreshing = false;
	}

	@Override
	public void onLoadStart() {
		refreshing = true;
	}
}
