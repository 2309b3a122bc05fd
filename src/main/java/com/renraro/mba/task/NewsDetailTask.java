/*
 * Requests a news item's detail with a GET in the background under a "loading" progress dialog.
 * The outcome goes to the Handler: message 1 with the reply text when there is one, and an empty
 * message 2 otherwise. onPreExecute builds the dialog on first use and shows it, and
 * deliverResult, called from onPostExecute on the UI thread, dismisses it before sending.
 * Exceptions in either step are printed and otherwise swallowed.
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

public class NewsDetailTask extends AsyncTask<RequestParams, Void, String> {


    private Context context;
    private Handler handler;
    private ProgressDialog progressDialog;

    public NewsDetailTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            if (progressDialog==null){

                progressDialog = new ProgressDialog(context);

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
            // Only the first RequestParams is sent; its entries become the query string of the
            // detail URL, and a failed request leaves "".
            resultStr = HttpUtils.request(context, "http://m.news-portal.example/appios/news/detail", "GET", params[0]);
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
