/*
 * Binds TaoActivityInfo rows from dataList into taoactivity_fragment_item views. The row's picture
 * is loaded through the shared ImageLoader only when it has one. A tap on ly_layout starts
 * TaoActivityDetailActivity with the row's id as its only extra. addItems appends a page and
 * redraws only when init is true.
 */
package com.renraro.mba.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraro.mba.MyApplication;
import com.renraro.mba.R;
import com.renraro.mba.TaoActivityDetailActivity;
import com.renraro.mba.model.TaoActivityInfo;

import java.util.List;

/**
 * Tao activity rows: a title and, when there is one, a picture. Tapping a row opens its detail.
 */
public class TaoActivityAdapter extends BaseListAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public TaoActivityAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = MyApplication.getInstance().imageLoader;
		// No placeholder is set for an empty uri because getView never passes one: a row without a
		// picture hides its image view instead.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mba_img_default)
				.showImageOnFail(R.drawable.mba_img_default).cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public void addItems(List<Object> newList, boolean init) {
		dataList.addAll(newList);
		if (init) {
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.taoactivity_fragment_item, parent, false);
		}
		final TaoActivityInfo info = (TaoActivityInfo) dataList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
		// Rows are recycled, so a row with a picture must be made visible again.
		if (TextUtils.isEmpty(info.getImage())) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			// A path that is not an http or https address, for example "/up/x.png", is joined to
			// the fixed host. A full address goes to the loader unchanged.
			imageLoader.displayImage(URLUtil.isNetworkUrl(info.getImage()) ? info.getImage()
					: "http://www.newsportal.example" + info.getImage(), imageView, displayOptions);
		}
		// Set again on every bind, so a recycled row opens the id of the row it now shows.
		convertView.findViewById(R.id.ly_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TaoActivityDetailActivity.class);
				intent.putExtra("id", info.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
