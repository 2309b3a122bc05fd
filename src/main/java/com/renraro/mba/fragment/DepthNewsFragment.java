/*
 * Shows a paged, load-more list of news items fetched from the server. initViews makes this
 * fragment the list's page loader, sets a news adapter and starts loading from page 0. loadPage
 * turns one server page into items. The refreshing flag, set in onLoadStart and cleared in
 * onLoadComplete, decides whether a completed load replaces or extends the adapter's items.
 */
package com.renraro.mba.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renraro.mba.R;
import com.renraro.mba.adapter.NewsAdapter;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;
import com.renraro.mba.network.HttpUtils;
import com.renraro.mba.json.XpathJson;
import com.renraro.mba.listview.LoadMoreListView;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class DepthNewsFragment extends BaseFragment implements TotiPotentListView.PageLoadListener{
	private boolean refreshing = false;
	private TotiPotentListView listView = null;
	private NewsAdapter adapter = null;
	private LoadMoreListView loadMoreListView = null;

	public DepthNewsFragment() {
	}

	public static DepthNewsFragment newInstance() {
		return new DepthNewsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newsfragment_layout, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getView());
	}

	private void initViews(View root) {
		listView= (TotiPotentListView) root.findViewById(R.id.news_list);
		listView.setPageLoadListener(this);
		loadMoreListView = listView.getLoadMoreListView();
		// The first request carries page 0.
		listView.setStartPage(0);
		adapter = new NewsAdapter(getActivity());
		loadMoreListView.setAdapter(adapter);
		loadMoreListView.setDivider(getResources().getDrawable(R.color.listview_devider));
		loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		listView.startLoading();
	}

	@Override
	public List<Object> loadPage(int page) {
		RequestParams param = new RequestParams();
		param.put("typeid", "15");
		param.put("page", String.valueOf(page));
		param.put("pagesize", "12");
		String response = "";
		try {
			response = HttpUtils.request(getActivity(),"http://m.portal.example/appios/news/index","GET",param);
		} catch (AppException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(response)) {
			List<NewsInfo> newsLists = XpathJson.getInstance().getNewsInfos(response);
			List<Object> objects = new ArrayList<Object>();
			if (newsLists != null) {
				for (NewsInfo info : newsLists) {
					objects.add(info);
				}
				return objects;
			}
		}
		return null;
	}

	@Override
	public void onLoadComplete(List<Object> data) {
		// Null keeps the shown items; refreshing is still cleared.
		if (data != null) {
			// A load started after the last completion clears the adapter first, so the new page
			// replaces the old items.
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
