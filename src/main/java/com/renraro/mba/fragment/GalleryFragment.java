/*
 * Shows a paged gallery list under a menu button and title. initViews wires a TotiPotentListView
 * to this fragment as its page loader and starts the first load at page 0. Each loadPage call
 * fetches one page of 12 entries over HTTP, parses them into GalleryInfo items and fills their
 * cover fields. onLoadComplete then adds the items to the GalleryAdapter. The refreshing flag
 * decides whether the adapter is emptied before a page is added: onLoadStart sets it and
 * onLoadComplete clears it.
 */
package com.renraro.mba.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renraro.mba.MainActivity;
import com.renraro.mba.R;
import com.renraro.mba.adapter.GalleryAdapter;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;
import com.renraro.mba.json.XpathJson;
import com.renraro.mba.listview.LoadMoreListView;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.GalleryInfo;
import com.renraro.mba.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends BaseFragment implements View.OnClickListener, TotiPotentListView.PageLoadListener {

	/**
	 * While true, the next non-null page replaces the adapter contents instead of being appended.
	 */
	private boolean refreshing = false;

	private TotiPotentListView listView = null;

	private GalleryAdapter adapter = null;

	private LoadMoreListView loadMoreListView = null;

	public static GalleryFragment newInstance() {
		return new GalleryFragment();
	}

	public GalleryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.galleryfragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getView());

	}

	private void initViews(View view) {
		view.findViewById(R.id.iv_menu).setOnClickListener(this);
		((TextView) view.findViewById(R.id.title)).setText("图集");
		listView = (TotiPotentListView) view.findViewById(R.id.gallery_list);
		listView.setPageLoadListener(this);
		loadMoreListView = listView.getLoadMoreListView();
		// Pages are counted from 0, so the first loadPage call receives 0.
		listView.setStartPage(0);
		adapter = new GalleryAdapter(getActivity());
		loadMoreListView.setAdapter(adapter);
		loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.gallery_devider));
		listView.startLoading();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu:
			((MainActivity) getActivity()).getResideMenu()
					.openMenu(0);
			break;
		default:
			break;
		}

	}

	@Override
	public void onLoadStart() {
		refreshing = true; 
	}
	
	@Override
	public List<Object> loadPage(int page) {
		RequestParams params = new RequestParams();
		params.put("page", page +"");
		params.put("pagesize", "12");
		String json = "";
		try {
			// A thrown AppException is only printed, so json stays empty and the check below turns
			// the page into null.
			json = HttpUtils.request(getActivity(), "http://m.newsfeed.example/appios/news/get_image", "GET", params);
		} catch (AppException e) {
			e.printStackTrace();
		}

		if(TextUtils.isEmpty(json)) return null;
		XpathJson parser = XpathJson.getInstance();
		List<GalleryInfo> results = parser.getGalleryInfos(json);
		List<Object> items = new ArrayList<Object>();
		if (results != null) {
			for (GalleryInfo result : results) {
				// the first picture and its title serve as the cover
				try {
					// An empty or null picture list throws here and is caught below. The title
					// line is then skipped too, but the item is still added with no cover set.
					result.setCorverImage(result.getPics().get(0));
					result.setCorverTitle(result.getTitles().get(0));
				} catch (Exception e) {
					e.printStackTrace();
				}
				items.add(result);
			}
		} else {
			return null;
		}
		// Null means no usable response. An empty parsed list still yields an empty, non-null
		// page.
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
		refreshing = false;
	}
}
