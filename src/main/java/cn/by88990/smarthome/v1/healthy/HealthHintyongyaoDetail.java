/*
 * Lets the user edit or create one health reminder, either an exercise route or a medication name,
 * with the weekdays it repeats on and a clock time, then stores it and schedules a matching alarm.
 * onCreate reads the reminder and an add/edit flag from the launching Intent, initwidget binds the
 * views, and initData copies the reminder's values into them. The weekday list and the
 * repeatArray1 flags are kept in step by SelectWeekListener, and setWeekString turns the flags
 * into the text that is later saved. onClick validates that text and the time, writes the reminder
 * through HealthremindDao, and registers an AlarmManager broadcast to CallAlarm whose request code
 * is the reminder id; deleteHealth cancels that broadcast by the same request code.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.adapter.WeekAdapter;
import cn.by88990.smarthome.v1.healthy.bo.HealthRemind;
import cn.by88990.smarthome.v1.healthy.dao.HealthremindDao;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.wheelview.NumericWheelAdapter;
import cn.by88990.smarthome.v1.wheelview.OnWheelChangedListener;
import cn.by88990.smarthome.v1.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName: HealthHintyongyaoDetail 
 * @Description:  用药　运动以及习惯设置时在此修改设置
 */
public class HealthHintyongyaoDetail extends Activity implements View.OnClickListener {
	// 背景图片偏好设置
	private SkinSettingManager mSettingManager;
	// 布局ID存放数组
	private int[] layouts = { R.id.setremindscreen };
	// 布局文件管理数组
	private LinearLayout layout[];

	private ViewGroup setremindscreen; // 整个键盘界面
	// 星期、时间显示控件
	private TextView  week_tv, time_tv;
	// 删除按钮
	private ImageButton healthhint_del;
	// 运动路线、药物名称输入框
	private EditText  sport_tv,drug_tv;
	// 星期控件
	private ListView weeks_lv;
	// 存放到数据库的星期数据
	private List<String> weektring = new ArrayList<String>();
	// 保存按钮
	private Button savehealthtixing;
	// 星期名称数组
	private String weekArr[];
	// 点击控件后隐藏
	private LinearLayout single_ll, week_ll, sport_ll, selWeek_ll, seltime,drug_ll;
	// 轮子控件
	private WheelView hour, minute;
	// 在listView上显示
	private WeekAdapter weekAdapter;
	//运动
	private List<String> sportstring = new ArrayList<String>();
	// 声明数据库操作类
	private HealthremindDao healthremindDao;
	// 记录当前修改的健康提醒对象
	private HealthRemind healthit;
	
	private int healthHintNo = -1;
	//重复闹钟1
	private int repeatArray1[]=new int[7];
	
	/**
	 * Rebuilt by setWeekString from repeatArray1, which holds one 0/1 flag per weekArr index; the
	 * text it produces is what week_tv shows and what gets saved.
	 */
	private String repeatString1="";
	//日历对象
	private Calendar c = Calendar.getInstance();
	//记录是添加还是修改（真：添加，假：修改）
	private boolean isAdd;
	//获取长宽
	private int screenWidth;
	private int screenHeigth;
	private String sportsArr[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthtixingdetail);
		sportsArr = getResources().getStringArray(R.array.sports);
		weekArr = getResources().getStringArray(R.array.week);
		healthremindDao = new HealthremindDao(HealthHintyongyaoDetail.this);
		//获取intent,获取传递过来的数据
		Intent intent = getIntent();
		// Can be null if the caller passes no "yongyaohit" extra; initData checks for that and
		// then leaves every field empty.
		healthit = (HealthRemind) intent.getSerializableExtra("yongyaohit");
		//真：当用户点击添加时，不显示删除按钮，假：修改,显示删除按钮
		isAdd = intent.getBooleanExtra("add", false);
		int[] viewSize = PhoneTool.getViewWandH(HealthHintyongyaoDetail.this);
		screenWidth = viewSize[0];
		screenHeigth = viewSize[1];
		// Must run after healthit and isAdd are read, because initwidget sets the delete button's
		// visibility from isAdd and ends by calling initData.
		initwidget();
	}

	public void initwidget() {
		//背景窗口
		setremindscreen = (ViewGroup) findViewById(R.id.setremindscreen);
		// Tapping anywhere on the background dismisses the soft keyboard.
		setremindscreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeInputWindow();
			}
		});
	
		//删除按钮
		healthhint_del = (ImageButton) findViewById(R.id.healthhint_del);
		//真：当用户点击添加时，不显示删除按钮，假：修改,显示删除按钮
		if(isAdd){
			healthhint_del.setVisibility(View.INVISIBLE);
		}else{
			healthhint_del.setVisibility(View.VISIBLE);
		}

		//选择星期
		week_ll = (LinearLayout) findViewById(R.id.week_ll);
		PhoneTool.setLinearLayoutTitleHeight(HealthHintyongyaoDetail.this, week_ll, -1, 110);
		
		//选择用药
		single_ll = (LinearLayout) findViewById(R.id.single_ll);
		PhoneTool.setLinearLayoutTitleHeight(HealthHintyongyaoDetail.this, single_ll, -1, 110);
		
		//选择药物名称
		drug_ll = (LinearLayout) findViewById(R.id.drug_ll);
		PhoneTool.setLinearLayoutTitleHeight(HealthHintyongyaoDetail.this, drug_ll, -1, 110);
		drug_tv = (EditText) findViewById(R.id.drug_tv);
		// Focusing the drug input collapses both the weekday and time pickers so they do not stay
		// open under the keyboard.
		drug_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selWeek_ll.setVisibility(View.GONE);
				seltime.setVisibility(View.GONE);
				
			}
		});
		
		//运动路线
		sport_ll = (LinearLayout) findViewById(R.id.sport_ll);
		PhoneTool.setLinearLayoutTitleHeight(HealthHintyongyaoDetail.this, sport_ll, -1, 110);

		//时钟界面
		seltime = (LinearLayout) findViewById(R.id.time);
		PhoneTool.setLinearLayoutTitleHeight(HealthHintyongyaoDetail.this, seltime, -1, 440);

		//星期选择界面
		selWeek_ll = (LinearLayout) findViewById(R.id.selWeek_ll);
		PhoneTool.setLinearLayoutTitleHeight(HealthHintyongyaoDetail.this, selWeek_ll, -1, 440);

		//设置listview选择星期
		weeks_lv = (ListView) findViewById(R.id.weeks_lv);
		// The adapter is given the same weektring list object, so entries added or removed here
		// and in SelectWeekListener are what it sees after notifyDataSetChanged.
		weekAdapter = new WeekAdapter(HealthHintyongyaoDetail.this, weektring, weekArr);
		weeks_lv.setAdapter(weekAdapter);
		weeks_lv.setOnItemClickListener(new SelectWeekListener());

		//当前选择星期显示界面
		week_tv = (TextView) findViewById(R.id.week_tv);

		//选择时间界面
		time_tv = (TextView) findViewById(R.id.time_tv);
		
		//输入路线
		sport_tv = (EditText) findViewById(R.id.sport_tv);
		sport_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selWeek_ll.setVisibility(View.GONE);
				seltime.setVisibility(View.GONE);
				
			}
		});
		

		//确定按钮
		savehealthtixing = (Button) findViewById(R.id.savehealthtixing);
		savehealthtixing.setOnClickListener(this);
		// Runs last because it writes into week_tv, time_tv, sport_tv and drug_tv and toggles
		// sport_ll and drug_ll, all of which have to be looked up first.
		initData();
	}
	
	@Override
	protected void onResume() {

		// Re-applies the skin background on every resume, once for each ID in layouts, so a skin
		// changed elsewhere shows on return.
		layout = new LinearLayout[layouts.length];
		for (int x = 0; x < layouts.length; x++) {
			layout[x] = (LinearLayout) findViewById(layouts[x]);
			mSettingManager = new SkinSettingManager(HealthHintyongyaoDetail.this, layout[x]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}
	/**
	 * 关闭输入法窗口
	 */
	private void closeInputWindow() {
		View focus = HealthHintyongyaoDetail.this.getCurrentFocus();
		// No focused view means no keyboard to hide, so the method returns early.
		if (focus == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void initData() {
		// Clearing first keeps repeated calls from adding duplicate weekday entries.
		weektring.clear();
		sportstring.clear();
		if (healthit != null) {
			String repeat = healthit.getAlarmRepeat();
			String time = healthit.getAlarmTime();
			String sport = healthit.getSports();
			// 星期
			if (repeat != null && repeat.length() > 0) {
				// The stored repeat text is comma separated, the same format setWeekString writes,
				// so each piece should equal one weekArr name.
				String[] repeats = repeat.split(",");
				for (int i = 0; i < repeats.length; i++) {
					weektring.add(repeats[i]);
				}
				// repeatArray1 is indexed like weekArr, so a stored day matching weekArr[i] sets
				// flag i; days not stored keep their flag at 0.
				for (int i = 0; i < weekArr.length; i++) {
					if(weektring.contains(weekArr[i])){
						repeatArray1[i] = 1;
					}
				}
				week_tv.setText(repeat);
				weekAdapter.notifyDataSetChanged();
			}
			
			// 时间
			if (time != null && time.length() > 0) {
				time_tv.setText(healthit.getAlarmTime());
			}
			// Type 1 means exercise, shown in sport_tv; every other type is treated as medication
			// and shown in drug_tv. Both reuse the reminder's sports field.
			if (healthit.getType() == 1) {//运动
				sport_tv.setText(sport);
				sport_ll.setVisibility(View.VISIBLE);
				drug_ll.setVisibility(View.GONE);
			} else {//用药
				drug_tv.setText(sport);
				drug_ll.setVisibility(View.VISIBLE);
				sport_ll.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Zero-pads both wheel values into "HH:mm"; hour 7 and minute 5 give "07:05". The hour and
	 * minute wheels are only created in selTime, so this is called only from their change
	 * listeners.
	 */
	private String getTimeStr(){
		String h = "" + hour.getCurrentItem();
		String m = "" + minute.getCurrentItem();
		if (hour.getCurrentItem() < 10) {
			h = "0" + hour.getCurrentItem();
		}
		if (minute.getCurrentItem() < 10) {
			m = "0" + minute.getCurrentItem();
		}
		String ret = h + ":" + m;
		return ret;
	}
	/** 
	 * @Title: selTime 
	 * @Description:  打开时钟界面
	 * @param view
	 */
	public void selTime(View view) {
		closeInputWindow();
		// Works as a toggle. Each time the picker opens, both wheels are rebuilt and moved to the
		// current time; the second tap just hides it.
		if (seltime.getVisibility() == View.GONE) {
			Calendar c = Calendar.getInstance();
			hour = (WheelView) findViewById(R.id.hour);
			hour.setVALUE_TEXT_COLOR(0xFF545456);
			hour.setWheelviewcenterbg(R.drawable.jiankangtixingselect_bg);
			hour.setCyclic(true);//滚轮循环滚动
			hour.setAdapter(new NumericWheelAdapter(0, 23,"%02d"));// 设置"时"的显示数据
			hour.setVisibleItems(3);// 设置显示行数
			// The wheel font is 3% of the view height; for example a height of 1920 gives
			// 1920*3/100 = 57.
			hour.TEXT_SIZE = PhoneTool.getViewHeight(HealthHintyongyaoDetail.this)*3/100;
			hour.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel,int oldValue,int newValue){
					time_tv.setText(getTimeStr());
				}
			});
			
			minute = (WheelView) findViewById(R.id.minute);
			minute.setVALUE_TEXT_COLOR(0xFF545456);
			minute.setWheelviewcenterbg(R.drawable.jiankangtixingselect_bg);
			minute.setCyclic(true);
			minute.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));// 设置"分"的显示数据
			minute.setVisibleItems(3);// 设置显示行数
			minute.TEXT_SIZE = PhoneTool.getViewHeight(HealthHintyongyaoDetail.this)*3/100;
			minute.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel,int oldValue,int newValue){
					time_tv.setText(getTimeStr());
				}
			});
			
			// 设置当前时间
			hour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
			// time_tv is updated only through the change listeners, so the displayed time follows
			// these initial positions only if setting the item fires onChanged.
			minute.setCurrentItem(c.get(Calendar.MINUTE));

			// Only one picker is open at a time: showing the time wheels hides the weekday list.
			seltime.setVisibility(View.VISIBLE);
			selWeek_ll.setVisibility(View.GONE);
		} else {
			seltime.setVisibility(View.GONE);
		}
	}


	/** 
	 * @Title: selWeek 
	 * @Description:  打开星期界面 
	 * @param view
	 */
	public void selWeek(View view) {
		closeInputWindow();
		// Same toggle behaviour as selTime: the first tap opens the weekday list and closes the
		// time picker, the second tap hides it.
		if (selWeek_ll.getVisibility() == View.GONE) {
			selWeek_ll.setVisibility(View.VISIBLE);
			seltime.setVisibility(View.GONE);
		} else {
			selWeek_ll.setVisibility(View.GONE);
		}
	}

	
	/**
	 * @Title: back
	 * @Description:  返回上一个界面
	 * @param v
	 */
	public void back(View v) {
		closeInputWindow();
		HealthHintyongyaoDetail.this.finish();
	}

	/**
	 * @ClassName: SelectWeekListener 
	 * @Description:  星期展示列表，给星期的控件,设置点击事件
	 */
	private final class SelectWeekListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Tapping a day flips its state, updating the flag array and the list together so both
			// keep holding the same set of days.
			if (weektring.contains(weekArr[position])) {
				repeatArray1[position]=0;
				weektring.remove(weekArr[position]);
			} else {
				repeatArray1[position]=1;
				weektring.add(weekArr[position]);
			}
			// Rebuilds week_tv from the flags first, then refreshes the list so its checked states
			// match.
			setWeekString();
			weekAdapter.notifyDataSetChanged();
		}
	}
	
	/** 
	 * @Title: deleteHealth 
	 * @Description:  删除健康提醒 
	 * @param v
	 */
	public void deleteHealth(View v) {
		// On an add screen there is no stored record, so the delete action does nothing.
		if(!isAdd){
			healthremindDao.delHealthermindById(healthit.getId());
			ToastUtil.show(HealthHintyongyaoDetail.this, R.string.delete_success, 0);
			//取消上次的alarm闹钟
			Intent intent = new Intent(HealthHintyongyaoDetail.this,CallAlarm.class);
			// Builds a PendingIntent that matches the one set when saving: same CallAlarm target
			// and the reminder id as request code. Extras are not part of PendingIntent matching,
			// so the empty Intent is enough for am.cancel to remove the alarm.
			PendingIntent sender = PendingIntent.getBroadcast(HealthHintyongyaoDetail.this,healthit.getId(),intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(sender);
			HealthHintyongyaoDetail.this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.savehealthtixing:// 保存按钮
			// week_tv and time_tv hold the values that are saved, so the picker state is read from
			// their text, not from the flags or the wheels.
			String weekValue = week_tv.getText().toString().trim();
			String timeValue = time_tv.getText().toString().trim();
			String sportValue = sport_tv.getText().toString().trim();
			String drugValue = drug_tv.getText().toString().trim();
			
			
			// An empty week text means no day is selected.
			if (weekValue == null || "".equals(weekValue)) {
				ToastUtil.show(HealthHintyongyaoDetail.this, R.string.please_choose_weekly, 0);
				return;
			}
			if (timeValue == null || "".equals(timeValue)) {
				ToastUtil.show(HealthHintyongyaoDetail.this, R.string.please_choose_time, 0);
					return;
			}
			
			// healthit is changed in place, and the same object is then inserted or updated.
			healthit.setAlarmRepeat(weekValue);
			healthit.setAlarmTime(timeValue);
			// The single sports field holds the route for type 1 and the drug name otherwise, so
			// only the input matching the type is saved.
			if (healthit.getType() == 1) {//设置运动路线
				healthit.setSports(sportValue);
			}else{//设置用药名称
				healthit.setSports(drugValue);
			}
			
			try {
				if (isAdd) {//添加
					healthremindDao.insHealthremind(healthit);
					ToastUtil.show(HealthHintyongyaoDetail.this, R.string.add_success, 0);
					//获取新添加的提醒
					List<HealthRemind> allhealths = healthremindDao.selAllHealthremind();
					if(allhealths!=null&&allhealths.size()>0){
						// The request code is the reminder id, which is what lets deleteHealth and
						// a later edit rebuild a matching PendingIntent.
						int addsenderrequestCode = allhealths.get(0).getId();
						Calendar c = Calendar.getInstance();
						//获取时间字符串
						String time  = healthit.getAlarmTime();
						Log.e("time", time);
						//设置时间
						int hourOfDay = Integer.valueOf(time.split(":")[0]);
						//设置分钟
						int minute = Integer.valueOf(time.split(":")[1]);
						//将时间设置进日历
						c.setTimeInMillis(System.currentTimeMillis());
						// c becomes today at the chosen hour and minute with seconds and
						// milliseconds zeroed; "07:05" parses to 7 and 5, because Integer.valueOf
						// ignores the leading zero.
						c.set(Calendar.HOUR_OF_DAY, hourOfDay);
						c.set(Calendar.MINUTE, minute);
						c.set(Calendar.SECOND, 0);//设置秒
						c.set(Calendar.MILLISECOND, 0);//设置毫秒
						//获取现在的日子
						int nowDay = Contants.getNowWeek();
						
						//执行闹钟机制
						Intent againIntent = new Intent(HealthHintyongyaoDetail.this,CallAlarm.class);
						// The reminder travels to CallAlarm as a serializable extra under
						// "remind".
						Bundle bundle = new Bundle();
						bundle.putSerializable("remind", allhealths.get(0));
						againIntent.putExtras(bundle);
						//请求码用于将来取消闹钟服务
						PendingIntent sender = PendingIntent.getBroadcast(HealthHintyongyaoDetail.this,addsenderrequestCode,againIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						// Each branch below sets one RTC_WAKEUP alarm under this sender, so it
						// replaces any earlier alarm that has the same request code.
						AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
						//获取设置的日子
						String str1 = healthit.getAlarmRepeat();
						// Splits the saved week text at its commas, the same format setWeekString
						// writes.
						String[] setStr = str1.split(",");
						//获取设置的日子对应的数字,和日历中表示周中的数字相同
						int[] dayOfNum = Contants.getDayOfNum(setStr);
						//获取到比现在日子大的日子
						int setDay = Contants.getResultDifferDay(dayOfNum,nowDay);
						//计算最后需间隔的天数
						int differDay = Contants.compareDayNowToNext(nowDay, setDay);
						// For a zero-day gap, the time check decides whether the alarm fires today
						// at c or one week later.
						if(differDay == 0){//当需要间隔的天数为0时，判断此时的时间与设置时间的大小
							//比较设置时间和当前时间，已过则推迟一周
							if(Contants.differSetTimeAndNowTime(c.getTimeInMillis())){
								am.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),sender);
								Log.e("log", str1+String.valueOf(0)+"..."+String.valueOf(c.getTimeInMillis()));
							}else{
								// Adds the span that Contants returns for 7 days to today's chosen
								// time, so the alarm lands on the same weekday next week.
								am.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis()+Contants.getDifferMillis(7),sender);
								Log.e("log", str1+String.valueOf(7)+"..."+String.valueOf(c.getTimeInMillis()+Contants.getDifferMillis(7)));
							}
						}else{
							// With a gap of, for example, 2 days, the trigger is today's chosen
							// time plus getDifferMillis(2).
							am.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis()+Contants.getDifferMillis(differDay),sender);
							Log.e("log", str1+String.valueOf(differDay)+"..."+String.valueOf(c.getTimeInMillis()+Contants.getDifferMillis(differDay)));
						}
					}
					HealthHintyongyaoDetail.this.finish();
				} else {//编辑
					// Edit path: updates the stored row, then replaces its alarm using the
					// existing id as request code.
					healthremindDao.updHealthremind(healthit);
					ToastUtil.show(HealthHintyongyaoDetail.this, R.string.modify_success, 0);
					// Built the same way as in the add path, from the saved "HH:mm" text.
					Calendar c = Calendar.getInstance();
					//获取时间字符串
					String time  = healthit.getAlarmTime();
					Log.e("time", time);
					//设置时间
					int hourOfDay = Integer.valueOf(time.split(":")[0]);
					//设置分钟
					int minute = Integer.valueOf(time.split(":")[1]);
					//将时间设置进日历
					c.setTimeInMillis(System.currentTimeMillis());
					c.set(Calendar.HOUR_OF_DAY, hourOfDay);
					c.set(Calendar.MINUTE, minute);
					c.set(Calendar.SECOND, 0);//设置秒
					c.set(Calendar.MILLISECOND, 0);//设置毫秒
					
					//编辑时取消之前的闹钟
					int senderrequestCode = healthit.getId();
					
					//获取现在的日子
					int nowDay = Contants.getNowWeek();
					
					//执行闹钟机制
					Intent againIntent = new Intent(HealthHintyongyaoDetail.this,CallAlarm.class);
					// Carries the updated reminder object, so the alarm delivers the edited
					// values.
					Bundle bundle = new Bundle();
					bundle.putSerializable("remind", healthit);
					againIntent.putExtras(bundle);
					//请求码用于将来取消闹钟服务
					PendingIntent sender = PendingIntent.getBroadcast(HealthHintyongyaoDetail.this,senderrequestCode,againIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					// Clears any alarm already registered under this id before the new trigger
					// time is set below with the same sender.
					am.cancel(sender);
					//获取设置的日子
					String str1 = healthit.getAlarmRepeat();
					String[] setStr = str1.split(",");
					//获取设置的日子对应的数字,和日历中表示周中的数字相同
					int[] dayOfNum = Contants.getDayOfNum(setStr);
					//获取到比现在日子大的日子
					int setDay = Contants.getResultDifferDay(dayOfNum,nowDay);
					//计算最后需间隔的天数
					int differDay = Contants.compareDayNowToNext(nowDay, setDay);
					// Same schedule choice as the add path: a zero-day gap fires today or one week
					// later, any other gap adds that many days.
					if(differDay == 0){//当需要间隔的天数为0时，判断此时的时间与设置时间的大小
						//比较设置时间和当前时间，已过则推迟一周
						if(Contants.differSetTimeAndNowTime(c.getTimeInMillis())){
							am.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),sender);
							Log.e("log", str1+String.valueOf(0)+"..."+String.valueOf(c.getTimeInMillis()));
						}else{
							am.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis()+Contants.getDifferMillis(7),sender);
							Log.e("log", str1+String.valueOf(7)+"..."+String.valueOf(c.getTimeInMillis()+Contants.getDifferMillis(7)));
						}
					}else{
						am.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis()+Contants.getDifferMillis(differDay),sender);
						Log.e("log", str1+String.valueOf(differDay)+"..."+String.valueOf(c.getTimeInMillis()+Contants.getDifferMillis(differDay)));
					}
					
					// The screen closes only after saving and scheduling finish without an
					// exception.
					HealthHintyongyaoDetail.this.finish();
				}
			} catch (Exception e) {
				// Any failure here, such as a time text that does not parse, is only printed; the
				// success toast has already been shown and the screen stays open.
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}
	// 设置选中的星期字符串
	private void setWeekString() {
		// Joins the selected day names in weekArr order, adding a comma before each one except
		// index 0.
		repeatString1 = "";
		if(repeatArray1[0]==1){
			repeatString1 += weekArr[0];
		}
		if(repeatArray1[1]==1){
			repeatString1 += (","+weekArr[1]);
		}
		if(repeatArray1[2]==1){
			repeatString1 += (","+weekArr[2]);
		}
		if(repeatArray1[3]==1){
			repeatString1 += (","+weekArr[3]);
		}
		if(repeatArray1[4]==1){
			repeatString1 += (","+weekArr[4]);
		}
		if(repeatArray1[5]==1){
			repeatString1 += (","+weekArr[5]);
		}
		if(repeatArray1[6]==1){
			repeatString1 += (","+weekArr[6]);
		}
		
		// If day 0 is not selected, the first appended name starts with a comma, which is cut off
		// here. For example, days 1 and 3 give ",weekArr[1],weekArr[3]", which becomes
		// "weekArr[1],weekArr[3]"; with no days the string stays empty.
		if(repeatArray1[0]!=1){
			if(!repeatString1.equals("")){
				repeatString1 = repeatString1.substring(1,repeatString1.length()); 
			}
		}
		// Shows the result in week_tv, which onClick reads back as the repeat value to save.
		week_tv.setText(repeatString1);
	}

}
