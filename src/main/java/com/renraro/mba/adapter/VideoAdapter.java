/*
 * Binds VideoInfo rows into video_fragment_item views and loads each litpic picture through the
 * shared ImageLoader. A tap maps the video's url to a file in StoragePaths.videoDir, named by the
 * url's last path segment. If that file already exists it is played at once; otherwise
 * VideoDownloadTask fetches it. The task copies into a ".part" file and renames it only after the
 * whole stream was read. On success, back on the UI thread, it saves the row and calls play.
 */
package com.renraro.mba.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraro.mba.MyApplication;
import com.renraro.mba.R;
import com.renraro.mba.cache.StoragePaths;
import com.renraro.mba.model.VideoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Video rows: a title and a picture. A tap plays the video from StoragePaths.videoDir, first
 * downloading it there; the row's JSON is then kept in the "RENRARO" preferences under the file's
 * name, which is how VideoFragment lists the saved videos offline.
 */
public class VideoAdapter extends BaseListAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public VideoAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = MyApplication.getInstance().imageLoader;
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mba_img_default)
				.showImageForEmptyUri(R.drawable.mba_img_default).showImageOnFail(R.drawable.mba_img_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public void addItems(List<Object> newList, boolean init) {
		dataList.addAll(newList);
		if (init) {
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_fragment_item, parent, false);
		}
		final VideoInfo info = (VideoInfo) dataList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
		// Same rule as the other adapters: null stays null so the empty-uri placeholder shows, a
		// relative path gets the fixed host, and a network url is kept.
		String image = info.getLitpic() == null || URLUtil.isNetworkUrl(info.getLitpic()) ? info.getLitpic()
				: "http://www.newsportal.example" + info.getLitpic();
		imageLoader.displayImage(image, (ImageView) convertView.findViewById(R.id.image), displayOptions);
		convertView.findViewById(R.id.ly_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The url's last path segment names the file, so a url ending in "/v/intro.mp4"
				// plays from videoDir/intro.mp4.
				File file = new File(StoragePaths.videoDir, Uri.parse(info.getUrl()).getLastPathSegment());
				if (file.exists()) {
					play(file);
				} else {
					new VideoDownloadTask(info, file).execute();
				}
			}
		});
		return convertView;
	}

	void play(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "video/mp4");
		context.startActivity(intent);
	}

	/**
	 * Downloads the video into its file off the UI thread, then keeps the row and plays it.
	 */
	class VideoDownloadTask extends AsyncTask<Void, Void, Boolean> {
		private final VideoInfo info;
		private final File file;

		VideoDownloadTask(VideoInfo info, File file) {
			this.info = info;
			this.file = file;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Writing to "name.part" keeps file.exists() false until the rename, so an interrupted
			// download is never taken for a finished one. On any exception the partial file is
			// deleted and false is returned.
			File part = new File(file.getPath() + ".part");
			try {
				file.getParentFile().mkdirs();
				InputStream in = new URL(info.getUrl()).openStream();
				OutputStream out = new FileOutputStream(part);
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				// The task's result is the rename's result: false skips both saving the row and
				// playback.
				return part.renameTo(file);
			} catch (Exception e) {
				e.printStackTrace();
				part.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			// onPostExecute runs on the UI thread. commit writes the entry synchronously before
			// playback is started.
			if (done) {
				context.getSharedPreferences("RENRARO", Context.MODE_PRIVATE).edit()
						.putString(file.getName(), new Gson().toJson(info)).commit();
				play(file);
			}
		}
	}
}
