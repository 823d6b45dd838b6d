/*
 * Sends one form POST synchronously and reduces the outcome to a status number, so callers branch
 * on that number instead of on exceptions. The body is encoded in full before the connection
 * opens, then written with a fixed length, and the connection is disconnected in finally whenever
 * it was opened.
 */
package cn.by88990.smarthome.v1.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Synchronous HTTP; call it off the main thread.
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";
	private static final int TIMEOUT = 10000;

	/**
	 * Posts params as a UTF-8 form.
	 * 
	 * @return 1 posted (HTTP 200), 2 failed while posting, 3 HTTP status other than 200, 4 could
	 *         not connect to the server, 5 timed out
	 */
	public static int HttpClientDoPost(Map<String, String> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// A null value still sends its key with an empty value, e.g. {a=1, b=null} gives
			// "a=1&b=".
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Content-Length is set to data.length and the body is not buffered, so exactly that
			// many bytes must be written.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Only 200 gives 1; any other status, such as 302 or 500, gives 3.
			int code = conn.getResponseCode();
			LogUtil.d(TAG, "HttpClientDoPost()-" + url + " -> " + code);
			return code == HttpURLConnection.HTTP_OK ? 1 : 3;
		} catch (SocketTimeoutException e) {
			// These IOException subclasses must be caught before the general IOException below, or
			// every failure would come back as 2.
			LogUtil.e(TAG, "HttpClientDoPost()-timeout " + e);
			return 5;
		} catch (ConnectException e) {
			LogUtil.e(TAG, "HttpClientDoPost()-cannot connect " + e);
			return 4;
		} catch (UnknownHostException e) {
			LogUtil.e(TAG, "HttpClientDoPost()-cannot connect " + e);
			return 4;
		} catch (IOException e) {
			LogUtil.e(TAG, "HttpClientDoPost()-failed " + e);
			return 2;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
