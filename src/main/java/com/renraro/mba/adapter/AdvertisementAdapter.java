/*
 * Feeds an endlessly scrolling banner of advertisement images, in which each position maps onto
 * the ad list by remainder, so the same few ads repeat. With a null or empty list it reports a
 * single item that shows the image view as inflated. Every image is forced to the full screen
 * width and two sevenths of the screen height, computed once from the activity's display metrics
 * at construction. setAds swaps the list without notifying, so the banner reads the new list only
 * after a later notification.
 */
package com.renraro.mba.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renraro.mba.MyApplication;
import com.renraro.mba.R;
import com.renraro.mba.model.AdvertisementInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AdvertisementAdapter extends BaseAdapter {
    private Context      context;
    private ArrayList<AdvertisementInfo> ads;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private int screenHeight;
    private int screenWidth;
    private RelativeLayout.LayoutParams itemLayoutParams;
    /**
     * Only the reference is replaced; no notifyDataSetChanged happens here.
     */
    public void setAds(ArrayList<AdvertisementInfo> ads){
        this.ads = ads;
    }

    public AdvertisementAdapter(Activity activity, ArrayList<AdvertisementInfo> ads) {
        context = activity;
        this.ads = ads;
        imageLoader = MyApplication.getInstance().imageLoader;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.adv_default)
                .showImageForEmptyUri(R.drawable.adv_default)
                .showImageOnFail(R.drawable.adv_default).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).build();
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The metrics are read once, so itemLayoutParams keeps the size from construction even if
        // the display size changes later.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        
        // The division happens first in integer arithmetic, e.g. a height of 1920 gives 1920 / 7 =
        // 274, and 274 * 2 = 548 pixels, a little under the exact 548.57.
        itemLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 7 * 2);
    }

    @Override
    public int getCount() {
        if (ads == null || ads.size() == 0) {
            // With no ads a single item is still reported, so the banner keeps one slot instead of
            // going empty.
            return 1;
        } else {
            // A huge count lets the banner scroll endlessly; positions wrap around the ad list
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position rather than an ad, because positions far exceed the list size.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        try {
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                // Inflating with a null parent drops the layout params of the XML root, which is
                // why the image's params are set explicitly below.
                view = LayoutInflater.from(context).inflate(R.layout.advertisement_image, null);
                holder.imageView = (ImageView) view.findViewById(R.id.image);
                view.setTag(holder);
            }
            // These settings are applied again on every bind, so new and recycled views get the
            // same size and scaling.
            holder.imageView.setAdjustViewBounds(true);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setLayoutParams(itemLayoutParams);
            if (ads != null && ads.size() != 0) {
                try {
                    // The remainder folds the huge position range onto the list, e.g. position 7
                    // with 3 ads gives index 1.
                    int i = position % ads.size();
                    // Null entries and entries without an image address are skipped, and no load
                    // is started for them.
                    if (ads.get(i) != null && ads.get(i).getNormbody() != null) {
                        // Absolute http or https addresses load directly, and anything else is
                        // appended to a fixed host prefix.
                        if (URLUtil.isNetworkUrl(ads.get(i).getNormbody())) {
                            imageLoader.displayImage(ads.get(i).getNormbody(),
                                    holder.imageView,displayOptions);
                        } else {
                            imageLoader.displayImage("http://www.newsportal.example"
                                    + ads.get(i).getNormbody(), holder.imageView,displayOptions);
                        }
                    }
                } catch (Exception e) {
                    // This inner catch keeps a failing ad lookup from reaching the outer handler,
                    // which covers inflation and holder setup.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    static class ViewHolder {
        ImageView imageView;
    }

}
