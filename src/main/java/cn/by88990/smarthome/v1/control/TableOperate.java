/*
 * Sends table-management ("tm") commands to the gateway and reports the outcome through the
 * abstract onResult callback. Each tableManage overload stores the target table and broadcast
 * destination, then on a worker thread sends the command and queues it on the inherited handler so
 * handleMsg can resend it or give up on timeout. Replies arrive as broadcasts in receive, which
 * matches the "tm" tag, cancels pending messages and passes the status byte to setResult. An add
 * that returns 251 instead triggers a re-read of the table, whose sync result comes back with flag
 * 10002. The fields hold only the current operation, so each new call replaces the previous table
 * number, destination and action type.
 */
package cn.by88990.smarthome.v1.control;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BaseAction;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.Msg;
import cn.by88990.smarthome.v1.util.StringUtil;

public abstract class TableOperate extends BaseAction{
	private static final String TAG="TableOperate";
	private Context context;
	private int tableNo;
	private ReadTables readTables;
	private Handler mHandler;
	private String destination;
	private Object object;	
	/**
	 * Only two values change behaviour: 2 makes object an Integer table entry number, and 0
	 * enables the 251 re-read in receive.
	 */
	private int actionType=-1;//用来标识操作表的类型，用在读默认表上
	
	
	/**
	 * The handler comes from BaseAction, and the single ReadTables instance is reused for every
	 * re-read.
	 */
	public TableOperate(Context context){
		this.context=context;
		readTables=new ReadTables(context);
		mHandler=getHandler();
	}
	
	/**
	 * 表操作
	 * @param tmCmd
	 * @param destination
	 * @param tableNo
	 */
	public void tableManage(byte[]tmCmd,String destination,int tableNo){
		this.destination=destination;
		this.tableNo=tableNo;
		// Reset so that a 251 reply to a raw command is not mistaken for an add reply.
		this.actionType=-1;

		// Registered before the send thread starts, so the reply broadcast cannot arrive before
		// the receiver exists.
		registerReceiver(context, "tm");
		new Thread(){
			@Override
			public void run() {
				send(tmCmd);
				// Queuing the command under "tm" is what lets handleMsg resend it (what 21) or
				// time out (what 22).
				Msg.send(mHandler, "tm",tmCmd);
			}
		}.start();
	}
	
	/**
	 * This overload leaves destination, tableNo and the receiver registration as an earlier call
	 * set them.
	 */
	public void tableManage(byte[]tmCmd){
         this.actionType=-1;
		new Thread(){
			@Override
			public void run() {
				send(tmCmd);
				Msg.send(mHandler, "tm",tmCmd);
			}
		}.start();
	}
	
	/**
	 * 表操作
	 * @param object
	 * @param tableNo
	 * @param actionType
	 * @param destination
	 */
	public void tableManage(Object object,int tableNo,int actionType,String destination){
		this.object=object;
		this.tableNo=tableNo;
		this.actionType=actionType;
		this.destination=destination;
		LogUtil.d(TAG,"tableManage()-object="+object+",tableNo["+tableNo+"],actionType["+actionType+"],destination["+destination+"]");


		registerReceiver(context, "tm");
		new Thread(){
			@Override
			public void run() {
				try {
					
					byte[]tmCmd=null;
					
					// With actionType 2 the object is unboxed as an int; a different type throws
					// ClassCastException, which the catch below reports as ("sys", 132, 1).
					if(TableOperate.this.actionType==2){
						int no=(Integer)TableOperate.this.object;						 
						LogUtil.d(TAG,"tableManage()-no="+no);
						tmCmd=new TableManagementReq().getTableManagementReq(TableOperate.this.actionType,no,Constat.getTableName(TableOperate.this.tableNo));
					}else{
						tmCmd=new TableManagementReq().getTableManagementReq(TableOperate.this.actionType,TableOperate.this.object,Constat.getTableName(TableOperate.this.tableNo));

					}
					// A null request is reported as a system failure with result 1 and is never
					// sent.
					if(tmCmd==null){
						LogUtil.e(TAG,"tableManage()-获取表操作指令失败。");
						setResult("sys", 132, 1);					
					}else{
						send(tmCmd);
						Msg.send(mHandler, "tm", tmCmd);
					}
				} catch (Exception e) {
					Log.e("log", "处理失败");
					e.printStackTrace();
					setResult("sys", 132, 1);
				}
			}
		}.start();
	}
      
	@Override
	public void handleMsg(byte[] cmd, int what) {
		// 21 resends only while "tm" is still pending; 22 broadcasts flag 132 with event 256 and
		// the table number, then stops listening.
		if(what==21){
			if(hasWhat("tm")){
				send(cmd);
			}else{
				LogUtil.w(TAG,"handleMsg()-过了tm超时时间");
			}			
		}else if(what==22){
			LogUtil.e(TAG,"handleMsg()-tm超时时间");
			Intent intent=new Intent(destination);
			intent.putExtra("flag", 132);
			intent.putExtra("event", 256);
			intent.putExtra("tableNo", tableNo);
			BroadcastUtil.sendBroadcast(context, intent);
			unRegisterReceiver(context);

		}
	}
	
	@Override
	public void receive(byte[] buf, int flag,int event) {
		LogUtil.d(TAG,"receive()-接收到广播");
		if(buf!=null){
			// Bytes 2–3 of the reply carry the command tag, and byte 7 carries the status.
			String cmd=StringUtil.bytesToString(buf, 2, 4);
			if("tm".equals(cmd)){
				if(hasWhat(cmd)){
					LogUtil.d(TAG,"receive()-接收到tm结果的广播");
					removeMsg(cmd);
					int result=buf[7]&0xff;
					//添加操作返回251时重新读表
					if(actionType==0&&result==251){	
						// readTable registers ReadTables under "tm"; its outcome returns here with
						// a null buf and flag 10002.
						readTable();
						return;
					}	
					setResult(cmd, 132, result);
				}
			}			
		}else if(flag==10002){
			LogUtil.i(TAG,"receive()-数据同步结果");
			readTables.unRegisterBrocastReceiver();
			setResult("reconnect", 10002, event);
		}
		
	}

	@Override
	public void mFinish() {
		removeAllMsg();
		unRegisterReceiver(context);
	}
	
	private void readTable() {		
		int[]type={tableNo};
		readTables.read(type,"tm",1);		
	}
	
	/**
	 * Unregistering before onResult means no later broadcast reaches this action after a result is
	 * delivered.
	 */
	private void setResult(String actionType,int flag,int result){
		unRegisterReceiver(context);
		onResult(actionType, flag, result);
	}
	
	/**
	 * 
	 * @param actionType 命令类型（tm、sys、reconnect）
	 * @param flag
	 * @param result
	 */
	public abstract void onResult(String actionType,int flag,int result);

}
