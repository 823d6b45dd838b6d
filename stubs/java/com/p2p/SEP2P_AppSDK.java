// Stand-in for the SEP2P AppSDK (com.p2p.SEP2P_AppSDK, a jar + native .so): in-process cameras listed in the system property "sep2p.cameras" ("DID:password,DID:password", admin user "admin") that answer connect, get/set messages and PTZ through CallbackService and keep the settings they are sent.
package com.p2p;

import cn.by88990.smarthome.v1.mina.CallbackService;

import com.utility.Convert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.StandInCamera;

/**
 * Replies go to CallbackService.CallBack_RecvMsg (message type, payload), video to
 * CallbackService.CallBack_Stream as one JPEG per frame; a frame is sent when video starts and
 * after each PTZ move. Set replies are 4 bytes whose first byte 0 means done. A camera is read
 * from the property the first time its DID is used and keeps its state for the process.
 */
public class SEP2P_AppSDK {

	private static final String CAMERAS_PROPERTY = "sep2p.cameras";

	private static final int CONNECT_STATUS = 256;
	private static final int STATUS_CONNECTING = 0;
	private static final int STATUS_ONLINE = 2;
	private static final int STATUS_DEVICE_NOT_ONLINE = 6;
	private static final int STATUS_WRONG_USER_PWD = 8;
	private static final int STATUS_CONNECTED = 11;

	private static final Map<String, Camera> cameras = new HashMap<String, Camera>();
	private static final Set<String> sessions = new HashSet<String>();

	private static class Camera extends StandInCamera {
		String admin = "admin";
		String adminPwd;
		String visitor = "";
		String visitorPwd = "";
		byte[] alarmInfo = new MSG_SET_ALARM_INFO_REQ().toBytes(0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		byte[] cameraParam = defaultCameraParam();
		byte[] currentWifi = new MSG_SET_CURRENT_WIFI_REQ().toBytes(0, "", 0, 0, 0, 0, 0, "", "",
				"", "", 0, 0, 0, 0, "");
		/** device clock minus the phone clock, in seconds */
		long clockOffset = 0;
		int secTimeZone = 0;
		int enableNTP = 0;
		String ntpServer = "";
		int recordCover = 1;
		int recordTimeLen = 15;
		int recordTime = 0;
		int sdStatus = 1;
		int sdTotal = 7580;
		int sdFree = 7580;
		boolean video = false;

		Camera(String adminPwd) {
			this.adminPwd = adminPwd;
		}

		boolean login(String user, String pwd) {
			return (admin.equals(user) && adminPwd.equals(pwd))
					|| (visitor.length() > 0 && visitor.equals(user) && visitorPwd.equals(pwd));
		}
	}

	private static byte[] defaultCameraParam() {
		return new MSG_SET_CAMERA_PARAM_REQ().getBytes(0, 128, 128, 128, 128, 50, 0, (byte) 0, 5);
	}

	/**
	 * The camera with this DID, or null when the property does not list it.
	 */
	private static Camera camera(String did) {
		return StandInCamera.camera(cameras, CAMERAS_PROPERTY, did, Camera::new);
	}

	public static synchronized int SEP2P_Initialize(ArrayList<INIT_STR> arrInitStr) {
		return 0;
	}

	public static synchronized int SEP2P_DeInitialize() {
		sessions.clear();
		return 0;
	}

	/**
	 * Writes a description into bytDesc (at most nDescSize-1 bytes) and returns the version.
	 */
	public static int SEP2P_GetSDKVersion(byte[] bytDesc, int nDescSize) {
		byte[] desc = Convert.stringToByteArray("SEP2P_AppSDK stand-in", nDescSize);
		System.arraycopy(desc, 0, bytDesc, 0, Math.min(desc.length, bytDesc.length));
		return 0x01000000;
	}

	/**
	 * Reports status 0, then 6 for a DID not listed; otherwise 11, then 2 for the right user and
	 * password or 8 for a wrong one.
	 */
	public static synchronized int SEP2P_Connect(String pDID, String pUser, String pPwd) {
		sendStatus(pDID, STATUS_CONNECTING);
		Camera cam = camera(pDID);
		if (cam == null) {
			sendStatus(pDID, STATUS_DEVICE_NOT_ONLINE);
			return 0;
		}
		sendStatus(pDID, STATUS_CONNECTED);
		if (cam.login(pUser, pPwd)) {
			sessions.add(pDID);
			sendStatus(pDID, STATUS_ONLINE);
		} else {
			sessions.remove(pDID);
			sendStatus(pDID, STATUS_WRONG_USER_PWD);
		}
		return 0;
	}

	public static synchronized int SEP2P_Disconnect(String pDID) {
		sessions.remove(pDID);
		Camera cam = cameras.get(pDID);
		if (cam != null) {
			cam.video = false;
		}
		return 0;
	}

	/**
	 * Returns 0 when the connected camera takes the message, -1 when pDID has no session or the
	 * type is not one it knows; only then is there no reply.
	 */
	public static synchronized int SEP2P_SendMsg(String pDID, int nMsgType, byte[] pData,
			int nDataSize) {
		if (!sessions.contains(pDID)) {
			return -1;
		}
		Camera cam = camera(pDID);
		switch (nMsgType) {
		case 272: // start video
			cam.video = true;
			sendFrame(pDID, cam);
			break;
		case 273: // stop video
			cam.video = false;
			break;
		case 274: // start audio
		case 275: // stop audio
		case 279: // stop talk
			break;
		case 276: // start talk: granted
			reply(pDID, 277, 0);
			break;
		case 288:
			send(pDID, 289, cam.cameraParam);
			break;
		case 290:
			cam.cameraParam = Arrays.copyOf(pData, nDataSize);
			reply(pDID, 291, 0);
			break;
		case 292: // back to the default image parameters
			cam.cameraParam = defaultCameraParam();
			reply(pDID, 293, 0);
			break;
		case 294:
			ptz(cam, pData[0], pData[1]);
			reply(pDID, 295, 0);
			if (cam.video) {
				sendFrame(pDID, cam);
			}
			break;
		case 304:
			send(pDID, 305, cam.currentWifi);
			break;
		case 306:
			cam.currentWifi = Arrays.copyOf(pData, nDataSize);
			reply(pDID, 307, 0);
			break;
		case 308: // Wi-Fi scan: the stand-in has no radio, so the list holds 0 networks
			send(pDID, 309, Convert.intToByteArray_Little(0));
			break;
		case 320:
			send(pDID, 321, MSG_SET_USER_INFO_REQ.toBytes(cam.visitor, cam.visitorPwd, cam.admin,
					cam.adminPwd));
			break;
		case 322:
			cam.visitor = string(pData, 0, 64);
			cam.visitorPwd = string(pData, 64, 64);
			cam.admin = string(pData, 128, 64);
			cam.adminPwd = string(pData, 192, 64);
			reply(pDID, 323, 0);
			break;
		case 336:
			send(pDID, 337, MSG_SET_DATETIME_REQ.toBytes((int) (now() + cam.clockOffset),
					cam.secTimeZone, cam.enableNTP, cam.ntpServer));
			break;
		case 338:
			// a time of 0 leaves the clock as it is
			int secToNow = int32(pData, 0);
			if (secToNow != 0) {
				cam.clockOffset = secToNow - now();
			}
			cam.secTimeZone = int32(pData, 4);
			cam.enableNTP = int32(pData, 8);
			cam.ntpServer = string(pData, 12, 64);
			reply(pDID, 339, 0);
			break;
		case 384:
			send(pDID, 385, cam.alarmInfo);
			break;
		case 386:
			cam.alarmInfo = Arrays.copyOf(pData, nDataSize);
			reply(pDID, 387, 0);
			break;
		case 400:
			send(pDID, 401, MSG_SET_SDCARD_REC_PARAM_REQ.toBytes(cam.recordCover,
					cam.recordTimeLen, cam.recordTime, cam.sdStatus, cam.sdTotal, cam.sdFree));
			break;
		case 402: // the card status and sizes are the camera's own, so only the first 3 are taken
			cam.recordCover = int32(pData, 0);
			cam.recordTimeLen = int32(pData, 4);
			cam.recordTime = int32(pData, 8);
			reply(pDID, 403, 0);
			break;
		case 404: // format
			cam.sdFree = cam.sdTotal;
			reply(pDID, 405, 0);
			break;
		default:
			return -1;
		}
		return 0;
	}

	public static synchronized int SEP2P_SendTalkData(String pDID, byte[] pData, int nDataSize,
			long nTimestamp) {
		return sessions.contains(pDID) ? 0 : -1;
	}

	/**
	 * The stand-in cameras take PCM (256) talk audio.
	 */
	public static synchronized int SEP2P_GetAVParameterSupported(String pDID,
			AV_PARAMETER pAVParameter) {
		if (camera(pDID) == null) {
			return -1;
		}
		pAVParameter.nAudioCodecID = 256;
		return 0;
	}

	// No screen starts a SEP2P LAN search (CamObj.startSearchInLAN has no caller), so the
	// stand-in reports no search results.
	public static void SEP2P_StartSearch() {
	}

	public static void SEP2P_StopSearch() {
	}

	/**
	 * up and down move the tilt, left and right the pan, one step each and no further than the
	 * ends; 7 stores the position as preset param (0..15), 8 goes to a stored preset.
	 */
	private static void ptz(Camera cam, int cmd, int param) {
		switch (cmd) {
		case 1:
			cam.up();
			break;
		case 2:
			cam.down();
			break;
		case 3:
			cam.left();
			break;
		case 4:
			cam.right();
			break;
		case 7:
			cam.setPreset(param);
			break;
		case 8:
			cam.goPreset(param);
			break;
		default:
			break;
		}
	}

	private static void sendFrame(String did, Camera cam) {
		byte[] jpeg = cam.frame();
		CallbackService.CallBack_Stream(did, jpeg, jpeg.length, 0);
	}

	private static void sendStatus(String did, int status) {
		send(did, CONNECT_STATUS, Convert.intToByteArray_Little(status));
	}

	private static void reply(String did, int type, int result) {
		send(did, type, new byte[] { (byte) result, 0, 0, 0 });
	}

	/**
	 * Sends a copy, so a listener that changes its bytes does not change the camera's settings.
	 */
	private static void send(String did, int type, byte[] msg) {
		CallbackService.CallBack_RecvMsg(did, type, msg.clone(), msg.length, 0);
	}

	private static int int32(byte[] data, int offset) {
		return Convert.byteArrayToInt_Little(Arrays.copyOfRange(data, offset, offset + 4));
	}

	private static String string(byte[] data, int offset, int len) {
		return Convert.byteArrayToString(Arrays.copyOfRange(data, offset, offset + len));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
