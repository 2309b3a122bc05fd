/*
 * Shows the headline news list with a banner of advertisements as its header. initViews binds the
 * list to this fragment as page loader and starts loading from page 0. loadCachedNews then builds
 * the banner header and gets advertisements either from AdLoadTask or from the file cache through
 * handler. It also fills the list from the cached first page, so stored news shows until a page
 * completes. loadPage fetches pages of 12 with typeid 0 and writes the raw first page to the
 * cache. onLoadComplete uses the refreshing flag to replace cached or old items with the fresh
 * page.
 */
package com.renraro.mba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonIOException;
import com.renraro.mba.MainActivity;
import com.renraro.mba.NewsDetailActivity;
import com.renraro.mba.R;
import com.renraro.mba.adapter.AdvertisementAdapter;
import com.renraro.mba.adapter.NewsAdapter;
import com.renraro.mba.cache.FileCache;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;
import com.renraro.mba.json.XpathJson;
import com.renraro.mba.listview.LoadMoreListView;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.AdvertisementInfo;
import com.renraro.mba.model.NewsInfo;
import com.renraro.mba.network.HttpUtils;
import com.renraro.mba.task.AdLoadTask;
import com.renraro.mba.view.MyGallery;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener,
		TotiPotentListView.PageLoadListener {

	AdvertisementAdapter advertisementAdapter;

	LinearLayout indicatorContainer;

	TextView advNumText;

	TextView advTitleText;

	TextView advDesText;

	private FileCache cacheStore;

	/**
	 * Backing list shared with advertisementAdapter. buildIndicators draws one indicator per
	 * entry.
	 */
	ArrayList<AdvertisementInfo> advertisements = new ArrayList<AdvertisementInfo>();

	private MyGallery bannerGallery = null;

	int pageNumber = 1;

	int currentIndex = 0;

	private boolean refreshing = false;

	TotiPotentListView listView = null;

	NewsAdapter adapter = null;

	LoadMoreListView loadMoreListView = null;

	/**
	 * Sent as the "id" extra when the banner content area is tapped.
	 */
	String clickedNewsId = "";

	/**
	 * Passed to AdLoadTask. When offline it is also sent message 1 carrying the cached
	 * advertisement text.
	 */
	Handler handler = new AdvertisementHandler(this);

	public static MainFragment newInstance() {
		return new MainFragment();
	}

	public MainFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mainfragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View root = getView();
		initViews(root);
		// Must run after initViews, because it uses cacheStore, listView, loadMoreListView and
		// adapter, which initViews sets.
		loadCachedNews();
	}

	private void initViews(View view) {
		cacheStore = FileCache.getInstance(getActivity());
		view.findViewById(R.id.iv_menu).setOnClickListener(this);
		((TextView) view.findViewById(R.id.title)).setText("头条");
		listView = (TotiPotentListView) view.findViewById(R.id.headline_list);
		listView.setPageLoadListener(this);
		loadMoreListView = listView.getLoadMoreListView();
		// loadPage caches only page 0, so the start page has to stay 0 for the offline cache to be
		// written.
		listView.setStartPage(0);
		adapter = new NewsAdapter(getActivity());
		loadMoreListView.setAdapter(adapter);
		loadMoreListView.setDivider(getResources()
				.getDrawable(R.color.listview_devider));
		loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.list_devider));
		listView.startLoading();
		// The list gets a PauseOnTouchListener, while the banner gets its own
		// ResumeOnTouchListener in loadCachedNews.
		loadMoreListView.setOnTouchListener(new PauseOnTouchListener(this));
	}

	private void loadCachedNews() {
		View advertisementView = LayoutInflater.from(getActivity()).inflate(
				R.layout.advertisement, null);
		indicatorContainer = (LinearLayout) advertisementView
				.findViewById(R.id.ll_focus_indicator_container);
		LinearLayout adContentLayout = (LinearLayout) advertisementView
				.findViewById(R.id.ly_adv_content);
		advNumText = (TextView) advertisementView
				.findViewById(R.id.tv_advertisement_num);
		advTitleText = (TextView) advertisementView
				.findViewById(R.id.tv_advertisement_title);
		advDesText = (TextView) advertisementView
				.findViewById(R.id.tv_advertisement_des);
		bannerGallery = (MyGallery) advertisementView
				.findViewById(R.id.banner_gallery);
		advertisementAdapter = new AdvertisementAdapter(getActivity(),
				advertisements);
		bannerGallery.setAdapter(advertisementAdapter);
		bannerGallery.setFocusable(true);
		// The banner is added as a list header, so it scrolls with the news rows.
		loadMoreListView.addHeaderView(advertisementView);
		adContentLayout.setOnClickListener(this);
		bannerGallery.setOnItemClickListener(new AdvertisementClickListener(
				this));
		bannerGallery.setOnTouchListener(new ResumeOnTouchListener(this));
		loadAdvertisements();
		try {
			// The cache holds the raw JSON that loadPage stored for the first page.
			String cache = cacheStore.get("NewsCache");
			if (!TextUtils.isEmpty(cache)) {
				XpathJson parser = XpathJson.getInstance();
				List<NewsInfo> results = parser.getNewsInfos(cache);
				List<Object> items = new ArrayList<Object>();
				if (results != null) {
					for (Object result : results) {
						items.add(result);
					}
				} else {
					return;
				}
				listView.getRefreshView().stopRefresh();
				// cached items are replaced once the first page arrives
				refreshing = true;
				adapter.addItems(items, true);
				return;
			}
		} catch (JsonSyntaxException e) {
			// Malformed cached JSON is printed and ignored, which leaves the list empty until the
			// first page loads.
			e.printStackTrace();
		} catch (JsonIOException e) {
			e.printStackTrace();
		}
	}

	private void loadAdvertisements() {
		// isNetworkAvailable decides the source. Online, AdLoadTask gets an empty RequestParams
		// and the handler. Offline, the cached string is posted as message what 1, and nothing
		// happens when the cache is empty.
		if (isNetworkAvailable(getActivity())) {
			RequestParams params = new RequestParams();
			new AdLoadTask(getActivity(), handler).execute(params);
		} else {
			String cache = cacheStore.get("AdvertisementCache");
			if (!TextUtils.isEmpty(cache)) {
				Message msg = handler.obtainMessage(1, cache);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Installs the banner's selection listener. Nothing in loadCachedNews does this, so selection
	 * handling starts only once this method is called.
	 */
	final void initGalleryListener() {
		bannerGallery
				.setOnItemSelectedListener(new AdvertisementPageChangeListener(
						this));
	}

	/**
	 * Appends one 24 by 24 pixel indicator per advertisement, with padding 5 and a view id equal
	 * to its index. Index 0 gets ic_focus and the rest get ic_focus_select. Existing children of
	 * indicatorContainer are not removed, so each call adds another full set.
	 */
	final void buildIndicators() {
		for (int i = 0; i < advertisements.size(); i++) {
			try {
				ImageView image = new ImageView(getActivity());
				image.setId(i);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24, 24);
				image.setLayoutParams(params);
				image.setPadding(5, 5, 5, 5);
				if (i == 0)
					image.setImageResource(R.drawable.ic_focus);
				else
					image.setImageResource(R.drawable.ic_focus_select);
				indicatorContainer.addView(image);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_menu:
			((MainActivity) getActivity()).getResideMenu().openMenu(0);
			break;
		case R.id.ly_adv_content:
			intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("id", clickedNewsId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public List<Object> loadPage(int page) {
		// When the request fails, json stays empty, null is returned and the cache is left
		// untouched.
		String json = "";
		RequestParams params = new RequestParams();
		params.put("typeid", "0");
		params.put("page", page + "");
		params.put("pagesize", "12");
		try {
			json = HttpUtils.request(getActivity(), "http://m.newsfeed.example/appios/news/index", "GET",
					params);
		} catch (AppException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(json))
			return null;
		// the first page is kept for showing news while offline
		if (page == 0) {
			// The raw response is stored before parsing, so the cache keeps the first page even if the
			// parser later rejects it.
			cacheStore.remove("NewsCache");
			cacheStore.put("NewsCache", json);
		}
		XpathJson parser = XpathJson.getInstance();
		List<NewsInfo> results = parser.getNewsInfos(json);
		List<Object> items = new ArrayList<Object>();
		if (results != null) {
			for (Object result : results) {
				items.add(result);
			}
		} else {
			return null;
		}
		return items;
	}

	@Override
	public void onLoadComplete(List<Object> items) {
		if (items != null) {
			// Clears both the cached items set by loadCachedNews and any earlier pages whenever a
			// refresh is pending.
			if (refreshing) {
				adapter.clear();
			}
			adapter.addItems(items, true);
		}
		refreshing = false;
	}

	@Override
	public void onLoadStart() {
		refreshing = true;
	}
}
