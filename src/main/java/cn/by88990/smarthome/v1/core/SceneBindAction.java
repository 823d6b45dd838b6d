/*
 * Binds a set of devices to a scene one device at a time. bind stores the request, and bindDone
 * takes the first remaining map entry and builds command bytes through SceneAction. It then sends
 * either a table-management request or a ZCL control command. receive continues the chain as
 * replies with flags 142 and 132 arrive. The fields sceneBind, cmdBuf and actionType hold the
 * state of the device in progress. On a successful table reply, that device's map entry is removed
 * and bindDone runs again, until the map is empty and result 0 with code 143 is broadcast to
 * destination.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.BindObject;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 情景绑定
 *
 */
public class SceneBindAction extends BaseAction{
	
	private String TAG = "SceneBindAction";
	private Context context;
	private Handler mHandler;
	/** 绑定的对象集合(key为设备编号，value为绑定对象) */
	private Map<Integer, BindObject> bindObject_map;
	/** RGB灯的HSL值，key为设备编号，value为HSL颜色值*/
	private SparseArray<float[]> hslArray;
	/** 要接收广播的目标界面 */
	private String destination;
	private DcAction dcAction;
	private TableManageAction tableManageAction;
	private SceneBindDao sceneBindDao;
	/** 指令类型
	 * 1.添加设备到情景
	 * 2.更改场景绑定表中动作编号后
	 */
	private int actionType;
	/**
	 * Record for the device currently being bound. It is rebuilt on every bindDone call and read
	 * back in receive when a table reply arrives.
	 */
	private SceneBind sceneBind;
	/**
	 * Holds one entry (the modify-table bytes) on the panel and IR paths, and three entries (add,
	 * modify-table, remove) otherwise. Index 2 is sent by receive only after a failed table step.
	 */
	private byte[][] cmdBuf;
	/**
	 * Kept with delayTime so that every later bindDone call, made from receive for the next
	 * device, reuses the same scene number and delay.
	 */
	private int sceneNo;
	private int delayTime;
	
	/**
	 * Registers for broadcasts under Constat.sceneBind_action, the same action string that is
	 * later passed to every tableManage and zclControl call.
	 */
	public SceneBindAction(Context context){
		this.context = context;
		mHandler = getHandler();
		registerReceiver(context, Constat.sceneBind_action);
		dcAction = new DcAction(context);
		tableManageAction = new TableManageAction(context);
		sceneBindDao = new SceneBindDao(context);
	}
	
	
	/**
	 * 开始绑定
	 * @param bindObject_map 绑定的对象集合
	 * @param hslArray RGB灯的HSL值，没有RGB灯需要绑定时可为null
	 * @param destination 要接收广播的目标界面
	 * @param sceneNo 场景编号
	 * @param delayTime 延时时间
	 */
	public void bind(Map<Integer, BindObject> bindObject_map, SparseArray<float[]> hslArray, 
			String destination, int sceneNo, int delayTime){
		// Stored in fields because receive calls bindDone again for the remaining devices, long
		// after this method has returned.
		this.bindObject_map= bindObject_map;
		this.hslArray = hslArray;
		this.destination = destination;
		this.sceneNo = sceneNo;
		this.delayTime = delayTime;
		
		// A null or empty map only logs. No broadcast is sent to destination in that case.
		if (bindObject_map == null || bindObject_map.size() <= 0) {
			LogUtil.e(TAG, "bind()-没有选择要绑定的设备");
			return;
		}
		
		// Any exception thrown during the first step is reported as broadcast result 255 with code
		// 143.
		try {
			bindDone();
		} catch(Exception ex) {
			ex.printStackTrace();
			ToastUtil.show(context, mHandler, R.string.system_error, Toast.LENGTH_LONG);
			BroadcastUtil.sendBroadcast(context, 255, 143, destination);
		}
	}
	
	
	
	/**
	 * 情景绑定，由本方法控制绑定流程
	 * @return 0全部绑定完成，1已发送指令，-1失败
	 * @throws Exception 
	 */
	private int bindDone() throws Exception{

		// An empty map means every device was handled, so success is broadcast with result 0.
		BindObject bindObject = getFirstBindObject();
		if(bindObject == null){
			BroadcastUtil.sendBroadcast(context, 0, 143, destination);
			ToastUtil.show(context, mHandler, R.string.success, Toast.LENGTH_LONG);
			return 0;
		}
		//初始分配40字节，可自动扩展
		IoBuffer addDeviceBuffer = IoBuffer.allocate(2*20);
		addDeviceBuffer.setAutoExpand(true);
		IoBuffer modifyTableBuffer = IoBuffer.allocate(2*20);
		modifyTableBuffer.setAutoExpand(true);
		IoBuffer removeSceneZclBuffer = IoBuffer.allocate(2*20);
		removeSceneZclBuffer.setAutoExpand(true);
		SceneAction sceneAction = new SceneAction(context);
		DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
		String order = bindObject.getOrder();
		int value = bindObject.getValue();
		int direction = bindObject.getDirection();
		int deviceInfoNo = bindObject.getDeviceInfoNo();
		int isWhiteLamp=bindObject.getIsWhiteLamp();
		int addDeviceRet = -1;
		
		// Replaces the record of the previous device, so a later receive always works on this new
		// instance.
		sceneBind = null;
		sceneBind = new SceneBind();
		sceneBind.setDelayTime(delayTime);
		sceneBind.setSceneIndex(sceneNo);
		sceneBind.setValue(value);
		sceneBind.setDirection(direction);
		sceneBind.setDeviceIndex(deviceInfoNo);
		DeviceInfo device = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
		/** 如果绑定的是场景控制面板就调用发送场景绑定的方法 */
		if (device != null
				&& (device.getDeviceType() == 40 || device.getDeviceType() == 41)) {
			// Device types 40 and 41 keep only the modify-table bytes and send the table request
			// at once. actionType 5 marks this path for receive.
			addDeviceRet = sceneAction.addDeviceToScene(sceneNo, deviceInfoNo, order, value, direction, delayTime, addDeviceBuffer,
					modifyTableBuffer, removeSceneZclBuffer, sceneBind);
			if (addDeviceRet == 0) {
				byte[] modifyTableOut = new byte[modifyTableBuffer.position()];
				modifyTableBuffer.flip();
				modifyTableBuffer.get(modifyTableOut);
				cmdBuf = new byte[1][];
				cmdBuf[0] = modifyTableOut;
				actionType = 5;// 场景绑定

				tableManageAction.tableManage(sceneBind, 6, 0, Constat.sceneBind_action);
			} else {// 绑定失败
				// Returns -1 without a toast or broadcast. Neither caller reads the return value,
				// so the chain simply stops here.
				return -1;
			}
		} else if (DeviceTool.isIrDevice(order)) {// 如果添加是红外码设备
			addDeviceRet = sceneAction.addIrToScene(sceneNo, deviceInfoNo, order, value, direction, delayTime,
					modifyTableBuffer, sceneBind);
			if (addDeviceRet == 0) {
				byte[] modifyTableOut = new byte[modifyTableBuffer.position()];
				modifyTableBuffer.flip();
				modifyTableBuffer.get(modifyTableOut);
				cmdBuf = new byte[1][];
				cmdBuf[0] = modifyTableOut;
				actionType = 3;// 添加成功后就要将场景绑定表中的动作编号改下
				tableManageAction.tableManage(sceneBind, 6, 0, Constat.sceneBind_action);
			} else {
				int tId = 0;
				// Codes 12 and 3 choose specific messages. Any other code leaves tId at 0.
				if (addDeviceRet == 12) {// 是红外码设备但未设置码
					tId = R.string.ir_not_set;
				} else if (addDeviceRet == 3) {// 找不到设备
					tId = R.string.device_notFound_error;
				}
				ToastUtil.show(context, mHandler, tId, Toast.LENGTH_LONG);
				return -1;
			}
		} else if (device == null) {
			// The device is not a panel, not IR and not in the database, so the chain stops
			// without any feedback.
			return -1;
		} else {
			/** 更新延时时间 */
			sceneBind.setDelayTime(delayTime);

			/** ---------------对于一些套购的设备进行一些特殊分析处理----------------------- */
			/** 如果绑定的是双路窗帘的字路1并且用户选择的动作编号是关闭,则将设备索引和动作编号改成字路2并且停止的索引和动作编号 */
			if (device != null && (device.getAppDeviceId() == 14 || device.getDeviceType() == 8) && device.getEndPoint() == 1 &&
					order.equals("010008")) {
				// If no endpoint-2 device exists, the original number and order are kept, but they
				// are still written into sceneBind below.
				DeviceInfo	curtain2 = deviceInfoDao.selDeviceByAddressAndEndPoint(device.getExtAddr(), 2);
				if(curtain2!=null){
					deviceInfoNo = curtain2.getDeviceInfoNo();
					order = "010007";
					value = 0;
					direction = 0;
				}
				sceneBind.setDeviceIndex(deviceInfoNo);
				sceneBind.setOrder(order);
				sceneBind.setValue(value);
				sceneBind.setDirection(direction);
				// The entry is re-keyed to the number that sceneBind now holds, because receive
				// removes entries by sceneBind's device index. Under the old key,
				// getFirstBindObject would return the same object again.
				bindObject_map.remove(Integer.valueOf(device.getDeviceInfoNo()));
				bindObject_map.put(deviceInfoNo, bindObject);

			}

			/** 如果绑定的是台灯(取消停止,更改成开关)*/
			if (device != null && (device.getAppDeviceId() == 128 || device.getDeviceType() == 70)) {
				// Orders other than these two pass through unchanged.
				if(order.equals("010021")){
					sceneBind.setOrder("010007");
					order = "010007";
				}else if(order.equals("010022")){
					sceneBind.setOrder("010008");
					order = "010008";
				}
			}

			// device cannot be null here, because the null case already returned above.
			int appDeviceId = device.getAppDeviceId();
			/** RGB单独处理 */
			if (device != null && (device.getDeviceType() == 32
					|| appDeviceId == 258 || appDeviceId == 261
					|| appDeviceId == 264) && order.equals("010001")) {
				LogUtil.d(TAG, "添加的是RGB");
				// With an HSL entry for this device, the color is bound through addRgbToScene.
				// Without one, a plain device add is used instead.
				if (hslArray != null && hslArray.get(deviceInfoNo) != null) {
					addDeviceRet = sceneAction.addRgbToScene(sceneNo, deviceInfoNo, order, hslArray.get(deviceInfoNo),
							delayTime, addDeviceBuffer, modifyTableBuffer, removeSceneZclBuffer,sceneBind);
				} else {
					// 非白光灯时改用同一地址端点2的设备
					if(isWhiteLamp==0){
						// If no endpoint-2 device exists, addDeviceRet stays -1 and the failure
						// branch below shows system_error.
						DeviceInfo white = deviceInfoDao.selDeviceByAddressAndEndPoint(device.getExtAddr(), 2);
						if (white != null) {
							sceneBind.setDeviceIndex(white.getDeviceInfoNo());
							addDeviceRet = sceneAction.addDeviceToScene(sceneNo, white.getDeviceInfoNo(), order, value, direction, delayTime,
									addDeviceBuffer, modifyTableBuffer, removeSceneZclBuffer,sceneBind);
						}
					}else{
						addDeviceRet = sceneAction.addDeviceToScene(sceneNo, deviceInfoNo, order, value, direction, delayTime, addDeviceBuffer,
								modifyTableBuffer, removeSceneZclBuffer,sceneBind);
					}
				}
			} else {
				LogUtil.d(TAG, "bindDone()-sceneBind="+sceneBind);
				addDeviceRet = sceneAction.addDeviceToScene(sceneNo, deviceInfoNo, order, value, direction, delayTime, addDeviceBuffer,
						modifyTableBuffer, removeSceneZclBuffer,sceneBind);
			}
			// position is the number of bytes written, and flip sets position back to 0 so get
			// copies from the start. For example, 12 bytes written give position 12, a 12-byte
			// array, and a read of bytes 0 to 11.
			byte[] addDeviceOut = new byte[addDeviceBuffer.position()];
			addDeviceBuffer.flip();
			addDeviceBuffer.get(addDeviceOut);
			
			byte[] modifyTableOut = new byte[modifyTableBuffer.position()];
			modifyTableBuffer.flip();
			modifyTableBuffer.get(modifyTableOut);
			
			byte[] removeDeviceOut = new byte[removeSceneZclBuffer.position()];
			removeSceneZclBuffer.flip();
			removeSceneZclBuffer.get(removeDeviceOut);
			
			// All three commands are kept although only index 0 is sent now. receive sends index 2
			// if the table step later fails.
			cmdBuf = new byte[3][];
			cmdBuf[0] = addDeviceOut;
			cmdBuf[1] = modifyTableOut;
			cmdBuf[2] = removeDeviceOut;
			
			// On success the add command goes out first. actionType 1 makes the following
			// successful 142 reply start the table step.
			if(addDeviceRet == 0){
				actionType = 1;
				// 添加终端设备发送添加指令
				dcAction.zclControl(cmdBuf[0], Constat.sceneBind_action, false);
			}else{
				int tId = 0;
				// Codes 1, 3 and 9 map to the offline, not-found and missing-scene messages. Any
				// other code, including -1 left by a skipped add, maps to system_error.
				if (addDeviceRet == 1) {
					tId = R.string.device_offLine_error;
					LogUtil.e(TAG, "addDevice()-设备不在线，不允许添加");
				} else if (addDeviceRet == 3) {
					tId = R.string.device_notFound_error;
					LogUtil.e(TAG, "addDevice()-找不到设备");
				} else if (addDeviceRet == 9) {
					tId = R.string.scene_notFound_error;
					LogUtil.e(TAG, "addDevice()-添加的情景编号不存在");
				} else {
					tId = R.string.system_error;
					LogUtil.e(TAG, "addDevice()-获取到的指令为null");
				}
				ToastUtil.show(context, mHandler, tId, Toast.LENGTH_LONG);
				return -1;
			}
		}
		// 1 means a request is outstanding and receive will continue the chain.
		return 1;
	}

	/**
	 * 获取Map集合中的第一个对象
	 * @return
	 */
	private BindObject getFirstBindObject() {
		// Takes the first value in the map's iteration order, so which device comes first depends
		// on the map type the caller supplied.
		BindObject bindObject = null;
		if (bindObject_map.size() > 0) {
			bindObject = bindObject_map.values().toArray(new BindObject[]{})[0];
		}
		return bindObject;
	}
	
	@Override
	public void handleMsg(byte[] cmd, int what) {
	}
	
	@Override
	public void receive(byte[] buf, int flag, int event) {
		// An event other than 0 or 133 reports failure, with the event as the result. Event 0
		// while actionType is 1 moves on to the table step. Event 133 while actionType is 1 does
		// nothing.
		if(flag == 142){
			if(event != 0 && event != 133){
				BroadcastUtil.sendBroadcast(context, event, 143, destination);
				ToastUtil.show(context, mHandler, R.string.bind_fail, Toast.LENGTH_LONG);
			} else if(event != 133 && actionType == 1){
				//添加场景绑定表中动作编号信息
				actionType = 2;
				tableManageAction.tableManage(sceneBind, 6, 0, Constat.sceneBind_action);
			}else if(actionType == 4){
				BroadcastUtil.sendBroadcast(context, 1, 143, destination);
				ToastUtil.show(context, mHandler, R.string.bind_fail, Toast.LENGTH_LONG);
			}
		}else if (flag == 132){
			// Event 0 advances the chain only for actionTypes 2, 3 and 5.
			if(event == 0){
				if (sceneBind ==null){
					ToastUtil.show(context, mHandler, R.string.system_error, Toast.LENGTH_LONG);
					BroadcastUtil.sendBroadcast(context, 255, 143, destination);
					LogUtil.e(TAG, "receive()-sceneBind为空");
				} else if(actionType == 2 || actionType == 3 || actionType == 5){
					int deviceInfoNo=sceneBind.getDeviceIndex();
					//添加终端设备
					if ("010001".equals(sceneBind.getOrder())){
						DeviceInfo deviceInfo = new DeviceInfoDao(context).selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
						if (deviceInfo == null) {
							ToastUtil.show(context, mHandler, R.string.system_error, Toast.LENGTH_LONG);
							BroadcastUtil.sendBroadcast(context, 255, 143, destination);
							LogUtil.e(TAG, "receive()-sceneBind为空");
							return;
						}
						int type=deviceInfo.getDeviceType();
						int appDeviceId=deviceInfo.getAppDeviceId();
						if (hslArray != null && (type == 32
								|| appDeviceId == 258 || appDeviceId == 261)) {
							LogUtil.w(TAG, "receive()-绑定RGB灯");
							int sceneBindNo = StringUtil.getAvailableIndex(sceneBindDao.selAllSceneBindNo());
							sceneBind.setSceneBindNo(sceneBindNo);
							float[] hsl = hslArray.get(deviceInfoNo);
							if(hsl == null){
								ToastUtil.show(context, mHandler, R.string.system_error, Toast.LENGTH_LONG);
								BroadcastUtil.sendBroadcast(context, 255, 143, destination);
								LogUtil.e(TAG, "receive()-hsl为空");
								return;
							}
							// The (int) casts truncate toward zero, so 120.7 is stored as 120.
							sceneBind.setValue((int)hsl[0]);
							sceneBind.setDirection((int)hsl[1]);
							sceneBind.setOrder("010011");
							tableManageAction.tableManage(sceneBind, 6, 0, Constat.sceneBind_action);
							return;
						}
					}
					
					try {
						DeviceInfo deviceInfo = new DeviceInfoDao(context).selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
						if(deviceInfo != null){
							int type=deviceInfo.getDeviceType();
							int appDeviceId =deviceInfo.getAppDeviceId();
							// For these app IDs, a type-32 device is removed by its own number.
							// Any other device is removed through the endpoint-1 device at the
							// same address, matching the case in bindDone where the bind moved to
							// endpoint 2.
							if(appDeviceId == 258 ||
									appDeviceId == 261 ||
									appDeviceId == 264){
								if(type==32){	//RGB灯部分
									bindObject_map.remove(deviceInfoNo);
									bindDone();
								}else{
									DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
									DeviceInfo rgb = deviceInfoDao.selDeviceByAddressAndEndPoint(deviceInfo.getExtAddr(), 1);
									if(rgb != null){
										bindObject_map.remove(rgb.getDeviceInfoNo());
										bindDone();
									}
								}
							}else{
								// Removes the finished device by its bound number, then starts the
								// next one.
								bindObject_map.remove(deviceInfoNo);
								bindDone();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show(context, mHandler, R.string.system_error, Toast.LENGTH_LONG);
						BroadcastUtil.sendBroadcast(context, 255, 143, destination);
					}
				}
			} else {
				 
					// A table failure after a successful add sends the stored remove command. It
					// also sets actionType 4, so the next 142 reply reports failure.
					if(actionType == 2){
						actionType = 4;
						dcAction.zclControl(cmdBuf[2], Constat.sceneBind_action, false);
					}else if(actionType == 3 || actionType == 5){
						BroadcastUtil.sendBroadcast(context, event, 143, destination);
						String msg = context.getString(R.string.bind_fail);
						ToastUtil.show(context, mHandler, msg + "["+event+"]", Toast.LENGTH_LONG);
					}
				
			}
		}
	}

	@Override
	public void mFinish() {
		unRegisterReceiver(context);
		if(tableManageAction != null){
			tableManageAction.mFinish();
		}
		if(dcAction != null){
			dcAction.mFinish();
		}
		
	}

}
