/*
 * Bridges the static callbacks of NativeCaller to app screens. Screens install a listener through
 * the static setters, or, for alarm and clock settings, through the bound instance's
 * getAlermParams and getDeviceClockParams. Every callback posts a Runnable that reads the matching
 * static field on the main thread, and CallBack_SetSystemParamsResult picks the field by
 * paramType. The running instance, set in onCreate and cleared in onDestroy, is used only as the
 * Context for alarm broadcasts.
 */
package cn.by88990.smarthome.v1.mina;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.camera.CameraAlarmSetActivity;
import cn.by88990.smarthome.v1.camera.CameraClockSetActivity;
import cn.by88990.smarthome.v1.dao.CameraDao;

import vstc2.nativecaller.NativeCaller;

/**
 * 摄像头(vstc2)回调桥接服务
 * <p>
 * NativeCaller reports through the static CallBack_* / PPPPMsgNotify methods below, from whatever
 * thread it runs on. Each one is handed to the main thread and then to the screen registered for
 * it at that moment; a callback with no screen registered is dropped.
 */
public class BridgeService extends Service {

	/**
	 * Each listener field holds one listener, so setting a new one replaces the previous one, and
	 * setting null detaches it.
	 */
	private static IpcamClientInterface ipcamClientInterface;
	private static AddCameraInterface addCameraInterface;
	private static SDCardInterface sdCardInterface;
	private static WifiInterface wifiInterface;
	private static PlayInterface playInterface;
	// 绑定本服务的设置页面
	private static CameraAlarmSetActivity alarmSetActivity;
	private static CameraClockSetActivity clockSetActivity;

	/**
	 * Returned from onBind, so a bound client can reach this instance and call the instance
	 * methods getAlermParams, getDeviceClockParams and unbindSetNull.
	 */
	private final ControllerBinder binder = new ControllerBinder();
	/** 正在运行的服务, 报警通知用它发广播 */
	private static BridgeService running;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored so that the static CallBack_AlarmNotify has a Context; the most recently created
		// instance wins.
		running = this;
	}

	@Override
	public void onDestroy() {
		// The field is cleared only if it still points at this instance, so a newer instance
		// created before this one is destroyed keeps its reference.
		if (running == this) {
			running = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class ControllerBinder extends Binder {
		public BridgeService getBridgeService() {
			return BridgeService.this;
		}
	}

	/**
	 * Each static setter overwrites its field with no null check; the last caller wins.
	 */
	public static void setIpcamClientInterface(IpcamClientInterface ipcamClientInterface) {
		BridgeService.ipcamClientInterface = ipcamClientInterface;
	}

	public static void setAddCameraInterface(AddCameraInterface addCameraInterface) {
		BridgeService.addCameraInterface = addCameraInterface;
	}

	public static void setSDCardInterface(SDCardInterface sdCardInterface) {
		BridgeService.sdCardInterface = sdCardInterface;
	}

	public static void setWifiInterface(WifiInterface wifiInterface) {
		BridgeService.wifiInterface = wifiInterface;
	}

	public static void setPlayInterface(PlayInterface playInterface) {
		BridgeService.playInterface = playInterface;
	}

	/**
	 * 获取报警参数，结果回调 activity.callBackAlarmParams
	 */
	public void getAlermParams(CameraAlarmSetActivity activity, String did, int type) {
		// The activity is stored before the native request goes out, so the reply posted by
		// CallBack_AlarmParams finds it; did and type are passed through unchanged.
		alarmSetActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, type);
	}

	/**
	 * 获取设备时间参数，结果回调 activity.callBackDatetimeParams
	 */
	public void getDeviceClockParams(CameraClockSetActivity activity, String did, int type) {
		// This sends the same PPPPGetSystemParams request as getAlermParams and differs only in
		// which field it fills. The reply reaches this activity only when NativeCaller answers
		// through CallBack_DatetimeParams.
		clockSetActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, type);
	}

	/**
	 * Drops the screen that asked through getAlermParams ("CameraAlarmSetActivity") or
	 * getDeviceClockParams ("CameraClockSetActivity").
	 */
	public void unbindSetNull(String who) {
		// Any other string leaves both fields alone. Calling equals on the constant means a null
		// who is simply treated as unknown.
		if ("CameraAlarmSetActivity".equals(who)) {
			alarmSetActivity = null;
		} else if ("CameraClockSetActivity".equals(who)) {
			clockSetActivity = null;
		}
	}

	private static void post(Runnable runnable) {
		// A new Handler on the main Looper is created per call, so callbacks from any thread are
		// queued and run later on the main thread, in the order they were posted.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	// ---------------------NativeCaller回调----------------------

	/**
	 * type 0: P2P连接状态
	 */
	public static void PPPPMsgNotify(final String did, final int type, final int param) {
		post(new Runnable() {
			@Override
			public void run() {
				// The null check runs inside run on the main thread, so a listener detached
				// between the native call and the Runnable running is skipped.
				if (ipcamClientInterface != null) {
					ipcamClientInterface.BSMsgNotifyData(did, type, param);
				}
			}
		});
	}

	public static void CallBack_SearchResultData(final int cameraType, final String strMac,
			final String strName, final String strDeviceID, final String strIpAddr,
			final int port) {
		post(new Runnable() {
			@Override
			public void run() {
				// Each call carries one found device's MAC, name, device id, IP address and port,
				// so the add-camera screen receives search results one at a time.
				if (addCameraInterface != null) {
					addCameraInterface.callBackSearchResultData(cameraType, strMac, strName,
							strDeviceID, strIpAddr, port);
				}
			}
		});
	}

	public static void CallBack_AlarmParams(final String did, final int motion_armed,
			final int motion_sensitivity, final int input_armed, final int ioin_level,
			final int iolinkage, final int ioout_level, final int alermpresetsit, final int mail,
			final int snapshot, final int record, final int upload_interval,
			final int schedule_enable, final int schedule_sun_0, final int schedule_sun_1,
			final int schedule_sun_2, final int schedule_mon_0, final int schedule_mon_1,
			final int schedule_mon_2, final int schedule_tue_0, final int schedule_tue_1,
			final int schedule_tue_2, final int schedule_wed_0, final int schedule_wed_1,
			final int schedule_wed_2, final int schedule_thu_0, final int schedule_thu_1,
			final int schedule_thu_2, final int schedule_fri_0, final int schedule_fri_1,
			final int schedule_fri_2, final int schedule_sat_0, final int schedule_sat_1,
			final int schedule_sat_2) {
		post(new Runnable() {
			@Override
			public void run() {
				// This goes only to the screen stored by getAlermParams; no listener set through
				// the static setters receives alarm parameters.
				if (alarmSetActivity != null) {
					alarmSetActivity.callBackAlarmParams(did, motion_armed, motion_sensitivity,
							input_armed, ioin_level, iolinkage, ioout_level, alermpresetsit, mail,
							snapshot, record, upload_interval, schedule_enable, schedule_sun_0,
							schedule_sun_1, schedule_sun_2, schedule_mon_0, schedule_mon_1,
							schedule_mon_2, schedule_tue_0, schedule_tue_1, schedule_tue_2,
							schedule_wed_0, schedule_wed_1, schedule_wed_2, schedule_thu_0,
							schedule_thu_1, schedule_thu_2, schedule_fri_0, schedule_fri_1,
							schedule_fri_2, schedule_sat_0, schedule_sat_1, schedule_sat_2);
				}
			}
		});
	}

	public static void CallBack_DatetimeParams(final String did, final int now, final int tz,
			final int ntp_enable, final String ntp_svr) {
		post(new Runnable() {
			@Override
			public void run() {
				// This goes only to the screen stored by getDeviceClockParams.
				if (clockSetActivity != null) {
					clockSetActivity.callBackDatetimeParams(did, now, tz, ntp_enable, ntp_svr);
				}
			}
		});
	}

	public static void CallBack_UserParams(final String did, final String user1,
			final String pwd1, final String user2, final String pwd2, final String user3,
			final String pwd3) {
		post(new Runnable() {
			@Override
			public void run() {
				// User credentials share the ipcamClientInterface listener with PPPPMsgNotify.
				if (ipcamClientInterface != null) {
					ipcamClientInterface.callBackUserParams(did, user1, pwd1, user2, pwd2, user3,
							pwd3);
				}
			}
		});
	}

	public static void CallBack_WifiParams(final String did, final int enable,
			final String ssid, final int channel, final int mode, final int authtype,
			final int encryp, final int keyformat, final int defkey, final String key1,
			final String key2, final String key3, final String key4, final int key1_bits,
			final int key2_bits, final int key3_bits, final int key4_bits, final String wpa_psk) {
		post(new Runnable() {
			@Override
			public void run() {
				// All Wi-Fi fields, including the four keys and wpa_psk, are forwarded unchanged
				// to wifiInterface.
				if (wifiInterface != null) {
					wifiInterface.callBackWifiParams(did, enable, ssid, channel, mode, authtype,
							encryp, keyformat, defkey, key1, key2, key3, key4, key1_bits,
							key2_bits, key3_bits, key4_bits, wpa_psk);
				}
			}
		});
	}

	public static void CallBack_RecordSchParams(final String did, final int record_cover_enable,
			final int record_timer, final int record_size, final int record_time_enable,
			final int record_schedule_sun_0, final int record_schedule_sun_1,
			final int record_schedule_sun_2, final int record_schedule_mon_0,
			final int record_schedule_mon_1, final int record_schedule_mon_2,
			final int record_schedule_tue_0, final int record_schedule_tue_1,
			final int record_schedule_tue_2, final int record_schedule_wed_0,
			final int record_schedule_wed_1, final int record_schedule_wed_2,
			final int record_schedule_thu_0, final int record_schedule_thu_1,
			final int record_schedule_thu_2, final int record_schedule_fri_0,
			final int record_schedule_fri_1, final int record_schedule_fri_2,
			final int record_schedule_sat_0, final int record_schedule_sat_1,
			final int record_schedule_sat_2, final int record_sd_status, final int sdtotal,
			final int sdfree) {
		post(new Runnable() {
			@Override
			public void run() {
				// The recording schedule, the SD card status and the total and free figures all go
				// to sdCardInterface in the same order they arrive.
				if (sdCardInterface != null) {
					sdCardInterface.callBackRecordSchParams(did, record_cover_enable,
							record_timer, record_size, record_time_enable, record_schedule_sun_0,
							record_schedule_sun_1, record_schedule_sun_2, record_schedule_mon_0,
							record_schedule_mon_1, record_schedule_mon_2, record_schedule_tue_0,
							record_schedule_tue_1, record_schedule_tue_2, record_schedule_wed_0,
							record_schedule_wed_1, record_schedule_wed_2, record_schedule_thu_0,
							record_schedule_thu_1, record_schedule_thu_2, record_schedule_fri_0,
							record_schedule_fri_1, record_schedule_fri_2, record_schedule_sat_0,
							record_schedule_sat_1, record_schedule_sat_2, record_sd_status,
							sdtotal, sdfree);
				}
			}
		});
	}

	/**
	 * 设置结果: paramType 1 报警, 2 时间, 3 WiFi, 22 SD卡录像; result 1 成功, 0 失败
	 */
	public static void CallBack_SetSystemParamsResult(final String did, final int paramType,
			final int result) {
		post(new Runnable() {
			@Override
			public void run() {
				// paramType 1 goes to the alarm screen, 2 to the clock screen, 3 to wifiInterface
				// and 22 to sdCardInterface. Any other value, such as 4, is dropped.
				switch (paramType) {
				case 1:
					if (alarmSetActivity != null) {
						alarmSetActivity.callBackSetSystemParamsResult(did, paramType, result);
					}
					break;
				case 2:
					if (clockSetActivity != null) {
						clockSetActivity.callBackSetSystemParamsResult(did, paramType, result);
					}
					break;
				case 3:
					if (wifiInterface != null) {
						wifiInterface.callBackSetSystemParamsResult(did, paramType, result);
					}
					break;
				case 22:
					if (sdCardInterface != null) {
						sdCardInterface.callBackSetSystemParamsResult(did, paramType, result);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 报警通知: alarmtype 1 移动侦测, 2 报警输入. Broadcast as "com.intent.ALARM" with the camera's
	 * name and what happened, which AlarmInfoBroadCastReceiver shows; dropped while the service is not
	 * running.
	 */
	public static void CallBack_AlarmNotify(final String did, final int alarmtype) {
		post(new Runnable() {
			@Override
			public void run() {
				// The field is read once into a local, so the null check and the later uses see
				// the same instance.
				Context context = running;
				if (context == null) {
					return;
				}
				// The camera is looked up by did through CameraDao on the main thread; when no
				// saved camera matches, the raw did is used as the name.
				OCamera camera = new CameraDao(context).selCameraByUid(did);
				Intent intent = new Intent("com.intent.ALARM");
				// setPackage limits delivery to receivers in this app's own package.
				intent.setPackage(context.getPackageName());
				intent.putExtra("camera_name", camera != null ? camera.getName() : did);
				// alarmtype 2 selects the input text; every other value, including 1, gets the
				// motion text.
				intent.putExtra("content", context.getString(alarmtype == 2 ? R.string.cam_alarm_input
						: R.string.cam_alarm_motion));
				context.sendBroadcast(intent);
			}
		});
	}

	/**
	 * 视频数据: 一帧JPEG
	 */
	public static void CallBack_VideoData(final String did, final byte[] videobuf, final int len,
			final int width, final int height) {
		post(new Runnable() {
			@Override
			public void run() {
				// The buffer reference is posted as is, so the listener sees whatever the array
				// holds when the Runnable runs; len, width and height are passed unchanged.
				if (playInterface != null) {
					playInterface.callBackVideoData(did, videobuf, len, width, height);
				}
			}
		});
	}

	/**
	 * Listener for PPPPMsgNotify, through BSMsgNotifyData, and for CallBack_UserParams, through
	 * callBackUserParams.
	 */
	public interface IpcamClientInterface {
		void BSMsgNotifyData(String did, int type, int param);

		void BSSnapshotNotify(String did, byte[] bImage, int len);

		void callBackUserParams(String did, String user1, String pwd1, String user2,
				String pwd2, String user3, String pwd3);

		void CameraStatus(String did, int status);
	}

	public interface AddCameraInterface {
		void callBackSearchResultData(int cameraType, String strMac, String strName,
				String strDeviceID, String strIpAddr, int port);
	}

	/**
	 * Besides the recording parameters, this listener gets the settings results that
	 * CallBack_SetSystemParamsResult routes for paramType 22.
	 */
	public interface SDCardInterface {
		void callBackRecordSchParams(String did, int record_cover_enable, int record_timer,
				int record_size, int record_time_enable, int record_schedule_sun_0,
				int record_schedule_sun_1, int record_schedule_sun_2, int record_schedule_mon_0,
				int record_schedule_mon_1, int record_schedule_mon_2, int record_schedule_tue_0,
				int record_schedule_tue_1, int record_schedule_tue_2, int record_schedule_wed_0,
				int record_schedule_wed_1, int record_schedule_wed_2, int record_schedule_thu_0,
				int record_schedule_thu_1, int record_schedule_thu_2, int record_schedule_fri_0,
				int record_schedule_fri_1, int record_schedule_fri_2, int record_schedule_sat_0,
				int record_schedule_sat_1, int record_schedule_sat_2, int record_sd_status,
				int sdtotal, int sdfree);

		void callBackSetSystemParamsResult(String did, int paramType, int result);
	}

	/**
	 * Besides the Wi-Fi parameters, this listener gets the settings results routed for paramType
	 * 3.
	 */
	public interface WifiInterface {
		void callBackWifiParams(String did, int enable, String ssid, int channel, int mode,
				int authtype, int encryp, int keyformat, int defkey, String key1, String key2,
				String key3, String key4, int key1_bits, int key2_bits, int key3_bits,
				int key4_bits, String wpa_psk);

		void callBackSetSystemParamsResult(String did, int paramType, int result);
	}

	/**
	 * Receives each frame passed to CallBack_VideoData.
	 */
	public interface PlayInterface {
		void callBackVideoData(String did, byte[] videobuf, int len, int width, int height);
	}
}
