/*
 * Fetches a thread's detail with a GET in the background while a "loading" dialog is shown.
 * Afterwards it sends the Handler message 1 carrying the reply, or an empty message 2 when nothing
 * came back. The dialog is made once in onPreExecute and dismissed in deliverResult on the UI
 * thread. Any exception in those UI steps is printed and ignored.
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

public class ThreadDetailTask extends AsyncTask<RequestParams, Void, String> {


    private Context context;
    private Handler handler;
    private ProgressDialog progressDialog;

    public ThreadDetailTask(Context context, Handler handler) {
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
            // Each key and value in params[0] is URL-encoded into the query; an AppException
            // leaves the result empty.
            resultStr = HttpUtils.request(context, "http://m.news-portal.example/appios/news/thd_detail", "GET", params[0]);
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
