/*
 * Main screen of the smart-home app: a sliding-menu activity that switches five tab fragments in
 * one content frame. onCreate settles the current gateway, taken from the application or from the
 * last logged-in user in the database. It makes sure a software-settings row exists for that
 * gateway and caches both as JSON in the "saveweather" preferences. It then schedules health
 * reminder alarms, sends a long-connection broadcast and starts BridgeService if it is not
 * running. Last, it restores saved fragment references and builds the menu, which picks the start
 * tab through onTabSelcted. onDestroy clears the shared camera status map and stops a native
 * session for each stored camera.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.bo.SoftwareSettings;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.dao.SecurityDao;
import cn.by88990.smarthome.v1.dao.SoftwareSettingDao;
import cn.by88990.smarthome.v1.fragment.HealthFragment;
import cn.by88990.smarthome.v1.fragment.HealthLeftMenuFragment;
import cn.by88990.smarthome.v1.fragment.NewIntelligentizeControlFragment;
import cn.by88990.smarthome.v1.fragment.NewMainFragment;
import cn.by88990.smarthome.v1.fragment.NewSecurityFragment;
import cn.by88990.smarthome.v1.fragment.RightMenuFragment;
import cn.by88990.smarthome.v1.fragment.SetFragment;
import cn.by88990.smarthome.v1.healthy.CallAlarm;
import cn.by88990.smarthome.v1.healthy.Contants;
import cn.by88990.smarthome.v1.healthy.bo.HealthRemind;
import cn.by88990.smarthome.v1.healthy.dao.HealthremindDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.ScreenInfo;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import com.alibaba.fastjson.JSON;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import vstc2.nativecaller.NativeCaller;

public class MainActivity extends SlidingFragmentActivity{

	private static final String TAG = "MainActivity";

	/**
	 * Set by initSlidingMenu; onTabSelcted toggles it, so it must exist before any tab is
	 * selected.
	 */
	protected SlidingMenu mSlidingMenu;

	/**
	 * Tab fragments, null until their tab is first shown or restored: index 0 newSceneFragment, 1
	 * intelligentizeControlFragment, 2 healthFragment, 3 newSecurityFragment, 4 setFragment.
	 */
	private NewMainFragment newSceneFragment;

	private NewIntelligentizeControlFragment intelligentizeControlFragment;

	private NewSecurityFragment newSecurityFragment;

	private SetFragment setFragment;
	
	private HealthFragment healthFragment;

	/**
	 * Assigned in onCreate before RestoreFragment and initSlidingMenu, which both depend on it;
	 * every fragment transaction here goes through it.
	 */
	private FragmentManager fragmentManager;

	private FragmentTransaction transaction;

	private Context context;

	/**
	 * The "saveweather" file holds the gateway JSON under "gatway", the settings JSON under
	 * "softwaresetjson" and a per-gateway start tab under updateid + "choosehome".
	 */
	private SharedPreferences mysharedpreference;

	// 存储多个布局的IDs
	private int[] layouts = { R.id.main,};
	// 把布局和其配置信息组成一个Layout数组
	private LinearLayout layout[];
	// 声明SettingManager的实例，参数是所配置颜色的布局
	private SkinSettingManager mSettingManager;

	private long exitTime = 0;

	public static boolean ismultiviewfragment = false;

	public static int fragmentIndex = 0;

	/**
	 * Supplies the screen width that sizes the sliding menu.
	 */
	private ScreenInfo screenInfo;

	/** The tab that a widget button asked for ("whatf"), or -1 for the saved start tab. */
	private int whatf = -1;

	private FragmentTransaction fragmentTransaction;

	private Fragment[] mFragments;

	private DeviceItemDao deviceItemDao;
	
	private BoYunApplication application;
	
	/**
	 * Used in onDestroy to list the cameras whose native sessions are stopped.
	 */
	private SecurityDao securityDao;
	
	private Gateway gateway;
	private Handler copyshandler;

	private final String FROMMAIN = "frommain";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		 // The activity registers itself with the application singleton before anything else reads
		 // the gateway.
		 application = BoYunApplication.getInstance();
		 context = this;
		screenInfo = new ScreenInfo(this);
		Log.e(TAG, "onCreate called.");
		mysharedpreference = getSharedPreferences("saveweather", Context.MODE_PRIVATE);
		application.addActivity(this);
		Log.e(TAG, "MyCamera.init();");
		// Caches the gateway JSON only when the application already holds one; a gateway loaded
		// from the database below is cached by the second pass.
		if(BoYunApplication.getInstance() != null && BoYunApplication.getInstance().getGateway() != null){
    		String gatewayjson = JSON.toJSONString(BoYunApplication.getInstance().getGateway());
    		Log.e("gatewayjson", gatewayjson);
    		mysharedpreference.edit().putString("gatway", gatewayjson).commit();
    	}
		// Without an application gateway, the last logged-in user's gateway is loaded and
		// published. Either way updateid becomes its UDP gateway id, which prefixes the
		// "choosehome" key.
		if(BoYunApplication.getInstance().getGateway() == null){
			gateway = new GatewayDao(context).selLastLoginUser();
			updateid = gateway.getUdpGatewayId();
			BoYunApplication.getInstance().setGateway(gateway);
		}else{
			gateway = BoYunApplication.getInstance().getGateway();
			updateid = gateway.getUdpGatewayId();
		}
		// Stays null when there is no gateway or gateway id. A missing row is created with all six
		// flags at 0; a failed insert is only printed, and the defaults are still used in memory.
		SoftwareSettings softwareSettings = null;
		if(gateway != null){
			if(gateway.getUdpGatewayId() != null){
				softwareSettings = new SoftwareSettingDao(context).selSoftwareSettingByGatewayId(gateway.getUdpGatewayId());
				if(softwareSettings == null){
					softwareSettings = new SoftwareSettings();
					softwareSettings.setGatewayId(gateway.getUdpGatewayId());
					softwareSettings.setIsAlarmVoice(0);
					softwareSettings.setIsnotification(0);
					softwareSettings.setIsRunningExit(0);
					softwareSettings.setIsspread(0);
					softwareSettings.setIsStartRoot(0);
					softwareSettings.setIsVibrate(0);
					try {
						new SoftwareSettingDao(context).insSoftwareSetting(softwareSettings);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		
		
		// Repeats the caching now that the gateway may have come from the database above, so the
		// preferences hold it in both cases.
		if(BoYunApplication.getInstance() != null && BoYunApplication.getInstance().getGateway() != null){
    		String gatewayjson = JSON.toJSONString(BoYunApplication.getInstance().getGateway());
    		Log.e("gatewayjson", gatewayjson);
    		mysharedpreference.edit().putString("gatway", gatewayjson).commit();
    	}
		if(BoYunApplication.getInstance().getGateway() == null){
			gateway = new GatewayDao(context).selLastLoginUser();
			BoYunApplication.getInstance().setGateway(gateway);
		}else{
			gateway = BoYunApplication.getInstance().getGateway();
		}
		
		// The settings become global and cached as JSON; with no gateway id this step is skipped
		// and the previous global settings are kept.
		if(softwareSettings != null){
			//把获得的软件设置全局化并存在sharedpreference中
			BoYunApplication.getInstance().setSoftwareSettings(softwareSettings);
			String softwaresetjson = JSON.toJSONString(softwareSettings);
			Log.e("softwaresetjson", softwaresetjson);
    		mysharedpreference.edit().putString("softwaresetjson", softwaresetjson).commit();
		}
		
		deviceItemDao = new DeviceItemDao(context);
		securityDao = new SecurityDao(context);

		setContentView(R.layout.main);
		
		// "whatf" is a decimal tab index; for example "3" forces the security tab. Missing or
		// empty leaves -1, and a non-numeric value throws NumberFormatException.
		String whatfstring = getIntent().getStringExtra("whatf");
		if (whatfstring != null && !whatfstring.equals("")) {
			whatf = Integer.parseInt(whatfstring);
			Log.e("log", whatfstring);
		} 
		
		
		setalarm();
		deviceItemDao = new DeviceItemDao(context);

			// Local broadcast on the long-connection action with flag 2 and an explicitly null
			// receData extra.
			Intent hbIntent = new Intent(Constat.long_connect_action);
			byte[] receData = null;
			hbIntent.putExtra("receData", receData);
			hbIntent.putExtra("flag", 2);
			LocalBroadcastManager.getInstance(this).sendBroadcast(hbIntent);

		// BridgeService is started only when no running service has exactly that class name.
		if (!isServicework(this, "cn.by88990.smarthome.v1.mina.BridgeService")) {
			Intent intent = new Intent();
			intent.setClass(this, BridgeService.class);
			startService(intent);
		}
		// Unlike the broadcast above, this one is global, with action "frommain" and from=main.
		Intent intentsensor = new Intent();
		intentsensor.setAction("frommain");
		intentsensor.putExtra("from", "main");
		context.sendBroadcast(intentsensor);
		
		 fragmentManager = getSupportFragmentManager();

		// Restoring must come before initSlidingMenu, because the first tab selection reuses
		// restored fragments instead of adding new ones.
		RestoreFragment(savedInstanceState);
		initSlidingMenu();
	}

	/**
	 * Checks at most 40 running services and compares full class names exactly; an empty list
	 * returns false at once.
	 */
	private boolean isServicework(Context mContext, String servicename) {
		boolean iswork = false;
		ActivityManager myManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = myManager
				.getRunningServices(40);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String name = myList.get(i).service.getClassName().toString();
			if (name.equals(servicename)) {
				iswork = true;
				break;
			}
		}
		return iswork;
	}

	private void initSlidingMenu() {

		// The menu is 3/4 of the screen width (for example 1080 px gives 810 px). The canvas
		// transformers are empty and the open/close listeners only read the mode and discard it.
		// The method ends by selecting the first tab, so configuration happens before any fragment
		// is shown.
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setFadeDegree(0.25f);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.5f);

		mSlidingMenu.setBehindWidth(screenInfo.getWidth() * 3 / 4);
		mSlidingMenu
				.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
					@Override
					public void transformCanvas(Canvas canvas, float percentOpen) {

					}

				});
		mSlidingMenu
				.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
					@Override
					public void transformCanvas(Canvas canvas, float percentOpen) {

					}
				});
		mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				mSlidingMenu.getMode();
			}
		});
		mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				mSlidingMenu.getMode();
			}
		});
		initContentFragment();
	}

	private void initContentFragment() {
		// A stored "choosehome" of 0 means no saved choice. With no device infos and no cameras
		// the health tab (2) opens, otherwise tab 0. A stored value is one-based, so 4 opens index
		// 3. A whatf of 0 or more overrides both.
		int choosefrome = mysharedpreference.getInt(
				updateid + "choosehome", 0);
		DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
		CameraDao cameraDao = new CameraDao(context);
		int index;
		List<Integer> deviceinfos = deviceInfoDao.selAllDeviceInfoNos();
		List<Integer> cameras = cameraDao.selAllCameraNos();
		if (choosefrome == 0){
			if ((deviceinfos == null || deviceinfos.size() <= 0)
					&& (cameras == null || cameras.size() <= 0)) {
				index = 2;
			}else{
				index = 0;
			}

		} else {
			index = choosefrome-1;
		}
		if (whatf >= 0) {
			index = whatf;
		}
		onTabSelcted(index,true);
	}

	/**
	 * RIGHT puts a RightMenuFragment into the left container of menu_left_layout as the only
	 * behind view. LEFT_RIGHT adds HealthLeftMenuFragment on the left and RightMenuFragment as the
	 * secondary menu. Each call creates new fragments that replace the previous ones; other modes
	 * change only the mode.
	 */
	public void setMenumode(int mode) {
		mSlidingMenu.setMode(mode);
		switch (mode) {
		case SlidingMenu.RIGHT:
			setBehindContentView(R.layout.menu_left_layout);
			Fragment mRightFragm = new RightMenuFragment();
			fragmentManager.beginTransaction()
					.replace(R.id.menu_left_fragment, mRightFragm).commit();
			break;
		case SlidingMenu.LEFT_RIGHT:

			// 为滑动菜单设置左右布局文件. mFrag为左面板Fragment, mRightFrag为右面板Fragment
			setBehindContentView(R.layout.menu_left_layout);
			Fragment mFrag = new HealthLeftMenuFragment();
			fragmentManager.beginTransaction()
					.replace(R.id.menu_left_fragment, mFrag).commit();

			mSlidingMenu.setSecondaryMenu(R.layout.menu_right_layout);
			Fragment mRightFrag = new RightMenuFragment();
			fragmentManager.beginTransaction()
					.replace(R.id.menu_right_fragment, mRightFrag).commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Type 1 opens the primary menu; any other value opens the secondary menu.
	 */
	public void showLeftOrRightMenu(int type) {
		if (type == 1) {
			mSlidingMenu.showMenu(true);
		} else {
			mSlidingMenu.showSecondaryMenu(true);
		}
	}

	/**
	 * Only the health tab (2) gets both menus; every other index uses the right menu alone. With
	 * flag true the mode is set before the switch; with flag false it is set 100 ms after the
	 * toggle. An index outside 0–4 hides every tab and shows none.
	 */
	public void onTabSelcted(final int index,boolean flag) {
		if(flag){
			if(index == 2){
				setMenumode(SlidingMenu.LEFT_RIGHT);
			}else{
				setMenumode(SlidingMenu.RIGHT);
			}
			
		}
		// A local transaction, separate from the unused field of the same name.
		FragmentTransaction transaction = fragmentManager.beginTransaction(); 
		hideFragments(transaction);
		switch (index) {
		case 0: {
			if (newSceneFragment == null) {
				newSceneFragment = new NewMainFragment();
				transaction.add(R.id.content_frame,
						newSceneFragment);
			} else {
				transaction.show(newSceneFragment);
			}
			// Each branch adds its fragment the first time and only shows it later. Tabs 1–4 also
			// call onResume directly when reshown, because showing a hidden fragment does not
			// resume it. Tabs 0, 1 and 2 record a flag value in the application.
			BoYunApplication.getInstance().setActivityFlag(156);
			// Reselecting tab 0 broadcasts event 257 with cmdtype "refreshsave" to the scene
			// fragment.
			Intent intent = new Intent(Constat.newSceneFragment_action);
			intent.putExtra("event", 257);
			intent.putExtra("cmdtype", "refreshsave");
			LocalBroadcastManager.getInstance(context).sendBroadcast(
					intent);
			break;
		}
		case 1:
			if (intelligentizeControlFragment == null) {
				intelligentizeControlFragment = new NewIntelligentizeControlFragment();
				transaction.add(R.id.content_frame,
						intelligentizeControlFragment);
			} else {
				transaction.show(intelligentizeControlFragment);
				intelligentizeControlFragment.onResume();
			}
			BoYunApplication.getInstance().setActivityFlag(164);
			break;
		case 2:
			if(healthFragment == null){
				healthFragment = new HealthFragment();
				transaction.add(R.id.content_frame, healthFragment);
			}else{
				transaction.show(healthFragment);
				healthFragment.onResume();
			}
			BoYunApplication.getInstance().setActivityFlag(159);
			break;
		case 3: {

			if (newSecurityFragment == null) {
				newSecurityFragment = new NewSecurityFragment();
				transaction.add(R.id.content_frame,
						newSecurityFragment);
			} else {
				transaction.show(newSecurityFragment);
				newSecurityFragment.onResume();
			}

			break;
		}
		case 4: {
			if (setFragment == null) {
				setFragment = new SetFragment();
				transaction.add(R.id.content_frame,
						setFragment);
			} else {
				transaction.show(setFragment);
				setFragment.onResume();
			}

			break;
		}
		}

		transaction.commit();
		// Flips the menu state, so choosing a tab from the open menu closes it.
		mSlidingMenu.toggle();
		if(!flag){
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(index == 2){
						setMenumode(SlidingMenu.LEFT_RIGHT);
					}else{
						setMenumode(SlidingMenu.RIGHT);
					}
				}
			}, 100);
		}
	}

	/**
	 * Hides every fragment created so far, so that after the following add or show exactly one tab
	 * is visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (newSceneFragment != null) {
			transaction.hide(newSceneFragment);
		}
		if (intelligentizeControlFragment != null) {
			transaction.hide(intelligentizeControlFragment);
		}
		if(healthFragment != null){
			transaction.hide(healthFragment);
		}
		if (newSecurityFragment != null) {
			transaction.hide(newSecurityFragment);
		}
		if (setFragment != null) {
			transaction.hide(setFragment);
		}

	}
	/**
	 * Keys must match onSaveInstanceState; note that the security tab uses "securityFragment".
	 * Without this step the fields would stay null and onTabSelcted would add second copies over
	 * the fragments the system restores.
	 */
	private void RestoreFragment(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			newSceneFragment = (NewMainFragment) fragmentManager
					.getFragment(savedInstanceState, "newSceneFragment");
			intelligentizeControlFragment = (NewIntelligentizeControlFragment) fragmentManager
					.getFragment(savedInstanceState,
							"intelligentizeControlFragment");
			healthFragment = (HealthFragment) fragmentManager.getFragment(savedInstanceState, "healthFragment");
			newSecurityFragment = (NewSecurityFragment) fragmentManager
					.getFragment(savedInstanceState, "securityFragment");
			setFragment = (SetFragment) fragmentManager
					.getFragment(savedInstanceState, "setFragment");
		}
	}

	/**
	 * Empty until onCreate sets it from the gateway.
	 */
	private String updateid = "";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The gateway goes into the bundle as a Serializable so onRestoreInstanceState can put it
		// back into the application after process recreation.
		outState.putSerializable("gatway", BoYunApplication.getInstance().getGateway());
		if (newSceneFragment != null) {
			fragmentManager.putFragment(outState, "newSceneFragment",
					newSceneFragment);
		}
		if (intelligentizeControlFragment != null) {
			fragmentManager.putFragment(outState,
					"intelligentizeControlFragment",
					intelligentizeControlFragment);
		}
		if(healthFragment != null){
			fragmentManager.putFragment(outState,"healthFragment",healthFragment);
		}
		if (newSecurityFragment != null) {
			fragmentManager.putFragment(outState, "securityFragment",
					newSecurityFragment);
		}
		if (setFragment != null) {
			fragmentManager.putFragment(outState, "setFragment", setFragment);
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Puts the saved gateway back and reloads the fragment references, which onCreate already
		// did from the same bundle.
		BoYunApplication.getInstance().setGateway((Gateway) savedInstanceState.getSerializable("gatway"));
		RestoreFragment(savedInstanceState);

	}

	@Override
	public boolean moveTaskToBack(boolean nonRoot) {
		return true;
	}

	/**
	 * 查询所有提醒设置，根据查询结果设置闹钟提醒。
	 */
	private void setalarm() {
		// Each reminder gets one alarm. "07:30" means today at 07:30:00.000, then shifted by the
		// day offset computed by the Contants helpers from the comma-separated repeat string.
		// Same-day times either fire today or seven days on, depending on differSetTimeAndNowTime.
		// The reminder id is the request code, so with FLAG_CANCEL_CURRENT a reminder replaces
		// only its own earlier alarm. A time without a colon throws while parsing.
		HealthremindDao healthremindDao = new HealthremindDao(this);
		List<HealthRemind> reminds = healthremindDao.selAllHealthremind();
		if (reminds == null || reminds.size() == 0) {
			return;
		}
		for (int i = 0; i < reminds.size(); i++) {
			Calendar calendar = Calendar.getInstance();
			String time = reminds.get(i).getAlarmTime();
			Log.e("time", time);
			int hourOfDay = Integer.valueOf(time.split(":")[0]);
			int minute = Integer.valueOf(time.split(":")[1]);
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			int senderrequestCode = reminds.get(i).getId();
			int nowDay = Contants.getNowWeek();
			int endDay = 0;
			Intent againIntent = new Intent(this, CallAlarm.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("remind", reminds.get(i));
			againIntent.putExtras(bundle);
			PendingIntent sender = PendingIntent.getBroadcast(this,
					senderrequestCode, againIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			String str1 = reminds.get(i).getAlarmRepeat();
			String[] setStr = str1.split(",");
			int[] dayOfNum = Contants.getDayOfNum(setStr);
			int setDay = Contants.getResultDifferDay(dayOfNum, nowDay);
			endDay = setDay;
			int differDay = Contants.compareDayNowToNext(nowDay, endDay);
			// 设置的时间与现在是同一天
			if (differDay == 0) {
				if(Contants.differSetTimeAndNowTime(calendar.getTimeInMillis())){
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
							sender);
					Log.e("log", str1 + String.valueOf(0) + "..." + String.valueOf(calendar.getTimeInMillis()));
				}else{
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+Contants.getDifferMillis(7),
							sender);
					Log.e("log", str1 + String.valueOf(7) + "..." + String.valueOf(calendar.getTimeInMillis()+Contants.getDifferMillis(7)));
				}
			} else {
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ Contants.getDifferMillis(differDay), sender);
				Log.e("log", str1 + String.valueOf(differDay) + "..." + String.valueOf(calendar.getTimeInMillis()
						+ Contants.getDifferMillis(differDay)));
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		PackageManager pm = getPackageManager();

		// The home screen activity is resolved on every key press, although only the back branch
		// uses it.
		ResolveInfo homeInfo =

		pm.resolveActivity(new Intent(Intent.ACTION_MAIN)

		.addCategory(Intent.CATEGORY_HOME), 0);

		// A first, non-repeated back press starts the home activity as a new task instead of
		// finishing this activity; all other keys use default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK

		&& event.getRepeatCount() == 0)

		{

			ActivityInfo ai = homeInfo.activityInfo;

			Intent launch = new Intent(Intent.ACTION_MAIN);

			launch.addCategory(Intent.CATEGORY_LAUNCHER)

			.setComponent(new ComponentName(ai.packageName, ai.name))

			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(launch);

			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any configuration change delivered here relaunches the package's launch intent with
		// CLEAR_TOP.
		super.onConfigurationChanged(newConfig);
		LogUtil.d(TAG, "onConfigurationChanged() - 语言改变");
		// 重启应用
		Intent restartIntent = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(restartIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 实例化布局/SettingManager
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}

		Log.e(TAG, "onResume called....");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//清空的是摄像机使用的map
		Map<String, Integer> cameraStatusMap = BoYunApplication.getInstance().getStatemap();
		if (cameraStatusMap != null) {
			cameraStatusMap.clear();
		}
		List<OCamera> oCameras = securityDao.selAllCamera(-1);
		if(oCameras != null && oCameras.size() > 0){
			for(int k=0; k<oCameras.size(); k++){
				NativeCaller.StopPPPP(oCameras.get(k).getUid());
			}
		}
        
		Log.e(TAG, "onDestroy called.");
	}
}
