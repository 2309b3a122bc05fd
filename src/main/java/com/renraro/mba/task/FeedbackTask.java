/*
 * Posts the user's feedback in the background under a progress dialog and shows the outcome as a
 * toast. The reply is read as JSON: state 0 shows a failure toast, and state 1 shows a success
 * toast and closes the activity. An empty reply, which is what a failed request gives, also shows
 * failure. The dialog is dismissed once the reply has been handled.
 */
package com.renraro.mba.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.renraro.mba.SuggestActivity;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.error.AppException;
import com.renraro.mba.network.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackTask extends AsyncTask<RequestParams, Void, String> {


    private Context context;
    private ProgressDialog progressDialog;

    public FeedbackTask(Context context) {
        this.context = context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog==null){
            progressDialog =new ProgressDialog(context);
            progressDialog.setMessage("正在提交...");
        }
        progressDialog.show();

    }

    @Override
    protected String doInBackground(RequestParams... params) {

        String resultStr="";
        try {
            // Sent as a URL-encoded form, or as multipart when params[0] holds an "image" path, as
            // HttpUtils.request decides.
            resultStr = HttpUtils.request(context, "http://m.news-portal.example/appios/news/feedback", "POST", params[0]);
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
            JSONObject reply= null;
            try {
                reply = new JSONObject(result);
                // Any other state value, a missing "state" or malformed JSON shows no toast; the
                // JSONException is only printed.
                switch (reply.getInt("state")){
                    case 0:
                        Toast.makeText(context,"反馈失败",Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(context,"反馈成功",Toast.LENGTH_SHORT).show();
                        ((SuggestActivity)context).finish();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{

            Toast.makeText(context,"反馈失败",Toast.LENGTH_SHORT).show();
        }
        progressDialog.dismiss();


    }

}
