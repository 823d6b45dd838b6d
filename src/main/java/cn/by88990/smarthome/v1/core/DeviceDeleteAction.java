/*
 * Deletes a set of devices one at a time, driven by gateway replies. deleteNextDevice picks the
 * first remaining number. Numbers below 10000 are devices and the rest are cameras. Some device
 * types and all cameras are removed by a table-management "tm" request. The loop then waits until
 * receive gets a "tm" reply, which deletes the local row, may chain a company delete, and then
 * moves on. Other devices are removed locally at once without waiting. Handler messages 21 and 22
 * drive resending and retrying. An empty set is reported by broadcasting to des.
 */
package cn.by88990.smarthome.v1.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import cn.by88990.smarthome.v1.bo.Company;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.CompanyDao;
import cn.by88990.smarthome.v1.dao.CrontabDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceJoinInDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.dao.RemoteBindDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.RemoveDeviceReq;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.Msg;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DeviceDeleteAction {

	private static String TAG = "DeviceDeleteAction";

	private Context context;
	private DeviceInfoDao deviceInfoDao;
	/**
	 * Static, so the device in progress and DELETE_TYPE are shared by every instance. They tell
	 * receive which table a "tm" reply refers to.
	 */
	private static int deviceInfoNo;
	/**
	 * Entries are picked by value but removed by key, so each key is expected to equal its device
	 * number.
	 */
	private SparseArray<Integer> deviceNosSA;// 要删除的设备集合
	// 在新线程中处理重发和超时消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (DeviceDeleteAction.this.mHandler != null) {
				final byte[] cmd = (byte[]) msg.obj;
				final int what = msg.what;
				new Thread() {
					public void run() {
						handleMsg(cmd, what);
					}
				}.start();
			}
		}
	};
	private MyReceiver receiver;
	private String des;
	
	private static int DELETE_TYPE;//删除类型：0-删除设备，1-删除设备表(1)，2-删除公司表(2)，3-删除摄像机表(3)

	/**
	 * Registers the receiver for device-delete broadcasts. mFinish unregisters it.
	 */
	public DeviceDeleteAction(Context context) {
		this.context = context;
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.deviceManage_delete_action);
		deviceInfoDao = new DeviceInfoDao(context);
	}

	/**
	 * Completion is reported by broadcasting 0, 0 to des once the set is empty.
	 */
	public void delete(SparseArray<Integer> deviceNosSA, String des) {
		this.deviceNosSA = deviceNosSA;
		this.des = des;
		deleteNextDevice();
	}

	/**
	 * Code 21 resends only while a code-22 message is still queued. Code 22 calls deleteNextDevice
	 * without removing the current entry, so the same device is attempted again.
	 */
	private void handleMsg(byte[] cmd, int what) {
		if (what == 21) {
			if (mHandler.hasMessages(22)) {
				send(cmd);
			}

		} else if (what == 22) {
			deleteNextDevice();
		}
	}

	private void receive(byte[] buf, int flag, int event) {
		Log.d(TAG, "receive()");
		if (buf != null) {
			String removeType = StringUtil.bytesToString(buf, 2, 2);
			// A "tm" reply counts only while a code-22 message is pending, so a reply that arrives
			// after it fired is ignored.
			if ("tm".equals(removeType) && mHandler != null
					&& mHandler.hasMessages(22)) {
				Msg.remove(mHandler, "tm");
				int retResult = buf[7] & 0xff;
				// Results 0x00 and 0xfa are both accepted. Any other result leaves the device in
				// the set.
				if (retResult == 0x00 || retResult == 0xfa) {
					deviceNosSA.remove(deviceInfoNo);
					if (DELETE_TYPE == 1) {// 删除设备表
						deviceInfoDao.delDeviceByDeviceNo(deviceInfoNo);
						try {
							// A device row can have a linked company row. If it does, the same
							// reply chain continues with a company table delete, and deviceInfoNo
							// is reused to hold the company number.
							Company company = new CompanyDao(context)
									.selCompanyByDeviceInfoNo(deviceInfoNo);
							if (company != null) {
								deviceInfoNo = company.getCompanyNo();
								DELETE_TYPE = 2;
								byte[] req = new TableManagementReq()
										.getTableManagementReq(2, deviceInfoNo,
												"company");
								Msg.send(mHandler, "tm", req);
								send(req);
							} else {
								deleteNextDevice();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (DELETE_TYPE == 2) {// 删除公司表
						new CompanyDao(context)
								.delCompanyByCompanyNo(deviceInfoNo);
						deleteNextDevice();
					} else if (DELETE_TYPE == 3) {// 删除摄像机表
						new CameraDao(context)
								.delCameraByCameraNo(deviceInfoNo - 10000);
						deleteNextDevice();
					}
				}
			}
		}
	}

	private void send(byte[] cmd) {
		// Retries once after 50 ms when the first send returns non-zero. The second result is not
		// checked.
		int ret = MinaService.send(cmd);
		if (ret != 0) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			MinaService.send(cmd);
		}
	}

	private void deleteNextDevice() {
		deviceInfoNo = getNextDeleteDeviceNo();
		// 0 means the set is empty, so number 0 is never treated as a device to delete.
		if (deviceInfoNo == 0) {
			BroadcastUtil.sendBroadcast(context, 0, 0, des);
		} else if (deviceInfoNo < 10000) {// 删除设备
			DeviceInfo deviceInfo = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
			// A number with no stored device is dropped, and the next one is tried.
			if (deviceInfo == null) {
				deviceNosSA.remove(deviceInfoNo);
				deleteNextDevice();
				return;
			}
			String extAddr = deviceInfo.getExtAddr();
			int deviceType = deviceInfo.getDeviceType();
			// 类型5、6、31通过表管理指令删除设备表，其他的按普通设备删除
			if (deviceType == 5 || deviceType == 6 || deviceType == 31) {
				DELETE_TYPE = 1;
				try {
					byte[] cmd = new TableManagementReq().getTableManagementReq(2, deviceInfoNo, "deviceInfo");
					if (cmd != null) {
						Msg.send(mHandler, "tm", cmd);
						send(cmd);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				DELETE_TYPE = 0;
				// The remove command goes out without waiting for a reply. Every related local row
				// is deleted, and the method recurses straight to the next device.
				MinaService.send(removeDevice(extAddr));
				LogUtil.d(TAG, "deleteNextDevice()-删除设备表");
				deviceInfoDao.delDeviceByExtAddr(extAddr);// 删除设备表
				Log.d(TAG, "deleteNextDevice()-删除遥控器绑定表");
				new RemoteBindDao(context)
						.delRemoteBindByDeviceInfoNo(deviceInfoNo);
				
				LogUtil.d(TAG, "deleteNextDevice()-删除情景绑定表");
				new SceneBindDao(context)
						.delSceneByDeviceIfoNo(deviceInfoNo);
				CrontabDao crontabDao = new CrontabDao(context);
				Log.d(TAG, "deleteNextDevice()-删除定时任务表");
				crontabDao.delCrontabByeviceIfoNo(deviceInfoNo);
				try {
					LogUtil.d(TAG, "deleteNextDevice()-删除设备状态表");
					new DeviceStatusDao(context)
							.delDeviceStatusByDeviceNo(deviceInfoNo);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					LogUtil.d(TAG, "deleteNextDevice()-删除设备入网表");
					new DeviceJoinInDao(context)
							.delDeviceJoinByExtAddr(extAddr);
				} catch (IOException e) {
					e.printStackTrace();
				}
				deviceNosSA.remove(deviceInfoNo);
				deleteNextDevice();

			}
		} else {// 删除摄像机
			DELETE_TYPE = 3;
			try {
				byte[] buf = new TableManagementReq().getTableManagementReq(2,
						deviceInfoNo - 10000, "camera");
				if (buf != null) {
					Msg.send(mHandler, "tm", buf);
					send(buf);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the value at index 0 (the lowest key), or 0 when the set is empty.
	 */
	private int getNextDeleteDeviceNo() {
		int deviceInfoNo = 0;
		if (deviceNosSA.size() > 0) {
			deviceInfoNo = deviceNosSA.valueAt(0);
		}
		return deviceInfoNo;
	}

	/**
	 * 删除设备，
	 * address:为要删除的设备的mac地址
	 * */
	private byte[] removeDevice(String address) {
		RemoveDeviceReq removeDeviceReq = new RemoveDeviceReq();
		removeDeviceReq.setCallbackId(0);
		removeDeviceReq.setCmd("rd");
		removeDeviceReq.setDeviceAddress(address);
		removeDeviceReq.setHead("hd");
		removeDeviceReq.setLen(0x12);
		removeDeviceReq.setRejoin(0);
		removeDeviceReq.setRemoveChildren(0);
		removeDeviceReq.setTimeOut(0);
		return removeDeviceReq.getReq();
	}

	/**
	 * Cancels pending "tm" messages and wakes one thread waiting on this object's monitor.
	 */
	public void mStopModify() {
		Msg.remove(mHandler, "tm");
		synchronized (this) {
			this.notify();
		}
	}

	/**
	 * Cancels pending "tm" messages and unregisters the receiver that the constructor registered.
	 */
	public void mFinish() {
		Msg.remove(mHandler, "tm");
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			final int flag = intent.getIntExtra("flag", -1);
			final int event = intent.getIntExtra("event", -1);
			final byte[] buf = intent.getByteArrayExtra("receData");
			new Thread() {
				public void run() {
					receive(buf, flag, event);
				}
			}.start();
		}
	}
	
}
