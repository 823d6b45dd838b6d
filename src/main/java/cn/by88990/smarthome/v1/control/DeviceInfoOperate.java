/*
 * A TableOperate subclass that keeps its context; operate() and the table reply callback have
 * empty bodies.
 */
package cn.by88990.smarthome.v1.control;

import android.content.Context;

public class DeviceInfoOperate extends TableOperate {
	private Context context;
	public DeviceInfoOperate(Context context) {
		super(context);
		this.context = context;
	}

	public void operate(){
		
	}

	@Override
	public void onResult(String actionType, int flag, int result) {
		
	}

}
