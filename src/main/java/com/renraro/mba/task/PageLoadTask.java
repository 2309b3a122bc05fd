/*
 * Loads a page of data with a GET in the background while a progress dialog is up, then signals
 * the Handler. A non-empty reply arrives as message 1 with the text, and an empty one as message
 * 2. The dialog is created lazily in onPreExecute and dismissed in deliverResult. Exceptions from
 * the dialog or the handler are printed and not passed on.
 */
package com.renraro.mba.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;
import com.renraro.mba.network.HttpUtils;

public class PageLoadTask extends AsyncTask<RequestParams, Void, String> {

    private Context context;
    private ProgressDialog progressDialog;
    private Handler handler;

    public PageLoadTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            if (progressDialog==null){
                progressDialog =new ProgressDialog(context);
                progressDialog.setMessage("正在加载...");
            }
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected String doInBackground(RequestParams... params) {

        String resultStr="";
        try {
            // A failure here is printed, and the empty result makes deliverResult send message 2.
            resultStr = HttpUtils.request(context, "http://m.news-portal.example/appios/news/get_page", "GET", params[0]);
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
        try{
            progressDialog.dismiss();
            if(TextUtils.isEmpty(result)){

                handler.sendEmptyMessage(2);
            }else{

                    Message message = handler.obtainMessage(1, result);
                    handler.sendMessage(message);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
