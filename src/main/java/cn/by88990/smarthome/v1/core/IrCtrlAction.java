/*
 * Sends infrared control commands as an "ic" request and reports the outcome with a progress
 * dialog, vibration and toasts. irairControl and irControl both check the network first. They then
 * run a background thread that checks the device's stored offline status, builds the command
 * through CmdManage, sends it and calls sendMsg. The outcome arrives in receive: flag 255 for the
 * "ic" reply, flag 133 for reconnect events. If no reply comes, it arrives in handleMsg, and every
 * terminal path dismisses the dialog. irCmd, deviceInfoNo and destination are fields shared by the
 * starting call and these callbacks, so each new request overwrites the previous one's state.
 */
package cn.by88990.smarthome.v1.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

/**
 * 红外控发送红外处理类
 */
public class IrCtrlAction extends BaseAction{

	private String TAG = "IrCtrlAction";
	private Context context;
	private Dialog progDialog;
	private ReconnectAction reconnectAction;
	private Handler mHandler;
	/**
	 * This is the last command built. It is kept so that a successful reconnect (flag 133, event
	 * 0) can resend it, and it stays null until a command is built.
	 */
	private byte[] irCmd = null;
	private int deviceInfoNo;
	private String destination;
	private boolean isSecondRequest = false;
	
	public IrCtrlAction(Context context){
		this.context = context;
		reconnectAction = new ReconnectAction(context);
		// The "ic" receiver is registered here, at construction, and mFinish must be called to
		// unregister it.
		registerReceiver(context,"ic");
		mHandler = getHandler();
		progDialog = MyDialog.getMyDialog(context);
	}
	
	/**
	 * Works like irControl, except the not-set toast is prefixed with the text after the first "%"
	 * in order. For example, "x%Cool" shows "Cool" followed by the airir_not_set_fail string. An
	 * order without "%" makes split(...)[1] throw ArrayIndexOutOfBoundsException.
	 */
	public void irairControl(final int deviceInfoNo,final String order,String destination){
		this.deviceInfoNo = deviceInfoNo;
		this.destination = destination;
		isSecondRequest = false;
		// A result of -1 means there is no network. In that case only a toast appears, and no
		// dialog or thread is started.
		if(NetUtil.checkNet(context)==-1){
			ToastUtil.show(context, R.string.net_error, Toast.LENGTH_LONG);
		}else{
			MyDialog.show(context, progDialog);
			new Thread(){
				@Override
				public void run() {
					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
					int offLine = deviceStatusDao.selectIrDeviceStatus(deviceInfoNo);
					// The request is refused as offline only when Constat.checkOffline is set and
					// the stored status is 0. Otherwise the command is built and sent.
					if(Constat.checkOffline&&offLine == 0){
						LogUtil.e(TAG, "irControl()-\u8bbe\u5907["+deviceInfoNo+"]\u6389\u7ebf");
						ToastUtil.show(context,mHandler, R.string.device_offLine_error, Toast.LENGTH_LONG);
						MyDialog.dismiss(progDialog,mHandler);
					} else {
					irCmd = CmdManage.getirControlCmd(context,deviceInfoNo, order);
					if(irCmd ==null){
						ToastUtil.show(context,mHandler, order.split("%")[1]+context.getString(R.string.airir_not_set_fail), Toast.LENGTH_LONG);
						MyDialog.dismiss(progDialog,mHandler);
					}else{
						VibratorUtil.setVirbrator(context);
						// sendMsg(irCmd, "ic") pairs with removeMsg("ic") in receive, and
						// hasWhat("ic") tests whether that pairing is still pending.
						send(irCmd);
						sendMsg(irCmd, "ic");
					}
					}
				}
			}.start();
		}
	}
	
	/**
	 * 红外控制
	 * @param deviceInfoNo
	 * @param order
	 * @param destination
	 */
	public void irControl(final int deviceInfoNo,final String order,String destination){
		// The fields are set before the network check, so they hold this request even if it never
		// starts.
		this.deviceInfoNo = deviceInfoNo;
		this.destination = destination;
		isSecondRequest = false;
		if(NetUtil.checkNet(context)==-1){
			ToastUtil.show(context, R.string.net_error, Toast.LENGTH_LONG);
		}else{
			MyDialog.show(context, progDialog);
			new Thread(){
				@Override
				public void run() {
					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
					int offLine = deviceStatusDao.selectIrDeviceStatus(deviceInfoNo);
					if(Constat.checkOffline&&offLine == 0){
						LogUtil.e(TAG, "irControl()-\u8bbe\u5907["+deviceInfoNo+"]\u6389\u7ebf");
						ToastUtil.show(context,mHandler, R.string.device_offLine_error, Toast.LENGTH_LONG);
						MyDialog.dismiss(progDialog,mHandler);
					} else {
					irCmd = CmdManage.getirControlCmd(context,deviceInfoNo, order);
					if(irCmd ==null){
						ToastUtil.show(context,mHandler, R.string.ir_not_set_fail, Toast.LENGTH_LONG);
						MyDialog.dismiss(progDialog,mHandler);
					}else{
						VibratorUtil.setVirbrator(context);
						send(irCmd);
						sendMsg(irCmd, "ic");
					}
					}
				}
			}.start();
		}
	}
	@Override
	public void handleMsg(byte[] cmd, int what) {
		// For what 34, cmd is resent only while an "ic" reply is still pending. What 35 is handled
		// as the timeout.
		if(what==34&&hasWhat("ic")){
			send(cmd);
		}else if(what==35){
			LogUtil.e(TAG, "handleMsg()-\u7ea2\u5916\u63a7\u5236\u8d85\u65f6");
			int res = R.string.timeOut_error;
			LogUtil.d(TAG, "handleMsg()-deviceInfoNo["+deviceInfoNo+"],offline["+new BoYunAction().isDeviceOnline(deviceInfoNo, context)+"]");
			// The offline message replaces the timeout message only when three things hold: the
			// offline check was skipped before sending, the device number is positive, and
			// isDeviceOnline returns non-zero.
			if(!Constat.checkOffline&&deviceInfoNo>0&&new BoYunAction().isDeviceOnline(deviceInfoNo, context)!=0){
				res = R.string.device_offLine_error;
			}
			ToastUtil.show(context,mHandler, res, Toast.LENGTH_LONG);
			MyDialog.dismiss(progDialog,mHandler);
		}
	}

	@Override
	public void receive(byte[] buf, int flag, int event) {
		LogUtil.d(TAG, "receive()-\u63a5\u6536\u5230\u5e7f\u64adflag["+flag+"],event["+event+"]");
		if(flag==255){
			String cmd = StringUtil.bytesToString(buf, 2,4);//获取指令
			// Only an "ic" reply to a request that is still pending is handled. Removing the
			// pending entry first stops a later what 34 from resending.
			if("ic".equals(cmd)&&hasWhat(cmd)){//红外返回
				removeMsg(cmd);
				// Byte 7 is the result code. A non-zero code is shown after the fail text in
				// brackets, so code 3 gives the fail string plus "[3]".
				int stutes = (buf[7] & 0xFF);
				if(stutes==0){
					ToastUtil.show(context, mHandler, R.string.success, Toast.LENGTH_LONG);
				}else{
					String reason = new StringBuilder(String.valueOf(context.getString(R.string.fail))).append("[").append(stutes).append("]").toString();
					ToastUtil.show(context, mHandler, reason, Toast.LENGTH_LONG);
				}
				MyDialog.dismiss(progDialog,mHandler);
			}
		}else if(flag==133){
			if(event==0){//重连成功，重新发送红外指令
				// irCmd is still null if the reconnect completes before any command has been
				// built.
				if(irCmd==null){
					MyDialog.dismiss(progDialog,mHandler);
					ToastUtil.show(context, mHandler, R.string.system_error, Toast.LENGTH_LONG);
				}else{
					isSecondRequest = true;
					send(irCmd);
					sendMsg(irCmd, "ic");
				}
			}else if(event==256){//发送请求失败
				MyDialog.dismiss(progDialog,mHandler);
				ToastUtil.show(context, mHandler, R.string.timeOut_error, Toast.LENGTH_LONG);
			}else if(event==14){
				LogUtil.e(TAG, "receive()-\u91cd\u8fde\u5bc6\u7801\u9519\u8bef");
				MyDialog.dismiss(progDialog,mHandler);
				ToastUtil.show(context, mHandler, context.getString(R.string.authentication_failed), Toast.LENGTH_LONG);
			}else{
				MyDialog.dismiss(progDialog,mHandler);
				String reason = new StringBuilder(String.valueOf(context.getString(R.string.fail))).append("[").append(event).append("]").toString();
				ToastUtil.show(context, mHandler, reason, Toast.LENGTH_LONG);
			}
		}
	}
	@Override
	public void mFinish() {
		// Only the receiver is unregistered here. Unlike LoginAction.mFinish, this does not remove
		// pending messages.
		unRegisterReceiver(context);
	}
}
