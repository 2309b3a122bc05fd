/*
 * Binds GalleryInfo records into rows of a cover title and cover image, and opens
 * GalleryClickListener on tap. The inherited dataList is filled by addItems and emptied by clear,
 * and getView reuses rows through a ViewHolder held in the view tag. Covers load through the
 * application-wide ImageLoader: an address that is not absolute http or https gets a fixed host
 * prefixed, and an empty one still goes to the loader. A static list of loaded addresses makes
 * each cover fade in only on its first completed load.
 */
package com.renraro.mba.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.mba.MyApplication;
import com.renraro.mba.R;
import com.renraro.mba.model.GalleryInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GalleryAdapter extends BaseListAdapter {
    private LayoutInflater   inflater     = null;
    private ImageLoader      imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Each adapter class declares its own static list, so this one is shared by all GalleryAdapter
     * instances but is separate from the lists in the other adapters.
     */
    static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    private ImageLoadingListener fadeListener = new GalleryImageFadeListener();
    public GalleryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        imageLoader = MyApplication.getInstance().imageLoader;
        // The same placeholder is used for loading, an empty address and failure, and
        // resetViewBeforeLoading clears the old bitmap so a recycled row does not flash the
        // previous cover.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.adv_default)
                .showImageForEmptyUri(R.drawable.adv_default)
                .showImageOnFail(R.drawable.adv_default).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).build();
    }

    @Override
    public void addItems(List<Object> newList, boolean init) {
        // Appends as given; with init false no change is announced and the rows appear after a
        // later notification.
        dataList.addAll(newList);
        if (init) {
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        dataList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup root) {
        ViewHolder viewHolder;

        // The holder is created once per inflated row and stored as its tag, so recycled rows skip
        // the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_fragment_item, root, false);
            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // The cast assumes every dataList element is a GalleryInfo; any other type throws, and
            // the catch below absorbs it.
            GalleryInfo info = (GalleryInfo) dataList.get(pos);
            viewHolder.titleView.setText(info.getCorverTitle());
            // Unlike the other list adapters, this one never hides the image view, so every row
            // keeps an image slot.
            if(!TextUtils.isEmpty(info.getCorverImage())){
                // e.g. "/g/1.jpg" is loaded as the fixed host followed by "/g/1.jpg".
                if(URLUtil.isNetworkUrl(info.getCorverImage())){
                    imageLoader.displayImage(info.getCorverImage(), viewHolder.imageView,
                            displayOptions,fadeListener);
                }else{
                    imageLoader.displayImage("http://www.newsportal.example"+info.getCorverImage(), viewHolder.imageView,
                            displayOptions,fadeListener);
                }
            }else{
                // no cover: the loader shows its empty-address image
                imageLoader.displayImage(info.getCorverImage(), viewHolder.imageView,
                        displayOptions,fadeListener);
            }
            // A fresh listener on each bind keeps a recycled row tied to the gallery now at this
            // position.
            viewHolder.layout.setOnClickListener(new GalleryClickListener(this, info));
        } catch (Exception e) {
            // Any failure while binding is printed, and the partly bound row is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView titleView;
        ImageView imageView;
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
        // The position serves as the id, so ids are not stable across insertions or removals.
        return position;
    }
    class GalleryImageFadeListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // Only the first successful load of an address animates; later loads of the same
                // address show at once.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }
}
