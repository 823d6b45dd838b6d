package cn.by88990.smarthome.v1.mina;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SEP2P回调服务
 * <p>
 * SEP2P_AppSDK reports through the static CallBack_RecvMsg and CallBack_Stream. Each report is
 * handed to the main thread and then to every listener registered at that moment, so a screen
 * that registers right after sending a request still gets the reply.
 */
public class CallbackService extends Service {

	private static final List<IMsg> msgListeners = new CopyOnWriteArrayList<IMsg>();
	private static final List<IStream> streamListeners = new CopyOnWriteArrayList<IStream>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 注册消息回调; registering the same listener again changes nothing.
	 */
	public static void regIMsg(IMsg msg) {
		if (!msgListeners.contains(msg)) {
			msgListeners.add(msg);
		}
	}

	public static void unregIMsg(IMsg msg) {
		msgListeners.remove(msg);
	}

	/**
	 * 注册视频流回调
	 */
	public static void regIStream(IStream stream) {
		if (!streamListeners.contains(stream)) {
			streamListeners.add(stream);
		}
	}

	public static void unregIStream(IStream stream) {
		streamListeners.remove(stream);
	}

	/**
	 * 设备消息 (连接状态256, 各请求的响应)
	 */
	public static void CallBack_RecvMsg(final String pDID, final int nMsgType, final byte[] pMsg,
			final int nMsgSize, final int pUserData) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (IMsg msg : msgListeners) {
					msg.onMsg(pDID, nMsgType, pMsg, nMsgSize, pUserData);
				}
			}
		});
	}

	/**
	 * 视频流: 一帧JPEG
	 */
	public static void CallBack_Stream(final String pDID, final byte[] pData, final int nDataSize,
			final int pUserData) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (IStream stream : streamListeners) {
					stream.onStream(pDID, pData, nDataSize, pUserData);
				}
			}
		});
	}

	public interface IMsg {
		void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData);
	}

	public interface IStream {
		void onStream(String pDID, byte[] pData, int nDataSize, int pUserData);
	}
}
