/*
 * Lets the user pick an air-conditioner command (power on, power off, one of five modes, or a
 * temperature while in mode 0 or 1) and starts infrared learning for it. Each click in onClick
 * rebuilds the order string and redraws the five mode icons through setModelImage. irSet hands
 * order to learnIr on a background thread. learnIr encodes a learning request with
 * DeviceLearningAction, sends it through CommunicateUtil and opens IrLearnActivity with the same
 * order. A broadcast on Constat.airset_action whose flag is -3 closes the screen.
 */
package cn.by88990.smarthome.v1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DeviceLearningAction;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.CommunicateUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class AirSetActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "AirSetActivity";
	private String airName;
	private int airNo;
	private Context context;
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };
	private SkinSettingManager mSettingManager;
	private Button button;
	private MyReceiver receiver;
	/**
	 * Command that irSet learns. The part before % is built from a mode code and a temperature,
	 * and the part after it is a label. irSet stops with a toast if it is null or empty.
	 */
	private String order = "252226%开";

	private ImageView plushotimageview;
	private ImageView refrigerationiv;
	private ImageView pluswetiv;
	private ImageView openwindiv;
	private ImageView automaticiv;
	private TextView plushottext;
	private TextView refrigerationtext;
	private TextView pluswettext;
	private TextView openwindtext;
	private TextView automatictext;
	private static final int COLOR_N = 0xffa7a7a7;
	private static final int COLOR_P = 0xff00e4ff;
	/**
	 * Text colours for the selected and unselected mode labels in setModelImage.
	 */
	private int modelchoosecolor = 0xfffcbb59;
	private int modelunchoosecolor = 0xffffffff;

	private TextView temp_value;
	private ImageButton learn_temp_down;
	private ImageButton learn_temp_up;
	/**
	 * modelMap turns a mode index, held as a string, into the digit placed after the leading 2 in
	 * order. modelNameMap gives the label placed after %.
	 */
	private Map<String, String> modelMap;
	private Map<String, String> modelNameMap;

	private TextView learn_air_model;
	private ImageButton airpowerofflearn;
	private ImageButton airpoweronlearn;

	/**
	 * Degrees, kept between minTemp and maxTemp by the up and down buttons.
	 */
	private int temp = 26;
	private final int minTemp = 17;
	private final int maxTemp = 30;
	private boolean isTurnOn = true;
	/**
	 * Selected mode, 0 to 4. It starts at 4, which setModelImage draws as the automatic icon.
	 */
	private int modelIndex = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setair_layout);
		context = this;
		// Drops any earlier receiver before registering, so only one listens for
		// Constat.airset_action.
		if (receiver != null) {
			BroadcastUtil
					.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver,
				context, Constat.airset_action);
		initTitleView();
		Intent intent = getIntent();
		// -1 when the starting intent carries no device number.
		airNo = intent.getIntExtra("deviceInfoNo", -1);
		airName = intent.getStringExtra("deviceInfoName");
		LogUtil.d(this.TAG, "onCreate()-airName=" + airName + ",airNo="
				+ airNo + ",order=" + order);
		init();
	}

	public void irSet(View v) {
		LogUtil.d(TAG, "irSet()-order=" + order);
		if (order == null || order.length() == 0) {
			ToastUtil.showToast(context, R.string.bindDevice_title);
			LogUtil.e(TAG, "irSet()-没有选择要学习的动作");
			return;
		}
		// learnIr runs on its own thread, so the toast it shows goes through runOnUiThread.
		new Thread() {
			public void run() {
				learnIr();
			};
		}.start();
	}

	public void back(View v) {
		onDestroy();
	}

	private void initTitleView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.select_device_action);
	}

	private void learnIr() {
		// Starts at 10 bytes and grows while deviceLearning writes. Afterwards its position is the
		// byte count, so flip then get copies exactly the written bytes.
		IoBuffer irLearnBuf = IoBuffer.allocate(10);
		irLearnBuf.setAutoExpand(true);

		DeviceLearningAction learningAction = new DeviceLearningAction(context);
		int ret = learningAction.deviceLearning(airNo, order, irLearnBuf);
		// Any non-zero result shows the learning-error toast on the UI thread and sends nothing.
		if (ret != 0) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showToast(context, R.string.irs_learnning_error);
				}
			});
			LogUtil.e(TAG, "同一时间只能有一个设备处于学习状态");
			return;
		}

		byte[] irLearnOut = new byte[irLearnBuf.position()];
		irLearnBuf.flip();
		irLearnBuf.get(irLearnOut);
		CommunicateUtil.send(irLearnOut);

		LogUtil.d(TAG, "order" + order);
		Intent intent = new Intent(this, IrLearnActivity.class);
		// Appends one more %, e.g. "212225%25°" is passed as "212225%25°%".
		intent.putExtra("order", order + "%");
		intent.putExtra("deviceInfoName", airName);
		intent.putExtra("deviceInfoNo", airNo);
		intent.putExtra("deviceType", 5);
		startActivity(intent);
	}

	private void init() {
		modelMap = new HashMap<String, String>();
		// Keys are mode indexes 0 to 4. Index 0 maps to 4 and index 4 maps to 5; the rest map to
		// themselves.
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
		temp_value = (TextView) findViewById(R.id.temp_value);
		learn_temp_down = (ImageButton) findViewById(R.id.learn_temp_down);
		learn_temp_up = (ImageButton) findViewById(R.id.learn_temp_up);
		learn_air_model = (TextView) findViewById(R.id.learn_air_model);
		airpowerofflearn = (ImageButton) findViewById(R.id.airpowerofflearn);
		airpoweronlearn = (ImageButton) findViewById(R.id.airpoweronlearn);

		learn_temp_down.setOnClickListener(this);
		learn_temp_up.setOnClickListener(this);
		learn_air_model.setOnClickListener(this);
		airpowerofflearn.setOnClickListener(this);
		airpoweronlearn.setOnClickListener(this);
		
		// Highlights the current mode and dims the other four.
		for(int i = 0; i < 5; ++i){
			if(i == modelIndex)setModelImage(1, i);
			else setModelImage(0, i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BoYunApplication.getInstance().setActivityFlag(124);
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.learn_temp_down:
			// Temperature changes only in mode 0 or 1, and not below minTemp. E.g. mode 1 at 26
			// drops to 25, and order becomes "2"+"1"+"22"+"25"+"%"+"25°" = "212225%25°".
			if ((temp > minTemp) && ((modelIndex == 0)||(modelIndex == 1))) {
				temp_value.setText((--temp) + "°");
				order = "2"
						+modelMap.get(modelIndex+"")+"22"
								+ temp
						+ "%" + temp + "°";
			}
			
			// Redraws all five icons even when the temperature did not change, so the selected
			// mode stays highlighted.
			for(int i = 0; i < 5; ++i){
				if(i == modelIndex)setModelImage(1, i);
				else setModelImage(0, i);
			}
			break;
		case R.id.learn_temp_up:
			// Mirrors the down case, capped at maxTemp. E.g. mode 0 at 26 rises to 27, and since
			// index 0 maps to 4, order becomes "242227%27°".
			if ((temp < maxTemp) && ((modelIndex == 0)||(modelIndex == 1))) {
				temp_value.setText((++temp) + "°");
				order = "2"
						+modelMap.get(modelIndex+"")+"22"
								+ temp
						+ "%" + temp + "°";
			}
			
			for(int i = 0; i < 5; ++i){
				if(i == modelIndex)setModelImage(1, i);
				else setModelImage(0, i);
			}
			break;
		case R.id.learn_air_model:
			++modelIndex;
			// Cycles 0, 1, 2, 3, 4, then back to 0.
			if (modelIndex >= 5) modelIndex = 0;
			for(int i = 0; i < 5; ++i){
				if(i == modelIndex)setModelImage(1, i);
				else setModelImage(0, i);
			}
			
			// Modes 0 and 1 keep the current temperature, and the label is the mode name rather
			// than the degrees. E.g. mode 1 at 25 gives "212225%" plus the mode-1 name.
			if((modelIndex == 0)||(modelIndex == 1)){
			order = "2"
					+modelMap.get(modelIndex+"")+"22"
							+ temp
					+ "%" + modelNameMap.get(modelIndex+"");
			temp_value.setText(temp+"°");
			}else{
				// Other modes fix order and the display at 26, e.g. mode 2 gives "222226%" plus
				// its name. The temp field keeps its value, so coming back to mode 0 or 1 shows
				// the earlier temperature again.
				order = "2"
						+modelMap.get(modelIndex+"")+"22"
								+ 26
						+ "%" + modelNameMap.get(modelIndex+"");
				temp_value.setText("26°");
			}
			break;
		case R.id.airpowerofflearn:
			isTurnOn = false;
			// Power off uses a fixed order and dims all five mode icons.
			order = "262226%关";
			for(int i = 0; i < 5; ++i) setModelImage(0, i);
			break;
		case R.id.airpoweronlearn:
			isTurnOn = true;
			// Power on uses a fixed order and resets the mode to 4 but leaves temp as it was.
			order = "272226%开";
			modelIndex = 4;
			for(int i = 0; i < 5; ++i){
				if(i == modelIndex)setModelImage(1, i);
				else setModelImage(0, i);
			}
			break;
		default:
			break;

		}
	}
	/**
	 * Status 0 draws the unselected image and colour, and 1 draws the selected ones. Any other
	 * status or index changes nothing.
	 */
	private void setModelImage(int status, int index){
		switch (index) {
		case 0:
			if (status == 0) {
				plushotimageview.setImageResource(R.drawable.plushot01);
				plushottext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				plushotimageview.setImageResource(R.drawable.plushot02);
				plushottext.setTextColor(modelchoosecolor);
			}
			break;
		case 1:
			if (status == 0) {
				refrigerationiv.setImageResource(R.drawable.refrigeration01);
				refrigerationtext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				refrigerationiv.setImageResource(R.drawable.refrigeration02);
				refrigerationtext.setTextColor(modelchoosecolor);
			}
			break;
		case 2:
			if (status == 0) {
				pluswetiv.setImageResource(R.drawable.pluswet01);
				pluswettext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				pluswetiv.setImageResource(R.drawable.pluswet02);
				pluswettext.setTextColor(modelchoosecolor);
			}
			break;
		case 3:
			if (status == 0) {
				openwindiv.setImageResource(R.drawable.openwind01);
				openwindtext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				openwindiv.setImageResource(R.drawable.openwind02);
				openwindtext.setTextColor(modelchoosecolor);
			}
			break;
		case 4:
			if (status == 0) {
				automaticiv.setImageResource(R.drawable.automatic01);
				automatictext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				automaticiv.setImageResource(R.drawable.automatic02);
				automatictext.setTextColor(modelchoosecolor);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and drops references, then calls finish. back and the -3
		// broadcast both call this method directly.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		if (button != null) {
			button.destroyDrawingCache();
			button = null;
		}
		airName = null;
		TAG = null;
		receiver = null;
		context = null;
		finish();
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			// Only flag -3 closes the screen. A missing flag reads as -1 and is ignored.
			if (flag == -3) {// 关闭本Activity
				LogUtil.e(TAG,
						"onReceive()-其它Activity发送广播，请求finish");
				onDestroy();
			}
		}

	}
}
