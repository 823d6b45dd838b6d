/*
 * Lets the user drive a group of colour lights and dimmable lamps: a colour wheel, a rotating
 * brightness pointer, a radial lamp seek bar, a fan menu of seven preset colours and a twinkle
 * toggle. Each control turns its value into command bytes through ZCLAction and hands them to
 * MinaService.send for every device whose checklist entry is 1. showrgbs builds the device list,
 * with the intent's device first, and the checklist that every send loop and the grid adapter
 * share. Sends run as Runnables on dedicated HandlerThreads, and drag gestures are debounced
 * through delayed main-thread messages. onCreate must run initView before showrgbs, and onDestroy
 * quits all five threads.
 */
package cn.by88990.smarthome.v1.rgb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.Rgbadapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.ColorPickView;
import cn.by88990.smarthome.v1.custom.view.Lampradialseekbar;
import cn.by88990.smarthome.v1.custom.view.NoScrollGridView;
import cn.by88990.smarthome.v1.custom.view.Rgbradialseekbar;
import cn.by88990.smarthome.v1.custom.view.RoundTextView;
import cn.by88990.smarthome.v1.custom.view.floa.FloaRoundTextView;
import cn.by88990.smarthome.v1.custom.view.floa.FloatingActionMenu;
import cn.by88990.smarthome.v1.custom.view.floa.SubActionButton;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.ColorUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Listens to touches on the pointer and lamp seek bar, to clicks on the lamp and twinkle buttons,
 * and to item clicks and long clicks on the device grid.
 */
public class NewRgbActivity extends Activity implements View.OnTouchListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Context context;

	private FrameLayout colorpickframe;

	private ColorPickView colorpickview;

	/**
	 * Measured size of the pointer view, read again on every touch so the rotation centre tracks
	 * the current layout.
	 */
	private int width, height;

	/**
	 * Last pointer angle from getAngleABC, in the range 0 to 359.
	 */
	private int angle;

	private DeviceInfo deviceInfo;

	private TextView colortextview;

	private ImageView pointer;

	private RoundTextView show_color;

	private LinearLayout lamplayout, rgblayout, rgbandlamply;

	private FrameLayout rgbseekbarframe;

	private Rgbradialseekbar rgbseekbar;
	/**
	 * Runs parallel to deviceinfos: 1 means selected, 0 means not. The adapter holds this same
	 * array, so toggles made here show up after notifyDataSetChanged.
	 */
	private int checklist[];
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	/**
	 * View ids that get the current skin applied in onResume.
	 */
	private int layouts[] = { R.id.background_ll };
	private HorizontalScrollView rgbscrollviewview;

	private NoScrollGridView rgblistview;
	private Rgbadapter rgbadapter;
	/**
	 * Static count of selected devices, shared across instances. It is set to 1 in onCreate to
	 * match checklist[0], set to 0 by back, and gates the touch handlers and moveHue.
	 */
	public static int checktotal = 1;

	private int lampwidth, lampheight;

	private Lampradialseekbar lampseekbar;
	private TextView lampvaluetext;

	private List<DeviceInfo> deviceinfos;
	private LinearLayout modelly, twinklely, lamply;
	private ZCLAction zclAction;

	/**
	 * Brightness from the pointer, computed as (angle*255)/360, so angles 0 to 359 give 0 to 254;
	 * rgblight reads it when its runnable runs.
	 */
	private int lightvalue = 12;

	private Runnable rgbrunable;
	private HandlerThread rgbhandlethread;
	private HandlerThread rgbseekhandlethread;
	private Runnable rgbseekrunable;
	private Runnable moverunable;
	private HandlerThread movehandlethread;
	private Handler movehandle;
	private Handler rgbhandle;
	private Handler rgbseekhandle;
	private int red, green, blue;
	private int alpha;
	private ImageView modelimageview;
	private ImageView lampimageview;
	private FloatingActionMenu rightLowerMenu;
	private int phonewith, phoneheight;

	private String rgbmodulvalues[];
	private HandlerThread rgbmodelthread;
	private Handler rgbmodelhandle;
	private Runnable rgbmodelrunable;
	/**
	 * Lamp level from the lamp seek bar: 0 to 254 from a drag on the ring, or 0xff from a tap in
	 * the centre.
	 */
	private int lamplightvalue = 12;
	private TextView lamptext;
	private int lampangle;
	/**
	 * 0 while the colour panel is shown, 1 while the lamp panel is shown.
	 */
	private int showwaht = 0;
	/**
	 * 1 while twinkle mode is on. Any manual colour, brightness or lamp change sets it back to 0
	 * and restores the start icon and text.
	 */
	private int showtwinkle = 0;
	private TextView twinkletext;
	private ImageView twinkleimageview;
	private TextView modeltext;
	private DeviceInfoDao deviceInfodao;
	private List<DeviceInfo> olderdeviceinfos;
	/**
	 * Number of the intent's device, used to skip it when the other devices are appended.
	 */
	private int deviceInfoNo;
	private final String TAG = "NewRgbActivity";
	/**
	 * onePointMap maps device number to ext address for app device id 0x0108 on endpoint 1;
	 * twoPointMap maps ext address back to device number on endpoint 2. Together they lead
	 * lampseek from a selected device to its endpoint-2 sibling that shares the address.
	 */
	private Map<Integer, String> onePointMap = new HashMap<Integer, String>();
	private Map<String, Integer> twoPointMap = new HashMap<String, Integer>();
	private PopupWindow selAction_popup;
	private Runnable lampseekrunable;
	private HandlerThread lampseekthread;
	private Handler lampseekhandle;
	/**
	 * Main-thread handler; a lamp_seek_change message delivered here calls lampseek, which posts
	 * the real send to lampseekthread.
	 */
	private Handler lampseekHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lampseek();
		}
	};
	/**
	 * Message codes for the two debounce handlers.
	 */
	private static final int lamp_seek_change = 0x1f;
	private static final int rgb_seek_change = 0x20;
	/**
	 * Main-thread handler; a rgb_seek_change message delivered here calls rgblight.
	 */
	private Handler rgbseekHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			rgblight();
		}
	};

	// UI handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Timestamps taken on ACTION_DOWN of the lamp seek bar and of the pointer.
	 */
	long lamp_currentTime;
	long lamp_downTime;
	long seekBar_currentTime;
	long seekBar_downTime;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newrgb);
		// Starts at one selected device, matching checklist[0] = 1 set in showrgbs.
		checktotal = 1;
		context = this;
		rgbmodulvalues = getResources().getStringArray(R.array.rgbmodulvalue);
		// Each command path has its own HandlerThread, so a long send loop for one control does
		// not delay another; every Handler runs posted Runnables in order on its own looper.
		rgbhandlethread = new HandlerThread("rgbhandlethread");
		rgbhandlethread.start();
		rgbhandle = new Handler(rgbhandlethread.getLooper());
		rgbseekhandlethread = new HandlerThread("rgbseekhandlethread");
		rgbseekhandlethread.start();
		rgbseekhandle = new Handler(rgbseekhandlethread.getLooper());
		movehandlethread = new HandlerThread("movehandlethread");
		movehandlethread.start();
		movehandle = new Handler(movehandlethread.getLooper());

		rgbmodelthread = new HandlerThread("rgbhandlethread");
		rgbmodelthread.start();
		rgbmodelhandle = new Handler(rgbmodelthread.getLooper());
		lampseekthread = new HandlerThread("lampseekthread");
		lampseekthread.start();
		lampseekhandle = new Handler(lampseekthread.getLooper());
		// initView must come first: showrgbs uses phonewith, rgbscrollviewview and rgblistview,
		// and it dereferences deviceInfo, so the intent must carry a "deviceInfo" extra.
		initView();
		showrgbs();
		zclAction = new ZCLAction(context);
		lampseekbar.setOnTouchListener(this);
		// Every colour change updates the swatch; only when issend is true is the colour split
		// into channels, converted to HSL and sent to the selected devices.
		colorpickview.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
			@Override
			public void onColorChange(int color, boolean issend) {
				show_color.setColor(color);
				if (issend) {
					alpha = Color.alpha(color);
					red = Color.red(color);
					green = Color.green(color);
					blue = Color.blue(color);
					float[] hsl = ColorUtil.rgb2Hsl(red, green, blue);
					rgbControl(hsl);
					if(showtwinkle == 1){
						showtwinkle = 0;
						twinkleimageview.setImageResource(R.drawable.starttwinkle);
						twinkletext.setText(R.string.since_the_sparkled);
					}
				}

			}

		});
		// Puts the pointer, swatch, colour picker and brightness bar at their starting values
		// before touches are wired.
		initrgbvalue();
		pointer.setOnTouchListener(this);
		// This overlay consumes every touch; showmodel makes it visible while the fan menu is
		// open, so touches under the menu never reach the controls.
		findViewById(R.id.view).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}
		});

	}

	private void initrgbvalue() {
		// A 180-degree rotation is where the pointer sits for brightness 0, because the touch
		// handlers draw angle + 180.
		float aa = 180;
		rotata(pointer, aa);
		show_color.setColor(Color.WHITE);
		colorpickview.initvalue();
		rgbseekbar.setPorgress(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the skin to each listed layout; mSettingManager ends up holding the manager of
		// the last one.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) this.findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(100);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting each looper stops its thread and drops any runnables still queued on it.
		rgbhandlethread.quit();
		rgbseekhandlethread.quit();
		movehandlethread.quit();
		rgbmodelthread.quit();
		lampseekthread.quit();
	}

	private void rgbControl(float hsl[]) {
		// Treats hsl[2] as a 0–255 lightness and maps it to the pointer's 360-degree scale. For
		// example, 128 gives 128*360/255 = 180 in integer division, so the seek bar gets 180 and
		// the pointer is drawn at 360.
		Log.e("hsl[2]", String.valueOf((int) hsl[2]));
		float aa = (int) hsl[2] * 360 / 255 + 180;
		rotata(pointer, aa);
		rgbseekbar.setPorgress((int) hsl[2] * 360 / 255);
		// The runnable captures hsl and sends it to each selected device in list order, pausing 50
		// ms after each send.
		rgbrunable = new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < deviceinfos.size(); i++) {
					if (checklist[i] == 1) {
						sendRGBCmd(hsl, deviceinfos.get(i));
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		// Dropping queued but unstarted colour runs leaves only the newest colour waiting during
		// fast wheel drags; a run already in progress still finishes.
		rgbhandle.removeCallbacksAndMessages(null);
		rgbhandle.post(rgbrunable);

	}

	/**
	 * 发送代码体
	 * 
	 * @param hsl
	 * @param rgb
	 */
	private void sendRGBCmd(float[] hsl, DeviceInfo rgb) {
		// A null device sends nothing.
		if (rgb != null) {
			int s = 0;
			// Saturation collapses to two levels: hsl[1] = 0.5 truncates to 0 and sends 0, while
			// 37.2 truncates to 37 and sends 240.
			if ((int) hsl[1] > 1) {
				s = 240;
			} else {
				s = 0x00;
			}
			Log.i(TAG, "sendRGBCmd()-h=" + hsl[0] + ",s=" + hsl[1] + ",l="
					+ hsl[2]);
			// getZCL writes one frame at the buffer position, and auto-expand lets it grow past 17
			// bytes. out is sized to the position before flip, and flip sets the limit there so
			// get copies exactly the written bytes.
			IoBuffer rgbCtrZcl1 = IoBuffer.allocate(17);
			rgbCtrZcl1.setAutoExpand(true);
			zclAction.getZCL("010011", (int) hsl[0], s, rgb.getExtAddr(),
					rgb.getEndPoint(), rgbCtrZcl1);
			byte[] out1 = new byte[rgbCtrZcl1.position()];
			rgbCtrZcl1.flip();
			rgbCtrZcl1.get(out1);
			MinaService.send(out1);

			// clear resets position and limit, so the same buffer takes the second frame, which
			// carries lightness for the same ext address and endpoint.
			rgbCtrZcl1.clear();
			zclAction.getZCL("010001", (int) hsl[2], 0, rgb.getExtAddr(),
					rgb.getEndPoint(), rgbCtrZcl1);
			byte[] out2 = new byte[rgbCtrZcl1.position()];
			rgbCtrZcl1.flip();
			rgbCtrZcl1.get(out2);
			MinaService.send(out2);

		}
	}

	private void initView() {
		colortextview = (TextView) findViewById(R.id.colortextview);
		// Shows the number of selected devices, which is 1 at start.
		colortextview.setText(String.valueOf(checktotal));
		findViewById(R.id.right_tv).setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// The title falls back to "RGB" when no device is passed in.
		deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");

		if (deviceInfo != null) {
			String rgbName = deviceInfo.getDeviceName();
			TextView title_tv = (TextView) findViewById(R.id.title_tv);
			title_tv.setText(rgbName);
		} else {
			TextView title_tv = (TextView) findViewById(R.id.title_tv);
			title_tv.setText("RGB");
		}
		findViewById(R.id.right_tv).setVisibility(View.INVISIBLE);
		// All sizes are scaled from a 640-wide design as phonewith*N/640; on a 1080-pixel-wide
		// screen, for example, colorpickframe becomes 1080*400/640 = 675 pixels wide.
		phonewith = PhoneTool.getViewWandH(this)[0];
		phoneheight = PhoneTool.getViewWandH(this)[1];
		rgbscrollviewview = (HorizontalScrollView) findViewById(R.id.rgbscrollviewview);
		LinearLayout.LayoutParams rgbscrollviewviewlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, phonewith * 90 / 640);
		rgbscrollviewview.setLayoutParams(rgbscrollviewviewlp);
		lamplayout = (LinearLayout) findViewById(R.id.lamplayout);
		rgblayout = (LinearLayout) findViewById(R.id.rgblayout);
		colorpickframe = (FrameLayout) findViewById(R.id.colorpickframe);
		LinearLayout.LayoutParams colorpickframelp = new LinearLayout.LayoutParams(phonewith * 400 / 640,
				phonewith * 410 / 640);
		colorpickframe.setLayoutParams(colorpickframelp);
		rgbseekbarframe = (FrameLayout) findViewById(R.id.rgbseekbarframe);
		show_color = (RoundTextView) findViewById(R.id.show_color);
		FrameLayout.LayoutParams shoe_colorlp = new FrameLayout.LayoutParams(phonewith * 50 / 640,
				phonewith * 50 / 640);
		show_color.setLayoutParams(shoe_colorlp);
		LinearLayout.LayoutParams rgbseekbarframelp = new LinearLayout.LayoutParams(phonewith * 320 / 640,
				phonewith * 320 / 640);

		rgbseekbarframe.setLayoutParams(rgbseekbarframelp);
		rgbseekbar = (Rgbradialseekbar) findViewById(R.id.rgbseekbar);
		colorpickview = (ColorPickView) findViewById(R.id.color_picker_view);
		FrameLayout.LayoutParams color_pickerlp = new FrameLayout.LayoutParams(phonewith * 380 / 640,
				phonewith * 380 / 640);

		color_pickerlp.setMargins(0, phonewith * 25 / 640, 0, 0);
		color_pickerlp.gravity = Gravity.CENTER_HORIZONTAL;
		colorpickview.setLayoutParams(color_pickerlp);
		pointer = (ImageView) findViewById(R.id.pointer);
		lampseekbar = (Lampradialseekbar) findViewById(R.id.lampseekbar);
		LinearLayout.LayoutParams lampseekbarlp = new LinearLayout.LayoutParams(phonewith * 400 / 640,
				phonewith * 400 / 640);
		lampseekbar.setLayoutParams(lampseekbarlp);
		twinklely = (LinearLayout) findViewById(R.id.twinklely);
		twinkleimageview = (ImageView) findViewById(R.id.twinkleimageview);
		twinkletext = (TextView)findViewById(R.id.twinkletext);
		twinklely.setOnClickListener(this);
		lamply = (LinearLayout) findViewById(R.id.lamply);
		lampimageview = (ImageView) findViewById(R.id.lampimageview);
		lamptext = (TextView)findViewById(R.id.lamptext);
		lamply.setOnClickListener(this);
		modelly = (LinearLayout) findViewById(R.id.modelly);
		int modellylpwidth = (phonewith * 90 / 640);
		// The height is taken from a 1099-tall design, minus the strip above. With phonewith 640
		// and phoneheight 1099, (1011 - 90) * 100 / 970 = 94, and top = 88 + 921 * 380 / 970 = 88
		// + 360 = 448.
		int modellylpheight = (phoneheight * 1011 / 1099 - phonewith * 90 / 640)
				* 100 / 970;
		FrameLayout.LayoutParams modellylp = new FrameLayout.LayoutParams(
				modellylpwidth, modellylpheight);
		int top = phoneheight * 88 / 1099 + (phoneheight * 1011 / 1099
				- phonewith * 90 / 640) * 380 / 970;
		modellylp.setMargins(phonewith * 530 / 640, top, phonewith * 20 / 640,
				0);
		modelly.setLayoutParams(modellylp);
		modelimageview = (ImageView) findViewById(R.id.modelimageview);
		modeltext = (TextView)findViewById(R.id.modeltext);
		modelly.setOnClickListener(this);
		rgblistview = (NoScrollGridView) findViewById(R.id.rgblistview);
		lampvaluetext = (TextView) findViewById(R.id.lampvaluetext);
		// showmodel reads rgbmodulvalues, which onCreate loads before initView, and attaches the
		// menu to modelimageview, which is found just above.
		showmodel();

	}

	/**
	 * 显示RGB列表
	 */
	private void showrgbs() {
		deviceInfodao = new DeviceInfoDao(this);
		// Device type 32 and -1 are passed as they are to the DAO query.
		int types[] = { 32 };
		olderdeviceinfos = deviceInfodao.selAllDeviceInfoByTypes(types, -1);
		deviceinfos = new ArrayList<DeviceInfo>();
		// The intent's device goes to index 0; stored devices with the same deviceInfoNo are
		// skipped, so it appears only once.
		deviceinfos.add(0, deviceInfo);
		deviceInfoNo = deviceInfo.getDeviceInfoNo();
		for (int i = 0; i < olderdeviceinfos.size(); i++) {
			if (olderdeviceinfos.get(i).getDeviceInfoNo() != deviceInfoNo) {
				deviceinfos.add(olderdeviceinfos.get(i));
			}
		}
		// Each device gets a fifth of the screen width; for example, 7 devices on a 1080-pixel
		// screen give 1512 pixels, which the HorizontalScrollView scrolls.
		int width = deviceinfos.size() * phonewith / 5;
		LinearLayout.LayoutParams rgbscrollviewviewly = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, phonewith * 90 / 640);
		rgbscrollviewview.setLayoutParams(rgbscrollviewviewly);
		LinearLayout.LayoutParams rgblistviewly = new LinearLayout.LayoutParams(
				width, phonewith * 85 / 640);
		rgblistview.setLayoutParams(rgblistviewly);
		rgblistview.setVisibility(View.VISIBLE);
		// One column per device keeps the grid to a single row.
		rgblistview.setNumColumns(deviceinfos.size());
		checklist = new int[deviceinfos.size()];
		// Only the intent's device starts selected, in step with checktotal = 1.
		checklist[0] = 1;
		for (int i = 1; i < deviceinfos.size(); i++) {
			checklist[i] = 0;
		}
		rgblistview.setOnItemClickListener(this);
		rgblistview.setOnItemLongClickListener(this);
		rgbadapter = new Rgbadapter(context, deviceinfos, checklist);
		rgblistview.setAdapter(rgbadapter);

		/**
		 * 查询一点和两点开关绑定关系
		 */
		List<DeviceInfo> onePointList = deviceInfodao
				.selAllDeviceInfoByappDeviceIdAndEndPoint(0x0108, 0x01);
		// A null or empty result leaves the map empty; if a device number repeats, the last ext
		// address wins.
		if (onePointList != null && onePointList.size() > 0) {
			for (int k = 0; k < onePointList.size(); k++) {
				onePointMap.put(onePointList.get(k).getDeviceInfoNo(),
						onePointList.get(k).getExtAddr());
			}
		}
		List<DeviceInfo> twoPointList = deviceInfodao
				.selAllDeviceInfoByappDeviceIdAndEndPoint(0x0108, 0x02);
		// If an ext address repeats, the last device number wins.
		if (twoPointList != null && twoPointList.size() > 0) {
			for (int k = 0; k < twoPointList.size(); k++) {
				twoPointMap.put(twoPointList.get(k).getExtAddr(), twoPointList
						.get(k).getDeviceInfoNo());
			}
		}

	}

	/**
	 * 调光灯控制socket底层指令下发
	 */
	private void lampseek() {
		// For each selected device, the runnable looks up its endpoint-1 ext address, then the
		// endpoint-2 device number with that address, and sends lamplightvalue there. Selected
		// devices missing from either map get no command. The value is read when the runnable
		// runs, so it is the latest one.
		lampseekrunable = new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < checklist.length; i++) {
					if (checklist[i] == 1) {
						IoBuffer rgbCtrZcl2 = IoBuffer.allocate(17);
						rgbCtrZcl2.setAutoExpand(true);
						int oneDeviceNo = deviceinfos.get(i).getDeviceInfoNo();
						if (onePointMap.get(oneDeviceNo) != null) {
							String extAddr = onePointMap.get(oneDeviceNo);
							if (twoPointMap.get(extAddr) != null) {
								int twoDeviceNo = twoPointMap.get(extAddr);
								singleDimingControl(twoDeviceNo, lamplightvalue);
							}
						}

					}
				}
			}

		};
		// Unlike rgbControl, nothing is removed first, so each call queues one more pass over the
		// selected devices.
		lampseekhandle.post(lampseekrunable);

	}

	/**
	 * 灯光调节
	 */
	private void singleDimingControl(int deviceinfo, int lightvalue) {

		IoBuffer rgbCtrZcl1 = IoBuffer.allocate(17);
		rgbCtrZcl1.setAutoExpand(true);
		// This getZCL overload addresses the frame by device number rather than by ext address and
		// endpoint.
		zclAction.getZCL("010001", lightvalue, 0, deviceinfo, rgbCtrZcl1);
		byte[] out = new byte[rgbCtrZcl1.position()];
		rgbCtrZcl1.flip();
		rgbCtrZcl1.get(out);
		MinaService.send(out);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Pointer touches set the brightness; lamp seek bar touches set the lamp level. All
		// touches are consumed.
		if (v.getId() == R.id.pointer) {
			// With no device selected the gesture only shows a toast, on every touch event.
			if (checktotal <= 0) {
				ToastUtil
						.show(context, R.string.please_choose_RGB, Toast.LENGTH_SHORT);
			} else {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					seekBar_downTime = System.currentTimeMillis();
					width = pointer.getMeasuredWidth();
					height = pointer.getMeasuredHeight();
					// The angle is measured at the pointer centre, from the ray pointing down to
					// the bottom-centre, to the touch point. For example, a touch at 90 degrees
					// gives lightvalue 90*255/360 = 63.
					angle = getAngleABC(new Point(width / 2, height),
							new Point(width / 2, height / 2), new Point(
									(int) event.getX(), (int) event.getY()));
					Log.e("angle", String.valueOf(angle));
					lightvalue = (angle * 255) / 360;
					if ((angle * 255) / 360 >= 0 && (angle * 255) / 360 < 255) {
						rgbseekbar.setPorgress(angle);
					}
					Log.e("lightvalue", String.valueOf(lightvalue));
					// Adding 180 keeps angle 0 consistent with the 180-degree rest rotation set in
					// initrgbvalue.
					float sweepAngleDown = angle + 180;
					rotata(v, sweepAngleDown);

					// Debounce: each down or move replaces the pending message, so rgblight runs
					// only once the finger has been still, or lifted, for 500 ms.
					if (rgbseekHandler.hasMessages(rgb_seek_change)) {
						rgbseekHandler.removeMessages(rgb_seek_change);
					}
					rgbseekHandler.sendEmptyMessageDelayed(rgb_seek_change, 500);

					if(showtwinkle == 1){
						showtwinkle = 0;
						twinkleimageview.setImageResource(R.drawable.starttwinkle);
						twinkletext.setText(R.string.since_the_sparkled);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					width = pointer.getMeasuredWidth();
					height = pointer.getMeasuredHeight();
					angle = getAngleABC(new Point(width / 2, height),
							new Point(width / 2, height / 2), new Point(
									(int) event.getX(), (int) event.getY()));
					Log.e("angle", String.valueOf(angle));
					lightvalue = (angle * 255) / 360;
					if ((angle * 255) / 360 >= 0 && (angle * 255) / 360 < 255) {
						rgbseekbar.setPorgress(angle);
					}
					
					Log.e("lightvalue", String.valueOf(lightvalue));
					float sweepAngle = angle + 180;
					rotata(v, sweepAngle);

					if (rgbseekHandler.hasMessages(rgb_seek_change)) {
						rgbseekHandler.removeMessages(rgb_seek_change);
					}
					rgbseekHandler.sendEmptyMessageDelayed(rgb_seek_change, 500);

					if(showtwinkle == 1){
						showtwinkle = 0;
						twinkleimageview.setImageResource(R.drawable.starttwinkle);
						twinkletext.setText(R.string.since_the_sparkled);
					}
					
					break;
				// Lifting the finger sends nothing itself; the pending debounced message does the
				// send.
				case MotionEvent.ACTION_UP:
					if(showtwinkle == 1){
						showtwinkle = 0;
						twinkleimageview.setImageResource(R.drawable.starttwinkle);
						twinkletext.setText(R.string.since_the_sparkled);
					}
					break;
				default:
					break;
				}

			}
		} else if (v.getId() == R.id.lampseekbar) {
			if (checktotal <= 0) {
				ToastUtil
						.show(context, R.string.please_choose_RGB, Toast.LENGTH_SHORT);
			} else {
				lampwidth = lampseekbar.getMeasuredWidth();
				lampheight = lampseekbar.getMeasuredHeight();

				// A touch within a quarter of the width from the centre jumps straight to full
				// level and sends at once without the debounce, on down, move or up alike. With
				// width 400 this means a distance under 100.
				if (Istouchcenter(event.getX(), event.getY(), lampwidth,
						lampheight)) {
					lampseekbar.setPorgress(360);
					lampvaluetext.setText("100%");
					lamplightvalue = 0xff;
					lampseek();
					if(showtwinkle == 1){
						showtwinkle = 0;
						twinkleimageview.setImageResource(R.drawable.starttwinkle);
						twinkletext.setText(R.string.since_the_sparkled);
					}
					return true;
				}
				// Touches outside the ring are ignored. With width 400, the ring is 130 < distance
				// < 200, so distances from 100 to 130 do nothing.
				if (Isnotouch(event.getX(), event.getY(), lampwidth, lampheight)) {

				} else {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						lamp_downTime = System.currentTimeMillis();
						lampangle = getAngleABC(new Point(lampwidth / 2,
								lampheight), new Point(lampwidth / 2,
								lampheight / 2),
								new Point((int) event.getX(), (int) event
										.getY()));
						Log.e("angle", String.valueOf(lampangle));
						// Converts the angle to a level and a percentage; for example, angle 180
						// gives 127 and 127*100/255 = 49%.
						lamplightvalue = (lampangle * 255) / 360;
						if ((lampangle * 255) / 360 >= 0
								&& (lampangle * 255) / 360 < 255) {
							lampseekbar.setPorgress(lampangle);
							lampvaluetext.setText(String
									.valueOf(((lamplightvalue * 100) / 255))
									+ "%");
						}
						//送控制指令
						if (lampseekHandler.hasMessages(lamp_seek_change)) {
							lampseekHandler.removeMessages(lamp_seek_change);
						}
						lampseekHandler.sendEmptyMessageDelayed(
								lamp_seek_change, 500);
						if(showtwinkle == 1){
							showtwinkle = 0;
							twinkleimageview.setImageResource(R.drawable.starttwinkle);
							twinkletext.setText(R.string.since_the_sparkled);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						lampangle = getAngleABC(new Point(lampwidth / 2,
								lampheight), new Point(lampwidth / 2,
								lampheight / 2),
								new Point((int) event.getX(), (int) event
										.getY()));
						Log.e("angle", String.valueOf(lampangle));
						lamplightvalue = (lampangle * 255) / 360;
						if ((lampangle * 255) / 360 >= 0
								&& (lampangle * 255) / 360 < 255) {
							lampseekbar.setPorgress(lampangle);
							lampvaluetext.setText(String
									.valueOf(((lamplightvalue * 100) / 255))
									+ "%");
						}
					
						// 送控制指令
						if (lampseekHandler.hasMessages(lamp_seek_change)) {
							lampseekHandler.removeMessages(lamp_seek_change);
						}
						lampseekHandler.sendEmptyMessageDelayed(
								lamp_seek_change, 500);
						if(showtwinkle == 1){
							showtwinkle = 0;
							twinkleimageview.setImageResource(R.drawable.starttwinkle);
							twinkletext.setText(R.string.since_the_sparkled);
						}
						break;
					case MotionEvent.ACTION_UP:
						if(showtwinkle == 1){
							showtwinkle = 0;
							twinkleimageview.setImageResource(R.drawable.starttwinkle);
							twinkletext.setText(R.string.since_the_sparkled);
						}
						break;
					default:
						break;
					}

				}
			}

		}

		return true; // 处理了触摸信息，消息不再传递

	}

	private Boolean Isnotouch(float x1, float y1, int width, int height) {

		// The distance is truncated to int and both radii come from width alone; the result is
		// false only when the point lies strictly inside the ring between 0.65 and 1.0 of the
		// half-width.
		int distance = (int) Math.sqrt(((width / 2 - x1) * (width / 2 - x1))
				+ ((height / 2 - y1) * (height / 2 - y1)));
		if (distance < width / 2 && distance > (int) (0.65 * width / 2)) {
			return false;
		} else {
			return true;
		}

	}

	private Boolean Istouchcenter(float x1, float y1, int width, int height) {
		// The result is true only strictly inside a radius of (int)(0.5*width/2), a quarter of the
		// width.
		int distance = (int) Math.sqrt(((width / 2 - x1) * (width / 2 - x1))
				+ ((height / 2 - y1) * (height / 2 - y1)));
		if (distance < (int) (0.5 * width / 2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得角度
	 * 
	 * @param p
	 * @param p2
	 * @param p3
	 * @return
	 */
	private int getAngleABC(Point p, Point p2, Point p3) {
		// ab and cb point from p2 toward p and toward p3. atan2(cross, dot) gives the signed angle
		// between them, shifted into 0–359. With p below the centre, in screen coordinates a touch
		// straight down gives 0, left gives 90, above gives 180 and right gives 270.
		Point ab = new Point(p2.x - p.x, p2.y - p.y);
		Point cb = new Point(p2.x - p3.x, p2.y - p3.y);
		float fAB = ab.x * cb.x + ab.y * cb.y;
		float fcrossAB = ab.x * cb.y - ab.y * cb.x;
		float deg = (float) Math.atan2(fcrossAB, fAB);
		// Truncation toward zero maps -0.5 to 0 and -1.2 to -1, which becomes 359, so the result
		// is always 0 to 359.
		return (int) Math.toDegrees(deg) < 0 ? (int) Math.toDegrees(deg) + 360
				: (int) Math.toDegrees(deg);
	}

	public void rotata(View v, Float angle) {
		AnimationSet as = new AnimationSet(true);
		// From and to are the same angle and fill-after is set, so the view is drawn held at that
		// rotation around its centre; only its drawing turns, not its touch layout.
		Animation ra = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(10);
		LinearInterpolator li = new LinearInterpolator();
		ra.setInterpolator(li);
		as.setFillAfter(true);
		as.addAnimation(ra);
		v.startAnimation(as);
	}

	/**
	 * Clears the shared selection count before closing.
	 */
	public void back(View v) {
		checktotal = 0;
		finish();
	}

	/**
	 * 调节色度
	 */
	private void rgblight() {
		// Sends lightvalue, read at run time, to each selected device addressed by device number.
		// A non-zero result from MinaService.send counts as a failure and shows a toast through
		// mHandler, since this runs on a worker thread.
		rgbseekrunable = new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < checklist.length; i++) {
					if (checklist[i] == 1) {
						IoBuffer rgbCtrZcl2 = IoBuffer.allocate(17);
						rgbCtrZcl2.setAutoExpand(true);
						zclAction.getZCL("010001", lightvalue, 0, deviceinfos
								.get(i).getDeviceInfoNo(), rgbCtrZcl2);
						byte[] out = new byte[rgbCtrZcl2.position()];
						rgbCtrZcl2.flip();
						rgbCtrZcl2.get(out);
						int result = MinaService.send(out);
						if (result != 0) {
							Log.e("NewRgbActivity",
									"onClick()-发送控制RGB灯-循环调节色度指令失败");
							ToastUtil.show(context,mHandler,R.string.sendCmd_fail,
									Toast.LENGTH_LONG);
						}
					}
				}
			}

		};
		rgbseekhandle.post(rgbseekrunable);
	}

	private void moveHue(final int twinkle) {
		
		// The selection check runs on the UI thread before anything is queued.
		if (checktotal <= 0) {
			ToastUtil.show(context,R.string.please_choose_RGB, Toast.LENGTH_SHORT);
		} else {
			moverunable = new Runnable() {
				@Override
				public void run() {
					// twinkle 1 sends change 0x03, twinkle 0 sends 0x00, and any other value also
					// sends 0x00.
					int change = 0x00;
					if (twinkle == 1) {
						change = 0x03;
					} else if (twinkle == 0) {
						change = 0x00;
					}
					for (int i = 0; i < checklist.length; i++) {
						if (checklist[i] == 1) {
							IoBuffer rgbCtrZcl2 = IoBuffer.allocate(17);
							rgbCtrZcl2.setAutoExpand(true);
							zclAction.getZCL("010015", 0, change, deviceinfos
									.get(i).getDeviceInfoNo(), rgbCtrZcl2);
							byte[] out = new byte[rgbCtrZcl2.position()];
							rgbCtrZcl2.flip();
							rgbCtrZcl2.get(out);
							int result = MinaService.send(out);
							if (result != 0) {
								Log.e("NewRgbActivity",
										"onClick()-发送控制RGB灯-循环调节色度指令失败");
								ToastUtil.show(context,mHandler,R.string.sendCmd_fail,
										Toast.LENGTH_LONG);
							}
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

				}
			};
			// Runs on movehandlethread, pausing 50 ms between selected devices.
			movehandle.post(moverunable);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lamply:
			
			// Toggles between colour and lamp panels. The label and icon name the other mode, the
			// twinkle and preset buttons hide in lamp mode, and the panel shown is reset without
			// sending any command.
			if (showwaht == 0) {
				showwaht = 1;
				rgblayout.setVisibility(View.GONE);
				lamplayout.setVisibility(View.VISIBLE);
				lamptext.setText(R.string.custom_color);
				twinklely.setVisibility(View.INVISIBLE);
				modelly.setVisibility(View.INVISIBLE);
				lampimageview.setImageResource(R.drawable.newrgb);
				initlampvalue();
			} else if (showwaht == 1) {
				showwaht = 0;
				rgblayout.setVisibility(View.VISIBLE);
				lamplayout.setVisibility(View.GONE);
				lamptext.setText(R.string.incandescent_lamp);
				twinklely.setVisibility(View.VISIBLE);
				modelly.setVisibility(View.VISIBLE);
				lampimageview.setImageResource(R.drawable.newlamp);
				initrgbvalue();
			}
			break;
		case R.id.twinklely:
			// The flag is flipped before moveHue, so the new value decides the command: 1 starts
			// twinkling, 0 stops it.
			if(showtwinkle == 0){
				showtwinkle = 1;
				twinkleimageview.setImageResource(R.drawable.stoptwinkle);
				twinkletext.setText(R.string.stop_the_flash);
				moveHue(showtwinkle);
				
			}else if(showtwinkle == 1){
				showtwinkle = 0;
				twinkleimageview.setImageResource(R.drawable.starttwinkle);
				twinkletext.setText(R.string.since_the_sparkled);
				moveHue(showtwinkle);
				
			}
			
			break;

		}
	}

	private void initlampvalue() {
		lampseekbar.setPorgress(0);
		lampvaluetext.setText("0%");
	}

	/**
	 * 扇形布局方式
	 **/
	private void showmodel() {
		// Builds seven preset swatches in a fan from 270 to 90 degrees around modelimageview;
		// rgbmodulvalues needs at least seven entries.
		int radius = (phonewith * 240 / 640);
		SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(
				this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				phonewith * 65 / 640, phonewith * 100 / 640);
		rLSubBuilder.setLayoutParams(layoutParams);

		// 设置子菜单布局
		LinearLayout linearLayout1 = makeview(0xffcdd473, rgbmodulvalues[0]);
		LinearLayout linearLayout2 = makeview(0xff79356d, rgbmodulvalues[1]);
		LinearLayout linearLayout3 = makeview(0xfff4edbf, rgbmodulvalues[2]);
		LinearLayout linearLayout4 = makeview(0xff6699cc, rgbmodulvalues[3]);
		LinearLayout linearLayout5 = makeview(0xffa5d4da, rgbmodulvalues[4]);
		LinearLayout linearLayout6 = makeview(0xffa4e06b, rgbmodulvalues[5]);
		LinearLayout linearLayout7 = makeview(0xfffffee7, rgbmodulvalues[6]);
		// 设置子菜单并且关联点击事件
		rightLowerMenu = new FloatingActionMenu.Builder(this)
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout1,
								new Modelclick(205, 212, 115), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout2,
								new Modelclick(121, 53, 109), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout3,
								new Modelclick(244, 237, 191), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout4,
								new Modelclick(102, 153, 204), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout5,
								new Modelclick(165, 212, 218), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout6,
								new Modelclick(164, 224, 107), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout7,
								new Modelclick(255, 254, 231), layoutParams)
								.build()).setRadius(radius).setStartAngle(270)
				.setEndAngle(90).attachTo(modelimageview).build();
		// The menu is enabled only while a device is selected; onItemClick keeps this in step as
		// selections change.
		if (checktotal > 0) {
			rightLowerMenu.setIscheck(true);
		}
		// 监听菜单状态
		rightLowerMenu
				.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
					@Override
					@SuppressLint("NewApi")
					public void onMenuOpened(FloatingActionMenu menu) {
						findViewById(R.id.view).setVisibility(View.VISIBLE);
					}

					@Override
					@SuppressLint("NewApi")
					public void onMenuClosed(FloatingActionMenu menu) {
						findViewById(R.id.view).setVisibility(View.GONE);
					}
				});
	}

	private LinearLayout makeview(int color, String textstring) {
		LinearLayout linearLayout = new LinearLayout(this);
		// Orientation 1 stacks the circle above its label.
		linearLayout.setOrientation(1);
		linearLayout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams circleimageviewlp = new LinearLayout.LayoutParams(
				phonewith * 65 / 640, phonewith * 65 / 640);
		FloaRoundTextView circleimageview = new FloaRoundTextView(this, color);
		circleimageview.setLayoutParams(circleimageviewlp);

		TextView textview = new TextView(this);
		LinearLayout.LayoutParams textviewlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, phonewith * 35 / 640);
		textview.setTextSize(12);

		textview.setTextColor(Color.WHITE);
		textviewlp.gravity = Gravity.CENTER;

		textview.setLayoutParams(textviewlp);
		textview.setText(textstring);

		linearLayout.addView(circleimageview);
		linearLayout.addView(textview);

		return linearLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Toggles the tapped device and keeps checktotal and the counter text in step; the preset
		// menu is disabled once the count reaches 0.
		if (checklist[arg2] == 1) {
			checklist[arg2] = 0;
			checktotal--;
			colortextview.setText(String.valueOf(checktotal));
			if (checktotal == 0) {
				rightLowerMenu.setIscheck(false);
			}
		} else {
			checklist[arg2] = 1;
			checktotal++;
			colortextview.setText(String.valueOf(checktotal));
			rightLowerMenu.setIscheck(true);
		}
		rgbadapter.notifyDataSetChanged();
	}

	private void showpop(View v, int position) {
		// Dismisses any earlier name popup, so at most one is shown at a time.
		if (selAction_popup != null && selAction_popup.isShowing()) {
			selAction_popup.dismiss();
		}
		int W = phonewith * 118 / 640;
		int H = phonewith * 70 / 640;
		View selAction_view = LayoutInflater.from(context).inflate(
				R.layout.rgb_name, null);
		TextView textview = (TextView) selAction_view
				.findViewById(R.id.rgb_name);
		textview.setText(deviceinfos.get(position).getDeviceName());

		selAction_popup = new PopupWindow(selAction_view, W, H);
		PopupWindowUtil.initPopup(selAction_popup, new BitmapDrawable());
		// The negative y offset lifts the popup above its anchor; item 0 anchors on the grid
		// itself rather than on the item view.
		if (position != 0) {
			selAction_popup.showAsDropDown(v, 0, phonewith * -160 / 640);
		} else if (position == 0) {
			selAction_popup.showAsDropDown(rgblistview, 0, phonewith * -160
					/ 640);
		}
		Log.e("log", "shownamepop");
		Log.e("deviceinfos.get(position).getDeviceName()", deviceinfos
				.get(position).getDeviceName());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		showpop(arg1, arg2);
		// Returns true, so the long press is reported as consumed.
		return true;
	}

	/**
	 * Preset colour button in the fan menu; its red, green and blue fields shadow the activity's
	 * fields with the same names.
	 */
	public class Modelclick implements View.OnClickListener {

		int red, green, blue;

		public Modelclick(int r, int g, int b) {
			red = r;
			blue = b;
			green = g;
		}

		@Override
		public void onClick(View v) {
			// Closes the menu and resets the pointer, then sends the preset.
			rightLowerMenu.close(true);
			initrgbvalue();
			// Posting to mHandler runs rgbControl on the main thread after this click returns, so
			// the reset above is done first; rgbControl then sets the pointer from the preset's
			// lightness and queues the send.
			rgbmodelrunable = new Runnable() {
				@Override
				public void run() {
					rgbControl(ColorUtil.rgb2Hsl(red, green, blue));
				}
			};
			mHandler.post(rgbmodelrunable);
		}

	}

}
