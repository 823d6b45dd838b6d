/*
 * Lets the user choose one action for an RGB light while binding it to a scene, then broadcasts
 * that choice and closes. onCreate reads the device number and function type and wires the views
 * only when the type is 1. The colour picker, the pointer ring, the seven-preset fan menu, the
 * white-lamp dial and the on/off/turn buttons each write the shared fields order, value and hsl,
 * so the last control touched decides the action. The title-bar button calls selectRGBAction,
 * which sends those fields in a broadcast and finishes; a receiver also finishes the screen when
 * it gets flag -3.
 */
package cn.by88990.smarthome.v1.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.Rgbadapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.ColorPickView;
import cn.by88990.smarthome.v1.custom.view.ColorPickView.OnColorChangedListener;
import cn.by88990.smarthome.v1.custom.view.Lampradialseekbar;
import cn.by88990.smarthome.v1.custom.view.Rgbradialseekbar;
import cn.by88990.smarthome.v1.custom.view.RoundTextView;
import cn.by88990.smarthome.v1.custom.view.floa.FloaRoundTextView;
import cn.by88990.smarthome.v1.custom.view.floa.FloatingActionMenu;
import cn.by88990.smarthome.v1.custom.view.floa.SubActionButton;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.ColorUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

/**
 * 情景绑定时选择RGB灯的动作
 */
public class NewSelectRgbActionActivity extends Activity implements
		OnClickListener, OnTouchListener {
	/**
	 * Text colour of the on/off or turn button that is currently selected; COLOR_N is the neutral
	 * colour given to the buttons that are not selected.
	 */
	private static final int COLOR_P = 0xFF00E4FF;
	private static final int COLOR_N = 0xFFA7A7A7;
	private TextView openaction, turnaction;
	private LinearLayout lamplayout, lamply, modelly, newsrturnly, rgblayout,
			rgbandlamply;
	private FrameLayout rgbseekbarframe, colorpickframe;
	private Rgbradialseekbar rgbseekbar;
	private ColorPickView colorpickview;
	private ImageView lampimageview, modelimageview, pointer;
	private TextView modeltext, lamptext, lampvaluetext;
	private ImageButton right_tv;
	private RoundTextView show_color;
	private Lampradialseekbar lampseekbar;
	private View modelview;
	private String TAG = "SelectRgbActionActivity";
	private ZCLAction zclAction;
	private DeviceInfoDao deviceInfodao;
	private float[] hsl;
	private DeviceInfo deviceInfo;
	/**
	 * Command string for the chosen action; null means nothing is chosen yet and blocks
	 * selectRGBAction. The codes set here are "010001" (colour or brightness), "010007" (on),
	 * "010008" (off) and "010012" (turn).
	 */
	private String order;
	private Rgbadapter rgbadapter;
	private LinearLayout[] layout;
	private int[] layouts = new int[] { R.id.background_ll };
	private SkinSettingManager mSettingManager;
	private int deviceInfoNo; // 界面传过来的设备号
	/**
	 * Paired with order: brightness 0-255 for "010001", 1 for on, 0 for off and 2 for turn.
	 */
	private int value; // 随动作发送的亮度/值
	private Context context;
	private MyReceiver receiver;
	private SceneBindDao sceneBindDao;
	/**
	 * As a colour int, -1 is 0xFFFFFFFF, opaque white; initrgbvalue uses it to reset the colour
	 * swatch.
	 */
	private static final int rgblight = -1;
	private int lightvalue, lamplightvalue, lampangle;

	private FloatingActionMenu rightLowerMenu;
	private int red;
	private int green;
	private int blue;
	private int alpha;
	private int phonewith, phoneheight;
	private int functionType = 1;
	private int lampwidth, lampheight;
	private int width, height;
	/** 判断是白炽灯还是RGB */
	private int isWhiteLamp = 1;
	/**
	 * Last angle read from the pointer ring, 0-359 degrees as returned by getAngleABC.
	 */
	private int angle;//得到的饼状角度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbind_rgb);
		context = this;
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.selectrgbaction_action);
		sceneBindDao = new SceneBindDao(context);
		Intent intent = getIntent();
		deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
		// A missing extra gives -1, so only callers that pass functionType 1 get a working screen;
		// any other value leaves the layout shown but no listeners set.
		functionType = intent.getIntExtra("functionType", -1);
		if (functionType != 1) {
			LogUtil.e(TAG, "onCreate()-不是情景绑定RGB");
		} else {
			initView();
			initrgbvalue();// 初始化rgb滚动条
			initlampvalue();// 初始化白炽灯
			initTitleView();
			// Called when the picker reports a colour. It mirrors the colour on the swatch and
			// strip, derives hsl, and turns hsl[2] into a pointer angle. Example: if (int)hsl[2]
			// is 128, then 128*360/255 = 180 by integer division, so the pointer is rotated to 360
			// and the seek bar gets progress 180. Both on/off and turn then go neutral because the
			// colour order replaces them.
			colorpickview.setOnColorChangedListener(new OnColorChangedListener() {

				@Override
				public void onColorChange(int color, boolean issend) {
					show_color.setColor(color);
					modelview.setBackgroundColor(color);
					alpha = Color.alpha(color);
					red = Color.red(color);
					green = Color.green(color);
					blue = Color.blue(color);
					hsl = ColorUtil.rgb2Hsl(red, green, blue);
					Log.e("hsl[2]", String.valueOf((int) hsl[2]));
					float aa = (int) hsl[2] * 360 / 255 + 180;
					rotata(pointer, aa);
					rgbseekbar.setPorgress((int) hsl[2] * 360 / 255);
					order = "010001";
					value = (int) hsl[2];
					openaction.setText("开");
					openaction.setTextColor(COLOR_N);
					turnaction.setTextColor(COLOR_N);
				}
			});
			// This overlay swallows every touch; showmodel makes it visible only while the fan
			// menu is open, so taps behind the menu do not reach the dials.
			findViewById(R.id.view).setOnTouchListener(
					new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
		}

	}

	// 初始化视图控件
	private void initView() {
		openaction = (TextView) findViewById(R.id.openaction);
		openaction.setOnClickListener(this);
		turnaction = (TextView) findViewById(R.id.turnaction);
		turnaction.setOnClickListener(this);
		newsrturnly = (LinearLayout) findViewById(R.id.newsrturnly);
		modelview = (View) findViewById(R.id.modelview);
		// Every size below is scaled from a 640-unit design width. Example: on a 1080-pixel-wide
		// screen the strip height 70*1080/640 comes to 118 pixels by integer division.
		phonewith = PhoneTool.getViewWandH(this)[0];
		phoneheight = PhoneTool.getViewWandH(this)[1];
		LinearLayout.LayoutParams modelviewlp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, phonewith * 70
						/ 640);
		modelview.setLayoutParams(modelviewlp);
		LinearLayout.LayoutParams turnlylp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, phonewith * 90
						/ 640);
		newsrturnly.setLayoutParams(turnlylp);
		lamplayout = (LinearLayout) findViewById(R.id.lamplayout);
		rgblayout = (LinearLayout) findViewById(R.id.rgblayout);
		colorpickframe = (FrameLayout) findViewById(R.id.colorpickframe);
		LinearLayout.LayoutParams colorpickframelp = new LinearLayout.LayoutParams(
				phonewith * 400 / 640, phonewith * 410
						/ 640);
		colorpickframe.setLayoutParams(colorpickframelp);
		rgbseekbarframe = (FrameLayout) findViewById(R.id.rgbseekbarframe);
		show_color = (RoundTextView) findViewById(R.id.show_color);
		FrameLayout.LayoutParams shoe_colorlp = new FrameLayout.LayoutParams(
				phonewith * 50 / 640, phonewith * 50
						/ 640);
		show_color.setLayoutParams(shoe_colorlp);
		LinearLayout.LayoutParams rgbseekbarframelp = new LinearLayout.LayoutParams(
				phonewith * 320 / 640, phonewith * 320
						/ 640);
		rgbseekbarframe.setLayoutParams(rgbseekbarframelp);
		rgbseekbar = (Rgbradialseekbar) findViewById(R.id.rgbseekbar);
		colorpickview = (ColorPickView) findViewById(R.id.color_picker_view);
		FrameLayout.LayoutParams color_pickerlp = new FrameLayout.LayoutParams(
				phonewith * 380 / 640, phonewith * 380
						/ 640);
		color_pickerlp.setMargins(0, phonewith * 25 / 640, 0, 0);
		color_pickerlp.gravity = Gravity.CENTER_HORIZONTAL;
		colorpickview.setLayoutParams(color_pickerlp);
		pointer = (ImageView) findViewById(R.id.pointer);
		pointer.setOnTouchListener(this);
		lampseekbar = (Lampradialseekbar) findViewById(R.id.lampseekbar);
		LinearLayout.LayoutParams lampseekbarlp = new LinearLayout.LayoutParams(
				phonewith * 400 / 640, phonewith * 400
						/ 640);
		lampseekbar.setLayoutParams(lampseekbarlp);
		lampseekbar.setOnTouchListener(this);
		lamply = (LinearLayout) findViewById(R.id.lamply);
		lampimageview = (ImageView) findViewById(R.id.lampimageview);
		lamptext = (TextView) findViewById(R.id.lamptext);
		lamply.setOnClickListener(this);
		modelly = (LinearLayout) findViewById(R.id.modelly);
		int modellylpwidth = phonewith * 90 / 640;
		// The menu button's height and top margin also scale by screen height against a 1099-unit
		// design height. The same expression, phoneheight*1011/1099 minus the scaled 160 units, is
		// split 130/970 for the height and 380/970 for the top offset.
		int modellylpheight = ((phoneheight * 1011 / 1099) - (phonewith * 160 / 640)) * 130 / 970;
		FrameLayout.LayoutParams modellylp = new FrameLayout.LayoutParams(
				modellylpwidth, modellylpheight);
		int top = phoneheight * 88 / 1099
				+ ((phoneheight * 1011 / 1099) - (phonewith * 160 / 640))
				* 380 / 970 + phonewith * 70 / 640;
		modellylp.setMargins(phonewith * 530 / 640, top, phonewith * 20
				/ 640, 0);
		modelly.setLayoutParams(modellylp);
		modelimageview = (ImageView) findViewById(R.id.modelimageview);
		modeltext = (TextView) findViewById(R.id.modeltext);
		modelly.setOnClickListener(this);
		lampvaluetext = (TextView) findViewById(R.id.lampvaluetext);
		// The fan menu is built here because it attaches to modelimageview, which must already be
		// found.
		showmodel();
	}

	// 初始化rgb值
	private void initrgbvalue() {
		// A rotation of 180 puts the pointer where brightness 0 sits, because the touch handler
		// always draws the pointer at the measured angle plus 180.
		float aa = 180;
		rotata(pointer, aa);
		show_color.setColor(rgblight);
		colorpickview.initvalue();
		rgbseekbar.setPorgress(0);
		modelview.setBackgroundColor(-1);
	}

	/**
	 * 显示7个情景模式的扇形菜单，可以切换不同的情景
	 */
	private void showmodel() {
		// The seven buttons spread on an arc from 270 to 90 degrees around modelimageview. Each
		// Modelclick gets the same RGB bytes as the circle colour it sits under, so a preset's
		// look matches the colour it sends.
		int radius = phonewith * 240 / 640;
		SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				phonewith * 65 / 640, phonewith * 100
						/ 640);
		rLSubBuilder.setLayoutParams(layoutParams);
		LinearLayout linearLayout1 = makeview(0xFFCDD473, "柔和");
		LinearLayout linearLayout2 = makeview(0xFF79356D, "浪漫");
		LinearLayout linearLayout3 = makeview(0xFFF4EDBF, "温馨");
		LinearLayout linearLayout4 = makeview(0xFF6699CC, "宁静");
		LinearLayout linearLayout5 = makeview(0xFFA5D4DA, "清新");
		LinearLayout linearLayout6 = makeview(0xFFA4E06B, "欢快");
		LinearLayout linearLayout7 = makeview(0xFFFFFEE7, "阅读");

		// 构建扇形菜单，每个情景按钮点击后设置对应颜色
		rightLowerMenu = new FloatingActionMenu.Builder(this)
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout1,
								new Modelclick(0xCD, 0xD4, 0x73), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout2,
								new Modelclick(0x79, 0x35, 0x6D), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout3,
								new Modelclick(0xF4, 0xED, 0xBF), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout4,
								new Modelclick(0x66, 0x99, 0xCC), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout5,
								new Modelclick(0xA5, 0xD4, 0xDA), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout6,
								new Modelclick(0xA4, 0xE0, 0x6B), layoutParams)
								.build())
				.addSubActionView(
						rLSubBuilder.setContentView(linearLayout7,
								new Modelclick(0xFF, 0xFE, 0xE7), layoutParams)
								.build())
				.setRadius(radius).setStartAngle(270).setEndAngle(90)
				.attachTo(modelimageview).build();
		// The overlay toggled by these callbacks is the touch-swallowing view set up in onCreate.
		rightLowerMenu.setIscheck(true);

		// 菜单打开时显示遮挡层，关闭时隐藏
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

	// 创建自定义控件布局
	private LinearLayout makeview(int color, String textstring) {
		// Builds one menu entry: a circle in the preset colour above a white 12sp caption, both
		// sized on the 640-unit width scale.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams circleimageviewlp = new LinearLayout.LayoutParams(
				phonewith * 65 / 640, phonewith * 65
						/ 640);
		FloaRoundTextView circleimageview = new FloaRoundTextView(this, color);
		circleimageview.setLayoutParams(circleimageviewlp);
		TextView textview = new TextView(this);
		LinearLayout.LayoutParams textviewlp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, phonewith * 35 / 640);
		textview.setTextSize(12);
		textview.setTextColor(Color.WHITE);
		textviewlp.gravity = Gravity.CENTER;
		textview.setLayoutParams(textviewlp);
		textview.setText(textstring);
		linearLayout.addView(circleimageview);
		linearLayout.addView(textview);
		return linearLayout;
	}

	/**
	 * 选择RGB动作
	 */
	public void selectRGBAction() {
		// An empty string counts the same as null. The broadcast carries whatever the last control
		// stored; hsl is null for every action except a colour pick or preset.
		if (order == null || order.equals("")) {
			ToastUtil.showToast(context, R.string.action_null_error);
			Log.e(TAG, "绑定RGB灯时没有选择动作");
		} else {
			// The broadcast and finish() run on a new plain thread rather than on the UI thread.
			new Thread() {
				@Override
				public void run() {
					Intent intent = new Intent(Constat.selectdeviceaction_action);
					intent.putExtra("flag", 119);
					intent.putExtra("order", order);// 控制命令
					intent.putExtra("value", value);// 控制亮度
					intent.putExtra("deviceInfoNo", deviceInfoNo);
					intent.putExtra("hsl", hsl);
					intent.putExtra("isWhiteLamp", isWhiteLamp);
					BroadcastUtil.sendBroadcast(context, intent);
					finish();
				}
			}.start();
		}
	}

	// 后退按钮
	public void back(View v) {
		finish();
		System.gc();
	}

	// 初始化标题栏
	private void initTitleView() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText(R.string.select_device_action);
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectRGBAction();
			}
		});
	}

	/**
	 * 查询设备绑定的情景数，未超过上限返回1，否则返回0
	 */
	private byte deviceBindSceneCount(int deviceInfoNo) {
		// The count stays -1 if the DAO call throws, which gives 0. Otherwise a count up to 12
		// gives 1 and a count of 13 gives 0 with a toast.
		int sceneCount = -1;
		try {
			sceneCount = sceneBindDao.selNumByDeviceInfoNo(deviceInfoNo);// 查询绑定的情景个数
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte success = 0;
		if ((sceneCount != -1)
				&& (sceneCount <= 12)) {
			success = 1;
		} else {
			// 超过最大绑定数，不进行绑定
			ToastUtil.showToast(context, R.string.scene_max_error);
			LogUtil.e(TAG, "一个设备最多只能绑定"
					+ 12 + "个情景");
		}

		return success;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each listed container gets its own SkinSettingManager. mSettingManager keeps only the
		// last one built, and with one id in layouts that is the only one.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// Stores 119 as the application's activity flag; 119 is also the flag value
		// selectRGBAction puts in its broadcast.
		BoYunApplication.getInstance().setActivityFlag(119);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered for every function type, including the
		// case where no views were wired.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		System.gc();
	}

	// 初始化白炽灯亮度
	private void initlampvalue() {
		lampseekbar.setPorgress(0);
		lampvaluetext.setText("0%");
		// 0xFFFFFF has zero alpha, so this leaves the strip transparent, unlike the opaque -1 used
		// by initrgbvalue.
		modelview.setBackgroundColor(0xFFFFFF);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lamply:
			// 切换面板时清除上一面板选择的颜色/亮度动作
			if ("010001".equals(order)) {
				order = null;
				value = 0;
				hsl = null;
			}
			// isWhiteLamp is 1 while the RGB panel shows and 0 while the white-lamp dial shows.
			// Each tap flips it, resets the newly shown panel, and the value goes out with the
			// broadcast.
			if (isWhiteLamp == 1) {
				// 显示白炽灯亮度面板
				isWhiteLamp = 0;
				rgblayout.setVisibility(View.GONE);
				lamplayout.setVisibility(View.VISIBLE);
				lamptext.setText("自选色");
				modelly.setVisibility(View.INVISIBLE);
				lampimageview.setImageResource(R.drawable.newrgb);
				initlampvalue();
			} else if (isWhiteLamp == 0) {
				// 显示RGB调色面板
				isWhiteLamp = 1;
				rgblayout.setVisibility(View.VISIBLE);
				lamplayout.setVisibility(View.GONE);
				lamptext.setText("白炽灯");
				modelly.setVisibility(View.VISIBLE);
				lampimageview.setImageResource(R.drawable.newlamp);
				initrgbvalue();
			}
			break;
		case R.id.openaction:
			hsl = null;
			// Taps cycle from on to off and back: any order other than on, including a colour or
			// turn, becomes on with value 1; a second tap gives off with value 0. The button reads
			// "关" only while off is chosen.
			if ("010007".equals(order)) {
				LogUtil.d(TAG, "------OFF---------");
				order = "010008";// 执行关灯动作
				value = 0;
				openaction.setText("关");
				openaction.setTextColor(COLOR_P);
				turnaction.setTextColor(COLOR_N);
			} else {
				LogUtil.d(TAG, "------ON---------");
				order = "010007";
				value = 1;// 执行开灯动作
				openaction.setText("开");
				openaction.setTextColor(COLOR_P);
				turnaction.setTextColor(COLOR_N);
			}
			break;
		case R.id.turnaction:
			hsl = null;
			// Turn works as a toggle: a second tap clears order to null, so nothing is chosen
			// until another control is used.
			if ("010012".equals(order)) {
				order = null;// 再次点击取消翻转动作
				openaction.setText("开");
				openaction.setTextColor(COLOR_N);
				turnaction.setTextColor(COLOR_N);
			} else {
				order = "010012";
				value = 2;
				LogUtil.d(TAG, "------TURN---------");
				openaction.setText("开");
				openaction.setTextColor(COLOR_N);
				turnaction.setTextColor(COLOR_P);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Click handler for one preset in the fan menu, holding that preset's RGB bytes.
	 */
	public class Modelclick implements OnClickListener {
		int red;
		int green;
		int blue;

		public Modelclick(int red, int green, int blue) {
			this.red = red;
			this.green = green;
			this.blue = blue;
		}

		@Override
		public void onClick(View v) {
			// The menu is closed and the RGB controls are reset first; only then are the strip
			// colour, hsl, order and value set from the preset. Example: a preset of
			// 0x66,0x99,0xCC shows colour 0xFF6699CC on the strip, and its lightness drives both
			// value and the pointer angle.
			rightLowerMenu.close(true);
			initrgbvalue();
			int color = Color.rgb(red, green, blue);
			modelview.setBackgroundColor(color);
			hsl = ColorUtil.rgb2Hsl(red, green, blue);
			order = "010001";
			value = (int) hsl[2];
			float aa = (int) hsl[2] * 360 / 255 + 180;
			rotata(pointer, aa);
			openaction.setText("开");
			openaction.setTextColor(COLOR_N);
			turnaction.setTextColor(COLOR_N);
		}

	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other flag values are ignored; only -3 closes the screen.
			if (intent.getIntExtra("flag", -1) == -3) {
				finish();
			}
		}
	}

	/**
	 * Returns false only when the touch lies inside the ring between 65% and 100% of half the view
	 * width from its centre. Example: for a 400-pixel view that is a distance from 131 to 199
	 * pixels; anything else counts as a touch to ignore.
	 */
	private Boolean Isnotouch(float x, float y, int width, int height) {
		int instance = (int) Math.sqrt((width / 2 - x) * (width / 2 - x)
				+ (height / 2 - y) * (height / 2 - y));
		if (instance < (int) (width / 2) && instance > (int) (0.65 * width / 2)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True when the touch is closer to the centre than a quarter of the width. Example: for a
	 * 400-pixel view that is a distance under 100 pixels.
	 */
	private Boolean Istouchcenter(float x, float y, int width, int height) {

		int instance = (int) Math.sqrt((width / 2 - x) * (width / 2 - x)
				+ (height / 2 - y) * (height / 2 - y));
		if (instance < (int) (0.5 * width / 2)) {
			return true;
		} else {

			return false;

		}
	}

	/**
	 * 计算以B为顶点，BA与BC之间的角度(0-360)
	 */
	private int getAngleABC(Point pointA, Point pointB, Point pointC) {

		// The points are A at the bottom middle and B at the centre, so BA points straight down.
		// atan2 of the cross and dot products gives a signed angle, which is then shifted into
		// 0-359. Example in screen coordinates: a touch straight above the centre gives a dot
		// product below zero and a cross product of zero, so 180; a touch at the right edge gives
		// dot 0 and a negative cross, so -90, which becomes 270.
		Point ab = new Point(pointB.x - pointA.x, pointB.y - pointA.y);
		Point cb = new Point(pointB.x - pointC.x, pointB.y - pointC.y);

		float dot = (ab.x * cb.x + ab.y * cb.y);// 向量点乘

		float cross = (ab.x * cb.y - ab.y * cb.x);// 向量叉乘

		float alpha = (float) Math.atan2(cross, dot);
		return ((int) Math.toDegrees(alpha) < 0) ? (int) Math.toDegrees(alpha)
				+ 360 : (int) Math.toDegrees(alpha);
	}

	public void rotata(View v, Float angle) {
		// The start and end angles are equal and fill-after is set, so the view simply jumps to
		// that angle about its centre and stays there. Being an animation, it does not rotate the
		// view's touch coordinates, so later events are still measured in the unrotated frame.
		AnimationSet animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation1 = new RotateAnimation(angle, angle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation1.setDuration(10);
		LinearInterpolator li = new LinearInterpolator();
		rotateAnimation1.setInterpolator(li);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(rotateAnimation1);
		v.startAnimation(animationSet);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.pointer) {
			switch (event.getAction()) {
			// Down and move take the same steps. Example: a touch at angle 180 gives brightness
			// 180*255/360 = 127 and draws the pointer at 360. The seek bar gets the raw angle in
			// degrees, while value gets the 0-255 brightness.
			case MotionEvent.ACTION_DOWN:// 按下
				width = pointer.getMeasuredWidth();
				height = pointer.getMeasuredHeight();

				angle = getAngleABC(new Point(width / 2, height),
						new Point(width / 2, height / 2),
						new Point((int) event.getX(), (int) event.getY()));
				Log.e("angle", String.valueOf(angle));
				lightvalue = (angle * 255 / 360);
				if ((angle * 255 / 360 < 0) || (angle * 255 / 360 >= 255)) {
				} else {
					rgbseekbar.setPorgress(angle);

				}
				Log.e("lightvalue", String.valueOf(lightvalue));
				float sweepAngledown = angle + 180;
				rotata(v, sweepAngledown);
				value = lightvalue;
				order = "010001";

				break;
			case MotionEvent.ACTION_MOVE:

				width = pointer.getMeasuredWidth();
				height = pointer.getMeasuredHeight();

				angle = getAngleABC(new Point(width / 2, height),
						new Point(width / 2, height / 2),
						new Point((int) event.getX(), (int) event.getY()));
				Log.e("angle", String.valueOf(angle));
				lightvalue = (angle * 255 / 360);
				if ((angle * 255 / 360 < 0) || (angle * 255 / 360 >= 255)) {
				} else {
					rgbseekbar.setPorgress(angle);

				}
				Log.e("lightvalue", String.valueOf(lightvalue));
				float sweepAngle = angle + 180;
				rotata(v, sweepAngle);
				value = lightvalue;
				order = "010001";
				break;

			}

		} else if (v.getId() == R.id.lampseekbar) {
			lampwidth = lampseekbar.getMeasuredWidth();
			lampheight = lampseekbar.getMeasuredHeight();
			// A touch on the centre disc sets full brightness, 255 and 100%, for any event type,
			// including the lift.
			if (Istouchcenter(event.getX(), event.getY(), lampwidth,
					lampheight)) {
				// 开灯
				lampseekbar.setPorgress(360);
				lampvaluetext.setText("100%");
				lamplightvalue = 255;
				hsl = null;
				value = lamplightvalue;
				order = "010001";
			} else {
				// Touches outside the ring are consumed but change nothing. On the ring, the angle
				// maps to 0-254 brightness and a whole percent. Example: 270 degrees gives 191,
				// shown as 74%. hsl is cleared because a white-lamp level carries no colour.
				if (Isnotouch(event.getX(), event.getY(), lampwidth, lampheight)) {

				} else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 按下
						lampangle = getAngleABC(new Point(lampwidth / 2,
								lampheight), new Point(lampwidth / 2,
								lampheight / 2), new Point(
								(int) event.getX(), (int) event.getY()));
						Log.e("angle", String.valueOf(lampangle));
						lamplightvalue = (lampangle * 255 / 360);
						if ((lampangle * 255 / 360 < 0)
								|| (lampangle * 255 / 360 >= 255)) {

						} else {
							lampseekbar.setPorgress(lampangle);
							lampvaluetext.setText(String
									.valueOf(lamplightvalue * 100 / 255)
									+ "%");
							hsl = null;
							value = lamplightvalue;
							order = "010001";
						}
						break;
					case MotionEvent.ACTION_MOVE:

						lampangle = getAngleABC(new Point(lampwidth / 2,
								lampheight), new Point(lampwidth / 2,
								lampheight / 2), new Point(
								(int) event.getX(), (int) event.getY()));
						Log.e("angle", String.valueOf(lampangle));
						lamplightvalue = (lampangle * 255 / 360);
						if ((lampangle * 255 / 360 < 0)
								|| (lampangle * 255 / 360 >= 255)) {

						} else {
							lampseekbar.setPorgress(lampangle);
							lampvaluetext.setText(String
									.valueOf(lamplightvalue * 100 / 255)
									+ "%");
							hsl = null;
							value = lamplightvalue;
							order = "010001";
						}

						break;
					}

				}

			}

		}
		// Every touch on both views is reported as consumed, so each view keeps receiving the move
		// events of a gesture.
		return true;
	}
}
