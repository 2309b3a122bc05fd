/*
 * Shows a paged list of news items. initView wires the list to this fragment and starts loading,
 * loadPage fetches one page over HTTP and parses it into NewsInfo items, and onLoadComplete puts
 * them in the adapter. The refreshing flag, set by onLoadStart and cleared after each completion,
 * decides whether a result replaces or extends the shown items.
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
import com.renraro.mba.json.XpathJson;
import com.renraro.mba.listview.LoadMoreListView;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.NewsInfo;
import com.renraro.mba.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * News list loaded page by page. The list asks loadPage for each page and passes its result to
 * onLoadComplete.
 */
public class SchoolNewsFragment extends BaseFragment implements TotiPotentListView.PageLoadListener {

	/**
	 * True between onLoadStart and the next onLoadComplete; while it is set, a non-null result
	 * clears the adapter first.
	 */
	private boolean refreshing = false;
	private TotiPotentListView potentListView = null;
	private NewsAdapter newsAdapter = null;
	private LoadMoreListView loadMoreListView = null;

	public static SchoolNewsFragment newInstance() {
		return new SchoolNewsFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newsfragment_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
	}
	
	private void initView(View parent) {
		potentListView = (TotiPotentListView) parent.findViewById(R.id.news_list);
		potentListView.setPageLoadListener(this);
		loadMoreListView = potentListView.getLoadMoreListView();
		potentListView.setStartPage(0);
		newsAdapter = new NewsAdapter(getActivity());
		loadMoreListView.setAdapter(newsAdapter);
		loadMoreListView.setDivider(getResources().getDrawable(R.color.listview_devider));
		loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		// Called last, after the listener and adapter are in place, because each load ends in
		// onLoadComplete writing to newsAdapter.
		potentListView.startLoading();
		
	}

	@Override
	public List<Object> loadPage(int page) {
		RequestParams params = new RequestParams();
		params.put("mid", "2");
		params.put("page", String.valueOf(page));
		params.put("pagesize","12");
		String result = "";
		try {
			result = HttpUtils.request(getActivity(), "http://m.bizschool.example/appios/news/index", "GET",params);
		} catch (AppException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(result)){
		List<NewsInfo> newsInfos = XpathJson.getInstance().getNewsInfos(result);
		List<Object> objects = new ArrayList<Object>();
		if(newsInfos != null){
			for(NewsInfo info : newsInfos){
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
				newsAdapter.clear();
			}
			newsAdapter.addItems(result, true);
		}
		refreshing = false;
	}

	@Override
	public void onLoadStart() {
		refreshing = true;
	}
}
