/*
 * Handles a click on a device checkbox by building a control frame for that device and sending it.
 * The click first undoes the CheckBox's own toggle and then checks the network. It reads the
 * device number, online flag and type from the view's content description and records the click.
 * It builds a ZCL frame into an IoBuffer with ZCLAction and hands the bytes to DcAction. Instances
 * are shared through getInstance, so checkboxes with the same context and dialog reuse one
 * listener.
 */
package cn.by88990.smarthome.v1.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.ClickTimesDao;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 切换开关灯监听器
 */
public class Togglelightlistener implements OnClickListener{

	private Context context;
	/**
	 * This is a singleton. A new instance is made whenever the context or dialog passed to
	 * getInstance differs from the one currently held.
	 */
	private static Togglelightlistener instance = null;
	private ZCLAction zclAction;
	private DcAction dcAction;
	private Dialog progDialog;
	private ClickTimesDao clicktimesdao;
	
	private Togglelightlistener(Context context,Dialog progDialog){
		this.context = context;
		zclAction=new ZCLAction(context);
		dcAction=new DcAction(context);
		this.progDialog = progDialog;
		clicktimesdao = new ClickTimesDao(context);
	}
	
	public static  Togglelightlistener getInstance(Context context,Dialog progDialog){
		if(instance==null || instance.context!=context || instance.progDialog!=progDialog){
			instance=new Togglelightlistener(context,progDialog);
		}
		return instance;
	}
	
	@Override
	public void onClick(View v) {
		
		CheckBox cb = (CheckBox) v;
		// Reverts the change the CheckBox made on its own click, so the box keeps its previous
		// state after this handler.
		cb.setChecked(!cb.isChecked());
		
		if(NetUtil.checkNet(context) == -1){
			ToastUtil.show(context, R.string.network_error,Toast.LENGTH_LONG);
		}else{
			// The description is read as "number,online,type"; for example, "12,1,3" gives
			// deviceInfoNo 12, offline 1 and devicetype 3. A null, short or non-numeric value
			// lands in the catch and shows the fail message.
			String astr = (String) v.getContentDescription();
			int deviceInfoNo;
			int devicetype;
			int offline;
			try{
				deviceInfoNo = Integer.parseInt(astr.split(","+"")[0]);
				devicetype = Integer.parseInt(astr.split(","+"")[2]);
				offline = Integer.parseInt(astr.split(","+"")[1]);
			}catch(Exception e){
				ToastUtil.show(context, R.string.fail,Toast.LENGTH_LONG);
				return;
			}
			// 检查设备是否离线
			if (offline == 0) {
				ToastUtil.show(context, R.string.device_offLine_error,Toast.LENGTH_LONG);
				return;
			}else{
				clicktimesdao.insertOrUpdate(deviceInfoNo,devicetype); 
			}
			// Allocated at 17 bytes with auto-expand, so getZCL can write a longer frame without
			// overflow.
			IoBuffer lightCtrZcl = IoBuffer.allocate(17);
			lightCtrZcl.setAutoExpand(true);
			int ret = zclAction.getZCL("010012", 0, 0, deviceInfoNo, lightCtrZcl);
			if (ret == 0) {
				// Failures while vibrating or showing the progress dialog are swallowed, so the
				// command is still sent.
				try{
					VibratorUtil.setVirbrator(context);
	        		MyDialog.show(context,progDialog);
	        	} catch(Exception e) {
	        	}
	        	// The array is sized from position() before flip, because flip resets position to
	        	// 0 and sets the limit to the bytes written.
	        	byte[] out=new byte[lightCtrZcl.position()];
				lightCtrZcl.flip();
				lightCtrZcl.get(out);
				
				dcAction.zclControl(out,Constat.getFlag(164),true);
			}else{
				ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
			}
		}
	}
}
