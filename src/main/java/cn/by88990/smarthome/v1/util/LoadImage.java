package cn.by88990.smarthome.v1.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Loads images from the network in the background, keeping them in a memory cache and in files
 * under the app's cache directory. An ImageView gets the image as its picture, any other view
 * (the callers pass LinearLayouts) as its background.
 */
public class LoadImage {
	private static final String TAG = "LoadImage";
	private static final int TIMEOUT = 10000;

	private Activity activity;
	/** One file per image url, named by the url's MD5. */
	private File cacheDir;
	private LruCache<String, Bitmap> memoryCache;

	/**
	 * @param cacheDirName sub-directory of the cache directory for the files
	 * @param memCacheLimit how many images the memory cache keeps
	 */
	public LoadImage(Activity activity, String cacheDirName, int memCacheLimit) {
		this.activity = activity;
		cacheDir = new File(activity.getCacheDir(), cacheDirName);
		cacheDir.mkdirs();
		memoryCache = new LruCache<String, Bitmap>(memCacheLimit);
	}

	/** Shows url's image on target: at once if cached in memory, otherwise when loaded. */
	public void loadBitmaps(View target, String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			show(target, bitmap);
		} else {
			new LoadTask(target, url).execute();
		}
	}

	/** The image of url in the memory cache, or null. */
	public Bitmap getCached(String url) {
		return memoryCache.get(url);
	}

	/** An ImageView gets bitmap as its picture, any other view as its background. */
	public void show(View target, Bitmap bitmap) {
		if (target instanceof ImageView) {
			((ImageView) target).setImageBitmap(bitmap);
		} else {
			target.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
		}
	}

	private File cacheFile(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
			return new File(cacheDir, StringUtil.bytesToHexString(digest));
		} catch (NoSuchAlgorithmException e) {
			return new File(cacheDir, String.valueOf(url.hashCode()));
		}
	}

	/**
	 * Reads the file cache, or downloads into it first, and keeps the image in the memory cache.
	 * Null when the image cannot be had. Not on the main thread.
	 */
	public Bitmap load(String url) {
		Bitmap bitmap = fetch(url);
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	private Bitmap fetch(String url) {
		File file = cacheFile(url);
		if (!file.exists()) {
			File tmp = new File(file.getPath() + ".tmp");
			HttpURLConnection conn = null;
			OutputStream out = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					LogUtil.e(TAG, "fetch()-" + url + " -> " + conn.getResponseCode());
					return null;
				}
				InputStream in = conn.getInputStream();
				out = new FileOutputStream(tmp);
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
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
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
			// Not an image: drop it so that the next call downloads again.
			file.delete();
		}
		return bitmap;
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final View target;
		private final String url;

		LoadTask(View target, String url) {
			this.target = target;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return load(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && !activity.isFinishing()) {
				show(target, bitmap);
			}
		}
	}
}
