// Stand-in for the VStarcam P2P SDK (vstc2.nativecaller.NativeCaller, JNI in the real jar): in-process cameras listed in the system property "vstc2.cameras" ("DID:password,DID:password", admin user "admin") that answer through BridgeService's static callbacks and keep the settings they are sent.
package vstc2.nativecaller;

import cn.by88990.smarthome.v1.mina.BridgeService;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.StandInCamera;

/**
 * Connection states go to BridgeService.PPPPMsgNotify(did, 0, status): 0 connecting, 2 online,
 * 6 device not online (a DID the property does not list), 8 wrong user or password, 4 after a
 * reboot. PPPPGetSystemParams type 4 sends the alarm, clock, user and Wi-Fi settings, type 22
 * the SD recording settings. A set is answered with CallBack_SetSystemParamsResult(did,
 * paramType, 1), paramType 1 alarm, 2 clock, 3 Wi-Fi, 22 SD recording. Requests return 1 when
 * taken; for a DID with no session they do nothing and return 0. A camera is read from the
 * property the first time its DID is used and keeps its state for the process. alarm(did, type)
 * plays the world: the camera sees motion (1) or its alarm input trips (2).
 */
public class NativeCaller {

	private static final String CAMERAS_PROPERTY = "vstc2.cameras";

	private static final int STATUS_CONNECTING = 0;
	private static final int STATUS_ON_LINE = 2;
	private static final int STATUS_DISCONNECT = 4;
	private static final int STATUS_DEVICE_NOT_ON_LINE = 6;
	private static final int STATUS_INVALID_USER_PWD = 8;

	private static final Map<String, Camera> cameras = new HashMap<String, Camera>();
	private static final Set<String> sessions = new HashSet<String>();

	private static class Camera extends StandInCamera {
		// user1 visitor, user2 operator, user3 admin
		String[] users = { "", "", "admin" };
		String[] pwds = { "", "", "" };
		/** PPPPAlarmSetting's 33 values after the did, in its order */
		int[] alarm = { 0, 5, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		/** device clock minus the phone clock, in seconds */
		long clockOffset = 0;
		int tz = 0;
		int ntpEnable = 0;
		String ntpSvr = "";
		int recordCover = 1;
		int recordTimer = 15;
		int recordSize = 0;
		int recordTimeEnable = 0;
		int[] recordSchedule = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1 };
		int sdStatus = 1;
		int sdTotal = 7580;
		int sdFree = 7580;
		// Wi-Fi: enable, channel, mode, authtype, encryp, keyformat, defkey, key1..4 bits
		int[] wifi = new int[11];
		// Wi-Fi: ssid, key1..4, wpa_psk
		String[] wifiText = { "", "", "", "", "", "" };
		boolean streaming = false;

		Camera(String adminPwd) {
			pwds[2] = adminPwd;
		}

		boolean login(String user, String pwd) {
			for (int i = 0; i < users.length; i++) {
				if (users[i].length() > 0 && users[i].equals(user) && pwds[i].equals(pwd)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * The camera with this DID, or null when the property does not list it.
	 */
	private static Camera camera(String did) {
		return StandInCamera.camera(cameras, CAMERAS_PROPERTY, did, Camera::new);
	}

	/**
	 * The camera of a connected DID, or null.
	 */
	private static Camera session(String did) {
		return sessions.contains(did) ? camera(did) : null;
	}

	public static void Init() {
	}

	public static void PPPPInitial(String svr) {
	}

	public static int PPPPNetworkDetect() {
		return 0;
	}

	/**
	 * Reports 0, then 2, 6 or 8 (see the class comment). A new start replaces any session.
	 */
	public static synchronized int StartPPPP(String did, String user, String pwd) {
		BridgeService.PPPPMsgNotify(did, 0, STATUS_CONNECTING);
		Camera cam = camera(did);
		if (cam == null) {
			sessions.remove(did);
			BridgeService.PPPPMsgNotify(did, 0, STATUS_DEVICE_NOT_ON_LINE);
		} else if (cam.login(user, pwd)) {
			sessions.add(did);
			BridgeService.PPPPMsgNotify(did, 0, STATUS_ON_LINE);
		} else {
			sessions.remove(did);
			BridgeService.PPPPMsgNotify(did, 0, STATUS_INVALID_USER_PWD);
		}
		return 0;
	}

	public static synchronized int StopPPPP(String did) {
		sessions.remove(did);
		Camera cam = cameras.get(did);
		if (cam != null) {
			cam.streaming = false;
		}
		return 0;
	}

	/**
	 * Reports every listed camera at once through BridgeService.CallBack_SearchResultData.
	 */
	public static synchronized void StartSearch() {
		String ip = InetAddress.getLoopbackAddress().getHostAddress();
		for (String entry : System.getProperty(CAMERAS_PROPERTY, "").split(",")) {
			String[] parts = entry.trim().split(":", 2);
			if (parts.length == 2) {
				int h = parts[0].hashCode();
				String mac = String.format("02:00:00:%02X:%02X:%02X", (h >> 16) & 0xFF,
						(h >> 8) & 0xFF, h & 0xFF);
				BridgeService.CallBack_SearchResultData(1, mac, "IPCAM", parts[0], ip, 81);
			}
		}
	}

	public static void StopSearch() {
	}

	public static synchronized int PPPPGetSystemParams(String did, int type) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		if (type == 4) {
			int[] a = cam.alarm;
			BridgeService.CallBack_AlarmParams(did, a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7],
					a[8], a[9], a[10], a[11], a[12], a[13], a[14], a[15], a[16], a[17], a[18],
					a[19], a[20], a[21], a[22], a[23], a[24], a[25], a[26], a[27], a[28], a[29],
					a[30], a[31], a[32]);
			BridgeService.CallBack_DatetimeParams(did, (int) (now() + cam.clockOffset), cam.tz,
					cam.ntpEnable, cam.ntpSvr);
			BridgeService.CallBack_UserParams(did, cam.users[0], cam.pwds[0], cam.users[1],
					cam.pwds[1], cam.users[2], cam.pwds[2]);
			int[] w = cam.wifi;
			String[] t = cam.wifiText;
			BridgeService.CallBack_WifiParams(did, w[0], t[0], w[1], w[2], w[3], w[4], w[5], w[6],
					t[1], t[2], t[3], t[4], w[7], w[8], w[9], w[10], t[5]);
		} else if (type == 22) {
			int[] s = cam.recordSchedule;
			BridgeService.CallBack_RecordSchParams(did, cam.recordCover, cam.recordTimer,
					cam.recordSize, cam.recordTimeEnable, s[0], s[1], s[2], s[3], s[4], s[5], s[6],
					s[7], s[8], s[9], s[10], s[11], s[12], s[13], s[14], s[15], s[16], s[17],
					s[18], s[19], s[20], cam.sdStatus, cam.sdTotal, cam.sdFree);
		}
		return 1;
	}

	public static synchronized int PPPPAlarmSetting(String did, int motion_armed,
			int motion_sensitivity, int input_armed, int ioin_level, int iolinkage,
			int ioout_level, int alermpresetsit, int mail, int snapshot, int record,
			int upload_interval, int schedule_enable, int schedule_sun_0, int schedule_sun_1,
			int schedule_sun_2, int schedule_mon_0, int schedule_mon_1, int schedule_mon_2,
			int schedule_tue_0, int schedule_tue_1, int schedule_tue_2, int schedule_wed_0,
			int schedule_wed_1, int schedule_wed_2, int schedule_thu_0, int schedule_thu_1,
			int schedule_thu_2, int schedule_fri_0, int schedule_fri_1, int schedule_fri_2,
			int schedule_sat_0, int schedule_sat_1, int schedule_sat_2) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		cam.alarm = new int[] { motion_armed, motion_sensitivity, input_armed, ioin_level,
				iolinkage, ioout_level, alermpresetsit, mail, snapshot, record, upload_interval,
				schedule_enable, schedule_sun_0, schedule_sun_1, schedule_sun_2, schedule_mon_0,
				schedule_mon_1, schedule_mon_2, schedule_tue_0, schedule_tue_1, schedule_tue_2,
				schedule_wed_0, schedule_wed_1, schedule_wed_2, schedule_thu_0, schedule_thu_1,
				schedule_thu_2, schedule_fri_0, schedule_fri_1, schedule_fri_2, schedule_sat_0,
				schedule_sat_1, schedule_sat_2 };
		BridgeService.CallBack_SetSystemParamsResult(did, 1, 1);
		return 1;
	}

	/**
	 * now is UTC seconds; 0 leaves the clock as it is and sets only the zone and NTP.
	 */
	public static synchronized int PPPPDatetimeSetting(String did, int now, int tz,
			int ntp_enable, String ntp_svr) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		if (now != 0) {
			cam.clockOffset = now - now();
		}
		cam.tz = tz;
		cam.ntpEnable = ntp_enable;
		cam.ntpSvr = ntp_svr;
		BridgeService.CallBack_SetSystemParamsResult(did, 2, 1);
		return 1;
	}

	public static synchronized int PPPPSDRecordSetting(String did, int record_cover_enable,
			int record_timer, int record_size, int record_time_enable,
			int record_schedule_sun_0, int record_schedule_sun_1, int record_schedule_sun_2,
			int record_schedule_mon_0, int record_schedule_mon_1, int record_schedule_mon_2,
			int record_schedule_tue_0, int record_schedule_tue_1, int record_schedule_tue_2,
			int record_schedule_wed_0, int record_schedule_wed_1, int record_schedule_wed_2,
			int record_schedule_thu_0, int record_schedule_thu_1, int record_schedule_thu_2,
			int record_schedule_fri_0, int record_schedule_fri_1, int record_schedule_fri_2,
			int record_schedule_sat_0, int record_schedule_sat_1, int record_schedule_sat_2) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		cam.recordCover = record_cover_enable;
		cam.recordTimer = record_timer;
		cam.recordSize = record_size;
		cam.recordTimeEnable = record_time_enable;
		cam.recordSchedule = new int[] { record_schedule_sun_0, record_schedule_sun_1,
				record_schedule_sun_2, record_schedule_mon_0, record_schedule_mon_1,
				record_schedule_mon_2, record_schedule_tue_0, record_schedule_tue_1,
				record_schedule_tue_2, record_schedule_wed_0, record_schedule_wed_1,
				record_schedule_wed_2, record_schedule_thu_0, record_schedule_thu_1,
				record_schedule_thu_2, record_schedule_fri_0, record_schedule_fri_1,
				record_schedule_fri_2, record_schedule_sat_0, record_schedule_sat_1,
				record_schedule_sat_2 };
		BridgeService.CallBack_SetSystemParamsResult(did, 22, 1);
		return 1;
	}

	/**
	 * Empties the card. The new free space shows in the next type 22 reply.
	 */
	public static synchronized int FormatSD(String did) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		cam.sdFree = cam.sdTotal;
		return 1;
	}

	/**
	 * Replaces the three users; later connects are checked against them. Returns 1 when done.
	 */
	public static synchronized int PPPPUserSetting(String did, String user1, String pwd1,
			String user2, String pwd2, String user3, String pwd3) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		cam.users = new String[] { user1, user2, user3 };
		cam.pwds = new String[] { pwd1, pwd2, pwd3 };
		return 1;
	}

	public static synchronized int PPPPWifiSetting(String did, int enable, String ssid,
			int channel, int mode, int authtype, int encryp, int keyformat, int defkey,
			String key1, String key2, String key3, String key4, int key1_bits, int key2_bits,
			int key3_bits, int key4_bits, String wpa_psk) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		cam.wifi = new int[] { enable, channel, mode, authtype, encryp, keyformat, defkey,
				key1_bits, key2_bits, key3_bits, key4_bits };
		cam.wifiText = new String[] { ssid, key1, key2, key3, key4, wpa_psk };
		BridgeService.CallBack_SetSystemParamsResult(did, 3, 1);
		return 1;
	}

	/**
	 * Ends the session and reports 4; the camera takes a new StartPPPP at once. Returns 1 when
	 * done.
	 */
	public static synchronized int PPPPRebootDevice(String did) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		sessions.remove(did);
		cam.streaming = false;
		BridgeService.PPPPMsgNotify(did, 0, STATUS_DISCONNECT);
		return 1;
	}

	/**
	 * command: 0 up, 2 down, 4 left, 6 right, one step each (the odd numbers after them stop and
	 * change nothing); 30 + 2n stores the position as preset n (0..15), 31 + 2n goes to it. While
	 * the live stream runs, a move sends a new frame.
	 */
	public static synchronized int PPPPPTZControl(String did, int command) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		if (command == 0) {
			cam.up();
		} else if (command == 2) {
			cam.down();
		} else if (command == 4) {
			cam.left();
		} else if (command == 6) {
			cam.right();
		} else if (command >= 30 && command % 2 == 0) {
			cam.setPreset((command - 30) / 2);
		} else if (command >= 30) {
			cam.goPreset((command - 30) / 2);
		}
		if (cam.streaming) {
			sendFrame(did, cam);
		}
		return 1;
	}

	/**
	 * Sends one frame now and one after each PTZ move, until StopPPPPLivestream.
	 */
	public static synchronized int StartPPPPLivestream(String did, int streamid, int substreamid) {
		Camera cam = session(did);
		if (cam == null) {
			return 0;
		}
		cam.streaming = true;
		sendFrame(did, cam);
		return 1;
	}

	public static synchronized int StopPPPPLivestream(String did) {
		Camera cam = cameras.get(did);
		if (cam != null) {
			cam.streaming = false;
		}
		return 1;
	}

	/**
	 * What the camera sees: 1 motion, 2 its alarm input trips. A connected camera armed for it
	 * (PPPPAlarmSetting's motion_armed or input_armed) reports it through
	 * BridgeService.CallBack_AlarmNotify(did, alarmtype); returns whether it did.
	 */
	public static synchronized boolean alarm(String did, int alarmtype) {
		Camera cam = session(did);
		if (cam == null || cam.alarm[alarmtype == 2 ? 2 : 0] != 1) {
			return false;
		}
		BridgeService.CallBack_AlarmNotify(did, alarmtype);
		return true;
	}

	private static void sendFrame(String did, Camera cam) {
		byte[] jpeg = cam.frame();
		BridgeService.CallBack_VideoData(did, jpeg, jpeg.length, 160, 120);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
