/*
 * Drives an infrared air-conditioner remote screen for the device passed in the "air" extra. Taps
 * on the mode, power and temperature keys update shared fields (modelIndex, nowTemp, hotTemp,
 * coldTemp, isPower, air_powerValue), which controlIrDevice turns into an order such as "212224"
 * plus a "%"-separated label and then sends. Long presses build the same kind of order but start
 * IR learning on a worker thread and open IrLearnActivity. Temperature taps are sent later:
 * KeyTouchListener posts a delayed message on key release and temperatureHandler sends it.
 * onCreate runs initwidget before initvalue and addlistener, which use the views it finds.
 */
package cn.by88990.smarthome.v1.security.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.IrLearnActivity;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DeviceLearningAction;
import cn.by88990.smarthome.v1.core.IrCtrlAction;
import cn.by88990.smarthome.v1.util.CommunicateUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class NewAirActivity extends Activity implements View.OnClickListener ,View.OnLongClickListener {
	/**
	 * Message code shared by KeyTouchListener, which posts and cancels it, and temperatureHandler,
	 * which sends the current temperature when it arrives.
	 */
	private static final int TEMP_CHANGE_WHAT = 31;
	private TextView airtitle_tv,airtemperature,dowindtext,airmodeltext,airtiming;
	private ImageButton airdownib,airupib,airpoweroffib,airpoweronib;
	private LinearLayout layout[];
	private int[] layouts = { R.id.background_ll };
	private SkinSettingManager mSettingManager;
	private ImageView swingwindtipig,plushotimageview,refrigerationiv,pluswetiv,openwindiv,automaticiv;
	private TextView plushottext,refrigerationtext,pluswettext,openwindtext,automatictext;
	/**
	 * Maps the mode index, as a string, to the digit placed second in the order code; for example
	 * mode "4" becomes "5", so its code starts "25".
	 */
	private Map<String,String> modelMap;
	private Map<String,String> modelNameMap;
	/**
	 * modelIndex is the mode 0 to 4 in the order of modelNameMap and starts at 4; the two colors
	 * are ARGB values for the chosen and unchosen mode labels.
	 */
	private int modelIndex = 4,modelchoosecolor = 0xfffcbb59,modelunchoosecolor = 0xffffffff;
	private int keyUpType = 0;
	private String combinedCode = "22226";
	/**
	 * Marks that the next built code is a power code; both code builders clear it after use, so
	 * the following send is a mode code again.
	 */
	private boolean isPower = false;
	/**
	 * The power-on key writes 7 and the power-off key 6; the digit becomes the second character of
	 * the power code, for example "262226".
	 */
	private int air_powerValue = 7;
	private DeviceItem deviceitem;
	private int  nowTemp = 26;
	/**
	 * Last temperatures sent in mode 0 and mode 1; switching back to either mode restores its own
	 * value into nowTemp.
	 */
	private int hotTemp = 26, coldTemp = 26;
	private IrCtrlAction irCtrlAction;
	private Context context;
	private String TAG = "NewAirActivity",noIrCodeMsg = "";
	/**
	 * Set by a long press on a temperature key so that the following key release does not schedule
	 * a temperature send.
	 */
	private boolean islongclick = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newair_control);
		context = NewAirActivity.this;
		Intent intent = getIntent();
		if(intent!=null){
			// deviceitem may stay null here; initvalue, ctrl and onLongClick check it before use.
			deviceitem = (DeviceItem) intent.getSerializableExtra("air");
		}
		initwidget();
		initvalue();
		addlistener();
	}

	@Override
	protected void onResume() {
		// Applies the skin to each layout listed in layouts; with one id the loop runs once, and
		// mSettingManager keeps the manager of the last layout.
		layout = new LinearLayout[layouts.length];
		for(int i=0;i<layouts.length;i++){
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	private void initwidget(){
		// Sizes are scaled from a 640-pixel-wide design: on a 1080-pixel-wide screen the swing
		// icon is 1080*50/640 = 84 pixels square after integer division.
		int phonewidth = PhoneTool.obtainResolution(context)[0];
		int swingwindtipiglpwidth = phonewidth*50/640;
		airtitle_tv = (TextView) findViewById(R.id.title_tv);
		airtemperature = (TextView) findViewById(R.id.airtemperature);
		swingwindtipig = (ImageView) findViewById(R.id.swingwindtipig);
		LinearLayout.LayoutParams swingwindtipiglp = new LinearLayout.LayoutParams(swingwindtipiglpwidth, swingwindtipiglpwidth);
		swingwindtipig.setLayoutParams(swingwindtipiglp);
		LinearLayout.LayoutParams swingwindtiplylp = new LinearLayout.LayoutParams(swingwindtipiglpwidth, LinearLayout.LayoutParams.MATCH_PARENT);
		findViewById(R.id.swingwindtiply).setLayoutParams(swingwindtiplylp);
		plushotimageview = (ImageView) findViewById(R.id.plushotimageview);
		plushottext = (TextView) findViewById(R.id.plushottextview);
		refrigerationiv = (ImageView) findViewById(R.id.refrigerationiv);
		refrigerationtext = (TextView) findViewById(R.id.refrigerationtv);
		pluswetiv = (ImageView) findViewById(R.id.pluswetiv);
		pluswettext = (TextView) findViewById(R.id.pluswettv);
		openwindiv = (ImageView) findViewById(R.id.openwindiv);
		openwindtext = (TextView) findViewById(R.id.openwindtv);
		automaticiv = (ImageView) findViewById(R.id.automaticiv);
		automatictext = (TextView) findViewById(R.id.automatictv);
		airdownib = (ImageButton) findViewById(R.id.airdownib);
		// The touch listener returns false, so the click and long-click listeners added in
		// addlistener still receive the same presses.
		airdownib.setOnTouchListener(new KeyTouchListener());
		airupib = (ImageButton) findViewById(R.id.airupib);
		airupib.setOnTouchListener(new KeyTouchListener());
		dowindtext = (TextView) findViewById(R.id.dowindtext);
		airmodeltext = (TextView) findViewById(R.id.airmodeltext);
		airtiming = (TextView) findViewById(R.id.airtiming);
		airpoweroffib = (ImageButton) findViewById(R.id.airpoweroffib);
		airpoweronib = (ImageButton) findViewById(R.id.airpoweronib);
		// Divider thickness on the same scale, 1080*8/640 = 13 pixels; viewone and viewthree
		// become vertical bars, viewtwo and viewfour horizontal ones.
		int h = phonewidth*8/640;
		LinearLayout.LayoutParams viewlp13 = new LinearLayout.LayoutParams(h, LinearLayout.LayoutParams.MATCH_PARENT);
		findViewById(R.id.viewone).setLayoutParams(viewlp13);
		findViewById(R.id.viewthree).setLayoutParams(viewlp13);
		LinearLayout.LayoutParams viewlp24 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		findViewById(R.id.viewtwo).setLayoutParams(viewlp24);
		findViewById(R.id.viewfour).setLayoutParams(viewlp24);
	}

	/**
	 * Builds the mode tables, shows the device name if one is present, and paints the starting
	 * mode (index 4) as chosen and the other four as unchosen.
	 */
	private void initvalue(){
		irCtrlAction = new IrCtrlAction(context);
		modelMap = new HashMap<String, String>();
		modelMap.put("0", "4");
		modelMap.put("1", "1");
		modelMap.put("2", "2");
		modelMap.put("3", "3");
		modelMap.put("4", "5");
		modelNameMap = new HashMap<String, String>();
		modelNameMap.put("0", getString(R.string.hot));
		modelNameMap.put("1", getString(R.string.cool));
		modelNameMap.put("2", getString(R.string.pluswet));
		modelNameMap.put("3", getString(R.string.wind));
		modelNameMap.put("4", getString(R.string.auto));
		if(deviceitem!=null){
			if(deviceitem.getDeviceName()!=null){
				airtitle_tv.setText(deviceitem.getDeviceName());
			}
		}
		airtemperature.setText(nowTemp+"°");
		for(int i=0;i<5;i++){
			if(i==modelIndex){
				setModelImage(1, i);
			}else{
				setModelImage(0, i);
			}
		}
		setTempUpAndDownImg(modelIndex);
	}
	
	private void addlistener(){
		airdownib.setOnClickListener(this);
		airupib.setOnClickListener(this);
		dowindtext.setOnClickListener(this);
		airmodeltext.setOnClickListener(this);
		airtiming.setOnClickListener(this);
		airpoweroffib.setOnClickListener(this);
		airpoweronib.setOnClickListener(this);
		airdownib.setOnLongClickListener(this);
		airupib.setOnLongClickListener(this);
		dowindtext.setOnLongClickListener(this);
		airmodeltext.setOnLongClickListener(this);
		airtiming.setOnLongClickListener(this);
		airpoweroffib.setOnLongClickListener(this);
		airpoweronib.setOnLongClickListener(this);
	}

	public void back(View v){
		finish();
	}
	
	private void setTempUpAndDownImg(int model){
		// Only heat and cool (0 and 1) let the temperature change, so only they get the pressable
		// up/down selectors; other modes get a flat background.
		if(model==0||model==1){
			airdownib.setBackgroundResource(R.drawable.zi_color_selector);
			airdownib.setImageResource(R.drawable.control_down_selector);
			airupib.setBackgroundResource(R.drawable.zi_color_selector);
			airupib.setImageResource(R.drawable.control_up_selector);
		}else{
			airdownib.setBackgroundResource(R.color.nc_purple_b);
			airdownib.setImageResource(R.drawable.control_downsl);
			airupib.setBackgroundResource(R.color.nc_purple_b);
			airupib.setImageResource(R.drawable.control_downsl);
		}
	}
	
	/**set model image */
	private void setModelImage(int status,int index){
		// Status 0 paints a mode unchosen and 1 chosen; any other status changes nothing. The
		// callers loop from index 0 upward, so the later call for index 1 overwrites whatever the
		// fall-through from index 0 set on the cooling icon.
		switch(index){
			case 0:
					if(status==0){
						plushotimageview.setImageResource(R.drawable.plushot01);
						plushottext.setTextColor(modelunchoosecolor);
					}else if(status==1){
						plushotimageview.setImageResource(R.drawable.plushot02);
						plushottext.setTextColor(modelchoosecolor);
					}
					// falls through: the cooling icon gets the same status
			case 1:
					if(status==0){
						refrigerationiv.setImageResource(R.drawable.refrigeration01);
						refrigerationtext.setTextColor(modelunchoosecolor);
					}else if(status==1){
						refrigerationiv.setImageResource(R.drawable.refrigeration02);
						refrigerationtext.setTextColor(modelchoosecolor);
					}
					break;
			case 2:
					if(status==0){
						pluswetiv.setImageResource(R.drawable.pluswet01);
						pluswettext.setTextColor(modelunchoosecolor);
					}else if(status==1){
						pluswetiv.setImageResource(R.drawable.pluswet02);
						pluswettext.setTextColor(modelchoosecolor);
					}
					break;
			case 3:
					if(status==0){
						openwindiv.setImageResource(R.drawable.openwind01);
						openwindtext.setTextColor(modelunchoosecolor);
					}else if(status==1){
						openwindiv.setImageResource(R.drawable.openwind02);
						openwindtext.setTextColor(modelchoosecolor);
					}
					break;
			case 4:
					if(status==0){
						automaticiv.setImageResource(R.drawable.automatic01);
						automatictext.setTextColor(modelunchoosecolor);
					}else if(status==1){
						automaticiv.setImageResource(R.drawable.automatic02);
						automatictext.setTextColor(modelchoosecolor);
					}
					break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.airdownib:
					// Temperature moves only in heat or cool and stays within 17 to 30, so a tap
					// at 17 or 30 leaves it unchanged. The value is only shown here; the delayed
					// message from KeyTouchListener sends it.
					if(nowTemp>17&&(modelIndex==0||modelIndex==1)){
						airtemperature.setText(--nowTemp+"°");
					}
					break;
			case R.id.airupib:
					if(nowTemp<30&&(modelIndex==0||modelIndex==1)){
						airtemperature.setText(++nowTemp+"°");
					}
					break;
			// Cycles the mode 0 to 4 and back to 0, then sends the new mode at once.
			case R.id.airmodeltext:
					if((++modelIndex)>=5){
						modelIndex = 0;
					}
					for(int i=0;i<5;i++){
						if(i==modelIndex){
							setModelImage(1, i);
						}else{
							setModelImage(0, i);
						}
					}
					// Heat and cool restore their own last sent temperature; other modes show 26°
					// while nowTemp keeps its old value.
					if(modelIndex==0||modelIndex==1){
						if(modelIndex==0){
							nowTemp = hotTemp;
						}else if(modelIndex==1){
							nowTemp = coldTemp;
						}
						airtemperature.setText(nowTemp+"°");
					}else{
						airtemperature.setText("26°");
					}
					setTempUpAndDownImg(modelIndex);
					controlIrDevice();
					break;
			case R.id.airpoweroffib:
					// Power off unchooses all modes but leaves modelIndex unchanged, so the next
					// mode tap continues from that mode.
					air_powerValue = 6;
					for(int i=0;i<5;i++){
						setModelImage(0, i);
					}
					isPower = true;
					nowTemp = 26;
					airtemperature.setText(nowTemp+"°");
					controlIrDevice();
					break;
			case R.id.airpoweronib:
					// Power on returns to mode 4 at 26°.
					air_powerValue = 7;
					modelIndex = 4;
					for(int i=0;i<5;i++){
						if(i==modelIndex){
							setModelImage(1, i);
						}else{
							setModelImage(0, i);
						}
					}
					setTempUpAndDownImg(modelIndex);
					isPower = true;
					nowTemp = 26;
					airtemperature.setText(nowTemp+"°");
					controlIrDevice();
					break;
		}
	}
	private void ctrl(String order){
		// A result of -1 from NetUtil.checkNet stops the send and shows a network error toast.
		if(NetUtil.checkNet(context)==-1){
			ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
			return;
		}
		LogUtil.d(TAG, "tvControl()-deviceInfo="+(deviceitem!=null?deviceitem.getDeviceNo():null));
		// Only a device number above 0 is sent. It is also stored in the application as the
		// voice-control IR device before the order goes to irCtrlAction.
		if(deviceitem!=null&&deviceitem.getDeviceNo()>0){
			int deviceInfoNo = deviceitem.getDeviceNo();
			Log.d(TAG, "acControl()-order="+order+",deviceInfoNo["+deviceInfoNo+"]");
			BoYunApplication.getInstance().setVoiceCtrlIrDeviceNo(deviceInfoNo);
			irCtrlAction.irairControl(deviceInfoNo,order,Constat.aircondition_action);
		}else{
			ToastUtil.show(context, R.string.room_not_have_air, Toast.LENGTH_LONG);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void controlIrDevice(){
		// Builds code + "%" + label. For example, cool at 24° gives "2"+"1"+"22"+"24" = "212224";
		// mode 4 gives "252226", because modes without a temperature end in a fixed "26". Heat and
		// cool also save the sent value in hotTemp or coldTemp.
		combinedCode = "";
		if(isPower){
			combinedCode = "2"+air_powerValue+"2226";
			if(air_powerValue==6){
				noIrCodeMsg = "[关]";
			}else{
				noIrCodeMsg = "[开]";
			}
			isPower = false;
		}else{
			if(modelIndex==0||modelIndex==1){
				combinedCode = "2"+modelMap.get(modelIndex+"")+"22"+nowTemp;
				noIrCodeMsg = "["+modelNameMap.get(modelIndex+"")+","+nowTemp+"°]";
				if(modelIndex==0){
					hotTemp = nowTemp;
				}else{
					coldTemp = nowTemp;
				}
			}else{
				combinedCode = "2"+modelMap.get(modelIndex+"")+"2226";
				noIrCodeMsg = "["+modelNameMap.get(modelIndex+"")+"]";
			}
		}

		String allorder = combinedCode+"%"+noIrCodeMsg;
		ctrl(allorder);
	}
	
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.airdownib:
		case R.id.airupib:
			islongclick = true;
			if(modelIndex!=0&&modelIndex!=1){
				return true;
			}
			break;
		case R.id.airpoweroffib:
			air_powerValue = 6;
			isPower = true;
			break;
		case R.id.airpoweronib:
			air_powerValue = 7;
			isPower = true;
			break;
	}
	
	combinedCode = "";
	if(isPower){
			combinedCode = "2"+air_powerValue+"2226";
			isPower = false;
			if(air_powerValue==6){
				noIrCodeMsg = "[关]";
			}else{
				noIrCodeMsg = "[开]";
			}
		}else{
			if(modelIndex==0||modelIndex==1){
				combinedCode = "2"+modelMap.get(modelIndex+"")+"22"+nowTemp;
				noIrCodeMsg = "["+modelNameMap.get(modelIndex+"")+","+nowTemp+"°]";
			}else{
				combinedCode = "2"+modelMap.get(modelIndex+"")+"2226";
				noIrCodeMsg = "["+modelNameMap.get(modelIndex+"")+"]";
			}
		}

		// Without a device there is no number to learn for. Learning then runs on a new thread,
		// because learnIr waits for the return value of deviceLearning.
		if(deviceitem==null){
			ToastUtil.show(context, R.string.room_not_have_air, Toast.LENGTH_LONG);
			return true;
		}
		final String allorder = combinedCode+"%"+noIrCodeMsg;
		new Thread(){
			@Override
			public void run() {
				learnIr(allorder);
			};
		}.start();
		return true;
	}
	
	private void learnIr(String allorder){
		// The buffer starts at 10 bytes and grows as deviceLearning writes the request into it.
		IoBuffer irLearnBuf = IoBuffer.allocate(10).setAutoExpand(true);

		// Only the code before "%" is learned, e.g. "212224" from "212224%[...]"; the full string
		// still goes to IrLearnActivity as "order".
		int ret = new DeviceLearningAction(context).deviceLearning(deviceitem.getDeviceNo(), allorder.split("%")[0], irLearnBuf);
		// A nonzero result shows the learning error toast through runOnUiThread, since this method
		// runs on the worker thread started in onLongClick.
		if(ret!=0){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(context, R.string.irs_learnning_error);
				}
			});
			LogUtil.e(TAG, "同一时间只能有一个设备处于学习状态");
			return;
		}
		// The array must be sized from position() before flip(), because flip moves the position
		// back to 0 and sets the limit to the written length.
		byte[] irLearnOut = new byte[irLearnBuf.position()];
		irLearnBuf.flip();
		irLearnBuf.get(irLearnOut);

		CommunicateUtil.send(irLearnOut);
		LogUtil.d(TAG, "order"+allorder);
		Intent intent = new Intent(NewAirActivity.this, IrLearnActivity.class);
		intent.putExtra("order", allorder);
		intent.putExtra("deviceInfoName", deviceitem.getDeviceName());
		intent.putExtra("deviceInfoNo", deviceitem.getDeviceNo());
		// IrLearnActivity receives the order, the device name and number, and a device type of 5.
		intent.putExtra("deviceType", 5);
		startActivity(intent);
	}
	
	/** Sends the temperature once the up/down key has been released for a moment. */
	private Handler temperatureHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Sends only in heat or cool, and resets keyUpType to 0 after every message.
			if(keyUpType==0&&(modelIndex==0||modelIndex==1)){
				controlIrDevice();
			}
			keyUpType = 0;
		};
	};

	/**
	 * Each press cancels a pending send, and each release that was not a long press schedules one
	 * 500 ms later. A quick run of taps therefore sends a single order with the final value.
	 */
	private final class KeyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				islongclick = false;
				if(v.getId()==R.id.airdownib&&temperatureHandler.hasMessages(TEMP_CHANGE_WHAT)){
					temperatureHandler.removeMessages(TEMP_CHANGE_WHAT);
				}
				if(v.getId()==R.id.airupib&&temperatureHandler.hasMessages(TEMP_CHANGE_WHAT)){
					temperatureHandler.removeMessages(TEMP_CHANGE_WHAT);
				}
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				// A long press was already handled in onLongClick, so its release schedules
				// nothing; islongclick is then cleared for the next press.
				if(!islongclick){
					if(v.getId()==R.id.airdownib){
						temperatureHandler.sendEmptyMessageDelayed(TEMP_CHANGE_WHAT,500);
					}
					if(v.getId()==R.id.airupib){
						temperatureHandler.sendEmptyMessageDelayed(TEMP_CHANGE_WHAT,500);
					}
				}
				islongclick = false;
			}
			return false;
		}
	}
}
