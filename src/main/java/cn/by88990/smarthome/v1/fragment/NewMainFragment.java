/*
 * Drives the app's home screen: a paged view with a weather and sensor page, an alarm page and a
 * page listing devices grouped into three lists, plus a grid of scenes. In a Chinese locale it
 * builds all three pages, runs a clock handler that reposts itself every second between onStart
 * and onStop, and starts a location client. The location client's result goes to locationhandler,
 * which saves the place under "location" and requests forecast and current weather. The network
 * callbacks store the raw JSON in the same preferences, where setthreeview and initnowwearther
 * read it back. onResume registers a local broadcast receiver and reloads scenes, device lists,
 * alarms and sensors in AsyncTasks, and the receiver later refreshes those parts by "cmdtype".
 */
package cn.by88990.smarthome.v1.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.AlarmInfoActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.adapter.CityAdapter;
import cn.by88990.smarthome.v1.adapter.ClockAdapter;
import cn.by88990.smarthome.v1.adapter.MainAlarmListAdapter;
import cn.by88990.smarthome.v1.adapter.MainSensorAdapter;
import cn.by88990.smarthome.v1.adapter.MainThreeAdapter;
import cn.by88990.smarthome.v1.adapter.SceneAdapter;
import cn.by88990.smarthome.v1.bo.AlarmList;
import cn.by88990.smarthome.v1.bo.Cities;
import cn.by88990.smarthome.v1.bo.Cityinfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.NowWearth;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.bo.Wearth;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.AlarmAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.AlarmDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.dao.EnergySaveDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.intent.BaseRequestCallBack;
import cn.by88990.smarthome.v1.intent.HttpRequest;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.ImageTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.NumericUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * One instance serves as item-click listener for the scene grid, touch listener for both the pager
 * and the scene grid, and click listener for the right menu button, so each callback switches on
 * the view it gets.
 */
public class NewMainFragment extends Fragment implements
		OnItemClickListener, OnTouchListener, OnClickListener {

	private static final String TAG = "NewMainFragment";
	
	/**
	 * Set from getActivity in initobject during onCreate; the actions, DAOs, dialogs and global
	 * broadcasts all use it, so nothing here may run before onCreate.
	 */
	private Context context;
	//声明广播
	private String NOTIFICATIONBR = "notificationbr";
	private ZCLAction zclAction;
	private DcAction dcAction;
	private GridView scene_gv;
	private SceneAdapter sceneAdapter;
	private AlarmDao alarmDao;

	
	/**
	 * Inflates the pager pages in getviewpagerView; it is set in onCreateView before initmainpg or
	 * initenmainpg runs.
	 */
	private LayoutInflater clockinflater;
	private ViewPager mainpg;
	private LinearLayout mainpgly;
	/**
	 * One dot per pager page, at the same index as its page; MyOnPageChangeListener indexes it
	 * with the selected page, so its length must equal the page count.
	 */
	private ImageView[] tips;
	private ViewGroup clockgroup;
	/**
	 * Page views in pager order, handed to ClockAdapter; index 0 is the page shown first.
	 */
	private List<View> mainpgviewlist;
	private  MyOnPageChangeListener myOnPageChangeListener;
	
	private TextView timeshow,weekshow,Dateshow;
	private ImageView threeweatherback;
	/**
	 * weekArr is read Monday first: getdate maps Monday to index 0 and Sunday to index 6.
	 * brightnessArr needs at least three labels, one per light band in getsensorvalue.
	 */
	private String[] weekArr, brightnessArr;
	
	private View view;
	private ImageView rightMenu;
	private TextView title_content;
	
	/**
	 * Preferences file named by fileName; getdate does not use it, but the weather code keeps
	 * three keys here: "location" (chosen or located place), "weatherjson" (forecast reply) and
	 * "nowweatherjson" (current weather reply).
	 */
	private SharedPreferences weathersharPreferences;
	private ImageView weatherImageViewa, weatherImageViewb, weatherImageViewc;
	private TextView weathernamea, weathernameb, weathernamec, weathertemperaturea,weatherweeka,
	weathertemperatureb,weatherweekb,weathertemperaturec,weatherweekc;
	private ImageView mainnswrefresh;
	private ImageView weatherrefresh, weatherimageview, weatherlocationsetimage;
	private ImageButton getposition,sosuo,positionback;
	private String cityname;
	private EditText cityedit;
	/**
	 * Screen width in pixels, used to scale sizes drawn for a 640-pixel-wide design: on a
	 * 1080-pixel screen an indicator dot is 1080 * 12 / 640 = 20 pixels after integer division.
	 */
	private int phonewidth;
	
	private TextView mainnstime,mainnsdateweek,mainnsweathername;
	private LinearLayout mainnosensorly;
	private ImageView mainnsweatherimage;
	
	private DeviceItemDao deviceItemDao;
	
	private TextView temperatureshow, weathernameshow, threenowlocation, 
	threenowwendu, threenowweathername,nosensorweatherlocationsettext;
	private FrameLayout weatherimageviewly;
	private ImageView threenowweatherimage;
	private TextView weatherlocationsettext;

	private LinearLayout linearLayouta,linearLayoutb,linearLayoutc;
	/**
	 * Created in initviewpageone, so it exists only once the weather page is built;
	 * MyBDLocationListener posts to it instead of touching views itself.
	 */
	private Handler locationhandler;
	
	private GridView citygridview;
	private Dialog progDialog;
	
	private  Animation animation;
	/**
	 * josnstring holds the cached forecast JSON, josnnowstring the cached current-weather JSON and
	 * locationstring the saved place, each reread from preferences just before use.
	 */
	private String josnstring,josnnowstring, locationstring;

	private ExpandableListView mainthreelv,sensorlistview;
	private ListView mainalarmlist;
	private TextView mainalarmdetail;
	private MainThreeAdapter mainthreeadapter;
    private  MainAlarmListAdapter mainalarmlistadapter;
	
	/**
	 * Replaced by each refreshviewpagethree result on the main thread and shared with
	 * mainthreeadapter; group 0 holds energy-save devices, 1 power-low devices and 2 offline
	 * devices.
	 */
	List<List<DeviceItem>> childitems;
	private EnergySaveDao energySaveDao;
	
	private MainSensorAdapter mainsensoradapter;
	/**
	 * Room names, parallel to sensorvlues: entry i of sensorvlues holds the "type,value" strings
	 * for the room at entry i here.
	 */
	private List<String>  sensornames;
	private List<List<String>> sensorvlues;
	
	private RoomDao roomdao;
	
	/**
	 * Decides whether the sensor list or the no-sensor layout is shown; set in onCreateView from
	 * the room query before the pages are built, then updated by showsensor.
	 */
	private boolean havesensor = false;
	/**
	 * Device types summarised per room; their order sets the order of a room's entries, and
	 * getsensorvalue has one case for each of them.
	 */
	private int[] types;

	//声明循环更新时间的变量
	private Handler DateHandler;
	/**
	 * Name of the preferences file behind weathersharPreferences.
	 */
	private final String fileName = Constat.SaveWeather;
	
	//声明GPS定位器
	private LocationClient mLocationClient;	
	/**
	 * Registered in startgetlocation and unregistered in onDestroy before the client stops.
	 */
	private MyBDLocationListener mBDLocationListener;
	
	/**
	 * Scratch list for one room's readings; showsensor's task swaps in a fresh list after each
	 * room.
	 */
	private List<String> sensorvaluelist;
	
	/**
	 * Starts the clock loop; the handler only exists in a Chinese locale, hence the same locale
	 * guard as onCreateView.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if( PhoneTool.isZh(getActivity())){
			DateHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public void onStop() {
		// The clock message reposts itself every second, so dropping all pending messages is the
		// only thing that stops it updating views while the fragment is stopped.
		super.onStop();
		if( PhoneTool.isZh(getActivity())){
		DateHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * initobject must run first because startgetlocation uses the context and the location options
	 * it sets up; location is only started in a Chinese locale.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initobject();
		if( PhoneTool.isZh(getActivity())){
			startgetlocation();
		}
	}
	
	/**
	 * Creates the objects that outlive the view: the actions, AlarmDao, the sensor type list, the
	 * screen width, the weather preferences and the shared progress dialog.
	 */
	private void initobject() {
		context = this.getActivity();
		alarmAction=new AlarmAction(getActivity());
		dcAction = new DcAction(context);
		zclAction = new ZCLAction(context);
		alarmDao = new AlarmDao(context);
		// Four sensor types; getsensorvalue shows 37 as degrees, 38 as %RH, 27 as a brightness
		// band and 44 as one of two labels.
		types = new int[] { 37, 38, 44, 27 };
		phonewidth = PhoneTool.obtainResolution(getActivity())[0];
		
		weathersharPreferences = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// One progress dialog is shared by city search, the light-off command and the security
		// command; the callbacks and the broadcast receiver dismiss it.
		progDialog = MyDialog.getMyDialog(context);
	}

	/**
	 * Sets up the location client to return full address data with POI extras, GPS off, caching
	 * off and coordinates of type bd09ll, then starts it; fixes arrive in MyBDLocationListener.
	 */
	private void startgetlocation(){

		mLocationClient = new LocationClient(context.getApplicationContext());
		mBDLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setPoiExtraInfo(true);
		option.setProdName("定位我当前的位置");
		option.setOpenGps(false);
		option.setPoiDistance(500);
		option.disableCache(true);
		option.setCoorType("bd09ll");
		option.setPoiNumber(3);
		option.setPriority(2); 
		mLocationClient.setLocOption(option);
		mLocationClient.start();  

	}
	
	 //DIMING调节
    private void dimingCtrl(int deviceInfoNo, int progress, boolean isReconnect) {
    		// Builds a dimming frame into a 17-byte buffer that may grow, since auto-expand is on;
    		// zclAction writes the command, the level and the device number into it.
    		IoBuffer lightCtrZcl = IoBuffer.allocate(17);
    		lightCtrZcl.setAutoExpand(true);
    		zclAction.getZCL("010001", progress, 0, deviceInfoNo,
    				lightCtrZcl);
    		// position is read before flip, because flip sets the limit to the written length and
    		// moves position back to 0; get then copies exactly the bytes that were written.
    		byte[] out = new byte[lightCtrZcl.position()];
    		lightCtrZcl.flip();
    		lightCtrZcl.get(out);
    		// Sent tagged with Constat.light_action; MainturnOffLight is the only caller shown,
    		// and it passes level 0.
    		dcAction.zclControl(out, Constat.light_action,false);
    }
	
	/**
	 * Shows the cached current weather when the live request gives nothing back; it reads the hour
	 * from java.util.Date in the device's own time zone, while the other weather code fixes GMT+8.
	 */
	private void initnowwearther(String josnnowstring) {
		NowWearth wearth = null;
		Log.e("josnstring", josnnowstring);
		// Null or empty JSON leaves wearth null, so none of the views below change.
		if (josnnowstring != null && !"".equals(josnnowstring)) {
			wearth = JSON.parseObject(josnnowstring, NowWearth.class);
		}
		if (wearth != null) {
			Date date = new Date();
		    int hour = date.getHours();
		    // The day names apply from 07:00 to 17:59; at 18:30 the hour is 18, which fails hour <
		    // 18, so the night name fbName is shown.
		    if(hour > 6 && hour < 18){
				weathernameshow.setText(wearth.faName);
				mainnsweathername.setText(wearth.faName+"/"+wearth.temp+"℃");
				threenowweathername.setText(wearth.faName);
			}else{
				weathernameshow.setText(wearth.fbName);
				mainnsweathername.setText(wearth.fbName+"/"+wearth.temp+"℃");
				threenowweathername.setText(wearth.fbName);
			}	
			// The temperature is written in both cases, to the sensor page header and to the
			// forecast panel.
			temperatureshow.setText(wearth.temp + "℃");
			threenowwendu.setText(wearth.temp + "℃");
		}
	}

	/**
	 * Inflates the page, makes a tap on empty space hide the keyboard, and builds the pager for
	 * the locale; havesensor is decided first because initviewpageone calls showwhat, which reads
	 * it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mainfragment, container,
				false);
		view.setOnClickListener(new  OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidesoftinput();
			}
		});
		rightMenu = (ImageView) view.findViewById(R.id.rightMenu);
		title_content = (TextView) view.findViewById(R.id.title_content);
		title_content.setText(R.string.main_page);
		rightMenu.setOnClickListener(this);
		weekArr = getResources().getStringArray(R.array.week);
		brightnessArr = getResources().getStringArray(
				R.array.brightness);
		clockinflater = LayoutInflater.from(getActivity());
		mainpg = (ViewPager) view.findViewById(R.id.mainpg);
		roomdao = new RoomDao(getActivity());
		if (roomdao.selallRoomsensor(types).size() > 0) {
			havesensor = true;
		} else {
			havesensor = false;
		}
		if(PhoneTool.isZh(getActivity())){
			 initmainpg();
			// Created only in a Chinese locale, where the clock views exist; onStart sends the
			// first message and onStop removes all of them.
			DateHandler = new Handler() {
	        	public void handleMessage(android.os.Message msg) {
	        		super.handleMessage(msg);
	        		switch (msg.what) {
	        		case 1:
	        			//调用显示时间的方法
	        			String[] date = getdate();
	        			// date[0] is "HH : mm", date[1] is "MM.dd" and date[2] the weekday name;
	        			// the time and date go to the sensor layout and, together, to the
	        			// no-sensor layout.
	        			timeshow.setText(date[0]);
	        			mainnstime.setText(date[0]);
	        			Dateshow.setText(date[1]);
	        			weekshow.setText(date[2]);
	        			mainnsdateweek.setText(date[1]+" / "+date[2]);
	        			// Reposting with a 1000 ms delay keeps the clock ticking until onStop
	        			// clears the queue.
	        			sendEmptyMessageDelayed(1, 1000);
	        			break;
	        		}
	        	}
	        };
		}else{
			initenmainpg();
		}
		// mainpgly is added to the sliding menu's ignored views so that swipes over it are not
		// taken by the menu; the cast requires the host activity to be MainActivity.
		mainpgly = (LinearLayout) view.findViewById(R.id.mainpgly);
		if (getActivity() != null) {
			MainActivity mainactivity = (MainActivity) getActivity();
			mainactivity.getSlidingMenu().addIgnoredView(mainpgly);
		}
		return view;
	}

	/**
	 * Outside a Chinese locale there are two pages: page 0 is the device-list page (type 2) and
	 * page 1 the alarm page (type 1); the weather page is not built, so its view fields stay null.
	 */
	private void initenmainpg() {
		clockgroup = (ViewGroup) view.findViewById(R.id.clockviewGroup);
		tips = new ImageView[2];
		clockgroup.removeAllViews();
		// Sizes scale from the 640-pixel design: on a 720-pixel screen a dot is 720 * 12 / 640 =
		// 13 pixels and the gap 720 * 45 / 640 = 50 pixels, the fractions cut off.
		int tipswidth = phonewidth * 12 / 640;
		int lpmarin = phonewidth * 45 / 640;
		if (tips.length > 1) {
			for (int i = 0; i < tips.length; i++) {
				ImageView imageview = new ImageView(getActivity());
				LayoutParams tipslp = new LayoutParams(tipswidth, tipswidth);
				// Only dots before the last one get a right margin, so the row does not end in an
				// extra gap.
				if (i != tips.length - 1) {
					tipslp.setMargins(0, 0, lpmarin, 0);
				}
				imageview.setLayoutParams(tipslp);
				tips[i] = imageview;
				// The first dot starts highlighted because the pager opens on page 0.
				if (i == 0) {
					tips[i].setImageResource(R.drawable.clocksl);
				} else {
					tips[i].setImageResource(R.drawable.clock);
				}
				clockgroup.addView(imageview);
			}
		}
		mainpgviewlist = new ArrayList<View>();
		for (int i = 0; i < tips.length; i++) {
			if (i == 0) {
				mainpgviewlist.add(getviewpagerView(2));
			}else if(i== 1){
				mainpgviewlist.add(getviewpagerView(1));
			}
		}
		mainpg.setVisibility(View.VISIBLE);
		// onTouch returns false, so the pager still handles its own swipes.
		mainpg.setOnTouchListener(this);
		myOnPageChangeListener = new MyOnPageChangeListener();
		ClockAdapter clockadapter = new ClockAdapter(mainpgviewlist);
		mainpg.setAdapter(clockadapter);
		mainpg.setOnPageChangeListener(myOnPageChangeListener);
	}
	
	/**
	 * In a Chinese locale there are three pages whose index equals their type: weather and sensors
	 * (0), alarms (1), device lists (2).
	 */
	private void initmainpg() {
		clockgroup = (ViewGroup) view.findViewById(R.id.clockviewGroup);
		tips = new ImageView[3];
		clockgroup.removeAllViews();
		int tipswidth = phonewidth * 12 / 640;
		int lpmarin = phonewidth * 45 / 640;
		if (tips.length > 1) {
			for (int i = 0; i < tips.length; i++) {
				ImageView imageview = new ImageView(getActivity());
				LayoutParams tipslp = new LayoutParams(tipswidth, tipswidth);
				if (i != tips.length - 1) {
					tipslp.setMargins(0, 0, lpmarin, 0);
				}
				imageview.setLayoutParams(tipslp);
				tips[i] = imageview;
				if (i == 0) {
					tips[i].setImageResource(R.drawable.clocksl);
				} else {
					tips[i].setImageResource(R.drawable.clock);
				}
				clockgroup.addView(imageview);
			}
		}
		mainpgviewlist = new ArrayList<View>();
		for (int i = 0; i < tips.length; i++) {
			// Page i is built from type i, which also fills the view fields that page owns.
			mainpgviewlist.add(getviewpagerView(i));
		}
		mainpg.setVisibility(View.VISIBLE);
		mainpg.setOnTouchListener(this);
		myOnPageChangeListener = new MyOnPageChangeListener();
		ClockAdapter clockadapter = new ClockAdapter(mainpgviewlist);
		mainpg.setAdapter(clockadapter);
		mainpg.setOnPageChangeListener(myOnPageChangeListener);
	}

	/**
	 * Rebuilds the per-room sensor summary. New lists are made on each call and captured in the
	 * task's own fields, so a later call that replaces the fragment fields does not change what a
	 * running task fills or hands to the adapter.
	 */
	private void showsensor(){
		if(PhoneTool.isZh(getActivity())){
			sensornames = null;
			sensorvlues = null;
			sensorvaluelist = null;
			sensornames = new ArrayList<String>();
			sensorvlues = new ArrayList<List<String>>();
			deviceItemDao = new DeviceItemDao(getActivity());
			sensorvaluelist = new ArrayList<String>();
			new AsyncTask<Void, Void, List<Integer>>() {
				private final List<String> names = sensornames;
				private final List<List<String>> vlues = sensorvlues;
				private List<String> valuelist = sensorvaluelist;

				@Override
				protected List<Integer> doInBackground(Void... params) {
					// Room numbers that hold at least one device of the listed types; one group
					// per room results.
					List<Integer> roomnos = roomdao.selallRoomsensor(types);
					for (int i = 0; i < roomnos.size(); i++) {
						String roomname = roomdao.selRoomByRoomNo(
								roomnos.get(i)).getName();
						names.add(roomname);
						for (int j = 0; j < types.length; j++) {
							List<DeviceItem> deviceItems = deviceItemDao
									.selSensorByRoomNoandtype(types[j],
											roomnos.get(i));
							// Readings of all devices of one type in the room are summed here and
							// averaged by count in getsensorvalue; a type with no device in the
							// room adds no entry.
							int value = 0;
							if(deviceItems != null && deviceItems.size() > 0){
								for (int m = 0; m < deviceItems.size(); m++) {
									int status = deviceItems.get(m).getStatus();
									int saturation = deviceItems.get(m).getSaturation();
									value += StringUtil.getSensorData(status, saturation);
								}
								// Example: two devices of type 37 reading 2150 and 2250 sum to
								// 4400; 4400 / 2 / 100 = 22.0, giving the entry "37,22.0 ℃".
								String sensorvalue = types[j]
										+ "," + getsensorvalue(value, types[j], deviceItems.size());
								Log.e(TAG,"sensorvalue" +sensorvalue);
								valuelist.add(sensorvalue);
							}
							Log.e(TAG,String.valueOf("deviceItems.size()"+String.valueOf(deviceItems.size())));
						}
						// The finished list is stored and a new one started, so each room keeps
						// its own entries instead of collecting every room's readings in one list.
						vlues.add(valuelist);
						valuelist = null;
						valuelist = new ArrayList<String>();
					}
					Log.e(TAG,String.valueOf("roomnos.size()"+String.valueOf(roomnos.size())));
					return roomnos;
				}

				// Runs on the main thread: the adapter is made on the first result and refreshed
				// afterwards, and the sensor list and no-sensor layout are swapped to match
				// whether any room was found.
				protected void onPostExecute(List<Integer> result) {
					super.onPostExecute(result);
					if (result != null && result.size() > 0) {
						if (mainsensoradapter == null) {
							mainsensoradapter = new MainSensorAdapter(
									getActivity(), names, vlues);
							sensorlistview.setAdapter(mainsensoradapter);
						} else {
							mainsensoradapter.refresh(names, vlues);
						}
						havesensor = true;
						linearLayoutb.setVisibility(View.VISIBLE);
						mainnosensorly.setVisibility(View.GONE);
						
						try {
							Thread.sleep(500l);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Every room group is expanded so the readings show at once; the group
						// click listener consumes taps, so users cannot collapse them.
						if (mainsensoradapter != null) {
							for (int i = 0; i < names.size(); i++) {
								sensorlistview.expandGroup(i);
							}
						}
					} else {
						havesensor = false;
						linearLayoutb.setVisibility(View.GONE);
						mainnosensorly.setVisibility(View.VISIBLE);
					}
				};

			}.execute();
		}
	}
	
	/**
	 * Turns a summed reading into display text by averaging over size, which the caller only
	 * passes when it is above zero. Types 37 and 38 divide the average by 100 and round to two
	 * places; 27 and 44 compare an integer average with thresholds; any other type gives an empty
	 * string.
	 */
	private String getsensorvalue(int value, int type, int size) {
		String sensorvalue = "";
		double siduvaule,thewenduvaule;
		switch (type) {
		case 37:
			thewenduvaule = NumericUtil.RoundingDouble((double)value/size/100, 2);
			sensorvalue =String.valueOf(thewenduvaule) + " " + "℃";
			break;
		case 38:
			siduvaule = NumericUtil.RoundingDouble((double)value/size/100, 2);
			sensorvalue = String.valueOf(siduvaule) + " " + "%RH";
			break;
		case 27:
			// Integer average into three bands: below 20, 20 to 299, and 300 or more. Example:
			// readings 10 and 50 give 60 / 2 = 30, which picks brightnessArr[1].
			int guanqiang = value/size;
			if (guanqiang < 20) {
				sensorvalue = brightnessArr[0];
			} else if (guanqiang < 300 && guanqiang >= 20) {
				sensorvalue = brightnessArr[1];
			} else {
				sensorvalue = brightnessArr[2];
			}
			break;
		case 44:
			// An integer average below 180 gives the first label and anything from 180 up gives
			// the second.
			int eco2 = value / size;
			if (eco2 < 180) {
				sensorvalue = "正常";
			} else {
				sensorvalue = "偏高";
			}
			break;

		default:
			break;
		}

		return sensorvalue;
	}

	/**
	 * Loads the user's scenes in the order SceneDao returns them and, on the main thread, gives
	 * the pager focus, then creates the scene adapter the first time and refreshes it afterwards.
	 */
	private void refreshscene() {
		new AsyncTask<Void, Void, List<Scene>>() {
			@Override
			protected List<Scene> doInBackground(Void... params) {
				SceneDao sceneDao = new SceneDao(context);
				return sceneDao
						.selAllSceneByUserOrderBySceneNoReversed();
			}

			@Override
			protected void onPostExecute(List<Scene> result) {
				mainpg.setFocusable(true);
				mainpg.setFocusableInTouchMode(true);
				mainpg.requestFocus();
				if (sceneAdapter == null) {
					sceneAdapter = new SceneAdapter(getActivity(), result);
					scene_gv.setAdapter(sceneAdapter);
				} else {
					sceneAdapter.refresh(result);
				}
			}
		}.execute();
	}
	
	/**
	 * Fills the three forecast slots a, b and c from the cached forecast JSON. Lists of one, two
	 * or three days fill that many slots; an empty list only shows a toast, and a list longer than
	 * three matches no branch.
	 */
	private void setthreeview(String josnstring) {
		if (josnstring != null && !"".equals(josnstring)) {
			Wearth wearth = JSON.parseObject(josnstring, Wearth.class);
			if (wearth.f1 == null
					|| wearth.f1.size() == 0) {
				ToastUtil.show(getActivity(), R.string.data_is_null, 0);
			}else{
				Calendar c = Calendar.getInstance();
				// The hour is taken in GMT+8 whatever the device's zone: 00:00 UTC reads as 08:00
				// and picks the day names and icons.
				c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
				int hour = c.get(Calendar.HOUR_OF_DAY);
				
				if(wearth.f1.size() == 1){
					//解析天气温度
					int intfd = 0; int intfc = 0;
					// A day bound that does not parse as an integer ends the method, leaving this
					// slot and the later ones as they were.
					try {
						intfd = Integer.parseInt(wearth.f1.get(0).fd);
						intfc = Integer.parseInt(wearth.f1.get(0).fc);
					} catch (Exception e) {
						return;
					}
					// The lower bound always comes first: fd "30" with fc "22" shows "22~30℃".
					if(intfd < intfc){
						weathertemperaturea.setText(wearth.f1.get(0).fd+"~"+wearth.f1.get(0).fc+"℃");
					}else{
						weathertemperaturea.setText(wearth.f1.get(0).fc+"~"+wearth.f1.get(0).fd+"℃");
					}
					weatherweeka.setText(wearth.f1.get(0).week);
					if(hour > 6 && hour < 18){
						weathernamea.setText(wearth.f1.get(0).faName);
						int rid = ImageTool.getdaywearthsrc(wearth.f1.get(0).fa);
						// ImageTool returns 0 when it has no icon for the code, and the old image
						// is then kept.
						if(rid != 0){
							weatherImageViewa.setImageResource(rid);
						}
					} else{
						weathernamea.setText(wearth.f1.get(0).fbName);
						int rid = ImageTool.getnightwearthsrc(wearth.f1.get(0).fb);
						if(rid != 0){
							weatherImageViewa.setImageResource(rid);
						}
					}
				}
				if(wearth.f1.size() == 2){
					//解析天气温度
					int intfd = 0; int intfc = 0;
					try {
						intfd = Integer.parseInt(wearth.f1.get(0).fd);
						intfc = Integer.parseInt(wearth.f1.get(0).fc);
					} catch (Exception e) {
						return;
					}
					if(intfd < intfc){
						weathertemperaturea.setText(wearth.f1.get(0).fd+"~"+wearth.f1.get(0).fc+"℃");
					}else{
						weathertemperaturea.setText(wearth.f1.get(0).fc+"~"+wearth.f1.get(0).fd+"℃");
					}
					int intfd2 = 0; int intfc2 = 0;
					try {
						intfd2 = Integer.parseInt(wearth.f1.get(1).fd);
						intfc2 = Integer.parseInt(wearth.f1.get(1).fc);
					} catch (Exception e) {
						return;
					}
					if(intfd2 < intfc2){
						weathertemperatureb.setText(wearth.f1.get(1).fd+"~"+wearth.f1.get(1).fc+"℃");
					}else{
						weathertemperatureb.setText(wearth.f1.get(1).fc+"~"+wearth.f1.get(1).fd+"℃");
					}
					
					weatherweeka.setText(wearth.f1.get(0).week);
					weatherweekb.setText(wearth.f1.get(1).week);
					if(hour > 6 && hour < 18){
						weathernamea.setText(wearth.f1.get(0).faName);
						weathernameb.setText(wearth.f1.get(1).faName);
						int rid = ImageTool.getdaywearthsrc(wearth.f1.get(0).fa);
						if(rid != 0){
							weatherImageViewa.setImageResource(rid);
						}
						rid = ImageTool.getdaywearthsrc(wearth.f1.get(1).fa);
						if(rid != 0){
							weatherImageViewb.setImageResource(rid);
						}
					} else{
						weathernamea.setText(wearth.f1.get(0).fbName);
						weathernameb.setText(wearth.f1.get(1).fbName);
						int rid = ImageTool.getnightwearthsrc(wearth.f1.get(0).fb);
						if(rid != 0){
							weatherImageViewa.setImageResource(rid);
						}
						rid = ImageTool.getdaywearthsrc(wearth.f1.get(1).fb);
						if(rid != 0){
							weatherImageViewb.setImageResource(rid);
						}
					}
				}
				if(wearth.f1.size() == 3){
					//解析天气温度
					int intfd = 0; int intfc = 0;
					try {
						intfd = Integer.parseInt(wearth.f1.get(0).fd);
						intfc = Integer.parseInt(wearth.f1.get(0).fc);
					} catch (Exception e) {
						return;
					}
					if(intfd < intfc){
						weathertemperaturea.setText(wearth.f1.get(0).fd+"~"+wearth.f1.get(0).fc+"℃");
					}else{
						weathertemperaturea.setText(wearth.f1.get(0).fc+"~"+wearth.f1.get(0).fd+"℃");
					}
					int intfd2 = 0; int intfc2 = 0;
					try {
						intfd2 = Integer.parseInt(wearth.f1.get(1).fd);
						intfc2 = Integer.parseInt(wearth.f1.get(1).fc);
					} catch (Exception e) {
						return;
					}
					if(intfd2 < intfc2){
						weathertemperatureb.setText(wearth.f1.get(1).fd+"~"+wearth.f1.get(1).fc+"℃");
					}else{
						weathertemperatureb.setText(wearth.f1.get(1).fc+"~"+wearth.f1.get(1).fd+"℃");
					}
					
					int intfd3 = 0; int intfc3 = 0;
					try {
						intfd3 = Integer.parseInt(wearth.f1.get(2).fd);
						intfc3 = Integer.parseInt(wearth.f1.get(2).fc);
					} catch (Exception e) {
						return;
					}
					if(intfd3 < intfc3){
						weathertemperaturec.setText(wearth.f1.get(2).fd+"~"+wearth.f1.get(2).fc+"℃");
					}else{
						weathertemperaturec.setText(wearth.f1.get(2).fc+"~"+wearth.f1.get(2).fd+"℃");
					}
					
					weatherweeka.setText(wearth.f1.get(0).week);
					weatherweekb.setText(wearth.f1.get(1).week);
					weatherweekc.setText(wearth.f1.get(2).week);
					if(hour > 6 && hour < 18){
						weathernamea.setText(wearth.f1.get(0).faName);
						weathernameb.setText(wearth.f1.get(1).faName);
						weathernamec.setText(wearth.f1.get(2).faName);
						int rid = ImageTool.getdaywearthsrc(wearth.f1.get(0).fa);
						if(rid != 0){
							weatherImageViewa.setImageResource(rid);
						}
						rid = ImageTool.getdaywearthsrc(wearth.f1.get(1).fa);
						if(rid != 0){
							weatherImageViewb.setImageResource(rid);
						}
						rid = ImageTool.getdaywearthsrc(wearth.f1.get(2).fa);
						if(rid != 0){
							weatherImageViewc.setImageResource(rid);
						}
					} else{
						weathernamea.setText(wearth.f1.get(0).fbName);
						weathernameb.setText(wearth.f1.get(1).fbName);
						weathernamec.setText(wearth.f1.get(2).fbName);
						int rid = ImageTool.getnightwearthsrc(wearth.f1.get(0).fb);
						if(rid != 0){
							weatherImageViewa.setImageResource(rid);
						}
						rid = ImageTool.getdaywearthsrc(wearth.f1.get(1).fb);
						if(rid != 0){
							weatherImageViewb.setImageResource(rid);
						}
						rid = ImageTool.getdaywearthsrc(wearth.f1.get(2).fb);
						if(rid != 0){
							weatherImageViewc.setImageResource(rid);
						}
					}
				}
			}			
		}
	}
	
    //城市搜索
	BaseRequestCallBack<Cities> callcityBack = new BaseRequestCallBack<Cities>(Cities.class){

		// Fills the city grid with the search results; both branches dismiss the dialog that
		// refeshcities showed. The grid's click handler reads each item's content description as
		// the city name, so CityAdapter has to set it.
		@Override
		public void successCallBack(Cities result) {
				if(result.c != null && result.c.size() > 0)
				{
					CityAdapter cityAdapter = new CityAdapter(getActivity(), result.c);
					citygridview.setAdapter(cityAdapter);
					MyDialog.dismiss(progDialog);
				} else {
					MyDialog.dismiss(progDialog);
					ToastUtil.show(getActivity(), R.string.get_city_name_fail, 0);
				}
		}

		@Override
		public void failureCallBack(String result) {
			MyDialog.dismiss(progDialog);
			ToastUtil.show(getActivity(), R.string.get_city_name_fail, 0);
		}

		// City search replies are not cached.
		@Override
		public void saveJson(String json) {
			
		}
	};
	
	/**
	 * Shows the shared progress dialog and posts the typed name as the "cityName" query parameter;
	 * callcityBack closes the dialog. A null name sends nothing.
	 */
	private void refeshcities(String string) {
		if(string != null){
			MyDialog.show(context, progDialog);
			RequestParams params = new RequestParams("UTF-8");
			params.addQueryStringParameter("cityName", string);
			HttpRequest.getInstance().sendPostRequest(callcityBack,
					"http://weather.example:8888/mweather/getWeatherCity", params);
		} 
	}
	
	/**
	 * Shared by every getdate call: each call overwrites these three slots and returns this same
	 * array, so callers use it before the next tick.
	 */
	String[] date = new String[3];
	/**
	 * Builds the clock strings in GMT+8 with zero padding: 5 March at 9:07 gives date[1] "03.05"
	 * and date[0] "09 : 07".
	 */
	private String[] getdate() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int day = c.get(Calendar.DATE);
		int mouth = c.get(Calendar.MONTH) + 1;
		String mouthstring,daystring;
		if (mouth < 10) {
			mouthstring = "0" + String.valueOf(mouth);
		} else {
			mouthstring = String.valueOf(mouth);
		}
		if (day < 10) {
			daystring = "0" + String.valueOf(day);
		} else {
			daystring = String.valueOf(day);
		}
		date[1] = new StringBuilder(String.valueOf(mouthstring)).append(".").append(daystring).toString();
		// 获得是周几，默认为周日是1 周一是2....
		String string = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(string)) {
			date[2] = weekArr[6];
		} else if ("2".equals(string)) {
			date[2] = weekArr[0];
		} else if ("3".equals(string)) {
			date[2] = weekArr[1];
		} else if ("4".equals(string)) {
			date[2] = weekArr[2];
		} else if ("5".equals(string)) {
			date[2] = weekArr[3];
		} else if ("6".equals(string)) {
			date[2] = weekArr[4];
		} else if ("7".equals(string)) {
			date[2] = weekArr[5];
		}
		
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		String hourstring,minutestring;
		if (hour < 10) {
			hourstring = "0" + String.valueOf(hour);
		} else {
			hourstring = String.valueOf(hour);
		}
		if (minute < 10) {
			minutestring = "0" + String.valueOf(minute);
		} else {
			minutestring = String.valueOf(minute);
		}
		date[0] = new StringBuilder(String.valueOf(hourstring)).append(" : ").append(minutestring).toString();
		
		return date;
	}
	
	/**
	 * Records the city, which nowcallBack later puts in its broadcast, then posts it as the
	 * "cityName" parameter; the reply goes to callBack.
	 */
	private void getthreeweather(String city) {
		cityname = city;
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("cityName", city);
		HttpRequest.getInstance().sendPostRequest(callBack,
				"http://weather.example:8888/mweather/getWeatherData", params);
	}
	
	/**
	 * Handles the forecast reply. A success changes no views; it only broadcasts the first day's
	 * range. The raw reply is kept by saveJson under "weatherjson", which the forecast panel reads
	 * later.
	 */
	BaseRequestCallBack<Wearth> callBack = new BaseRequestCallBack<Wearth>(Wearth.class) {
		@Override
		public void successCallBack(Wearth result) {
			if(result.f1 != null && result.f1.size() > 0){
				String fd = result.f1.get(0).fd;
				String fc = result.f1.get(0).fc;
				// A missing or empty bound on the first day sends no broadcast.
				if(fd != null && !fd.equals("") && fc != null &&!fc.equals("")){
					Intent intent = new Intent();
					intent.setAction(NOTIFICATIONBR);
					intent.putExtra("result", "threeweather");
					int fdint, fcint;
					try {
						fdint = Integer.parseInt(fd);
						fcint = Integer.parseInt(fc);
					} catch (NumberFormatException e) {
						return;
					}
					// The smaller bound goes in "fxiao" and the larger in "fda": fd "18" with fc
					// "25" gives fxiao 18 and fda 25.
					if(fdint < fcint){
						intent.putExtra("fxiao",fd);
						intent.putExtra("fda",fc);
					} else {
						intent.putExtra("fxiao",fc);
						intent.putExtra("fda",fd);
					}
					// This is a global broadcast, not a LocalBroadcastManager one, so the receiver
					// registered in onResume does not get it.
					context.sendBroadcast(intent);
				} else {
					return;
				}
			} else{
				return;
			}
		}
		
		@Override
		public void failureCallBack(final String result) {
			// Posting through the view runs the reset on the main thread one second later: the
			// spin on both refresh icons stops and a failure toast shows.
			weatherrefresh.postDelayed(new Runnable() {
                
				@Override
				public void run() {
					weatherrefresh.clearAnimation();
					mainnswrefresh.clearAnimation();
					ToastUtil.show(getActivity(), R.string.update_weather_fail, 0);
				}
			}, 1000);
		}

		@Override
		public void saveJson(String json) {
			// commit writes synchronously, so the stored JSON can be read back at once.
			SharedPreferences.Editor editor = weathersharPreferences.edit();
			editor.putString("weatherjson", json);
			editor.commit();
		}
	};
	
	/**
	 * Same request pattern as getthreeweather; the current-weather reply goes to nowcallBack.
	 */
	private void getnowweather(String city) {
		cityname = city;
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("cityName", city);
		HttpRequest.getInstance().sendPostRequest(nowcallBack,
				"http://weather.example:8888/mweather/getWeatherObserve", params);
	}

	/**
	 * Handles the current-weather reply. It shows the name, icon and temperature in the three
	 * places that carry them, then broadcasts them with the city and icon code, followed by a bare
	 * "widget_sensor_value" broadcast. The raw reply is kept under "nowweatherjson".
	 */
	BaseRequestCallBack<NowWearth> nowcallBack = new BaseRequestCallBack<NowWearth>(
			NowWearth.class) {
		@Override
		public void successCallBack(NowWearth result) {
			if (result != null) {
				String weathername,temperature;
				Calendar c = Calendar.getInstance();
				c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
				int hour = c.get(Calendar.HOUR_OF_DAY);
				Log.e("log", String.valueOf(hour));
				// Day and night use the same GMT+8 window as the forecast: hours 7 to 17 take
				// faName and fa, all others fbName and fb.
				if(hour > 6 && hour < 18){
					weathername = result.faName;
					temperature = result.temp;
					int rid = ImageTool.getdaywearthsrc(result.fa);
					// All three icons change only when ImageTool finds a resource for the code.
					if(rid != 0){
						weatherimageview.setImageResource(rid);
						mainnsweatherimage.setImageResource(rid);
						threenowweatherimage.setImageResource(rid);
					}
					Log.e("log", "白天");
				}else {
					Log.e("log", "晚上");
					weathername = result.fbName;
					temperature = result.temp;
					int rid = ImageTool.getnightwearthsrc(result.fb);
					if(rid != 0){
						weatherimageview.setImageResource(rid);
						mainnsweatherimage.setImageResource(rid);
						threenowweatherimage.setImageResource(rid);
					}
				}	
				weathernameshow.setText(weathername);
				mainnsweathername.setText(weathername + "/" + temperature + "℃");
				threenowweathername.setText(weathername);
				temperatureshow.setText(temperature + "℃");
				threenowwendu.setText(temperature + "℃");
				
				//发送天气广播
				Intent intent = new Intent();
				intent.setAction(NOTIFICATIONBR);
				intent.putExtra("result", "weather");
				intent.putExtra("weathername", weathername);
				intent.putExtra("temperature", temperature);
				// cityname holds the last city passed to getthreeweather or getnowweather;
				// refeshweather passes the same city to both.
				intent.putExtra("city", cityname);
				intent.putExtra("fa", result.fa);
				context.sendBroadcast(intent);
				
				//启动widget的广播  action： widget_sensor_value
				Intent intentsensor = new Intent();
		        intentsensor.setAction("widget_sensor_value");
		        context.sendBroadcast(intentsensor);
				
			} else {
				// A null reply falls back, one second later, to the cached current weather and the
				// saved location, after stopping both spins.
				weatherrefresh.postDelayed(new Runnable() {
	                
					@Override
					public void run() {
						mainnswrefresh.clearAnimation();
						weatherrefresh.clearAnimation();
						ToastUtil.show(getActivity(), R.string.update_weather_fail, 0);
						josnnowstring = weathersharPreferences.getString("nowweatherjson", "");
						if(josnnowstring != null && !"".equals(josnnowstring)){
							initnowwearther(josnnowstring);
						}
						locationstring = weathersharPreferences.getString("location", "");
						if(locationstring != null && !"".equals(locationstring)){
							weatherlocationsettext.setText(locationstring);
							nosensorweatherlocationsettext.setText(locationstring);
							threenowlocation.setText(locationstring);
							SharedPreferences.Editor editor = weathersharPreferences.edit();
							editor.putString("location", locationstring);
							editor.commit();
						}
					}
				}, 1000);
			}
		}

		@Override
		public void failureCallBack(String result) {
			weatherrefresh.postDelayed(new Runnable() {
                
				@Override
				public void run() {
					mainnswrefresh.clearAnimation();
					weatherrefresh.clearAnimation();
					ToastUtil.show(getActivity(), R.string.update_weather_fail, 0);
				}
			}, 1000);
		}

		@Override
		public void saveJson(String json) {
			// Overwrites the cached reply that initnowwearther falls back to.
			SharedPreferences.Editor editor = weathersharPreferences.edit();
			editor.putString("nowweatherjson", json);
			editor.commit();
		}
	};
	
	/**
	 * Starts the spin on both refresh icons, falls back to the saved location when no city is
	 * given, and requests forecast and current weather for the same city. The animation is loaded
	 * in initviewpageone, so this needs the weather page.
	 */
	private void refeshweather(String city) {
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		if (animation != null) {
			weatherrefresh.startAnimation(animation);
			mainnswrefresh.startAnimation(animation);
		}
		if (city == null) {
			city = weathersharPreferences.getString("location", "");
			if (city == null) {
				return;
			}
		}
		getthreeweather(city);
		getnowweather(city);
	}

	/**
	 * Builds one page by type: 0 weather and sensors, 1 alarms, 2 device lists; any other type
	 * returns null. Each init stores its views in fields, so a type should be built only once per
	 * view.
	 */
	private View getviewpagerView(int type) {
		View view = null;
		switch (type) {
		case 0:
			// 天气界面
			view = clockinflater.inflate(R.layout.layouta, null);
			initviewpageone(view);
			break;
		case 1:
			//报警界面
			view = clockinflater.inflate(R.layout.layoutb, null);
			initviewpagetwo(view);
			break;
		case 2:
			// 界面三
			view = clockinflater.inflate(R.layout.layoutc, null);
			initviewpagethree(view);
			break;
		default:
			break;
		}

		return view;
	}
	

	/**
	 * Binds the alarm page: the detail link opens AlarmInfoActivity and the list is filled later
	 * by showalarms.
	 */
	private void initviewpagetwo(View view) {
		mainalarmdetail = (TextView) view.findViewById(R.id.mainalarmdetail);
		mainalarmdetail.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),AlarmInfoActivity.class);
				startActivity(intent);
			}
		});
		
		mainalarmlist = (ListView) view.findViewById(R.id.mainalarmlist);
		
		
	}
	
	/**
	 * Loads alarms through AlarmDao.selLastTenAlarms off the main thread. A thrown exception is
	 * printed and leaves alarms null; on the main thread a non-empty result gets a new adapter,
	 * while an empty or null one leaves the old adapter in place.
	 */
	private void showalarms(){
		
		
		new AsyncTask<Void, Void, List<AlarmList>>(){
			List<AlarmList> alarms;

			@Override
			protected List<AlarmList> doInBackground(Void... params) {
				try {
					 alarms=alarmDao.selLastTenAlarms();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return alarms;
			}
			
			@Override
			protected void onPostExecute(List<AlarmList> result) {
				super.onPostExecute(result);
				if( alarms != null && alarms.size() != 0 ){
					mainalarmlistadapter = new MainAlarmListAdapter(getActivity(), alarms);
					mainalarmlist.setAdapter(mainalarmlistadapter);
				}else {
					Log.e("alarms.size()", String.valueOf("alarms.size()  is  null"));
				}
			}
		}.execute();
	}

	/**
	 * Creates the DAOs that refreshviewpagethree uses and binds its list; both page layouts
	 * include this page, so the DAOs exist before onResume refreshes it.
	 */
	private void initviewpagethree(View view) {
		energySaveDao = new EnergySaveDao(getActivity());
		deviceItemDao = new DeviceItemDao(getActivity());
		mainthreelv = (ExpandableListView) view.findViewById(R.id.mainthreelv);

	}

	/**
	 * Public and also called from the receiver. The group titles are read when the task object is
	 * built, on the calling thread, and their order has to match the three child lists.
	 */
	public void refreshviewpagethree() {
		Log.e(TAG, "更新节能灯");
		new AsyncTask<Void, Void, List<List<DeviceItem>>>() {
			String[] three = context.getResources().getStringArray(
					R.array.energy_remind_group);

			@Override
			protected List<List<DeviceItem>> doInBackground(Void... params) {
				// Each run builds its own lists, since runs overlap when reports come in a row;
				// only onPostExecute, on the main thread, hands them to the adapter.
				List<List<DeviceItem>> childitems = new ArrayList<List<DeviceItem>>();
				List<DeviceItem> energySaveDevices = energySaveDao.selAllOndeviceitems(-1);
				List<DeviceItem> powerLowDevices = deviceItemDao
						.selAllPowerLowDeviceItems();
				List<DeviceItem> offlineDevices = deviceItemDao
						.selAllOfflineDeviceItems();
				// Group order: energy-save devices, then power-low, then offline, matching the
				// energy_remind_group titles.
				childitems.add(energySaveDevices);
				childitems.add(powerLowDevices);
				childitems.add(offlineDevices);

				return childitems;
			}

			protected void onPostExecute(List<List<DeviceItem>> result) {
				super.onPostExecute(result);
				// The first result creates the adapter with a MainturnOffLight listener for the
				// device rows; later results refresh the titles and lists in place.
				childitems = result;
				if (mainthreeadapter == null) {
					mainthreeadapter = new MainThreeAdapter(getActivity(),
							three, childitems, new MainturnOffLight());
					mainthreelv.setAdapter(mainthreeadapter);
				} else {
					mainthreeadapter.refresh(three, childitems);

				}
			};

		}.execute();
	}
	
	/**
	 * Shows exactly one of the sensor list and the no-sensor layout, as havesensor says.
	 */
	private void showwhat(){
		if (havesensor) {
			mainnosensorly.setVisibility(View.GONE);
			linearLayoutb.setVisibility(View.VISIBLE);
		} else {
			mainnosensorly.setVisibility(View.VISIBLE);
			linearLayoutb.setVisibility(View.GONE);
		}
	}

	/**
	 * Created in initobject; controlAllSensor sends security commands through it.
	 */
	private AlarmAction alarmAction;
	/**
	 * Binds the weather page. It holds a city chooser (linearLayouta), a sensor list
	 * (linearLayoutb), a three-day forecast (linearLayoutc) and a no-sensor layout, and the
	 * handlers below keep only one of them visible. It opens on the sensor or no-sensor layout.
	 */
	private void initviewpageone(View view) {
		linearLayoutb = (LinearLayout) view
				.findViewById(R.id.linearlayoutb);
		linearLayouta = (LinearLayout) view
				.findViewById(R.id.linearlayouta);
		linearLayoutc = (LinearLayout) view
				.findViewById(R.id.linearLayoutc);
		
		mainnosensorly = (LinearLayout) view.findViewById(R.id.mainnosensorly);
		
		showwhat();
		linearLayouta.setVisibility(View.GONE);
		linearLayoutc.setVisibility(View.GONE);

		sensorlistview = (ExpandableListView) view
				.findViewById(R.id.sensorlistview);
		// 分组不可点击收起
		sensorlistview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		// Loaded here and used by refeshweather, so weather refreshes depend on this page having
		// been built.
		animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.tip);
		
		

		weatherImageViewa = (ImageView) view
				.findViewById(R.id.weatherimagea);
		weathernamea = (TextView) view.findViewById(R.id.weathernamea);
		weathertemperaturea = (TextView) view
				.findViewById(R.id.weathertemperaturea);
		weatherweeka = (TextView) view.findViewById(R.id.weatherweeka);

		weatherImageViewb = (ImageView) view
				.findViewById(R.id.weatherimageb);
		weathernameb = (TextView) view.findViewById(R.id.weathernameb);
		weathertemperatureb = (TextView) view
				.findViewById(R.id.weathertemperatureb);
		weatherweekb = (TextView) view.findViewById(R.id.weatherweekb);
		
		weatherImageViewc = (ImageView) view
				.findViewById(R.id.weatherimagec);
		weathernamec = (TextView) view.findViewById(R.id.weathernamec);
		weathertemperaturec = (TextView) view
				.findViewById(R.id.weathertemperaturec);
		weatherweekc = (TextView) view.findViewById(R.id.weatherweekc);
		
		cityedit = (EditText) view.findViewById(R.id.cityedit);
		timeshow = (TextView) view.findViewById(R.id.timetext);
		weekshow = (TextView) view.findViewById(R.id.weektextshow);
		Dateshow = (TextView) view.findViewById(R.id.datetext);
		
		mainnswrefresh = (ImageView)view.findViewById(R.id.mainnswrefresh);
		mainnstime = (TextView)view.findViewById(R.id.mainnstime);
		mainnsdateweek = (TextView)view.findViewById(R.id.mainnsdateweek);
		mainnsweatherimage = (ImageView)view.findViewById(R.id.mainnsweatherimage);
		mainnsweathername = (TextView)view.findViewById(R.id.mainnsweathername);
		nosensorweatherlocationsettext = (TextView)view.findViewById(R.id.nosensorweatherlocationsettext);
		
		threenowweatherimage = (ImageView) view.findViewById(R.id.threenowweatherimage);
		threenowlocation = (TextView) view.findViewById(R.id.threenowlocation);
		threenowwendu = (TextView) view.findViewById(R.id.threenowwendu);
		threenowweathername = (TextView) view.findViewById(R.id.threenowweathername);

		weatherrefresh = (ImageView) view.findViewById(R.id.weatherrefresh);
		citygridview = (GridView) view.findViewById(R.id.citygridview);
		weatherimageview = (ImageView) view.findViewById(R.id.weatherimageview);
		// Choosing a city closes the chooser, restores the sensor view, shows and saves the city,
		// then refreshes weather for it.
		citygridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				hidesoftinput();
				linearLayouta.setVisibility(View.GONE);
				showwhat();
				// The content description, set by CityAdapter, carries the city name; when it is
				// null the views and preferences stay as they were.
				String city = (String) itemView.getContentDescription();
				if (city != null) {
					weatherlocationsettext.setText(city);
					nosensorweatherlocationsettext.setText(city);
					threenowlocation.setText(city);
					SharedPreferences.Editor editor = weathersharPreferences.edit();
					editor.putString("location", city);
					editor.commit();
				}
				refeshweather(city);
			}
		});
		getposition = (ImageButton) view.findViewById(R.id.getposition);
		// Column spacing scales from 53 pixels on the 640-pixel design: 1080 * 53 / 640 = 89
		// pixels.
		int citygridviewverticalSpacing = phonewidth * 53 / 640;
		citygridview.setHorizontalSpacing(citygridviewverticalSpacing);
		weatherlocationsettext = (TextView) view
				.findViewById(R.id.weatherlocationsettext);
		threeweatherback = (ImageView) view
				.findViewById(R.id.threeweatherback);
		// Leaves the forecast panel for the sensor or no-sensor layout.
		threeweatherback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				linearLayoutc.setVisibility(View.GONE);
				hidesoftinput();
				showwhat();
			}
		});

		weathernameshow = (TextView) view.findViewById(R.id.weathername);
		temperatureshow = (TextView) view
				.findViewById(R.id.temperatureshow);

		
		weatherimageviewly = (FrameLayout) view
				.findViewById(R.id.weatherimageviewly);
		positionback = (ImageButton) view.findViewById(R.id.positionback);
		// Leaves the chooser after clearing the search text and resetting the grid to the hot
		// cities, so it opens on them next time.
		positionback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hidesoftinput();
				cityedit.setText("");
				List<Cityinfo> cities = new ArrayList<Cityinfo>();
				for (int i = 0; i < hotcities.length; i++) {
					Cityinfo city = new Cityinfo();
					city.cityName = hotcities[i];
					cities.add(city);
				}
				CityAdapter cityadapter = new CityAdapter(getActivity(),
						cities);
				citygridview.setAdapter(cityadapter);
				linearLayouta.setVisibility(View.GONE);
				showwhat();
			}
		});
		// Opens the forecast from the cached "weatherjson" with no network call; an empty cache
		// leaves the slots as they were.
		weatherimageviewly.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linearLayoutb.setVisibility(View.GONE);
				mainnosensorly.setVisibility(View.GONE);
				linearLayoutc.setVisibility(View.VISIBLE);
				josnstring = weathersharPreferences.getString("weatherjson", "");
				setthreeview(josnstring);
			}
		});
		
		// Same as tapping the weather icon, for the no-sensor layout's icon.
		mainnsweatherimage.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linearLayoutb.setVisibility(View.GONE);
				mainnosensorly.setVisibility(View.GONE);
				linearLayoutc.setVisibility(View.VISIBLE);
				josnstring = weathersharPreferences.getString("weatherjson", "");
				setthreeview(josnstring);
			}
		});
		
		weatherlocationsetimage = (ImageView) view.findViewById(R.id.weatherlocationsetimage);
		// Opens the chooser filled with the hot-city list in place of the current layout.
		weatherlocationsetimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 热门城市
				List<Cityinfo> cities = new ArrayList<Cityinfo>();
				for (int i = 0; i < hotcities.length; i++) {
					Cityinfo city = new Cityinfo();
					city.cityName = hotcities[i];
					cities.add(city);
				}
				CityAdapter cityadapter = new CityAdapter(getActivity(),
						cities);
				citygridview.setAdapter(cityadapter);
				linearLayoutb.setVisibility(View.GONE);
				mainnosensorly.setVisibility(View.GONE);
				linearLayouta.setVisibility(View.VISIBLE);
			}
		});
		// Asks the running location client for a new fix on a worker thread; the result comes back
		// through MyBDLocationListener and locationhandler. The client only exists in a Chinese
		// locale.
		getposition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidesoftinput();
					new Thread(new Runnable() {	
						@Override
						public void run() {
							if(mLocationClient != null && mLocationClient.isStarted()){
							 mLocationClient.requestLocation();
							}
						}
				  }).start();
			}
		});
		
		nosensorweatherlocationsettext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 热门城市
				List<Cityinfo> cities = new ArrayList<Cityinfo>();
				for (int i = 0; i < hotcities.length; i++) {
					Cityinfo city = new Cityinfo();
					city.cityName = hotcities[i];
					cities.add(city);
				}
				CityAdapter cityadapter = new CityAdapter(getActivity(),
						cities);
				citygridview.setAdapter(cityadapter);
				linearLayoutb.setVisibility(View.GONE);
				mainnosensorly.setVisibility(View.GONE);
				linearLayouta.setVisibility(View.VISIBLE);
			}
		});
		weatherlocationsettext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 热门城市
				List<Cityinfo> cities = new ArrayList<Cityinfo>();
				for (int i = 0; i < hotcities.length; i++) {
					Cityinfo city = new Cityinfo();
					city.cityName = hotcities[i];
					cities.add(city);
				}
				CityAdapter cityadapter = new CityAdapter(getActivity(),
						cities);
				citygridview.setAdapter(cityadapter);
				linearLayoutb.setVisibility(View.GONE);
				mainnosensorly.setVisibility(View.GONE);
				linearLayouta.setVisibility(View.VISIBLE);
			}
		});

		// Refreshes weather for the city shown on the sensor layout; an empty label does nothing.
		weatherrefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String string = weatherlocationsettext.getText().toString();
				if (string != null && !string.equals("")) {
					refeshweather(string);
				}
			}
		});
		
		// Same refresh, using the city shown on the no-sensor layout.
		mainnswrefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String string = nosensorweatherlocationsettext.getText().toString();
				if (string != null && !string.equals("")) {
					refeshweather(string);
				}
			}
		});

		sosuo = (ImageButton) view.findViewById(R.id.sosuo);
		// Searches cities by the typed text; an empty field shows a prompt and sends nothing.
		sosuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hidesoftinput();
				String string = cityedit.getText().toString();
				if (string != null && !"".equals(string)) {
					refeshcities(string);
				} else {
					ToastUtil.show(getActivity(), R.string.please_input_city_name, 0);
				}
			}
		});
		// 实时更新地址
		locationhandler = new Handler() {
			// Made on the main thread, so the location result updates views safely. Message 0
			// carries a district in obj, which is shown, saved and used for a weather refresh;
			// message 2 means no district, so the saved location is reused; message 1 does
			// nothing.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String position = (String)msg.obj;
					if (position != null) {
						linearLayouta.setVisibility(View.GONE);
						showwhat();
						if (position != null) {
							weatherlocationsettext.setText(position);
							nosensorweatherlocationsettext.setText(position);
							threenowlocation.setText(position);
							SharedPreferences.Editor editor = weathersharPreferences.edit();
							editor.putString("location", position);
							editor.commit();
						}
						refeshweather(position);
					}
					break;
				case 1:
					break;
				case 2:
					//当GPS定位不成功的时候，则使用默认的定位；
					locationstring = weathersharPreferences.getString("location", "");
					// With no saved location there is nothing to show or query, so message 2 is
					// dropped.
					if(locationstring != null && !locationstring.equals("")){
						linearLayouta.setVisibility(View.GONE);
						showwhat();
						if (locationstring != null) {
							weatherlocationsettext.setText(locationstring);
							nosensorweatherlocationsettext.setText(locationstring);
							threenowlocation.setText(locationstring);
							SharedPreferences.Editor editor = weathersharPreferences.edit();
							editor.putString("location", locationstring);
							editor.commit();
						}
						refeshweather(locationstring);
					}
					break;
				default:
					break;
				}

			}
		};

	}

	/**
	 * Only in a Chinese locale does cityedit exist, since it lives on the weather page. Flag 2 is
	 * InputMethodManager.HIDE_NOT_ALWAYS.
	 */
	private void hidesoftinput() {
		if( PhoneTool.isZh(getActivity())){
			InputMethodManager imm = (InputMethodManager) cityedit.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(cityedit.getWindowToken(), 2);
			try {
				Thread.sleep(200l);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Preset city names shown in the chooser; a chosen name is used as the weather query as it
	 * stands.
	 */
	private final String[] hotcities = { "北京", "天津", "哈尔滨", "西安", "郑州", "重庆",
			"武汉", "长沙", "贵阳", "南京", "合肥", "上海", "杭州", "南昌", "福州", "广州",
			"南宁", "海口", "台北", "香港", "澳门", "厦门", "青岛", "大连", "乌鲁木齐", "西宁", "兰州", "银川",
			"石家庄", "太原", "沈阳", "长春", "济南", "拉萨", "成都", "昆明", "无锡", "桂林", "南通",
			"呼和浩特" };

	/**
	 * Binds the scene grid, then registers the receiver with LocalBroadcastManager for
	 * Constat.newSceneFragment_action, the same action MainturnOffLight hands to zclControl. After
	 * that it reloads scenes, device lists, alarms and sensors.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onresume");
		scene_gv = (GridView) view.findViewById(R.id.sencegridview);
		scene_gv.setOnItemClickListener(this);
        scene_gv.setOnTouchListener(this);
		
        // Before registering, the receiver goes through BroadcastUtil.unregisterBroadcast, the
        // same call onDestroy and the receiver's own exit path use.
        if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			Log.e(TAG, "newMainFragment---->onDestroyunregisterBroadcast");
		}
        LocalBroadcastManager broadcastManager = LocalBroadcastManager
                .getInstance(getActivity());
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Constat.newSceneFragment_action);
        broadcastManager.registerReceiver(receiver,intentfilter);
        
        refreshscene();
		refreshviewpagethree();
		showalarms();
		showsensor();
	}
	
	/**
	 * Unregisters the location listener before stopping the client, then releases the receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mBDLocationListener);
			mLocationClient.stop();
		}
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			Log.e(TAG, "newMainFragment---->onDestroyunregisterBroadcast");
		}
	}

	/**
	 * Set by controlAllSensor's background step to the devices it found.
	 */
	private List<DeviceItem> devices;
	/**
	 * Checks on a worker thread for devices of types 40 and 41 with room number -1. With none, it
	 * shows a toast and closes the progress dialog; otherwise it sends the security command with
	 * the given action, where "che" passes 1 and "she" passes 0.
	 */
	private void controlAllSensor(final int action) {	
		final DeviceItemDao deviceItemDao = new DeviceItemDao(getActivity());
		new AsyncTask<Void, Void, List<DeviceItem>>(){
			@Override
			protected List<DeviceItem> doInBackground(Void... params) {
				int[] types = {40, 41};
				devices = deviceItemDao.selSensorByRoomNo(types, -1);
				return devices;
			}
			
			@Override
			protected void onPostExecute(List<DeviceItem> result) {
				if(result == null || result.size() == 0){
					ToastUtil.showToast(getActivity(), R.string.no_sensor);
					MyDialog.dismiss(progDialog);
				} else {
				alarmAction.securityControl(action, Constat.securityFragment_action, true);
				}
			}
			
		}.execute();
		
	}

	
   /**
    * Click listener for the device rows on the device-list page. The row's content description
    * must be "deviceInfoNo,lightType" with both parts integers. Types 0 and 2 send the "010012"
    * frame, type 1 dims to 0 through dimingCtrl, and other types do nothing; "12,1" calls
    * dimingCtrl(12, 0).
    */
   public class MainturnOffLight implements OnClickListener {


		@Override
		public void onClick(View v) {
			// A checkNet result of -1 stops the command and shows the network error.
			if (NetUtil.checkNet(context) == -1) {
				ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
			} else {
				String[] valueArray = ((String) v.getContentDescription()).split(",");
				int deviceInfoNo = Integer.valueOf(valueArray[0]);
				int lightType = Integer.valueOf(valueArray[1]);
				if (lightType == 0 || lightType == 2) {
					IoBuffer lightCtrZcl = IoBuffer.allocate(17);
					lightCtrZcl.setAutoExpand(true);
					int ret = zclAction.getZCL("010012", 0, 0, deviceInfoNo, lightCtrZcl);
					// A non-zero return from getZCL means no frame was built, so a system-error
					// toast shows instead of the progress dialog.
					if (ret == 0) {
						VibratorUtil.setVirbrator(context);
						MyDialog.show(context, progDialog);
						byte[] out = new byte[lightCtrZcl.position()];
						lightCtrZcl.flip();
						lightCtrZcl.get(out);
						// Sent tagged with newSceneFragment_action; the progress dialog shown
						// above is closed by the receiver on any broadcast it gets.
						dcAction.zclControl(out, Constat.newSceneFragment_action, true);
					} else {
						ToastUtil.show(context, R.string.system_error,Toast.LENGTH_LONG);
					}
				} else if (lightType == 1) {
					dimingCtrl(deviceInfoNo, 0, false);
				}
			}
		}
	}
	
    /**
     * Closes the progress dialog on every broadcast, then branches. Flag 142 shows a toast for the
     * event code, with 0 silent. Otherwise event 257 or -3 refreshes the part named by "cmdtype",
     * and flag -3 finishes the activity. Flag 142 is checked first, so flag 142 with event 257
     * only shows the failure toast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-安防收到广播flag[" + flag + "],event["
					+ event + "]");
			MyDialog.dismiss(progDialog);
			if (flag == 142) {
				switch (event) {
				case 0:
					break;
				case 14:
					ToastUtil.show(context, R.string.authentication_failed,
							Toast.LENGTH_LONG);
					break;

				case 256:
					ToastUtil.show(context, R.string.timeOut_error,
							Toast.LENGTH_LONG);
					break;

				default:
					String t = context.getString(R.string.fail);
					ToastUtil.show(context, t + "[" + event + "]",
							Toast.LENGTH_LONG);
				}
				
			} else if(event == 257 || event == -3){
				// "cd" reloads alarms, "do" reloads device lists and sensors, "refreshsensorvalue"
				// reloads sensors, "refreshsave" reloads device lists; any other or null value
				// does nothing.
				String cmdtype = intent.getStringExtra("cmdtype");
				if(cmdtype != null  && cmdtype.equals("cd")){
					showalarms();
				}else if (cmdtype != null && cmdtype.equals("do")){
					refreshviewpagethree();
					showsensor();
				}else if(cmdtype != null && cmdtype.equals("refreshsensorvalue")){
					Log.e("NewMainFragment", "refreshsensorvalue");
					showsensor();
				}else if (cmdtype != null && cmdtype.equals("refreshsave")) {
					refreshviewpagethree();
				}
			}else if (flag == -3) {
				// Unregisters before finishing the host activity.
				BroadcastUtil.unregisterBroadcast(receiver, context);
				getActivity().finish();
			} 
		}
	};

	
	/**
	 * Scene grid taps: a content description of "che" or "she" starts controlAllSensor with action
	 * 1 or 0, and any other description has to be a scene number, which is sent as a "020000"
	 * frame.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
		hidesoftinput();
		if(NetUtil.checkNet(context)==-1){
			ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
		}else{
			if(((String) itemView.getContentDescription()).equals("che")){
				VibratorUtil.setVirbrator(context);
				controlAllSensor(1);
			}else if(((String) itemView.getContentDescription()).equals("she")){
				VibratorUtil.setVirbrator(context);
				controlAllSensor(0);
			}else {
				//场景控制
				IoBuffer sceneCtrZcl = IoBuffer.allocate(17);
				sceneCtrZcl.setAutoExpand(true);
				// Integer.valueOf throws NumberFormatException when the description is not a
				// number.
				int ret = zclAction.getZCL("020000", 0, 0,Integer.valueOf((String)itemView.getContentDescription()).intValue(),sceneCtrZcl);

				if(ret==0){
					VibratorUtil.setVirbrator(context);
					byte[] out = new byte[sceneCtrZcl.position()];
					sceneCtrZcl.flip();
					sceneCtrZcl.get(out);
					// Unlike the light commands, the scene frame uses the one-argument zclControl,
					// so no broadcast action tag is passed.
					dcAction.zclControl(out);
				}else{
					ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
				}
			}
		}
	}
	
	/**
	 * Returns false in every case, so the touch goes on to the pager's or grid's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.sencegridview:

			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * The right menu button hides the keyboard and opens menu 1 of MainActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightMenu:
			hidesoftinput();
			if(getActivity()!=null){
				((MainActivity) getActivity()).showLeftOrRightMenu(1);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only onPageSelected does work: it moves the highlight to the dot of the selected page.
	 */
	private class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// With three pages, selecting page 1 gives tips[1] the selected image and tips[0] and
			// tips[2] the plain one.
			for (int i = 0; i < tips.length; i++) {
				if (i == arg0) {
					tips[i].setImageResource(R.drawable.clocksl);
				} else {
					tips[i].setImageResource(R.drawable.clock);
				}
			}

		}

	}
	
	/**
	 * Receives location fixes. It logs their details, then uses the district, not the city, as the
	 * weather location: a non-empty district is saved under "location" and posted as message 0,
	 * and an empty one posts message 2.
	 */
	final class MyBDLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.e(TAG, "---------onReceiveLocation()---------");
			if (null == location) {
				Log.e(TAG, "---------onReceiveLocation------location is NULL----");
				return;
			}	
			int type = location.getLocType();
			Log.e(TAG, "当前定位采用的类型是：type = "+type);
			String coorType = location.getCoorType();
			Log.e(TAG, "坐标系类型:coorType = "+coorType);
			if(location.hasRadius()){
				float accuracy = location.getRadius();
				 Log.e(TAG, "accuracy = "+accuracy);
			}
			if (location.hasAddr()) {
				String address = location.getAddrStr();
				Log.e(TAG, "address = "+address);
			}
			String province = location.getProvince();
			String city = location.getCity();
			String district = location.getDistrict();

			Message message = new Message();
			if(null != district && !district.equals("")){
				Log.e("log","地址不为空");
				SharedPreferences.Editor editor = weathersharPreferences.edit();
				editor.putString("location", district);
				editor.commit();
				message.what = 0;
				message.obj = district;
			} else {
				message.what = 2;
			}
			// Posting the message hands the view work to locationhandler, which was made on the
			// main thread.
			NewMainFragment.this.locationhandler.sendMessage(message);
			
			Log.e(TAG, "province = "+province);
			Log.e(TAG, "city = "+city);
			Log.e(TAG, "district = "+district);
			
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			Log.e(TAG, "latitude = "+latitude);
			Log.e(TAG, "longitude = "+longitude);
			
		}

		/**
		 * POI results are only logged; they never change the weather location.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			Log.e(TAG, "---------onReceivePoi()---------");
			if (null == poiLocation) {
				Log.e(TAG, "---------onReceivePoi------location is NULL----");
				return;
			}else{
				if(poiLocation.hasPoi()){
					String poiStr = poiLocation.getPoi();
					Log.i(TAG, "poiStr = "+poiStr);
				}
				if (poiLocation.hasAddr()) {
					String address = poiLocation.getAddrStr();
					Log.i(TAG, "address = "+address);
				}
			}
		}
	}
}
