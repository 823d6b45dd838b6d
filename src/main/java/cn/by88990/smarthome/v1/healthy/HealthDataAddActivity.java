/*
 * Lets a user enter one health reading by hand and save it for a member: a blood pressure pair, a
 * weight or a heart rate, chosen by the "memberNo" and "type" intent extras. onCreate shapes the
 * input rows for the type and fills the date and time fields with the current moment. Tapping
 * those rows calls chooseDate, which opens a bottom popup of wheels. The wheel listeners write the
 * shared year, month, day, hour and minute fields and rebuild the text through getDateStr or
 * getTimeStr. The save tap checks the typed values, builds a UserHealthRecord with -1 in unused
 * measurement slots, writes it through both DAOs and closes shortly after.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.healthy.bo.UserHealthRecord;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordDao;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordSDDao;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.ScreenInfo;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.wheelview.NumericWheelAdapter;
import cn.by88990.smarthome.v1.wheelview.OnWheelChangedListener;
import cn.by88990.smarthome.v1.wheelview.WheelView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 手动添加对话框
 */

public class HealthDataAddActivity extends Activity implements View.OnClickListener {
	private TextView weightOrBloodHight_name;  //血压或者体重名称
	private ViewGroup bloodL_ll;  //低压栏(所在的layout)
	private View addDate_view_line;  //中间的横线
	private EditText weight_value;  //高压或者体重值
	private EditText bloodLow_value;  //低压值
	
	private int memberNo;   //成员编号
	private int type;   //类型0血压1体重2心率
	
	private Context context;
	private PopupWindow popupWindow;
	private int year;
	private int day;
	private int month;
	private int hour;
	private int minute;   //保存数据时使用
	
	private UserHealthRecord healthRecord; // 待保存的健康记录
	private UserHealthRecordDao healthRecordDao; // 数据库记录操作
	private UserHealthRecordSDDao healthRecordSDDao; // SD卡记录操作
	private ScreenInfo screenInfo;
	
	private ViewGroup dateAdd_ll;  //日期栏所在layout
	private TextView dateAdd_date;  //日期值
	private ViewGroup timeAdd_ll;  //时间栏所在layout
	private TextView timeAdd_time;  //时间值
	
	private ImageView data_add_save;
	
	/** 皮肤相关 start **/
	private LinearLayout[] layout;
	private int[] layouts = {
		R.id.background_ll
	};
	private SkinSettingManager mSettingManager;    //皮肤管理
    /**皮肤相关 end**/
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_data_add);
		
		//初始化组件
		weightOrBloodHight_name = (TextView)findViewById(R.id.weightOrBloodHight_name);
		bloodL_ll = (ViewGroup)findViewById(R.id.bloodL_ll);
		addDate_view_line = findViewById(R.id.addDate_view_line);
		weight_value = (EditText)findViewById(R.id.weight_value);
		
		//得到传递的数据:成员编号,类型0血压1体重2心率
		Intent intent = getIntent();
		// Both extras fall back to -1 when absent; with type -1 none of the branches below runs,
		// so the rows keep their inflated visibility.
		memberNo = intent.getIntExtra("memberNo", -1);
		type = intent.getIntExtra("type", -1);
		
		//根据类型来确定显示什么
		if(type == 0){
			weightOrBloodHight_name.setText(R.string.gaoya);
			bloodL_ll.setVisibility(View.VISIBLE);
		}else if(type == 1){
			weightOrBloodHight_name.setText(R.string.adddata_kilogram);
			//输入值只能是数字和小数点
			weight_value.setKeyListener(new DigitsKeyListener(false,true));
			// INVISIBLE rather than GONE keeps the low-pressure row's space, so the layout height
			// does not change between types.
			bloodL_ll.setVisibility(View.INVISIBLE);
			addDate_view_line.setVisibility(View.INVISIBLE);
		}else if(type == 2){
			weightOrBloodHight_name.setText(R.string.heart_rate);
			bloodL_ll.setVisibility(View.INVISIBLE);
			addDate_view_line.setVisibility(View.INVISIBLE);
		}
		
		context = this;
        healthRecordDao = new UserHealthRecordDao(context);
        healthRecordSDDao = new UserHealthRecordSDDao(context);
        screenInfo = new ScreenInfo(this);
		
		//日期栏取得当前系统时间的日期("yyyy-MM-dd")
		//日期栏所在layout
		dateAdd_ll = (ViewGroup)findViewById(R.id.dateAdd_ll);
		dateAdd_ll.setOnClickListener(this);
		dateAdd_date = (TextView)findViewById(R.id.dataAdd_date);
		// The date is shown as yyyy-MM-dd because chooseDate and the save path cut this text at
		// fixed offsets.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(new Date());
		dateAdd_date.setText(dateStr);
		
		//时间栏取得当前系统时间的时间("HH:mm")
		//时间栏所在layout
		timeAdd_ll = (ViewGroup)findViewById(R.id.timeAdd_ll);
		timeAdd_ll.setOnClickListener(this);
		timeAdd_time = (TextView)findViewById(R.id.timeAdd_time);
		sdf = new SimpleDateFormat("HH:mm");
		String timeStr = sdf.format(new Date());
		timeAdd_time.setText(timeStr);
		
		//保存按钮
		data_add_save = (ImageView)findViewById(R.id.data_add_save);
		data_add_save.setOnClickListener(this);
		
		bloodLow_value = (EditText)findViewById(R.id.bloodLow_value);
	}
	
	@Override
	protected void onResume() {
        // Rebuilt on every resume so the current skin is applied again when the user returns to
        // this screen.
        layout = new LinearLayout[layouts.length];
		// ---皮肤设置
        for (int i = 0; i < layouts.length; i++) {
       	 /*-----皮肤样式----*/
       	 layout[i] = (LinearLayout) findViewById(layouts[i]);  // 获取窗口布局  
       	   mSettingManager = new SkinSettingManager(this, layout[i]);  
       	   mSettingManager.initSkins();
        }
		super.onResume();
	}

	/**
	 * 选择日期或时间
	 * @param type 0日期,其他为时间
	 */
	private void chooseDate(final int type){
		//选择choose_date_pop布局作为布局实现对象
		View view = LayoutInflater.from(context).inflate(R.layout.choose_date_pop, null);
		popupWindow = null;
		// A new full-screen popup is built on each call, replacing any earlier one held in the
		// field.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽和高  
		// A background drawable is set so that taps outside the window can dismiss it together
		// with setOutsideTouchable.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));// 设置透明背景  
		popupWindow.setOutsideTouchable(true);//点击外部可关闭
		popupWindow.setAnimationStyle(R.style.gender_dialog);// 设置动画效果 ，这里我用的style里的属性  
		popupWindow.setTouchable(true);// 设置弹出窗口可触摸
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);  
		
		//右上角X按钮
		View cancel_choosedate_pop =view.findViewById(R.id.cancel_choosedate_pop);
		cancel_choosedate_pop.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					popupWindow.dismiss();
				}
			}
		);
				
		//日
		final WheelView day_wv = (WheelView)view.findViewById(R.id.day_wv);
		day_wv.setVisibleItems(5);
		day_wv.setCyclic(true);
		// Text size scales with screen height against a 1136-pixel base; a 1920-pixel screen gives
		// 1920*40/1136 = 67 after integer division.
		day_wv.TEXT_SIZE = screenInfo.getHeight()*40/1136;
		//月
		final WheelView month_wv = (WheelView)view.findViewById(R.id.mongth_wv);
		month_wv.setVisibleItems(5);
		month_wv.setCyclic(true);
		month_wv.TEXT_SIZE = screenInfo.getHeight()*40/1136;
		//年
		final WheelView year_wv = (WheelView)view.findViewById(R.id.year_wv);
		year_wv.setVisibleItems(5);
		// The year wheel is not cyclic, so it stops at the ends of its range, 1900 to the current
		// year.
		year_wv.setCyclic(false);
		year_wv.TEXT_SIZE = screenInfo.getHeight()*40/1136;
		
		//后台更新显示
		if(type == 0){
			//年
			year_wv.setVisibility(View.VISIBLE);
			// 日 :每个月最大天数
			Calendar c = Calendar.getInstance();  
			// The day count comes from the month already shown in the date field.
			String shownDate = dateAdd_date.getText().toString().trim();
			// When the field holds at least "yyyy-MM", the calendar moves to day 1 of that month;
			// "2024-02-15" sets year 2024, month index 1, giving 29 days. Shorter text leaves the
			// current month.
			if (shownDate.length() >= 7) {
				c.set(Integer.valueOf(shownDate.substring(0, 4)), Integer.valueOf(shownDate.substring(5, 7)) - 1, 1);
			}
			int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			day_wv.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d"));    //每个月的日期
			month_wv.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			year_wv.setAdapter(new NumericWheelAdapter(1900, DateUtil.getYear()));
			
			// 根据当前日期初始化wheelview
			String birthdays = dateAdd_date.getText().toString().trim();
			if (birthdays != null && birthdays.length() != 0) {
				// Wheel items are offsets from each range start, so 2024 selects item 124, month
				// 03 item 2, day 15 item 14.
				year_wv.setCurrentItem(Integer.valueOf(birthdays.substring(0, 4)) - 1900);
				month_wv.setCurrentItem(Integer.valueOf(birthdays.substring(5, 7)) - 1);
				day_wv.setCurrentItem(Integer.valueOf(birthdays.substring(8, 10)) - 1);
			}
		}else{
			//年隐藏
			year_wv.setVisibility(View.GONE);
			//后台更新显示
			day_wv.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
			month_wv.setAdapter(new NumericWheelAdapter(0, 23,"%02d"));
			//刚显示时的初始值
			String timeString = timeAdd_time.getText().toString().trim();
			if (timeString != null && timeString.length() != 0) {
				// Both ranges start at 0, so the item index equals the value; "09:45" selects hour
				// item 9 and minute item 45.
				month_wv.setCurrentItem((Integer.valueOf(timeString.substring(0, 2))));
				day_wv.setCurrentItem(Integer.valueOf(timeString.substring(3, 5)));
			}
		}
		
		year_wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A year change recomputes the month's length, since February's day count depends
				// on the year, and resets the day to the 1st.
				year = newValue+1900;
				month = month_wv.getCurrentItem()+1;
				day_wv.setAdapter(new NumericWheelAdapter(1, DateUtil.getDay(newValue+1900, month), "%02d"));
				day_wv.setCurrentItem(0);
				day = day_wv.getCurrentItem()+1;
				dateAdd_date.setText(getDateStr());
			}
		});
		
		month_wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// This type is the chooseDate parameter, not the record-type field it hides: 0
				// means the wheels edit the date, anything else the time.
				if(type == 0){
					month = newValue+1;
					year = year_wv.getCurrentItem()+1900;
					int maxDay = DateUtil.getDay(year,newValue+1);
					//根据请参照月份的回滚更新日列表的状态
					day_wv.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
					// Jumping back to day 1 means a later month switch cannot leave a day number
					// beyond the new month's length.
					day_wv.setCurrentItem(0);
					day = day_wv.getCurrentItem() + 1;
					dateAdd_date.setText(getDateStr());
				}else{
					// Hour and minute are both read again here, so the text stays right even if
					// only one wheel has moved since the popup opened.
					hour = newValue;
					minute = day_wv.getCurrentItem();
					timeAdd_time.setText(getTimeStr());
				}
			}
		});
		
		day_wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(type == 0){
					day = newValue+1;
					month = month_wv.getCurrentItem()+1;
					year = year_wv.getCurrentItem()+1900;
					dateAdd_date.setText(getDateStr());
				}else{
					hour = month_wv.getCurrentItem();
					minute = newValue;
					timeAdd_time.setText(getTimeStr());
				}
			}
		});
	}
	
	/**
	 * 得到指定格式的需要set到控件上的日期字符串
	 * @return
	 */
	private String getDateStr(){
		// Built from the shared fields, which each date listener sets together first; year 2024,
		// month 3, day 7 gives "2024-03-07".
		String mon = ""+month;
		String d = ""+day;
		if(month<10){
			mon = "0"+month;
		}
		if(day<10){
			d=  "0"+day;
		}
		//"yyyy-mm-dd"
		String ret = new StringBuilder().append(year).append("-")
				.append(mon).append("-").append(d).toString();
		return ret;
	}
	
	/**
	 * 得到指定格式的需要set到控件上的时间字符串
	 * @return
	 */
	private String getTimeStr(){
		// Pads single digits to two places; hour 9, minute 5 gives "09:05".
		String h = ""+hour;
		String m = ""+minute;
		if(hour<10){
			h = "0"+hour;
		}
		if(minute<10){
			m=  "0"+minute;
		}
		//"HH:mm"
		String ret = new StringBuilder().append(h).append(":")
				.append(m).toString();
		return ret;
	}
	
	//格式化本周星期一的日期(结果未使用)
	private void getWeeks(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar  calen = Calendar.getInstance();
        //设置每周的第一天为星期一
        calen.setFirstDayOfWeek(Calendar.MONDAY);
        //循环输出
        for(int i = 1;i<=7;i++){
            calen.set(Calendar.DAY_OF_WEEK,2);
        	sdf.format(calen.getTime()); 
        }
	}
	
	//返回
	public void back(View v) {
		// Closes the screen without saving anything.
		finish();
	}
		
	//保存按钮、日期栏和时间栏的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//保存
		case R.id.data_add_save:
			healthRecord = new UserHealthRecord();
			healthRecord.setType(type);    //类型0血压1体重2心率
			healthRecord.setMemberNo(memberNo);    //所对象编号
			// The display time joins the date and time fields and adds seconds, e.g. "2024-03-07
			// 09:05:00".
			healthRecord.setOperTime(-1L); // 操作时间
			healthRecord.setOperTimeShow(new StringBuilder().append(dateAdd_date.getText().toString())
				  .append(" ").append(timeAdd_time.getText().toString()).append(":00").toString());
			healthRecord.setGatewayId(BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			String weightValue = weight_value.getText().toString().trim();
			String bloodLowValue = bloodLow_value.getText().toString().trim();
			//体重或心率
			if(type == 1 || type == 2){
				if(weightValue == null || "".equals(weightValue)){
					if(type == 1){
						ToastUtil.show(context, "请输入体重", 1);
					}else{
						ToastUtil.show(context, "请输入心率", 1);
					}
					// A break leaves the switch before the insert steps below, so a failed check
					// saves nothing and the screen stays open.
					break;
				}
				//判断weightValue是否是数字,如果不是则不能插入数据,提示需要输入的是数字
				if(type == 1){
					boolean result = StringUtil.isNumeric(weightValue);
					if(!result){
						ToastUtil.show(context, "体重数值必须是数值", 1);
						break;
					}
					// The numeric check runs first, so parseDouble here only sees text it
					// accepted.
					if(Double.parseDouble(weightValue) > 500){
						ToastUtil.show(context, "体重数值不能超过500", 1);
						break;
					}
					//数值转换
					BigDecimal b = new BigDecimal(weightValue);
					// Rounded half-up to one decimal, then scaled to an integer in tenths: "72.35"
					// becomes 72.4 and is stored as 724.
					double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
					//体重保留1位小数后乘10转成整数
					int weightVal = (int)(f1*10);
					// -1 in a measurement slot marks a value this record does not carry.
					healthRecord.setBooldHigh(-1);
					healthRecord.setBooldLow(-1);
					healthRecord.setPulse(-1);
					healthRecord.setWeight(weightVal);
				}else{
					boolean result = StringUtil.isNumber(weightValue);
					if(!result){
						ToastUtil.show(context, "心率数值必须是数值", 1);
						break;
					}
					// Text longer than three characters is rejected before parseInt runs, so long
					// digit strings cannot overflow int; "0150" is refused even though its value
					// is 150.
					if(weightValue.length()>3 || Integer.parseInt(weightValue) > 200){
						ToastUtil.show(context, "心率数值不能超过200", 1);
						break;
					}
					healthRecord.setBooldHigh(-1);
					healthRecord.setBooldLow(-1);
					healthRecord.setPulse(Integer.valueOf(weightValue));
					healthRecord.setWeight(-1);
				}
			}else{
				//判断weightValue是否是数字,如果不是则不能插入数据,提示需要输入的是数字
				if(type == 0){
					healthRecord.setPulse(-1);
					healthRecord.setWeight(-1);
					//高压
					if(weightValue == null || "".equals(weightValue)){
						ToastUtil.show(context, "请输入高压", 1);
						break;
					}
					boolean result = StringUtil.isNumber(weightValue);
					if(!result){
						ToastUtil.show(context, "高压数值必须是数值", 1);
						break;
					}
					if(weightValue.length()>3 || Integer.parseInt(weightValue) > 500){
						ToastUtil.show(context, "高压数值不能超过500", 1);
						break;
					}
					// The high value is stored before the low value is checked; if the low check
					// then fails, the break drops the whole record, because each save tap creates
					// a new one.
					healthRecord.setBooldHigh(Integer.valueOf(weightValue));
					//低压
					if(bloodLowValue == null || "".equals(bloodLowValue)){
						ToastUtil.show(context, "请输入低压", 1);
						break;
					}
					if(!StringUtil.isNumber(bloodLowValue)){
						ToastUtil.show(context, "低压数值必须是数值", 1);
						break;
					}
					if(bloodLowValue.length()>3 || Integer.parseInt(bloodLowValue) > 500){
						ToastUtil.show(context, "低压数值不能超过500", 1);
						break;
					}
					healthRecord.setBooldLow(Integer.valueOf(bloodLowValue));
				}
			}
			//保存记录到数据库和SD卡中
			data_add_save.setEnabled(false);
			healthRecordDao.insDataUserHealthRecord(healthRecord);
			healthRecordSDDao.insSDUserHealthRecord(healthRecord);
			// The screen closes 200 ms after the inserts, and the success toast is shown from
			// inside that delayed task.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run(){
					finish();
					//插入成功提示信息
					ToastUtil.show(HealthDataAddActivity.this, R.string.add_success, 0);
				}
			}, 200);
			break;
		//选择日期
		case R.id.dateAdd_ll:
			// The argument 0 opens the date wheels; 1 below opens the hour and minute wheels.
			chooseDate(0);
			break;

		//选择时间
		case R.id.timeAdd_ll:
			chooseDate(1);
			break;
		default:
			break;
		}	
	}

}
