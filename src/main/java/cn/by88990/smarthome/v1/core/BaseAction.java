/*
 * Base class for gateway actions. Each subclass sends commands, tracks pending ones as messages on
 * a Handler keyed by a command tag, and receives results as broadcasts. The receiver pulls
 * receData, flag and event from the intent and calls receive on a new thread. The handler likewise
 * calls handleMsg on a new thread, so subclass callbacks run off the handler's thread and can
 * overlap. send retries once after 50 ms if MinaService reports failure.
 */
package cn.by88990.smarthome.v1.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.Msg;

public abstract class BaseAction{
	private static final String TAG="BaseAction";
	/**
	 * flag and event default to -1 when the intent lacks them.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
				public void onReceive(Context context, Intent intent) {
					final byte[] buf=intent.getByteArrayExtra("receData");
					final int flag=intent.getIntExtra("flag", -1);
					final int event=intent.getIntExtra("event", -1);
					new Thread(){
						@Override
						public void run() {
							receive(buf, flag,event);
						}
					}.start();
				};
			};
	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so actions must be created
	 * on a thread that has one.
	 */
	private Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mHandler!=null){
				final byte[]cmd= (byte[]) msg.obj;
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
		
    
	public void registerReceiver(Context context,String action){
		LogUtil.d(TAG, "registerReceiver()-context["+context+"],action["+action+"]");
		// Unregistering first keeps the receiver from being registered twice, and leaves it
		// listening only for the newest action.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		BroadcastUtil.recBroadcast(receiver, context, action);
	}
	
	public void unRegisterReceiver(Context context){
		LogUtil.d(TAG,"unRegisterReceiver()-context["+context+"]");
		BroadcastUtil.unregisterBroadcast(receiver, context);	
	}
	
	public boolean hasWhat(String cmd){
		return Msg.hasWhat(mHandler, cmd);
	}
	
	public void removeMsg(String cmd){
		Msg.remove(mHandler, cmd);
	}
	
	public void sendMsg(byte[]buf,String cmd){
		Msg.send(mHandler, cmd, buf);
	}
	
	public void removeAllMsg(){
		if(mHandler!=null){
		  // A null token removes every pending callback and message.
		  mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	
	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public abstract void mFinish();  
	public abstract void handleMsg(byte[]cmd,int what);
	public abstract void receive(byte[]buf,int flag,int event);
	
	/**
	 * The send runs on its own thread, so the return value is always 0 and says nothing about
	 * delivery.
	 */
	public int send(final byte[]cmd){
		new Thread(){
			@Override
			public void run() {
				int result=MinaService.send(cmd);
				Log.e("Log", "MinaService 发了一次");
				if(result!=0){
					Log.e("Log", "MinaService 又发了一次");
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
					MinaService.send(cmd);
				}				
			}
		}.start();
		
		return 0;
	}
	
	/**
	 * Unlike send, this blocks the caller, waits 50 ms before its single retry, and returns the
	 * retry's result.
	 */
	public int sendBroadcast(byte[]cmd){
		int result= MinaService.sendBroadcast(cmd);	
		if(result!=0){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			return MinaService.sendBroadcast(cmd);
		}	
		return result;
	}
	
}
