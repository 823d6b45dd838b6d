/*
 * Keeps one lazily created instance that holds a single HttpUtils, which every send goes through.
 * The three methods differ only in HTTP method and parameters: GET without parameters, GET with
 * parameters, and POST with parameters. In each case the given BaseRequestCallBack receives the
 * result.
 */
package cn.by88990.smarthome.v1.intent;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpRequest {
	private HttpUtils httpUtil = new HttpUtils();

	private static HttpRequest httpRequest;

	private HttpRequest() {
	}

	/**
	 * The instance is created on the first call and reused after that, so all requests share the
	 * same HttpUtils.
	 */
	public static HttpRequest getInstance() {
		if (httpRequest == null) {
			httpRequest = new HttpRequest();
		}
		return httpRequest;
	}

	public void sendRequest(BaseRequestCallBack<?> requestCallBack, String url) {
		httpUtil.send(HttpMethod.GET, url, requestCallBack);
	}

	public void sendRequest(BaseRequestCallBack<?> requestCallBack, String url, RequestParams params) {
		httpUtil.send(HttpMethod.GET, url, params, requestCallBack);
	}

	public void sendPostRequest(BaseRequestCallBack<?> requestCallBack, String url, RequestParams params) {
		httpUtil.send(HttpMethod.POST, url, params, requestCallBack);
	}

}
