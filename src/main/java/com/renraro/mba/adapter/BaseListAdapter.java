package com.renraro.mba.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: the rows are kept in dataList, and pages are added through addItems.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected Context context;
	protected List<Object> dataList = new ArrayList<Object>();

	/**
	 * Appends the rows; with init true the list is redrawn at once.
	 */
	public abstract void addItems(List<Object> newList, boolean init);

	public void clear() {
		dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
