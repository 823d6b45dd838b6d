package cn.by88990.smarthome.v1.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.by88990.smarthome.v1.util.AppTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

/**
 * App update from the maker's service host. checkVersion asks the server for the newest version
 * (a JSON object {versionCode, versionName, url, memo}); checkVersionUpdae then asks the user,
 * downloads the APK and hands it to the system installer.
 */
public class UpdateApkManager {
	private static final String TAG = "UpdateApkManager";
	private static final String VERSION_URL = "http://service.example:8888/mUpdate/getVersion";
	/** Authority of the FileProvider that serves the downloaded APK to the installer. */
	private static final String PROVIDER = ".fileprovider";
	private static final int TIMEOUT = 10000;

	private Context context;
	private String versionName;
	private String apkUrl;
	private String memo;

	public UpdateApkManager(Context context) {
		this.context = context;
	}

	/**
	 * Blocking; call it off the main thread. True when the server has a version code above the
	 * installed one.
	 */
	public boolean checkVersion() {
		HttpURLConnection conn = null;
		try {
			String url = VERSION_URL + "?packageName="
					+ URLEncoder.encode(context.getPackageName(), "UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.e(TAG, "checkVersion()-HTTP " + conn.getResponseCode());
				return false;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject json = JSON.parseObject(body.toString("UTF-8"));
			int serverCode = json.getIntValue("versionCode");
			versionName = json.getString("versionName");
			apkUrl = json.getString("url");
			memo = json.getString("memo");
			int localCode = Integer.parseInt(AppTool.getAppVersion(context));
			LogUtil.d(TAG, "checkVersion()-server " + serverCode + " local " + localCode);
			return serverCode > localCode && apkUrl != null && apkUrl.length() > 0;
		} catch (Exception e) {
			LogUtil.e(TAG, "checkVersion()-" + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** On the UI thread after checkVersion returned true: prompt, download, install. */
	public void checkVersionUpdae() {
		StringBuilder message = new StringBuilder("发现新版本");
		if (versionName != null) {
			message.append(' ').append(versionName);
		}
		if (memo != null && memo.length() > 0) {
			message.append("\n").append(memo);
		}
		new AlertDialog.Builder(context).setTitle("软件更新").setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new DownloadTask().execute();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private File apkFile() {
		File dir = new File(context.getCacheDir(), "update");
		dir.mkdirs();
		return new File(dir, "update.apk");
	}

	private void install(File apk) {
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER, apk);
		} else {
			apk.setReadable(true, false);
			apk.getParentFile().setExecutable(true, false);
			context.getCacheDir().setExecutable(true, false);
			uri = Uri.fromFile(apk);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Downloads apkUrl into the cache with a progress dialog; installs when done. */
	private class DownloadTask extends AsyncTask<Void, Integer, File> {
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(context);
			progress.setTitle("正在下载");
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.setMax(100);
			progress.setCancelable(false);
			progress.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancel(true);
						}
					});
			progress.show();
		}

		@Override
		protected File doInBackground(Void... params) {
			File apk = apkFile();
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					LogUtil.e(TAG, "download()-HTTP " + conn.getResponseCode());
					return null;
				}
				int total = conn.getContentLength();
				in = conn.getInputStream();
				out = new FileOutputStream(apk);
				byte[] buf = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (isCancelled()) {
						break;
					}
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						publishProgress((int) (done * 100 / total));
					}
				}
				out.close();
				in.close();
				return isCancelled() ? null : apk;
			} catch (IOException e) {
				LogUtil.e(TAG, "download()-" + e);
				return null;
			} finally {
				closeQuietly(out);
				closeQuietly(in);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progress.setProgress(values[0]);
		}

		@Override
		protected void onCancelled(File result) {
			progress.dismiss();
			apkFile().delete();
		}

		@Override
		protected void onPostExecute(File apk) {
			progress.dismiss();
			if (apk == null) {
				ToastUtil.showToast(context, "下载失败");
			} else {
				install(apk);
			}
		}
	}
}
