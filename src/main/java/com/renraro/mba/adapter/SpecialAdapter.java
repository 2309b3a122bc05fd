/*
 * Binds SpecialInfo rows from the inherited dataList into gallery_fragment_item views. Each title
 * goes to the text view and each cover goes through the shared ImageLoader. A tap on the row's
 * layout starts SpecialDetailActivity with the topic's url and title as extras. Rows are only
 * appended through addItems, which leaves the redraw to the caller unless init is true.
 */
package com.renraro.mba.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.renraro.mba.SpecialDetailActivity;
import com.renraro.mba.model.SpecialInfo;

import java.util.List;

/**
 * Topic tiles: a cover picture and a title. Tapping one opens the topic's page.
 */
public class SpecialAdapter extends BaseListAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public SpecialAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = MyApplication.getInstance().imageLoader;
		// The same drawable stands in while loading, for a null uri and after a failure, so those
		// three cases look alike on screen.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.adv_default)
				.showImageForEmptyUri(R.drawable.adv_default).showImageOnFail(R.drawable.adv_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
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
			convertView = inflater.inflate(R.layout.gallery_fragment_item, parent, false);
		}
		final SpecialInfo info = (SpecialInfo) dataList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
		// A relative path such as "/a.jpg" gets the fixed host put in front, a full http or https
		// address is used as it is, and null passes through so the empty-uri placeholder shows.
		String image = info.getImage() == null || URLUtil.isNetworkUrl(info.getImage()) ? info.getImage()
				: "http://www.newsportal.example" + info.getImage();
		imageLoader.displayImage(image, (ImageView) convertView.findViewById(R.id.image), displayOptions);
		// The listener is replaced on every bind, so a recycled view opens the topic it now shows,
		// not the one it was first made for.
		convertView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SpecialDetailActivity.class);
				intent.putExtra("url", info.getUrl());
				intent.putExtra("title", info.getTitle());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
