/*
 * Asks the server for version update data with a GET in the background and passes the reply to the
 * Handler as message 6, without showing a dialog. doInBackground turns AppException into an empty
 * string, and an empty reply sends nothing, so the caller hears only of a non-empty reply.
 */
package com.renraro.mba.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;
import com.renraro.mba.network.HttpUtils;

public class VersionCheckTask extends AsyncTask<RequestParams, Void, String> {

    private Context context;
    private Handler handler;

    public VersionCheckTask(Context context, Handler handler) {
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
            // params[0] becomes the query string; with no entries the URL simply ends in "?".
            resultStr = HttpUtils.request(context, "http://m.news-portal.example/appios/news/versionUpdate", "GET", params[0]);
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
        if(!TextUtils.isEmpty(result)){

            Message message = handler.obtainMessage(6, result);
            handler.sendMessage(message);
        }


    }
}
