// Stand-in for xUtils 2.x HttpHandler: one request over HttpURLConnection, run off the main thread by HttpUtils; the callback is told on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike xUtils, whose handler can be cancelled, reports onStart and onLoading and can download to
 * a file, this stub has no cancel, calls only onSuccess or onFailure on the main looper, and keeps
 * each body in memory as text.
 */
public class HttpHandler<T> implements Runnable {

	private static final int TIMEOUT_MS = 15000;

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		String charset = params != null && params.getCharset() != null ? params.getCharset() : "UTF-8";
		HttpURLConnection conn = null;
		try {
			String fullUrl = url;
			String query = params != null ? params.getQueryString() : "";
			if (query.length() > 0) {
				fullUrl += (url.indexOf('?') >= 0 ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				// the parameters travel in the query string, so the body is empty
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(0);
				conn.getOutputStream().close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				String msg = code + " " + conn.getResponseMessage();
				fail(new HttpException(msg), msg);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// only text responses are asked for, so T is String
			@SuppressWarnings("unchecked")
			final ResponseInfo<T> info = new ResponseInfo<T>((T) new String(out.toByteArray(), charset));
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (IOException e) {
			fail(new HttpException(e), e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void fail(final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
