// Stand-in for xUtils 2.x ResponseInfo: the result handed to RequestCallBack.onSuccess (callers may replace it).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
