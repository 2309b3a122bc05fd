/*
 * Supplies the pages of a swipeable image viewer, one page per address in urls. Each page is
 * inflated from a layout holding a PhotoView and a progress bar, gets its image from the
 * application-wide ImageLoader, and is added to the container. The page view itself is returned as
 * the page key, so isViewFromObject compares by equality and destroyItem removes that view. A tap
 * on an image calls toggleBars on the hosting activity, which must therefore be a
 * ViewPageDetailActivity, and no paging state is saved or restored.
 */
package com.renraro.mba.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import com.renraro.mba.MyApplication;
import com.renraro.mba.R;
import com.renraro.mba.ViewPageDetailActivity;
import com.renraro.mba.photoview.PhotoView;
import com.renraro.mba.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ViewPageDetailAdapter extends PagerAdapter {
    private Activity activity;
    private List<String> urls;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;

    public ViewPageDetailAdapter(Activity activity, List<String> urls, List<String> textList) {
        this.urls = urls;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = MyApplication.getInstance().imageLoader;
        // Unlike the list adapters, these options set no loading placeholder and no memory cache;
        // ARGB_8888 keeps full colour depth and alpha, and the displayer fades each image in over
        // 300 ms.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.mba_img_default)
                .showImageOnFail(R.drawable.mba_img_default).resetViewBeforeLoading(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView done there.
        container.removeView((View) object);
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public int getCount() {
        // The page count follows the size of urls, so urls must not be null.
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false so the page can be added once below, with an explicit match-parent
        // size.
        View photoView = inflater.inflate(R.layout.viewpage_detail_item, view, false);
        try {
            PhotoView imageView = (PhotoView) photoView.findViewById(R.id.img_detail);
            final ProgressBar progressBar = (ProgressBar) photoView.findViewById(R.id.loading);
            // A null or empty entry leaves url as "", so the loader shows its empty-address image
            // for that page.
            String url = "";
            if (!TextUtils.isEmpty(urls.get(position))) {
                if (URLUtil.isNetworkUrl(urls.get(position))) {
                    url = urls.get(position);
                } else {
                    // e.g. "/p/3.jpg" becomes the fixed host followed by "/p/3.jpg"; absolute http
                    // or https addresses are used unchanged.
                    url = "http://www.newsportal.example" + urls.get(position);
                }
            } 
            // The loading listener receives this page's own progress bar, so each page tracks its
            // own load.
            imageLoader.displayImage(url, imageView, displayOptions, new DetailImageLoadingListener(this, progressBar));
            // Each page gets its own attacher, and that attacher reports taps to PhotoTapListener.
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.setOnViewTapListener(new PhotoTapListener());
            view.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch(Exception e) {
            // Any failure is printed, and the inflated page is still returned as the key.
            e.printStackTrace();
        }
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Equality with the key object works because instantiateItem returns the page view itself.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null stores nothing, and restoreState ignores whatever state it is given.
        return null;
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * The cast in onViewTap needs the adapter's activity to be a ViewPageDetailActivity; any other
     * activity throws ClassCastException on tap.
     */
    private class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
        @Override
        public void onViewTap(View view, float x, float y) {
            ((ViewPageDetailActivity) activity).toggleBars();
        }
    }
    
    
}
