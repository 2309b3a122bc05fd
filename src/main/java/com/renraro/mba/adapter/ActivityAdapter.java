/*
 * Binds a list of ActivityInfo records into rows that show a title, a formatted start time and an
 * optional image, and sends row taps to ActivityClickListener. Callers add to the inherited
 * dataList with addItems or empty it with clear, and the list view then pulls rows through
 * getCount and getView. Images go through the application-wide ImageLoader with one shared set of
 * display options. A listener fades each image in only the first time its address finishes
 * loading.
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
import com.renraro.mba.model.ActivityInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ActivityAdapter extends BaseListAdapter {
    private LayoutInflater   inflater     = null;
    private ImageLoader      imageLoader;
    private DisplayImageOptions displayOptions;
    private SimpleDateFormat dateFormat;

    /**
     * Static, so every ActivityAdapter instance in the process shares it; it records image
     * addresses that have already faded in once, and this class only ever adds to it.
     */
    static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    private ImageLoadingListener fadeListener = new ImageFadeListener();

    public ActivityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The pattern gives minute precision in the device's default time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        imageLoader = MyApplication.getInstance().imageLoader;
        // The same placeholder is used while loading, for an empty address and on failure, and
        // resetViewBeforeLoading clears the old bitmap, so a recycled row does not keep the
        // previous item's picture; RGB_565 uses two bytes per pixel and drops alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mba_img_default)
                .showImageForEmptyUri(R.drawable.mba_img_default)
                .showImageOnFail(R.drawable.mba_img_default).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).build();
    }

    @Override
    public void addItems(List<Object> newList, boolean init) {
        // Appends without removing duplicates; with init false nothing is announced, so the new
        // rows appear only after a later notification.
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

        // The holder is built once per inflated row and kept as the view's tag, so later binds of
        // a recycled row skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_fragment_item, root, false);
            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ly_layout);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // The cast assumes every element of dataList is an ActivityInfo; any other type throws
            // ClassCastException, which the catch below absorbs.
            ActivityInfo info = (ActivityInfo) dataList.get(pos);
            viewHolder.titleView.setText(info.getTitle());
            // The start time is treated as seconds and multiplied by 1000 to get the milliseconds
            // SimpleDateFormat expects, e.g. 1500000000 becomes 1500000000000; the long literal
            // keeps the product in long arithmetic.
            viewHolder.timeView.setText("时间"
                    + dateFormat.format(info.getStarttime() * 1000L));
            if (!TextUtils.isEmpty(info.getImage())) {
                // Visibility must be set back because a recycled row may have been hidden by an
                // earlier item that had no image.
                viewHolder.imageView.setVisibility(View.VISIBLE);
                // Absolute http or https addresses load as given, and anything else is treated as
                // a path on a fixed host, e.g. "/a.jpg" becomes that host followed by "/a.jpg".
                if (URLUtil.isNetworkUrl(info.getImage())) {
                    imageLoader.displayImage(info.getImage(),
                            viewHolder.imageView, displayOptions, fadeListener);
                } else {
                    imageLoader.displayImage("http://www.newsportal.example" + info.getImage(),
                            viewHolder.imageView, displayOptions, fadeListener);
                }
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind so that a recycled row opens the item now at
            // this position, not the one it first showed.
            viewHolder.layout.setOnClickListener(new ActivityClickListener(this, info));
        } catch (Exception e) {
            // Any failure while binding is printed, and the row is returned filled only as far as
            // binding got.
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView titleView;
        TextView timeView;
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
        // The position serves as the id, so ids change when items are inserted or removed ahead of
        // a row.
        return position;
    }

    class ImageFadeListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // The fade runs only on the first successful load of an address; later loads of
                // the same address, such as when scrolling back, display without animation.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

}
