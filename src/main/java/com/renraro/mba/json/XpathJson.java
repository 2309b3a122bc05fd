/*
 * A lazily created single instance that turns server response strings into model objects. Each
 * list getter passes a new TypeToken subclass so Gson knows the element type, and each detail
 * getter passes the model class. Both kinds go through JsonUtils with its default "yyyy-MM-dd
 * HH:mm" date format. A null or empty response yields null rather than an empty list, and
 * malformed JSON reaches the caller as a Gson exception.
 */
package com.renraro.mba.json;

import com.renraro.mba.model.AboutInfo;
import com.renraro.mba.model.ActivityDetailInfo;
import com.renraro.mba.model.ActivityInfo;
import com.renraro.mba.model.AdvertisementInfo;
import com.renraro.mba.model.GalleryInfo;
import com.renraro.mba.model.NewsDetailInfo;
import com.renraro.mba.model.NewsInfo;
import com.renraro.mba.model.SpecialInfo;
import com.renraro.mba.model.TaoActivityDetailInfo;
import com.renraro.mba.model.TaoActivityInfo;
import com.renraro.mba.model.VersionInfo;
import com.renraro.mba.model.VideoInfo;

import java.util.ArrayList;

public class XpathJson {

    private static XpathJson mXpathJsonInstance = null;

    private XpathJson() {
    }


    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized XpathJson getInstance() {
        if (mXpathJsonInstance == null) {
            mXpathJsonInstance = new XpathJson();
        }
        return mXpathJsonInstance;
    }

    public ArrayList<AdvertisementInfo> getAdvertisements(String response) {
        // Callers such as AdvertisementHandler must handle a null result, which an empty response
        // produces.
        return JsonUtils.fromJson(response, new AdvertisementListTypeToken(this));
    }

    public ArrayList<NewsInfo> getNewsInfos(String response) {
        return JsonUtils.fromJson(response, new NewsListTypeToken(this));
    }

    public ArrayList<ActivityInfo> getActivityInfos(String response) {
        return JsonUtils.fromJson(response, new ActivityListTypeToken(this));
    }

    public ArrayList<TaoActivityInfo> getTaoActivityInfos(String response) {
        return JsonUtils.fromJson(response, new TaoActivityListTypeToken(this));
    }

    public ArrayList<GalleryInfo> getGalleryInfos(String response) {
        return JsonUtils.fromJson(response, new GalleryListTypeToken(this));
    }

    public ArrayList<SpecialInfo> getSpecialInfos(String response) {
        return JsonUtils.fromJson(response, new SpecialListTypeToken(this));
    }

    public ArrayList<VideoInfo> getVideoInfos(String response) {
        return JsonUtils.fromJson(response, new VideoListTypeToken(this));
    }

    public NewsDetailInfo getNewsDetailInfo(String response) {
        // Detail responses use the Class overload, so the JSON must be a single object rather than
        // an array.
        return JsonUtils.fromJson(response,NewsDetailInfo.class);
    }

    public ActivityDetailInfo getActivityDetailInfo(String response) {

        return JsonUtils.fromJson(response,ActivityDetailInfo.class);
    }

    public AboutInfo getAboutInfo(String response) {

        return JsonUtils.fromJson(response,AboutInfo.class);
    }

    public TaoActivityDetailInfo getTaoActivityDetailInfo(String response) {

        return JsonUtils.fromJson(response,TaoActivityDetailInfo.class);
    }


    public VersionInfo getVersionInfo(String response) {

        return JsonUtils.fromJson(response,VersionInfo.class);
    }
}
