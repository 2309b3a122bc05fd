/*
 * Shows a titled screen with a paged list of TaoActivityInfo items and a menu button that opens
 * the host's side menu. initView wires everything and starts loading. The list calls loadPage for
 * each page, which requests and parses one page, and passes the result to onLoadComplete. There
 * the refreshing flag set by onLoadStart decides whether the adapter is cleared first.
 */
package com.renraro.mba.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.mba.MainActivity;
import com.renraro.mba.R;
import com.renraro.mba.adapter.TaoActivityAdapter;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;
import com.renraro.mba.json.XpathJson;
import com.renraro.mba.listview.LoadMoreListView;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.TaoActivityInfo;
import com.renraro.mba.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class TaoActivityFragment extends BaseFragment implements View.OnClickListener, TotiPotentListView.PageLoadListener {
	
	/**
	 * True from onLoadStart until the next onLoadComplete, which resets it whatever the result.
	 */
	private boolean refreshing = false;
	private TotiPotentListView potentListView = null;
	private TaoActivityAdapter taoActivityAdapter = null;
	private LoadMoreListView loadMoreListView = null;

	public static TaoActivityFragment newInstance() {
		return new TaoActivityFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.taoactivityfragment_layout, container, false);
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
		title.setText("淘活动");
		
		potentListView = (TotiPotentListView) parent.findViewById(R.id.tao_activity_list);
		potentListView.setPageLoadListener(this);
		loadMoreListView = potentListView.getLoadMoreListView();
		potentListView.setStartPage(0);
		taoActivityAdapter = new TaoActivityAdapter(getActivity());
		loadMoreListView.setAdapter(taoActivityAdapter);
		loadMoreListView.setDivider(getResources().getDrawable(R.color.listview_devider));
		loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		// Started only after the adapter is attached, since onLoadComplete writes to
		// taoActivityAdapter.
		potentListView.startLoading();
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_menu:
			
			// Requires a MainActivity host; any other host type makes this cast throw
			// ClassCastException.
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
			result = HttpUtils.request(getActivity(), "http://m.bizschool.example/appios/news/taohuodong", "GET",params);
		} catch (AppException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(result)){
			
		List<TaoActivityInfo> taoActivityInfos = XpathJson.getInstance().getTaoActivityInfos(result);
		List<Object> objects = new ArrayList<Object>();
		if(taoActivityInfos != null){
			for(TaoActivityInfo info : taoActivityInfos){
				objects.add(info);
			}
			
			return objects;
		}
		}
		return null;
	}

	@Override
	public void onLoadComplete(List<Object> result) {
		// Null leaves the adapter unchanged; any list, even an empty one, clears the adapter first
		// when refreshing is set.
		if (result != null) {
			if (refreshing) {
				taoActivityAdapter.clear();
			}
			taoActivityAdapter.addItems(result, true);
		}
		refreshing = false;
	}

	@Override
	public void onLoadStart() {
		refreshing = true;
	}
}
