/*
 * Lists activity items from the server as a paged, load-more list. initViews makes this fragment
 * the list's page loader, sets an activity adapter and starts loading at page 0. loadPage turns
 * one server page into items. The refreshing flag, set in onLoadStart and cleared in
 * onLoadComplete, decides whether a completed load replaces or extends the adapter's items.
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
import com.renraro.mba.network.HttpUtils;
import com.renraro.mba.json.XpathJson;
import com.renraro.mba.listview.LoadMoreListView;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

public class AuditionActivityFragment extends BaseFragment implements TotiPotentListView.PageLoadListener{
	private boolean refreshing = false;
	private TotiPotentListView listView = null;
	private ActivityAdapter adapter = null;
	private LoadMoreListView loadMoreListView = null;

	public AuditionActivityFragment() {
	}

	public static AuditionActivityFragment newInstance() {
		return new AuditionActivityFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_fragment_layout, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getView());
	}

	private void initViews(View root) {
		listView= (TotiPotentListView) root.findViewById(R.id.activity_list);
		listView.setPageLoadListener(this);
		loadMoreListView = listView.getLoadMoreListView();
		// Pages are numbered from 0, and that number goes out as the page parameter.
		listView.setStartPage(0);
		adapter = new ActivityAdapter(getActivity());
		loadMoreListView.setAdapter(adapter);
		loadMoreListView.setDivider(getResources().getDrawable(R.color.listview_devider));
		loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		listView.startLoading();
	}

	@Override
	public List<Object> loadPage(int page) {
		RequestParams param = new RequestParams();
		param.put("typeid", "8");
		param.put("page", String.valueOf(page));
		param.put("pagesize", "12");
		String response = "";
		try {
			response = HttpUtils.request(getActivity(),"http://m.portal.example/appios/news/activity","GET",param);
		} catch (AppException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(response)) {
			List<ActivityInfo> activityList = XpathJson.getInstance().getActivityInfos(response);
			List<Object> objects = new ArrayList<Object>();
			if (activityList != null) {
				for (ActivityInfo info : activityList) {
					objects.add(info);
				}
				return objects;
			}
		}
		return null;
	}

	@Override
	public void onLoadComplete(List<Object> data) {
		// Null data keeps the current items but still resets the flag.
		if (data != null) {
			// Old items are dropped before the new page is added only when onLoadStart ran since
			// the last completion.
			if (refreshing)
				adapter.clear();
			adapter.addItems(data, true);
		}
		refreshing = false;
	}

	@Override
	public void onLoadStart() {
		refreshing = true;
	}
}
