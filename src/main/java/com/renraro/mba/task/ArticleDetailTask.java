/*
 * Loads an article's detail with a GET in the background while a progress dialog is shown, then
 * reports to the Handler. Message 1 carries the reply text, and an empty message 2 means the
 * request failed or returned nothing. The dialog is created once in onPreExecute and dismissed in
 * deliverResult, both on the UI thread around doInBackground. Exceptions from the dialog or
 * handler are printed and otherwise ignored.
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

public class ArticleDetailTask extends AsyncTask<RequestParams, Void, String> {

    private Context context;
    private Handler handler;
    private ProgressDialog progressDialog;


    public ArticleDetailTask(Context context, Handler handler) {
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
            // AppException covers I/O errors and non-200 statuses alike; both leave resultStr as
            // "" and so lead to message 2.
            resultStr = HttpUtils.request(context, "http://m.news-portal.example/appios/news/ac_detail", "GET", params[0]);
        } catch (AppException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        deliverResult(resultStr);
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        try{
            progressDialog.dismiss();
            if(TextUtils.isEmpty(result)){
                handler.sendEmptyMessage(2);
            }else{
                Message message=handler.obtainMessage(1, result);
                handler.sendMessage(message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
