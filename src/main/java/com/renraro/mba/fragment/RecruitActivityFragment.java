/*
 * Lists recruitment activities. initViews wires a TotiPotentListView to this fragment, sets an
 * ActivityAdapter with dividers and starts loading at page 0. loadPage requests 12 items per page
 * with typeid 7 from the activity endpoint and parses them into ActivityInfo objects through
 * XpathJson. onLoadComplete appends each page, clearing the adapter first when onLoadStart has
 * flagged a refresh.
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

public class RecruitActivityFragment extends BaseFragment implements
		TotiPotentListView.PageLoadListener {

	/**
	 * Raised by onLoadStart and lowered by every onLoadComplete, including one with a null page.
	 */
	private boolean refreshing = false;

	private TotiPotentListView listView = null;
	
	private ActivityAdapter adapter  = null;
	
	private LoadMoreListView loadMoreListView = null;

	public static RecruitActivityFragment newInstance() {
		return new RecruitActivityFragment();
	}
	
	public RecruitActivityFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getView());
	}

	private void initViews(View view){
		
		listView = (TotiPotentListView) view.findViewById(R.id.activity_list);
		listView.setPageLoadListener(this);
		loadMoreListView = listView.getLoadMoreListView();
		// The first loadPage call receives 0.
		listView.setStartPage(0);
		adapter = new ActivityAdapter(getActivity());
		loadMoreListView.setAdapter(adapter);
		loadMoreListView.setDivider(getResources().getDrawable(R.color.listview_devider));
		loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		listView.startLoading();
	}

	@Override
	public List<Object> loadPage(int page) {
		RequestParams params = new RequestParams();
		params.put("typeid", "7");
		params.put("page", page + "");
		params.put("pagesize", "12");
		String json = "";
		try {
			json = HttpUtils.request(getActivity(), "http://m.newsfeed.example/appios/news/activity",
					"GET", params);
		} catch (AppException e) {
			e.printStackTrace();
		}

		// An empty response yields a null page, including one left empty by a caught AppException.
		if(TextUtils.isEmpty(json)) return null;
		XpathJson parser = XpathJson.getInstance();
		List<ActivityInfo> results = parser.getActivityInfos(json);
		List<Object> items = new ArrayList<Object>();
		if (results != null) {
			for (Object result : results) {
				items.add(result);
			}
		} else {
			return null;
		}
		// A parsed but empty result gives an empty list. onLoadComplete still treats it as a page
		// and, during a refresh, clears the adapter for it.
		return items;
	}

	@Override
	public void onLoadComplete(List<Object> items) {
		if (items != null) {
			if (refreshing) {
				adapter.clear();
			}
			adapter.addItems(items, true);
		}
		// Reset unconditionally, so a later page appends unless onLoadStart flags a new refresh.
		refreshing = false;
	}

	@Override
	public void onLoadStart() {
		refreshing = true;
	}
}
