// Stand-in for xUtils 2.x RequestParams: the query-string parameters of a request and the charset they and the response use.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final String charset;
	private final List<String[]> queryParams = new ArrayList<String[]>();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	/** Added to the URL's query string, whatever the request method. */
	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	String getCharset() {
		return charset;
	}

	/** name=value pairs joined by '&', URL-encoded in the charset; "" when there are none. */
	String getQueryString() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] pair : queryParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair[0], charset)).append('=')
					.append(pair[1] == null ? "" : URLEncoder.encode(pair[1], charset));
		}
		return sb.toString();
	}
}
