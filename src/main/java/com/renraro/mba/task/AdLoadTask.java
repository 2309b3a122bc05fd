/*
 * Fetches advertisement data with a GET on a background thread and passes it to the caller's
 * Handler as message 1, keeping the last non-empty reply in the file cache. doInBackground turns
 * any AppException into an empty string. onPostExecute runs on the UI thread and hands the text to
 * deliverResult, which stores a fresh reply or, when the reply is empty, falls back to the cached
 * copy. When both are empty, no message is sent.
 */
package com.renraro.mba.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renraro.mba.cache.FileCache;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;
import com.renraro.mba.network.HttpUtils;

public class AdLoadTask extends AsyncTask<RequestParams, Void, String> {

    private Context context;
    private Handler handler;

    public AdLoadTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(RequestParams... params) {

        String resultStr="";
        try {
            // Only params[0] is used, so execute must be given at least one RequestParams.
            resultStr = HttpUtils.request(context, "http://m.news-portal.example/appios/news/get_ad", "GET", params[0]);
        } catch (AppException e) {
           e.printStackTrace();
        }

        return resultStr;
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        FileCache fileCache = FileCache.getInstance(context);
        if(!TextUtils.isEmpty(result)){

            fileCache.remove("AdvertisementCache");
            fileCache.put("AdvertisementCache", result);
            Message message = handler.obtainMessage(1, result);
            handler.sendMessage(message);
        }else{

            String cacheContent = fileCache.get("AdvertisementCache");
            if(!TextUtils.isEmpty(cacheContent)){


                Message message = handler.obtainMessage(1, cacheContent);
                handler.sendMessage(message);
            }
        }


    }
}
