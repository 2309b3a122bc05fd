package com.renraro.mba.listview;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import java.util.List;

/**
 * Pull-to-refresh around a LoadMoreListView. A pull or startLoading() loads the start page again;
 * the list's footer loads the page after the last one that came back with rows. Pages load off the
 * UI thread through PageLoadListener.loadPage and are handed back on it to onLoadComplete.
 */
public class TotiPotentListView extends SwipeRefreshLayout implements
		SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

	public interface PageLoadListener {
		/** Runs off the UI thread; null when the page could not be had. */
		List<Object> loadPage(int page);

		void onLoadComplete(List<Object> items);

		/** A load of the start page begins: the rows it brings replace the shown ones. */
		void onLoadStart();
	}

	private LoadMoreListView listView;
	private PageLoadListener pageLoadListener;
	private int startPage = 0;
	private int currentPage = 0;
	private boolean loading = false;

	public TotiPotentListView(Context context) {
		this(context, null);
	}

	public TotiPotentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new LoadMoreListView(context);
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView.setOnLoadMoreListener(this);
		setOnRefreshListener(this);
	}

	public LoadMoreListView getLoadMoreListView() {
		return listView;
	}

	public TotiPotentListView getRefreshView() {
		return this;
	}

	public void setPageLoadListener(PageLoadListener listener) {
		pageLoadListener = listener;
	}

	public void setStartPage(int page) {
		startPage = page;
		currentPage = page;
	}

	public void stopRefresh() {
		setRefreshing(false);
	}

	public void startLoading() {
		setRefreshing(true);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		if (pageLoadListener != null) {
			pageLoadListener.onLoadStart();
		}
		load(startPage);
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			load(currentPage + 1);
		}
	}

	private void load(int page) {
		if (pageLoadListener == null) {
			stopRefresh();
			return;
		}
		loading = true;
		new PageTask(page).execute();
	}

	class PageTask extends AsyncTask<Void, Void, List<Object>> {
		final int page;

		PageTask(int page) {
			this.page = page;
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			return pageLoadListener.loadPage(page);
		}

		@Override
		protected void onPostExecute(List<Object> items) {
			loading = false;
			stopRefresh();
			// A failed page, or an empty page after the start one, leaves the page count as it was.
			if (items != null && (page == startPage || !items.isEmpty())) {
				currentPage = page;
			}
			pageLoadListener.onLoadComplete(items);
		}
	}
}
