/*
 * Turns a raw string HTTP response into a typed object with fastjson and hands it to the subclass.
 * On success, the body is parsed into responseType and then passed to successCallBack and
 * saveJson, in that order. A transport failure passes its message through, and any exception
 * during parsing or either callback is reported as "fail".
 */
package cn.by88990.smarthome.v1.intent;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class BaseRequestCallBack<T> extends RequestCallBack<String> {
	/**
	 * The class fastjson builds from the response body.
	 */
	Class<T> responseType;
	public abstract void successCallBack(T t);
	public abstract void failureCallBack(String msg);
	public abstract void saveJson(String data);
	public BaseRequestCallBack(Class<T> responseType) {
		this.responseType = responseType;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		failureCallBack(msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try {
			if (null != response) {
				Log.e("log", response.result);
			}
			// wrap a top-level JSON array so it can be parsed into an object
			if (!response.result.startsWith("{") && response.result.startsWith("[")) {
				// For example, [1,2] becomes {"json":[1,2]}, so the array is bound to a property
				// named json on responseType.
				response.result = "{\"json\":" + response.result + "}";
			}
			T t = JSON.parseObject(response.result, responseType);
			successCallBack(t);
			// Runs only if successCallBack returns normally, and it receives the body after any
			// array wrapping.
			saveJson(response.result);
		}  catch (Exception e) {
			e.printStackTrace();
			failureCallBack("fail");
		}
	}

}
