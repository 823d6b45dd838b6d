/*
 * Deletes devices of several kinds (plain, infrared, intercom with its remote key bindings,
 * camera, health device), removing each one from the network and from local storage. Most paths
 * show a progress dialog and send requests through the inherited tableManage. Replies arrive in
 * onResult(String,int,int) under flag 132, and the shared tmType field picks which local row is
 * deleted and what step follows. Intercom deletion walks remoteBinds one entry at a time, and a
 * ZCL unbind reply (flag 142) resumes the chain. Every successful chain ends in onResult(int),
 * which closes the dialog and notifies the listener; overlapping deletions on one instance would
 * overwrite the shared fields.
 */
package cn.by88990.smarthome.v1.control;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Company;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.RemoteBind;
import cn.by88990.smarthome.v1.core.CmdManage;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.ZCLBase;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.CompanyDao;
import cn.by88990.smarthome.v1.dao.DeleteDeviceDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.RemoteBindDao;
import cn.by88990.smarthome.v1.healthy.dao.HealthDeviceDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteDeviceOperate extends TableOperate {
	/**
	 * TAG标识符
	 */
	private static final String TAG = "DeleteDeviceOperate", ME = TAG;
	/**
	 * Company row found for the device during the tmType 1 step; the tmType 2 step deletes it.
	 */
	private int companyNo;
	// 设备信息数据模型
	private List<DeviceInfo> deviceInfos;
	// 设备信息数据库操作类
	private DeviceInfoDao deviceInfoDao;
	// 设备信息主键
	private int deviceInfoNo,dcType,tmType;
	// 删除时设备操作类
	private DcAction dcAction;
	// 遥控器按键数据模型
	private RemoteBind remoteBind;
	// 遥控器按键数据库操作类
	private RemoteBindDao remoteBindDao;
	// 遥控器按键列表
	private List<RemoteBind> remoteBinds;
	// App上下文
	private Context context;
	/**
	 * Intercom row read before its deletion; removeBinds needs it to build each ZCL unbind
	 * command.
	 */
	private DeviceInfo intercom;
	// 加载框
	private Dialog progDialog;
	/**
	 * 操作结果接口
	 */
	private IOPerate ioPerate;
	/**
	 * Message 0 dismisses the dialog, so code on worker threads can close it by sending a message
	 * instead of touching the view.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MyDialog.dismiss(progDialog);
				break;
			}
		};
	};
	public DeleteDeviceOperate(Context context) {
		super(context);
		this.context = context;
		progDialog = MyDialog.getMyDialog(context);
		deviceInfoDao = new DeviceInfoDao(context);
		deviceInfos = new ArrayList<DeviceInfo>();
		dcAction = new DcAction(context);
	}

	/**
	 * Does not wait for a device reply: the remove command and the local deletion run in the
	 * background, then the UI thread closes the dialog and reports 0.
	 */
	public void delDeviceinfo(final String extAddr){
		
		LogUtil.d(ME, "delDeviceinfo()-extAddr["+extAddr+"]");
		VibratorUtil.setVirbrator(context);
		MyDialog.show(context, progDialog);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				MinaService.send( CmdManage.getRemoveDeviceCmd(extAddr));
				new DeleteDeviceDao(context).deleteDeviceInfo(extAddr);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				MyDialog.dismiss(progDialog);
				onResult(0);
			}
		}.execute();
	}
	/**
	 * 删除红外设备
	 * 
	 * @param deviceItem 设备项
	 */
	public void delIrDeviceInfo(DeviceItem deviceItem){
		LogUtil.d(ME, "delIrDeviceInfo()-deviceItem["+deviceItem+"]");
		deviceInfoNo = deviceItem.getDeviceNo();
		VibratorUtil.setVirbrator(context);
		MyDialog.show(context, progDialog,mHandler);
		tmType = 1;
		// Only this device must be queued, so leftovers from an earlier deletion are dropped.
		if(deviceInfos!=null ){
			deviceInfos.clear();
		}else{
			deviceInfos= new ArrayList<DeviceInfo>();
		}
		// Queue head is the device in progress; the flag 132 handler removes index 0 when it
		// finishes and continues while rows remain.
		deviceInfos.add(deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo));
		// The reply is handled in onResult under flag 132 with tmType 1.
		tableManage(deviceInfoNo, 3, 2 , ME);
	}
	/**
	 * 删除红外设备
	 * 
	 * @param deviceItem 设备项
	 */
	public void delIr(final DeviceItem deviceItem){
		LogUtil.d(ME, "delIr()-deviceItem["+deviceItem+"]");
		deviceInfoNo = deviceItem.getDeviceNo();
		final String extAddr = deviceItem.getExtAddr();
		VibratorUtil.setVirbrator(context);
		MyDialog.show(context, progDialog);
		new Thread() {
			@Override
			public void run() {
				// No flag 132 branch handles tmType 0, so a later table reply deletes nothing more.
				// As in delDeviceinfo, the local rows go at once and the result is reported on
				// the UI thread, which also closes the dialog.
				tmType = 0;
				MinaService.send(CmdManage.getRemoveDeviceCmd(extAddr));
				new DeleteDeviceDao(context).deleteDeviceInfo(extAddr);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onResult(0);
					}
				});
			}
		}.start();
	}
	/**
	 * 删除对讲机<br>
	 * 
	 * @param deviceItem 设备项
	 */
	public void delIntercom(final DeviceItem deviceItem){
		LogUtil.d(ME, "delIr()-deviceItem["+deviceItem+"]");
		deviceInfoNo = deviceItem.getDeviceNo();
		final String extAddr = deviceItem.getExtAddr();
		remoteBindDao = new RemoteBindDao(context);
		VibratorUtil.setVirbrator(context);
		MyDialog.show(context, progDialog,mHandler);
		// Registered before the command is sent so that flag 142 broadcasts from the unbind steps
		// are caught.
		BroadcastUtil.recBroadcast(receiver, context, ME);
		new Thread() {
			@Override
			public void run() {
				MinaService.send(CmdManage.getRemoveDeviceCmd(extAddr));
				// Read before delDeviceByDeviceNo, since the row is gone afterwards.
				intercom = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
				deviceInfoDao.delDeviceByDeviceNo(deviceInfoNo);
				if(deviceInfos!=null ){
					deviceInfos.clear();
				}
				// Loads the bindings; removeBinds handles the first and is called again after each
				// one is deleted, until the list is empty.
				remoteBinds = new RemoteBindDao(context).selAllRemoteBind(deviceInfoNo);
				removeBinds();
			}
		}.start();
	}
	/**
	 * 删除摄像头
	 * @param deviceItem 设备项
	 */
	public void delCamera(DeviceItem deviceItem){
		LogUtil.d(ME, "delCamera()-deviceItem["+deviceItem+"]");
		deviceInfoNo = deviceItem.getDeviceNo();
		// Numbers above 10000 carry an offset; e.g. 10005 becomes 5, and the item is updated to
		// the same value.
		if(deviceInfoNo>10000){
			deviceInfoNo = deviceInfoNo -10000;
			deviceItem.setDeviceNo(deviceInfoNo);
		}
		VibratorUtil.setVirbrator(context);
		MyDialog.show(context, progDialog,mHandler);
		new Thread() {
			@Override
			public void run() {
				if (deviceInfos != null) {
					deviceInfos.clear();
				}
				tmType = 4;
				tableManage(deviceInfoNo, 10, 2,ME);
			}
		}.start();
	}
	/**
	 * 删除健康设备
	 * @param deviceItem 设备项
	 */
	public void delHealthDevice(DeviceItem deviceItem){
		LogUtil.d(ME, "delHealthDevice()-deviceItem["+deviceItem+"]");
		deviceInfoNo = deviceItem.getDeviceNo();
		// Same offset scheme with 20000; e.g. 20003 becomes 3.
		if(deviceInfoNo>20000){
			deviceInfoNo = deviceInfoNo -20000;
			deviceItem.setDeviceNo(deviceInfoNo);
		}
		VibratorUtil.setVirbrator(context);
		MyDialog.show(context, progDialog,mHandler);
		new Thread() {
			@Override
			public void run() {
				if (deviceInfos != null) {
					deviceInfos.clear();
				}
				tmType = 5;
				tableManage(deviceInfoNo, 21, 2,ME);
			}
		}.start();
	}
	/**
	 * 设置删除结果监听器
	 * 
	 * @param ioPerate 操作接口
	 */
	public void setOnResultListener(IOPerate ioPerate) {
		this.ioPerate = ioPerate;
	}

	/**
	 * 操作结果
	 * 
	 * @param result 操作结果
	 */
	private void onResult(int result) {
		// The dismissal goes through the handler, so this method works from any thread.
		if(mHandler!=null){
			mHandler.sendEmptyMessage(0);
		}
		if (ioPerate != null) {
			ioPerate.onResult(result);
		} else {
			LogUtil.e(ME, "onResult()-ioPerate对象为空");
		}
	}
	/**
	 * 删除遥控器按键
	 */
	private void removeBinds() {
		// Infrared bindings are deleted by a table request alone; other bindings first need a ZCL
		// unbind whose flag 142 reply then starts that table request. An empty list unregisters
		// the receiver and reports 0.
		if (remoteBinds.size() > 0) {
			remoteBind = remoteBinds.get(0);
			if (isIrDevice(remoteBind.getOrder())) {
				tmType = 3;
				tableManage(remoteBind.getRemoteBindNo(), 7, 2, ME);
			} else {
				dcType = 0;
				byte[] buf = new ZCLBase().getRemoveRemoteSingleKeyBindZCL(intercom, remoteBind, 0);
				dcAction.zclControl(buf, ME, false);
			}
		} else {
			unRegisterReceiver(context);
			onResult(0);
		}
	}
	/**
	 * 判断是否是红外设备
	 * 
	 * @param order 指令字符串
	 * 
	 * @return true:红外遥控设备<br>
	 *         false:其他<br>
	 */
	private boolean isIrDevice(String order) {
		boolean temp = false;
		if (order != null && order.length() > 0) {
			// Only the first character counts: "2…" or "3…" gives true, "5…" false, null or empty
			// false; a non-digit first character throws NumberFormatException.
			int flag = Integer.valueOf(order.substring(0, 1));
			if (flag == 2
					|| flag == 3) {
				temp = true;
			} else {
				temp = false;
			}
		}
		return temp;
	}

	@Override
	public void unRegisterReceiver(Context context) {
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receivedContext, Intent intent) {
			// 标识符
			int flag = intent.getIntExtra("flag", -1);
			// 事件
			int result = intent.getIntExtra("event", -1);
			switch (flag) {
			// 删除单键绑定结果
			case 142:
				if(result == 0){
					if(dcType==0){
						tmType = 3;
						tableManage(remoteBind.getRemoteBindNo(), 7, 2, ME);
					}
				} else if (result == 256) {
					// 超时
					unRegisterReceiver(context);
					MyDialog.dismiss(progDialog,mHandler);
					ToastUtil.show(context, R.string.timeOut_error, Toast.LENGTH_LONG);
				} else {
					unRegisterReceiver(context);
					MyDialog.dismiss(progDialog,mHandler);
					ToastUtil.show(context, mHandler,context.getString(R.string.delete_fail)+"["+result+"]", Toast.LENGTH_LONG);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onResult(String actionType, int flag, int result) {
		LogUtil.d(ME, "onResult()-type["+actionType+"],flag["+flag+"],result["+result+"],tmType["+tmType+"]");
		switch (flag) {
		case 132:
			// Result 250 takes the same path as 0.
			if (result == 0 || result == 250) {
				if(tmType==1){
					deviceInfoDao.delDeviceByDeviceNo(deviceInfoNo);
					LogUtil.d(ME, "onResult()-tmType"+tmType+"删除设备deviceInfoNo"+deviceInfoNo);
					// When a company row points at the device, it is deleted next (tmType 2)
					// before the queue advances; otherwise the next queued device starts or the
					// deletion completes.
					Company company = new CompanyDao(context).selCompanyByDeviceInfoNo(deviceInfoNo);
					if(company==null){
						if(deviceInfos != null && deviceInfos.size()>0){
							deviceInfos.remove(0);
							LogUtil.d(ME, "onResult()-deviceInfos.remove(0)"+"成功删除一个设备tmType"+tmType);
							if(deviceInfos.size()>0){
								DeviceInfo deviceInfo =deviceInfos.get(0);
								deviceInfoNo = deviceInfo.getDeviceInfoNo();
								tmType = 1;
								tableManage(deviceInfoNo, 3, 2, ME);
								LogUtil.d(ME, "onResult()-tmType"+tmType+"继续准备删除deviceInfoNo"+deviceInfoNo);
							}else {
								ToastUtil.show(context, mHandler, R.string.delete_success, Toast.LENGTH_LONG);
								onResult(0);
							}
						}
					}else{
						tmType = 2;
						companyNo = company.getCompanyNo();
						tableManage(companyNo, 11, 2, ME);
					}
				}
				else if(tmType==2){
					new CompanyDao(context).delCompanyByCompanyNo(companyNo);
					LogUtil.d(ME, "onResult()-tmType"+tmType+"删除设备厂商表deviceInfoNo"+deviceInfoNo);
					// Drops the device whose company row was just removed, then starts the next
					// one or finishes.
					deviceInfos.remove(0);
					LogUtil.d(ME, "onResult()-deviceInfos.remove(0)"+"成功删一个除设备tmType"+tmType);
					if(deviceInfos.size()>0){
						DeviceInfo deviceInfo =deviceInfos.get(0);
						deviceInfoNo = deviceInfo.getDeviceInfoNo();
						tmType = 1;
						tableManage(deviceInfoNo, 3, 2, ME);
						LogUtil.d(ME, "onResult()-tmType"+tmType+"继续准备删除deviceInfoNo"+deviceInfoNo);
					}else {
						ToastUtil.show(context,mHandler,R.string.delete_success, Toast.LENGTH_LONG);
						onResult(0);
					}
				}else if (tmType==3) {
					// The local row goes only after the table reply succeeds; then the head is
					// dropped and removeBinds moves on.
					remoteBindDao.delRemoteBindByRemoteBindNo(remoteBind.getRemoteBindNo());
					if (remoteBinds.size() > 0) {
						remoteBinds.remove(0);
						removeBinds();
					} else {
						unRegisterReceiver(context);
						ToastUtil.show(context,mHandler, R.string.delete_success, Toast.LENGTH_LONG);
						onResult(0);
					}				
				}else if (tmType==4) {
					new CameraDao(context).delCameraByCameraNo(deviceInfoNo);
					unRegisterReceiver(context);
					ToastUtil.show(context, mHandler,R.string.delete_success, Toast.LENGTH_LONG);
					onResult(0);
				}else if(tmType==5){
					new HealthDeviceDao(context).delHealthDevice(deviceInfoNo);
					unRegisterReceiver(context);
					ToastUtil.show(context, mHandler,R.string.delete_success, Toast.LENGTH_LONG);
					onResult(0);
				}
			} else if (result == 256) {
				// 超时
				unRegisterReceiver(context);
				MyDialog.dismiss(progDialog,mHandler);
				ToastUtil.show(context, mHandler,R.string.timeOut_error, Toast.LENGTH_LONG);
			} else {
				unRegisterReceiver(context);
				MyDialog.dismiss(progDialog,mHandler);
				ToastUtil.show(context,mHandler, context.getString(R.string.delete_fail)+"["+result+"]", Toast.LENGTH_LONG);
			}
			break;
		// 删除单键绑定结果
		case 142:
			if(result == 0){
				if(dcType==0){
					tmType = 3;
					tableManage(remoteBind.getRemoteBindNo(), 7, 2, ME);
				}
			} else if (result == 256) {
				// 超时
				MyDialog.dismiss(progDialog,mHandler);
				ToastUtil.show(context, mHandler,R.string.timeOut_error, Toast.LENGTH_LONG);
			} else {
				MyDialog.dismiss(progDialog,mHandler);
				ToastUtil.show(context,mHandler, context.getString(R.string.delete_fail)+"["+result+"]", Toast.LENGTH_LONG);
			}
			break;
		default:
			break;
		}
	}
}
