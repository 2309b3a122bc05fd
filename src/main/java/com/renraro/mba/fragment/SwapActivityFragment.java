/*
 * Shows a paged list of ActivityInfo items, with no title bar of its own. The list calls loadPage
 * for each page, which requests the activity feed with typeid=2 and parses the reply, then hands
 * the items to onLoadComplete. The refreshing flag set in onLoadStart makes the next non-null
 * result replace the list rather than extend it.
 */
package com.renraro.mba.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renraro.mba.R;
import com.renraro.mba.adapter.ActivityAdapter;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;
import com.renraro.mba.json.XpathJson;
import com.renraro.mba.listview.LoadMoreListView;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.ActivityInfo;
import com.renraro.mba.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SwapActivityFragment extends BaseFragment implements TotiPotentListView.PageLoadListener {
	
	/**
	 * Shared between onLoadStart and onLoadComplete; it decides replace versus append for one
	 * result, then goes back to false.
	 */
	private boolean refreshing = false;
	private TotiPotentListView potentListView = null;
	private ActivityAdapter activityAdapter = null;
	private LoadMoreListView loadMoreListView = null;
	
	public static SwapActivityFragment newInstance() {
		return new SwapActivityFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_fragment_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
	}

	private void initView(View parent) {
		potentListView = (TotiPotentListView) parent.findViewById(R.id.activity_list);
		potentListView.setPageLoadListener(this);
		loadMoreListView = potentListView.getLoadMoreListView();
		potentListView.setStartPage(0);
		activityAdapter = new ActivityAdapter(getActivity());
		loadMoreListView.setAdapter(activityAdapter);
		loadMoreListView.setDivider(getResources().getDrawable(R.color.listview_devider));
		loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		// Called last, so the listener and adapter are ready before any page arrives.
		potentListView.startLoading();
	}

	@Override
	public List<Object> loadPage(int page) {
		RequestParams params = new RequestParams();
		params.put("typeid", "2");
		params.put("page", String.valueOf(page));
		params.put("pagesize","12");
		String result = "";
		try {
			result = HttpUtils.request(getActivity(), "http://m.bizschool.example/appios/news/activity", "GET",params);
		} catch (AppException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(result)){
			
		List<ActivityInfo> activityInfos = XpathJson.getInstance().getActivityInfos(result);
		List<Object> objects = new ArrayList<Object>();
		if(activityInfos != null){
			for(ActivityInfo info : activityInfos){
				objects.add(info);
			}
			
			return objects;
		}
		}
		return null;
	}

	@Override
	public void onLoadComplete(List<Object> result) {
		if (result != null) {
			if (refreshing) {
				activityAdapter.clear();
			}
			activityAdapter.addItems(result, true);
		}
		refreshing = false;
	}

	@Override
	public void onLoadStart() {
		refreshing = true;
	}
}
