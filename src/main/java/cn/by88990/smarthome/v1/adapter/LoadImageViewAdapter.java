package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.by88990.smarthome.v1.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 异步加载网络图片的列表/网格Adapter基类。图片先在内存缓存里找，再在文件缓存里找，都没有才下载。
 * 子类在getView里给要显示图片的View设置tag为图片地址，再调用loadBitmaps；图片加载完后按tag
 * 在列表里找到这个View，ImageView设置图片，其他View（LinearLayout）设置背景。
 */
public abstract class LoadImageViewAdapter extends BaseAdapter {
	private static final String TAG = "LoadImageViewAdapter";
	private static final int TIMEOUT = 10000;

	private Activity activity;
	private AbsListView listView;
	/** 文件缓存目录，每个图片一个文件 */
	private File cacheDir;
	/** 内存缓存，最多保存memCacheLimit张图片 */
	private LruCache<String, Bitmap> memoryCache;
	/** 正在下载的任务 */
	private Set<BitmapWorkerTask> taskCollection;

	protected LoadImageViewAdapter(Activity activity, AbsListView listView,
			String cacheDirName, int memCacheLimit) {
		this.activity = activity;
		this.listView = listView;
		cacheDir = new File(activity.getCacheDir(), cacheDirName);
		cacheDir.mkdirs();
		memoryCache = new LruCache<String, Bitmap>(memCacheLimit);
		taskCollection = new HashSet<BitmapWorkerTask>();
	}

	/**
	 * 显示url的图片：内存缓存里有就直接显示，否则启动一个任务加载
	 */
	public void loadBitmaps(View target, String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			show(target, bitmap);
			return;
		}
		for (BitmapWorkerTask task : taskCollection) {
			if (task.url.equals(url)) {
				return;
			}
		}
		BitmapWorkerTask task = new BitmapWorkerTask(url);
		taskCollection.add(task);
		task.execute();
	}

	/**
	 * 取消所有正在下载的任务，退出界面时调用
	 */
	public void cancelAllTasks() {
		for (BitmapWorkerTask task : taskCollection) {
			task.cancel(false);
		}
		taskCollection.clear();
	}

	private void show(View target, Bitmap bitmap) {
		if (target instanceof ImageView) {
			((ImageView) target).setImageBitmap(bitmap);
		} else {
			target.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
		}
	}

	/**
	 * 读文件缓存，没有就先下载到文件缓存，取不到时返回null
	 */
	private Bitmap fetch(String url) {
		File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
		if (!file.exists()) {
			File tmp = new File(file.getPath() + ".tmp");
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					LogUtil.e(TAG, "fetch()-" + url + " -> " + conn.getResponseCode());
					return null;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				tmp.renameTo(file);
			} catch (IOException e) {
				LogUtil.e(TAG, "fetch()-" + url + " " + e);
				tmp.delete();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			// 不是图片，删除后下次重新下载
			file.delete();
		}
		return bitmap;
	}

	private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;

		BitmapWorkerTask(String url) {
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = fetch(url);
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			taskCollection.remove(this);
			// 按tag找到还在显示的View
			View target = listView.findViewWithTag(url);
			if (bitmap != null && target != null) {
				show(target, bitmap);
			}
		}
	}
}
