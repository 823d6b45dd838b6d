/*
 * Drives a two-step bind on a smart-home host: a ZCL "dc" command writes a key binding or schedule
 * to the remote or panel device, then a "tm" table-management request records it in the host's
 * table. bindZCL or bindTM starts the flow, and MyReceiver routes the broadcast replies to
 * progressDC and progressTM on worker threads. The handler's message codes give each request one
 * resend at 3 s and a timeout at 5 s. If a tm step fails, removeBind sends a dc request that
 * undoes the binding, or the host table is read and compared with local records. Finishing calls
 * sendFinisBroad, which tears the instance down through unReceiver.
 */
package cn.by88990.smarthome.v1.core;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.RemoteBind;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.CrontabDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.RemoteBindDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class BindAction {
	private String TAG = BindAction.class.getSimpleName();
	/**
	 * Device number of the remote or key panel being configured; it becomes the RemoteBind device
	 * index and is used to load that device for ZCL frames.
	 */
	private int deviceInfoNo;//设备
	private Context context;
	private Dialog progDialog;
	private boolean isUpdate = false;//是否修改定时
	/**
	 * Set by removeBind so the next dc reply is read as the answer to the undo request and
	 * reported as a bind failure. bindZCL clears it after a successful send.
	 */
	private boolean isRemove = false;
	/**
	 * Set once the host table has been read after a tm error, so a further tm failure ends the
	 * flow instead of retrying again.
	 */
	private boolean isSecondTM = false;
	
	/**
	 * Flags for toast that pick which resend/timeout message pair to cancel: 23/24 for dc, 21/22
	 * for tm.
	 */
	private static final int REMOVE_DC = 1;
	private static final int REMOVE_TM = 2;
	
    private RemoteBind remoteBind;
	private Crontab crontab;
	private HashMap<Integer,HashMap<Integer,Integer>> tables_map;//名，index-value
	
    	private MyReceiver receiver;
    private ReadTables readTables;
	
	/**
	 * 2 or 3 means a remote key binding (table 7) and 4 means a schedule (table 9). Any other
	 * value makes bindTM build no request and report a system error.
	 */
	private int functionType;
	

	/**
	 * Created on the constructing thread's looper, so queued resends, timeouts and toasts run
	 * there even when the trigger comes from a worker thread. Messages 21 and 23 carry the frame
	 * to resend in obj; 22 and 24 are bare timeout markers.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleMsg((byte[])msg.obj, msg.what);
		}
	};

	/**
	 * Registers MyReceiver for Constat.bind_action replies, so construction must happen before any
	 * request is sent; unReceiver undoes the registration.
	 */
	public BindAction(Context context, Dialog progDialog, int deviceInfoNo, int functionType) {
		this.context = context;
		this.progDialog = progDialog;
		LogUtil.d(TAG,"BindAction()-progDialog="+progDialog);
		this.deviceInfoNo = deviceInfoNo;
		this.functionType = functionType;
		
        	
        	if(receiver != null){
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
       	 	readTables = new ReadTables(context);
        	receiver = new MyReceiver();
    		BroadcastUtil.recBroadcast(receiver, context, Constat.bind_action);
    		BoYunApplication.getInstance().setActivityFlag(144);
	}
	
/**
 * Builds a RemoteBind under a free bind number and adjusts its order and target for special device
 * types. It then sends the ZCL dc frame, except for types 5, 6 and 31, which go straight to the tm
 * step with value 0.
 */
public void bindZCL(String order, int bindedNo, int value, int keyAction, int keyNo){
        	List<Integer> remoteBindNoList = new RemoteBindDao(context).selAllRemoteBindNos();
		LogUtil.d(TAG,"addToRemtoe()-order="+order+",bindedNo="+bindedNo+",value="+value+",keyAction="+keyAction+",keyNo="+keyNo+",deviceInfoNo="+deviceInfoNo);
		int remoteBindNo = StringUtil.getAvailableIndex(remoteBindNoList);
		remoteBindNoList.clear();
		remoteBind = null;
		remoteBind = new RemoteBind();
		remoteBind.setRemoteBindNo(remoteBindNo);
		remoteBind.setOrder(order);
		remoteBind.setValue(value);
		remoteBind.setKeyAction(keyAction);
		remoteBind.setKeyNo(keyNo);
		remoteBind.setDeviceIndex(deviceInfoNo);
		remoteBind.setBindDeviceIndex(bindedNo);
		// Order "020000" binds a scene, so bindedNo is not looked up as a device type and
		// deviceType stays -1, skipping the type 8 and 70 rewrites.
		boolean isScene = "020000".equals(order);
		int deviceType = -1;
		DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
		DeviceInfo bindedDeviceInfo = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(bindedNo);
		if(!isScene){
			LogUtil.d(TAG,"addToRemtoe()-bindedDeviceInfo="+bindedDeviceInfo);
			deviceType = bindedDeviceInfo.getDeviceType();
		}
		if(!isScene && (deviceType == 5 || deviceType == 6 || deviceType == 31)){//绑定的是红外设备
    			LogUtil.d(TAG,"addToRemtoe()-绑定的是红外设备，只需添加遥控器绑定记录到遥控器。");
    			remoteBind.setValue(0);
			bindTM(null);
        	}else{
        		if(deviceType == 8){
        			if("010008".equals(order)){//遥控器或按键面板选择了窗帘2路
        				LogUtil.d(TAG,"addToRemtoe()-遥控器或按键面板选择了窗帘2路");
	        			//查找对应的窗帘2路，若不为空则绑定窗帘2路
		    			String extAddr = bindedDeviceInfo.getExtAddr();
		    			DeviceInfo curtain2 = null;
					try {
						curtain2 = deviceInfoDao.selDeviceByAddressAndEndPoint(extAddr, 2);
					} catch (Exception e) {
						e.printStackTrace();
					}
		    			LogUtil.d(TAG, "addToRemtoe()-窗帘2路："+curtain2);
		    			if(curtain2 != null){
		    				bindedDeviceInfo = curtain2;
		    				remoteBind.setBindDeviceIndex(bindedDeviceInfo.getDeviceInfoNo());
		    				remoteBind.setOrder("010007");
		    				remoteBind.setValue(0);
		    			}
        			}
    			}
		    	// For type 70 the order is translated: "010021" becomes "010007" and "010022"
		    	// becomes "010008"; other orders pass through unchanged.
		    	if(deviceType == 70){//设备类型70：转换指令
		    		if("010021".equals(order)){
		    			remoteBind.setOrder("010007");
		    		}else if("010022".equals(order)){
		    			remoteBind.setOrder("010008");
		    		}
		    	}
		    	
		    	DeviceInfo remoteDevice = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
		    	LogUtil.d(TAG,"addToRemtoe()-remoteDevice="+remoteDevice);
		    	LogUtil.d(TAG,"addToRemtoe()-bindedDeviceInfo="+bindedDeviceInfo);
		    	LogUtil.d(TAG,"addToRemtoe()-remoteBind="+remoteBind);
		    	byte[] buf;
		    	if(isScene){
		    		buf = new ZCLBase().getAddRomoteBindSceneZCL(remoteDevice, 0, bindedNo, remoteBind.getKeyNo(), remoteBind.getKeyAction());
		    	}else{
		    		buf = new ZCLBase().getAddRomoteBindSwitchZCL(remoteDevice, bindedDeviceInfo, remoteBind, 0);
		    	}
		    	if(buf != null){
		    		int sendRet = MinaService.send(buf);
				// A non-zero send result is retried once after 50 ms; only the second result
				// decides success.
				if(sendRet != 0){
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {}
					sendRet = MinaService.send(buf);
				}
		    		// After a successful send, message 23 resends the same frame at 3 s if no
		    		// reply has arrived, and message 24 declares a timeout at 5 s. Clearing both
		    		// first keeps only one pending pair.
		    		if(sendRet == 0){
		    			LogUtil.i(TAG,"addToRemtoe()-发送dc请求成功");
		    			isRemove = false;
		    			handler.removeMessages(23);
					handler.removeMessages(24);
					Message msg = handler.obtainMessage();
					msg.what = 23;
					msg.obj = buf;
					handler.sendMessageDelayed(msg, 3000);
					handler.sendEmptyMessageDelayed(24, 5000);
		    		}else{
		    			LogUtil.e(TAG,"addToRemtoe()-发送dc请求失败");
		    			toast(R.string.sendCmd_fail,REMOVE_DC,true);
		    		}
		    	}else{
		    		LogUtil.e(TAG,"addToRemtoe()-发送dc请求时获取的指令为空");
		    		toast(R.string.system_error,REMOVE_DC,true);
		    	}
        	}
	}
	
	/**
	 * Sends the tm request that adds the record to the host table: remoteBind for function types 2
	 * and 3, or the given crontab for type 4. For types 2 and 3 the crontab argument is ignored,
	 * so callers pass null.
	 */
	public void bindTM(Crontab crontab){
		try {
			byte[] buf = null;

			LogUtil.d(TAG,"bindTM() - functionType = " + functionType);
			switch (functionType) {
			case 2:case 3:
				buf = new TableManagementReq().getTableManagementReq(0, remoteBind, Constat.getTableName(7));
				break;
			case 4:{

				// A crontab number of 0 or below means a new schedule: request type 0, with a free
				// number drawn from the stored ones. A positive number, for example 5, gives type
				// 1 and marks isUpdate so a success updates rather than inserts the local row.
				int type = crontab.getCrontabNo() <= 0 ? 0 : 1;
				isUpdate = true;
				if(type == 0){
					List<Integer> crontabNoList = new CrontabDao(context).selAllCrontabNos();
					int crontabNo = StringUtil.getAvailableIndex(crontabNoList);
					crontab.setCrontabNo(crontabNo);
					isUpdate = false;
					if(crontabNoList != null)
						crontabNoList.clear();
				}
				this.crontab = crontab;
				buf = new TableManagementReq().getTableManagementReq(type, crontab, Constat.getTableName(9));
			}
				break;

			default:
				break;
			}
			if(buf != null){
				int sendRet = MinaService.send(buf);
				if(sendRet != 0){
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {}
					sendRet = MinaService.send(buf);
				}
				// Same scheme as the dc step, but with message 21 as the 3 s resend and 22 as the
				// 5 s timeout.
				if(sendRet == 0){
					handler.removeMessages(21);
					handler.removeMessages(22);
					Message msg = handler.obtainMessage();
					msg.what = 21;
					msg.obj = buf;
					handler.sendMessageDelayed(msg, 3000);
					handler.sendEmptyMessageDelayed(22, 5000);
				}else{
					toast(R.string.sendCmd_fail, REMOVE_TM, true);
				}
			}else{
				toast(R.string.system_error, REMOVE_TM, true);
			}
		} catch (UnsupportedEncodingException e) {
			toast(R.string.system_error,REMOVE_DC,true);
		}
	}
	
	/**
	 * Runs on the handler thread for the four timer messages. A resend (23 or 21) fires only while
	 * its matching timeout message is still queued, and it does not reschedule itself, so each
	 * request is resent at most once.
	 */
	public void handleMsg(byte[] buf,int msgWhat){
			LogUtil.d(TAG,"start handleMsg()");
			LogUtil.d(TAG, "handleMsg()-msgWhat="+msgWhat);
			if(msgWhat == 23){//发送指令的数据未成功
				LogUtil.w(TAG,"handleMsg()-重新发送dc请求");
					if(handler.hasMessages(24)){//超时时间内
						handler.removeMessages(23);
						if(buf == null){
							LogUtil.e(TAG,"handleMsg()-msg传递buf失败");
						}
						int sendRet = MinaService.send(buf);
						if(sendRet != 0){
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {}
							MinaService.send(buf);
						}
					}else{
						LogUtil.e(TAG,"handleMessage()-过了dc超时时间");
					}
			}else if(msgWhat == 24){
				LogUtil.e(TAG,"handleMsg()-dc超时");
					toast(R.string.timeOut_error, REMOVE_DC,true);
			}else if(msgWhat == 21){
				LogUtil.w(TAG,"handleMsg()-重新发送tm请求");
				if(handler.hasMessages(22)){//超时时间内
					handler.removeMessages(21);
					int sendRet = MinaService.send(buf);
					if(sendRet != 0){
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {}
						MinaService.send(buf);
					}
				}else{
					LogUtil.e(TAG,"handleMessage()-过了tm超时时间");
				}
			}else if(msgWhat == 22){
				LogUtil.e(TAG,"handleMsg()-tm超时");
				handler.removeMessages(21);
				handler.removeMessages(22);
				if(isSecondTM)
					toast(R.string.timeOut_error,REMOVE_TM,true);
				else if(functionType == 2 || functionType == 3)
					removeBind();
				else
					toast(R.string.timeOut_error,REMOVE_TM,true);
			}
			
			LogUtil.d(TAG,"end handleMsg()");
	}
	
	/**
	 * Ends the instance: unregisters the receiver, dismisses the progress dialog and drops context
	 * and state. Later use of context in this object will find it null, which is why toast copies
	 * context and dialog before posting.
	 */
	public void unReceiver() {
		BroadcastUtil.unregisterBroadcast(receiver, context);
		if (tables_map != null) {
			tables_map.clear();
			tables_map = null;
		}
		if (progDialog != null) {
			if (progDialog.isShowing())
				progDialog.dismiss();
			progDialog = null;
		}
		crontab = null;
		remoteBind = null;
		receiver = null;
		context = null;
		TAG = null;
	}
	
	/**
	 * Handles a dc reply on a worker thread; byte 25 of the reply holds the result code, 0 meaning
	 * success.
	 */
	private void progressDC(byte[] buf){
		LogUtil.d(TAG,"start progressDC()");
		int result = buf[25]&0xFF;
		// While isRemove is set, the reply belongs to the undo request, so the bind is reported
		// failed whatever the result byte says.
		if(isRemove){
			toast(R.string.bind_fail,REMOVE_DC,true);
			return;
		}
		if(functionType == 2 || functionType == 3){
			if(result == 0)
				bindTM(null);
			else{
				toast(R.string.bind_fail,REMOVE_DC,true);
			}
		
		}
		LogUtil.d(TAG,"end progressDC()");
	}
	
	/**
	 * Handles a tm reply on a worker thread; byte 7 holds the result code. Local database rows are
	 * written only after the host reports 0.
	 */
	private void progressTM(byte[] buf){
		int result = buf[7]&0xFF;
		LogUtil.d(TAG,"progressTM() - functionType = " + functionType);
		if(functionType == 2 || functionType == 3){
			if(result == 0){
				try{
					new RemoteBindDao(context).insRemoteBind(remoteBind);
					toast(R.string.bind_success,REMOVE_TM,true);
					try {
						Thread.sleep(50);
					} catch (Exception e) {}
					sendFinisBroad();
				}catch(Exception e){
					toast(R.string.system_error,REMOVE_TM,true);
				}
			}else{
				LogUtil.e(TAG,"progressTM()-添加绑定记录失败。错误码："+result);
				// A failure after the table re-read undoes the device binding and clears
				// isSecondTM.
				if(isSecondTM){
					removeBind();
					isSecondTM = false;
				}else
					if(result == 251){//index已存在错误，读取遥控器绑定表
						LogUtil.e(TAG,"progressTM()-index已存在错误。读取遥控器绑定表");
						int[] tableNos = new int[]{7};
						readTables.read(tableNos, Constat.bind_action, 1);
					}else
						removeBind();
			}
		}else if(functionType == 4){
			LogUtil.d(TAG, "progressTM()-定时tm结果result["+result+"]");
			if(result == 0){
				try {
					if(isUpdate){
						new CrontabDao(context).updCrontab(crontab);
					}else{
						new CrontabDao(context).insCrontab(crontab);
					}
					toast(R.string.success, REMOVE_TM, true);
					try {
						Thread.sleep(50);
					} catch (Exception e) {}
					sendFinisBroad();
				} catch (Exception e) {
					toast(R.string.system_error, REMOVE_TM, true);
				}
			}else{
				LogUtil.e(TAG, "progressTM()-添加定时失败。错误码："+result);
				if(isSecondTM){
					LogUtil.e(TAG, "progressTM()-第二次tm结果仍然失败，则提示");
					toast(R.string.fail, REMOVE_TM, true);
				}else if(result == 250){//无此定时序号
					LogUtil.e(TAG, "progressTM()-不存在该index。删除定时crontab="+crontab);
					new CrontabDao(context).delCrontabByCrontabNo(crontab.getCrontabNo());
					toast(R.string.crontab_deleted_error, REMOVE_TM, true);
				}else if(result == 251){//index已存在错误
					LogUtil.e(TAG, "progressTM()-index已存在错误。读取定时表");
					int[] tableNos = new int[]{9};
					readTables.read(tableNos, Constat.bind_action, 1);
				}else{
					toast(R.string.fail, REMOVE_TM, true);
				}
			}
		}
	}
	
	/**
	 * Sends a dc request that removes the single key binding just written. Its reply then reaches
	 * progressDC, which reports failure because isRemove is set.
	 */
	private void removeBind(){
		isRemove = true;
		DeviceInfo remoteDevice = new DeviceInfoDao(context).selectDeviceInfoByDeviceInfoNo(remoteBind.getDeviceIndex());
		byte[] delBuf = new ZCLBase().getRemoveRemoteSingleKeyBindZCL(remoteDevice, remoteBind, 0);
		if(delBuf != null){
			int sendRet = MinaService.send(delBuf);
			if(sendRet != 0){
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {}
				MinaService.send(delBuf);
			}
			// The resend and timeout pair is scheduled even if both send attempts failed, so the
			// flow still ends through message 24 or a reply.
			handler.removeMessages(23);
			handler.removeMessages(24);
			Message msg = handler.obtainMessage();
			msg.what = 23;
			msg.obj = delBuf;
			handler.sendMessageDelayed(msg, 3000);
			handler.sendEmptyMessageDelayed(24, 5000);
		}else{
			toast(R.string.bind_fail, REMOVE_TM, true);
		}
	}
	
	/**
	 * Sends the -3 code to six selection and music screens, then unregisters and clears this
	 * object, so it must be the last step of a finished flow.
	 */
	private void sendFinisBroad(){
		BroadcastUtil.sendBroadcast(context, -3, Constat.selectdeviceaction_action);
		BroadcastUtil.sendBroadcast(context, -3, Constat.selectairaction_action);
		BroadcastUtil.sendBroadcast(context, -3, Constat.selecttvaction_action);
		BroadcastUtil.sendBroadcast(context, -3, Constat.selectrgbaction_action);
		BroadcastUtil.sendBroadcast(context, -3, Constat.selectSTBAction_action);
		BroadcastUtil.sendBroadcast(context, -3, Constat.bgmusic_action);
		unReceiver();
	}

    /**
     * Processes a reply only while its timeout message (22 for tm, 24 for dc) is still pending, so
     * a late reply after a timeout is ignored. Parsing runs on a new thread, and results come back
     * to the UI only through toast's handler post.
     */
    private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final byte[] buf = intent.getByteArrayExtra("receData");
			int flag = intent.getIntExtra("flag", -1);
			if(buf != null && handler != null){
				// Bytes 4 and 5 of the reply hold the ASCII command code, "tm" or "dc".
				char ascii1 = (char)(buf[4]&0xFF);
				char ascii2 = (char)(buf[5]&0xFF);
				if(ascii1 == 't' && ascii2 == 'm'){//tm命令返回
					Log.d(TAG, "onReceive()-tm命令结果");
					if(handler.hasMessages(22)){//超时时间内
						handler.removeMessages(21);
						handler.removeMessages(22);
						new Thread(){
							public void run() {
								progressTM(buf);
							};
						}.start();
					}else{
						LogUtil.e(TAG,"过了tm超时时间");
					}
				}else if(ascii1 == 'd' && ascii2 == 'c'){
					Log.i(TAG, "onReceive()-dc命令结果");
					if(handler.hasMessages(24)){
						handler.removeMessages(23);
						handler.removeMessages(24);
						new Thread() {
							public void run() {
								progressDC(buf);
							};
						}.start();
					}else{
						LogUtil.e(TAG,"过了dc超时时间");
					}
				}
			}else if(flag == 10002){
				int event = intent.getIntExtra("event", -1);
				
				switch (event) {
				case 10:
					LogUtil.e(TAG, "handleMsg()-读表超时，移除之前绑定好的记录");
					if(functionType == 2 || functionType == 3){
						removeBind();
					}else if(functionType == 4){
						toast(R.string.fail, REMOVE_TM, true);
					}
					break;
				case 15:
					ToastUtil.show(context, handler, R.string.host_off_line, 1);
	        		MyDialog.dismiss(progDialog, handler);
					break;
				case 255:
					LogUtil.i(TAG, "handleMsg()-读表完成");
					// From here on any further tm failure is final.
					isSecondTM = true;
					if(functionType == 2 || functionType == 3){
						RemoteBind bind = new RemoteBindDao(context).selRemoteBindByRemoteBindNo(remoteBind.getRemoteBindNo());
						if(bind != null){
							// Matching every field of the entry now stored under this bind number
							// means the earlier tm really succeeded, so the binding is saved
							// locally as a success.
							if(bind.getBindDeviceIndex() == remoteBind.getBindDeviceIndex() && bind.getDeviceIndex() == remoteBind.getDeviceIndex()
									&& bind.getDirection() == remoteBind.getDirection() && bind.getKeyAction() == remoteBind.getKeyAction() && bind.getKeyNo() == remoteBind.getKeyNo()
									&& bind.getOrder().equals(remoteBind.getOrder()) && bind.getValue() == remoteBind.getValue()){
								LogUtil.i(TAG, "handleMsg()-信息一样，认为是创建成功");
								try {
									new RemoteBindDao(context).insRemoteBind(remoteBind);
									toast(R.string.bind_success,REMOVE_TM,true);
									try {
										Thread.sleep(50);
									} catch (Exception e) {}
									sendFinisBroad();
									unReceiver();
								} catch (Exception e) {
									toast(R.string.system_error, REMOVE_TM, true);
								}
								return;
							}else{
								// The same device, key number and key action already bound to
								// something else is reported as a failure instead of being
								// overwritten.
								if(bind.getDeviceIndex() == remoteBind.getDeviceIndex() && bind.getKeyNo() == remoteBind.getKeyNo() && bind.getKeyAction() == remoteBind.getKeyAction()){
									LogUtil.e(TAG, "如果同一设备的相同keyNo和keyAction被绑定，提示。");
									toast(R.string.fail,REMOVE_TM,true);
									try {
										Thread.sleep(50);
									} catch (InterruptedException e) {}
									sendFinisBroad();
									unReceiver();
									return;
								}
								// Otherwise the number is taken by an unrelated binding, so a new
								// free number is chosen and the tm request is sent again.
								List<Integer> remoteBindNoList = new RemoteBindDao(context).selAllRemoteBindNos();
								LogUtil.i(TAG, "confirmEvent()-remoteBindNoList="+remoteBindNoList);
								int remoteBindNo = StringUtil.getAvailableIndex(remoteBindNoList);
								remoteBindNoList.clear();
								remoteBind.setRemoteBindNo(remoteBindNo);
								isSecondTM = true;
								bindTM(null);
							}
						}else{
							// No stored entry under this number: the tm request is resent
							// unchanged.
							LogUtil.e(TAG, "handleMsg()-数据库查找不到["+remoteBind+"]遥控器绑定编号，再发。");
							bindTM(null);
						}
					}else if(functionType == 4){
						try {
							Crontab timing = new CrontabDao(context).selCrontabByCrontabNo(crontab.getCrontabNo());
							// The stored schedule counts as the same only if every time field plus
							// direction, value, device index, name, order and week match.
							if(timing != null){
								if(timing.getDay() == crontab.getDay() && timing.getHour() == crontab.getHour() && timing.getMinute() == crontab.getMinute() && timing.getSecond() == crontab.getSecond()
										&& timing.getYear() == crontab.getYear() && timing.getMonth() == crontab.getMonth() && timing.getDirection() == crontab.getDirection() && timing.getValue() == crontab.getValue()
										&& timing.getDeviceIndex() == crontab.getDeviceIndex() && timing.getName().equals(crontab.getName()) && timing.getOrder().equals(crontab.getOrder())
										&& timing.getWeek() == crontab.getWeek()){
									LogUtil.i(TAG, "handleMsg()-读表后查询到相同的定时，认为创建定时成功");
									new CrontabDao(context).insCrontab(crontab);
									toast(R.string.success, REMOVE_TM, true);
									try {
										Thread.sleep(50);
									} catch (Exception e) {}
									sendFinisBroad();
									unReceiver();
								}else{
									// For a new schedule the number is reset to 0 so bindTM
									// allocates a fresh one; an update keeps its number.
									if(!isUpdate)//如果是添加，index置为0，重新分配index
										crontab.setCrontabNo(0);
									bindTM(crontab);//与读出来的定时表不同，则发送定时到主机
								}
							}else{
								LogUtil.e(TAG, "handleMsg()-数据库查找不到["+crontab+"]定时，再创建。");
								if(!isUpdate)//如果是添加，index置为0，重新分配index
									crontab.setCrontabNo(0);
								bindTM(crontab);
							}
						} catch (Exception e) {
							e.printStackTrace();
							toast(R.string.fail, REMOVE_TM, true);
						}
						
					}
					
				// Event 255 falls through to this empty default, which has no effect.
				default:
					break;
				}
			}
		}
    }
	
	/**
	 * Posts to the handler so dialog and toast work runs on the handler thread even when called
	 * from a worker thread. It first cancels the resend and timeout pair named by msgFlag so no
	 * stale message fires later.
	 */
	private void toast(final int strId, final int msgFlag, final boolean isDismissDialog){
		// Copied now because sendFinisBroad may null these fields before the posted runnable runs.
		final Context toastContext = context;
		final Dialog toastDialog = progDialog;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(handler != null){
					switch (msgFlag) {
					case REMOVE_DC:
						handler.removeMessages(23);
						handler.removeMessages(24);
						break;
					case REMOVE_TM:
						handler.removeMessages(21);
						handler.removeMessages(22);
						break;

					default:
						break;
					}
				}
				
    			if(isDismissDialog)
    				new MyDialog().dismissProgressDialog(toastDialog);
    			ToastUtil.showToast(toastContext, strId);
			}
		});
	}
	
}
