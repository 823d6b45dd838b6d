/*
 * Saves edits to a device or camera. A background thread loads the stored record and compares it
 * with the new one. If nothing changed, it reports 258 through onResult. Otherwise it sends a
 * table-management request. The reply arrives as a broadcast that MyReceiver passes to receive on
 * a new thread. receive writes the change to the local database and, for some device kinds, also
 * updates the endpoint-2 row or rebuilds the room's on/off scenes before calling onResult. Call
 * mFinish when done so the receiver is unregistered.
 */
package cn.by88990.smarthome.v1.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.AddSceneObject;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.core.BaseAction;
import cn.by88990.smarthome.v1.core.SceneAction;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.Msg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑设备信息管理类
 */
public abstract class DeviceModifyAction extends BaseAction {
	private Context context;
	private DeviceInfoDao deviceInfoDao;// 设备数据库操作类
	private DeviceInfo deviceInfo;// 新的设备对象
	/**
	 * Set to 0 by modifyDevice and 14 by modifyCamera, and read by receive to choose the camera or
	 * device branch; being static, it is shared by every instance, so the last call on any
	 * instance decides.
	 */
	private static int deviceType;
	private int oldRoomNo;// 原有设备的房间号
	private OCamera oCamera;// 新的摄像头对象
	private CameraDao cameraDao;// 摄像头数据库操作类
	private TableManageAction tableManageAction;// 表管理类
	private static String TAG="ModifyDeviceAction";
	private static final String ME = "ModifyDeviceAction";
	private MyReceiver receiver;
	/**
	 * Each message carries a byte[] command in obj; handleMsg is run on a fresh thread so it never
	 * blocks the thread that owns this handler.
	 */
	private Handler mHandler=	new Handler() {
		public void handleMessage(final Message msg) {
			if(mHandler!=null){
				final byte[] cmd=(byte[]) msg.obj;
				final int what=msg.what;
			new Thread(){
				@Override
				public void run() {
					handleMsg(cmd, what);
				}
			}.start();
			}
		};
		};
	/**
	 * 设备修改管理类
	 * @param context 上下文
	 */
	public DeviceModifyAction(Context context){
		this.context=context;
		// 注册广播接收器
		if(receiver!=null){
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver=null;
		}
		// Registered under ME, so broadcasts for this action's table requests reach receive.
		receiver=new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context, ME);
		deviceInfoDao = new DeviceInfoDao(context);
		tableManageAction = new TableManageAction(context);
	}

	/**
	 * 不用每次去重新实例化本类，调用此方法修改设备
	 * @param deviceInfo
	 * 
	 */
	public void modifyDevice(final DeviceInfo deviceInfo){
		// Kept in a field because receive reads it later, when the reply broadcast arrives.
		this.deviceInfo=deviceInfo;
		deviceType = 0;
		new Thread(){
			public void run() {
				// 先查询出原来的设备信息，根据设备的变量进行不同的处理
				int deviceInfoNo = DeviceModifyAction.this.deviceInfo.getDeviceInfoNo();// 得到id
				DeviceInfo oldDeviceInfo = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
				// oldRoomNo belongs to this instance; receive compares it with the new
				// room number.
				DeviceModifyAction.this.oldRoomNo = oldDeviceInfo.getRoomNo();// 得到原房间号
				// 没有修改数据
				if (isDeviceEqual(DeviceModifyAction.this.deviceInfo, oldDeviceInfo)) {
					// 258 means the name and room number both match the stored row, so no request
					// is sent.
					onResult(258);
				} else {
					//表管理
					tableManageAction.tableManage(DeviceModifyAction.this.deviceInfo, 3, 1, ME);
				}
			};
		}.start();
		
	}
	/**
	 * 不用每次去重新实例化本类，调用此方法修改摄像头
	 * @param oCamera
	 * 
	 */
	public void modifyCamera(final OCamera oCamera){
		this.oCamera=oCamera;
		deviceType = 14;
			new Thread(){
				public void run() {
					int cameraNo = DeviceModifyAction.this.oCamera.getIndex();// 获取cameraNo
					// Indices above 10000 are brought back into the stored range, e.g. 10003
					// becomes 3; the camera object is updated too, so updCamera in receive writes
					// the same number.
					if (cameraNo > 10000) {
						cameraNo = cameraNo - 10000;
						DeviceModifyAction.this.oCamera.setIndex(cameraNo);
					}
					if (cameraDao == null) {
						cameraDao = new CameraDao(context);
					}
					OCamera oldCamera = cameraDao.selCameraByCameraNo(cameraNo);
					// 没有修改数据
					if (isCameraEqual(oldCamera, DeviceModifyAction.this.oCamera)) {
						onResult(258);
					} else {
						//表管理
						tableManageAction.tableManage(DeviceModifyAction.this.oCamera, 10, 1, ME);
					}
				};
			}.start();
	}

	@Override
	public void receive(byte receiveBuf[], int flag2, int event) {
		// Only flag 132 is handled; a nonzero event is passed to onResult unchanged, and nothing
		// is written to the database.
		switch (flag2) {
		// 修改信息
		case 132:
			if (event == 0) {
				// 摄像头
				if (deviceType == 14) {
					if (cameraDao == null) {
						cameraDao = new CameraDao(context);
					}
					cameraDao.updCamera(oCamera);
					onResult(0);
					break;
				}
				// The device branch needs both the kind and the endpoint, because two-endpoint
				// switches keep one row per endpoint.
				int appDeviceId = deviceInfo.getAppDeviceId();
				int endPoint = deviceInfo.getEndPoint();
				// 如果是三键开关,一个按钮一个对象
				if (appDeviceId == 13
						|| appDeviceId == 14) {
					// Endpoint 1 saves itself and then copies its name and room to the endpoint 2
					// row. Any other endpoint saves itself and copies to endpoint 2 directly. If no
					// endpoint 2 row exists, onResult is called only for endpoint 1.
					if(endPoint==1){
						deviceInfoDao.updDevice(deviceInfo);
					modify2Device();
					}else{
						deviceInfoDao.updDevice(deviceInfo);
						DeviceInfo deviceInfo2 = deviceInfoDao.selDeviceByAddressAndEndPoint(deviceInfo.getExtAddr(),2);
						if(deviceInfo2!=null){
							deviceInfo2.setDeviceName(deviceInfo.getDeviceName());
							deviceInfo2.setRoomNo(deviceInfo.getRoomNo());
							deviceInfoDao.updDevice(deviceInfo2);
							onResult(0);
						}
						}
				} else {
					// 如果房间号改变的时候要删除掉原有的情景，重新创建
					if (SceneAction.isAddScene(appDeviceId)
							&& oldRoomNo != deviceInfo.getRoomNo()) {
						deviceInfoDao.updDevice(deviceInfo);
						addRoomScene();
						onResult(0);
					} else {
						deviceInfoDao.updDevice(deviceInfo);
						onResult(0);
					}
				}
			}else{
				onResult(event);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 编辑全开全关情景信息
	 * @param addSceneObjects 情景命令对象
	 * @param isNeedUpdateTable 是否刷新表，true为刷新
	 */
	private void sendEditAllOnAndOffSceneCmd(List<AddSceneObject> addSceneObjects, boolean isNeedUpdateTable){
		try {
			if (addSceneObjects != null && addSceneObjects.size()>0) {
				Log.d(TAG, "sendEditAllOnAndOffSceneCmd()-addSceneObjects = " + addSceneObjects
						+ ", addSceneObjects.size() = " + addSceneObjects.size());
				for(AddSceneObject addSceneObject : addSceneObjects){
					if (addSceneObject != null) {
						if (addSceneObject.getAddSceneZclByte() != null) {
							// A nonzero return from MinaService.send is only logged; there is no
							// retry inside this method.
							if(MinaService.send(addSceneObject.getAddSceneZclByte()) != 0){
								Log.e(TAG, "发送添加全开全关情景请求失败");
							}else{
								Log.i(TAG, "发送添加全开全关情景请求成功");
							}
						}else{
							if(MinaService.send(addSceneObject.getRemoveSceneZclByte()) != 0){
								Log.e(TAG, "发送删除全开全关情景请求失败");
							}else{
								Log.i(TAG, "发送删除全开全关情景请求成功");
							}
						}
						// 延时
						Thread.sleep(200);
						if(isNeedUpdateTable){
							if(MinaService.send(addSceneObject.getModifyTableByte()) != 0){
								Log.e(TAG, "发送全开全关情景配置表修改请求失败");
							}else{
								Log.i(TAG, "发送全开全关情景配置表修改请求成功");
							}
							// 延时
							Thread.sleep(200);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	/**
	 * 判断新的设备信息和原来的设备信息中的房间号、名称是否一样
	 * 
	 * @param newDeviceInfo
	 *            传进来的新的设备信息
	 * @param oldDeviceInfo
	 *            查询出来之前的设备信息
	 * @return boolean
	 */
	private boolean isDeviceEqual(DeviceInfo newDeviceInfo, DeviceInfo oldDeviceInfo) {
		// Only room number and name are compared; getDeviceName on the new info must be non-null,
		// or equals throws.
		boolean ret = false;
		// 所有信息一样才返回true
		if (newDeviceInfo.getRoomNo() == oldDeviceInfo.getRoomNo()
				&& newDeviceInfo.getDeviceName().equals(oldDeviceInfo.getDeviceName())) {
			ret = true;
		}
		 return ret;
	}

	/**
	 * The stored camera is the first argument; all seven fields must match, and every string
	 * getter on the stored camera must be non-null.
	 */
	private boolean isCameraEqual(OCamera oCamera, OCamera newCamera) {
		boolean ret = false;
		// 所有信息一样才返回true
		if (oCamera.getName().equals(newCamera.getName())
				&& oCamera.getRoomNo() == newCamera.getRoomNo()
				&& oCamera.getUrl().equals(newCamera.getUrl())
				&& oCamera.getIp().equals(newCamera.getIp())
				&& newCamera.getPort() == oCamera.getPort()
				&& oCamera.getUser().equals(newCamera.getUser())
				&& oCamera.getPassword().equals(newCamera.getPassword())) {
			Log.e(TAG, "摄像头信息没有修改");
			ret = true;
		}
		 return ret;
	}

	/**
	 * 单开关修改信息后，三键开关修改名称,房间号
	 */
	private void modify2Device() {
		new Thread() {
			public void run() {
				try {
					//先查询出第二个单键开关的对象（endPoint)
					DeviceInfo deviceInfo2 = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									deviceInfo.getExtAddr(), 2);
					if (deviceInfo2 == null) {
						onResult(0);
						return;
					}
					deviceInfo2.setDeviceName(deviceInfo.getDeviceName());
					deviceInfo2.setRoomNo(deviceInfo.getRoomNo());
					// 组命令去请求服务器
					byte[] cmd = new TableManagementReq().getTableManagementReq(1,
							deviceInfo2, "deviceInfo");
					if (cmd != null) {
						if(mHandler!=null){
							// Removing first leaves at most one pending "tm" message.
							Msg.remove(mHandler, "tm");
							Msg.send(mHandler, "tm", cmd);
							send(cmd);
						}
						return;
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 删除掉原来的全开全关情景，重新创建
	 */
	private void addRoomScene() {
		// addOnOffSceneTodevice fills addSceneObjects and returns 0 to proceed. The commands are
		// then sent in three rounds, one second apart. Only the first round (j == 0) also sends
		// the table update.
		List<AddSceneObject> addSceneObjects = new ArrayList<>();
		try {
			SceneAction action=new SceneAction(context);
			int i =  action.addOnOffSceneTodevice(deviceInfo.getExtAddr(), deviceInfo.getRoomNo(), addSceneObjects,oldRoomNo,deviceInfo.getEndPoint());
			if (i == 0) {
				// 发送编辑全开全关情景指令(发送3次)
				for (int j = 0; j < 3; j++) {
					LogUtil.d(TAG, "addRoomScene()-第" + (j + 1) + "次发送编辑全开全关情景指令");
					sendEditAllOnAndOffSceneCmd(addSceneObjects, j == 0);
					Thread.sleep(1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止修改设备表管理
	 */
	public void mStopModify() {
		// Drops any pending "tm" message and wakes one thread waiting on this object's monitor, if
		// there is one.
		Msg.remove(mHandler, "tm");
		synchronized (this) {
			notify();
		}
	}
	/**
	 * 需要在页面退出时调用此方法释放资源
	 */
	public void mFinish() {
		// Must be called when the page exits; after this, replies no longer reach receive.
		Msg.remove(mHandler, "tm");
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}
	private class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			// Missing extras default to -1, which receive ignores.
			final int flag=intent.getIntExtra("flag", -1);
			final int event=intent.getIntExtra("event", -1);
			final byte[] buf=intent.getByteArrayExtra("receData");
			// onReceive runs on the main thread, so receive's database and network work is moved
			// to a new thread.
			new Thread(){
				@Override
				public void run() {
					receive(buf, flag, event);
				};
			}.start();
		}
	}
	/**
	 * Called with 0 on success, 258 when nothing changed, or the reply's nonzero event code.
	 */
	public abstract void onResult(int result);

}
