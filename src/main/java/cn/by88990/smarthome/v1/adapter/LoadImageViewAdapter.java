/*
 * Keeps at most one background load per image address and hands each result to whichever list row
 * still shows that address. loadBitmaps checks the memory cache synchronously and otherwise starts
 * an AsyncTask that calls LoadImage.load. onPostExecute runs on the main thread: it drops the task
 * from the shared set and looks up the target again by tag, because the row may have been recycled
 * in the meantime.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.by88990.smarthome.v1.util.LoadImage;

import java.util.HashSet;
import java.util.Set;

/**
 * 异步加载网络图片的列表/网格Adapter基类。图片先在内存缓存里找，再在文件缓存里找，都没有才下载（LoadImage）。
 * 子类在getView里给要显示图片的View设置tag为图片地址，再调用loadBitmaps；图片加载完后按tag
 * 在列表里找到这个View，ImageView设置图片，其他View（LinearLayout）设置背景。
 */
public abstract class LoadImageViewAdapter extends BaseAdapter {
	private AbsListView listView;
	/** 内存缓存（最多memCacheLimit张图片）和文件缓存（cacheDirName目录，每个图片一个文件） */
	private LoadImage loadImage;
	/** 正在下载的任务 */
	private Set<BitmapWorkerTask> taskCollection;

	protected LoadImageViewAdapter(Activity activity, AbsListView listView,
			String cacheDirName, int memCacheLimit) {
		this.listView = listView;
		loadImage = new LoadImage(activity, cacheDirName, memCacheLimit);
		taskCollection = new HashSet<BitmapWorkerTask>();
	}

	/**
	 * 显示url的图片：内存缓存里有就直接显示，否则启动一个任务加载
	 */
	public void loadBitmaps(View target, String url) {
		Bitmap bitmap = loadImage.getCached(url);
		if (bitmap != null) {
			loadImage.show(target, bitmap);
			return;
		}
		// A load already running for the same address is not started twice. When it finishes, it
		// fills whichever view then carries that tag.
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
			// cancel(false) lets a running load finish in the background, but a cancelled task
			// does not get onPostExecute, so no view changes afterwards.
			task.cancel(false);
		}
		taskCollection.clear();
	}

	private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;

		BitmapWorkerTask(String url) {
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadImage.load(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			taskCollection.remove(this);
			// 按tag找到还在显示的View
			View target = listView.findViewWithTag(url);
			if (bitmap != null && target != null) {
				loadImage.show(target, bitmap);
			}
		}
	}
}
