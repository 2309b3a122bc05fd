/*
 * Binds NewsInfo records into rows that show a title, a description and an optional thumbnail, and
 * attaches a NewsClickListener to each row. Callers grow the inherited dataList with addItems or
 * empty it with clear. getView reuses inflated rows through a ViewHolder stored as the view tag.
 * Thumbnails load through the application-wide ImageLoader, with relative paths prefixed by a
 * fixed host, and a static list of completed addresses limits the fade-in to each image's first
 * load.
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
import com.renraro.mba.model.NewsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsAdapter extends BaseListAdapter {
    private LayoutInflater inflater = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Shared by every NewsAdapter instance; this class adds entries and never removes them.
     */
    static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    private ImageLoadingListener fadeListener = new NewsImageFadeListener();

    public NewsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        imageLoader = MyApplication.getInstance().imageLoader;
        // One placeholder covers loading, an empty address and failure, and resetting the view
        // before loading keeps recycled rows from showing an old thumbnail.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mba_img_default)
                .showImageForEmptyUri(R.drawable.mba_img_default)
                .showImageOnFail(R.drawable.mba_img_default).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).build();
    }

    @Override
    public void addItems(List<Object> newList, boolean init) {
        // Appends without checking for duplicates; when init is false the list view is not told,
        // so the new rows show after a later notification.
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

        // A ViewHolder is built only for a freshly inflated row and kept in its tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_fragment_item, root, false);
            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ly_layout);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.des);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // The cast assumes every element is a NewsInfo; any other type throws, and the catch
            // below absorbs it.
            NewsInfo info = (NewsInfo) dataList.get(pos);
            viewHolder.titleView.setText(info.getTitle());
            viewHolder.descriptionView.setText(info.getDescription());
            // TextUtils.isEmpty is true for both null and "", so either one hides the thumbnail.
            if (!TextUtils.isEmpty(info.getLitpic())) {
                // Visibility is restored because a recycled row may have been hidden for an
                // earlier item with no thumbnail.
                viewHolder.imageView.setVisibility(View.VISIBLE);
                // A non-absolute path such as "/n/2.jpg" is loaded from the fixed host prefix
                // followed by that path.
                if (URLUtil.isNetworkUrl(info.getLitpic())) {
                    imageLoader.displayImage(info.getLitpic(), viewHolder.imageView, displayOptions,
                            fadeListener);
                } else {
                    imageLoader.displayImage("http://www.newsportal.example" + info.getLitpic(),
                            viewHolder.imageView, displayOptions, fadeListener);
                }
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }
            // A new listener on each bind makes a recycled row open the news item now at this
            // position.
            viewHolder.layout.setOnClickListener(new NewsClickListener(this, info));
        } catch (Exception e) {
            // Any failure while binding is printed, and the row is returned as far as it was
            // filled.
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView titleView;
        TextView descriptionView;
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
        // The position serves as the id, so ids shift when the list changes ahead of a row.
        return position;
    }

    class NewsImageFadeListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // The fade plays only for an address that has not completed a load before; repeat
                // loads appear without animation.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

}
