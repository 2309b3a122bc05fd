/*
 * Builds the settings screen and starts a background count of the cache size. initView wires the
 * menu button and five setting rows to onClick. Clicks open the side menu, start other screens,
 * share a download text, or run ClearCacheTask. That task empties the image disk cache and the
 * video folder off the UI thread, then starts a new size count. computeFileSize gives the
 * recursive byte total of a folder.
 */
package com.renraro.mba.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.mba.AboutActivity;
import com.renraro.mba.AppRemindActivity;
import com.renraro.mba.MainActivity;
import com.renraro.mba.MyApplication;
import com.renraro.mba.R;
import com.renraro.mba.SuggestActivity;
import com.renraro.mba.cache.StoragePaths;

import java.io.File;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
	
	String cacheSizeText = "";
	TextView cacheSizeView;
	
	public static SettingFragment newInstance() {
		return new SettingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.settingfragment_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
	}
	
	Handler handler = new CacheSizeHandler(this);
	
	private void initView(View parent) {
		
		LinearLayout ivMenu = (LinearLayout) parent.findViewById(R.id.iv_menu);
		ivMenu.setOnClickListener(this);
		
		TextView title = (TextView) parent.findViewById(R.id.title);
		title.setText("设置");
		
		RelativeLayout rl_suggest_setting = (RelativeLayout)parent.findViewById(R.id.rl_suggest_setting);
		RelativeLayout rl_app_setting = (RelativeLayout)parent.findViewById(R.id.rl_app_setting);
		RelativeLayout rl_cache_setting = (RelativeLayout)parent.findViewById(R.id.rl_cache_setting);
		RelativeLayout rl_about_setting = (RelativeLayout)parent.findViewById(R.id.rl_about_setting);
		RelativeLayout rl_remind_setting = (RelativeLayout)parent.findViewById(R.id.rl_remind_setting);
		cacheSizeView = (TextView) parent.findViewById(R.id.cache_size);
		
		rl_suggest_setting.setOnClickListener(this);
		rl_app_setting.setOnClickListener(this);
		rl_cache_setting.setOnClickListener(this);
		rl_about_setting.setOnClickListener(this);
		rl_remind_setting.setOnClickListener(this);
		
		loadCacheSize();
	}
	
	/**
	 * Each call starts a new CacheSizeThread, so the count runs when the view is set up and again
	 * after each cache clear.
	 */
	private void loadCacheSize(){
		new CacheSizeThread(this).start();
	}

	/**
	 * Sums the lengths of all files under f by recursing into subfolders; the folders themselves
	 * add nothing. A missing, empty or non-folder f gives 0, since listFiles then returns null or
	 * an empty array. Example: a folder with a 100-byte file and a subfolder holding a 50-byte
	 * file gives 100 + 50 = 150.
	 */
	public long computeFileSize(File f) {// 需要统计的文件
		long size = 0;
		File flist[] = f.listFiles();
		if (flist == null || flist.length == 0) {
			return 0;
		}
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + computeFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_menu:
			
			// Needs the host to be a MainActivity; any other host makes this cast throw.
			MainActivity activity = (MainActivity) getActivity();
			activity.getResideMenu().openMenu(0);
			break;
		case R.id.rl_suggest_setting:
			startActivity(new Intent(getActivity(),SuggestActivity.class));
			break;
		case R.id.rl_app_setting:
			startActivity(new Intent(getActivity(),AppRemindActivity.class));
			break;
		case R.id.rl_cache_setting:
			new ClearCacheTask().execute();
			break;
		case R.id.rl_about_setting:
			startActivity(new Intent(getActivity(),AboutActivity.class));
			break;
		case R.id.rl_remind_setting:
			share("BizSchool","BizSchool下载地址：http://www.bizschool.example/app/");
			break;
		}
	}
	
	/**
	 * Inner rather than static, so each step can reach the fragment's getActivity(). onPreExecute
	 * and onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
	 */
	class ClearCacheTask extends AsyncTask<Void, Void, Void> {
		
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
	            // Any exception from here on is printed and dropped, so onPostExecute still
	            // dismisses the dialog and shows the success message.
	            MyApplication.getInstance().imageLoader.clearDiskCache();
	            
	            File file = new File(StoragePaths.videoDir);
	            File[] videoFiles = file.listFiles();
	            
	            // Only entries directly in the video folder are deleted; File.delete fails on a
	            // folder that still has content.
	            for(File f : videoFiles){
	            	if(f.exists())
	            		f.delete();
	            }
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_SHORT).show();
			loadCacheSize();
		}
		
	}
}
