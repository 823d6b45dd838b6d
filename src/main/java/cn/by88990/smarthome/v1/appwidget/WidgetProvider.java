/*
 * Drives a home-screen widget that shows weather and one room's sensor readings, and offers four
 * buttons that open GatewayLoginActivity at different fragments. onUpdate binds the buttons for
 * each widget id, while onReceive handles custom broadcasts that reload or rotate the rooms and
 * then call updateAllAppWidgets to redraw the whole widget. Room data comes from selectsensors,
 * which queries RoomDao and DeviceItemDao, and is kept in the static roomsensors list with the
 * static index what. Weather is read as JSON from shared preferences or reused from the weather
 * array, as chosen by isupdateweather.
 */
package cn.by88990.smarthome.v1.appwidget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.GatewayLoginActivity;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.NowWearth;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.RoomSensor;
import cn.by88990.smarthome.v1.bo.Wearth;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.util.ImageTool;
import cn.by88990.smarthome.v1.util.NumericUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WidgetProvider extends AppWidgetProvider
{
	/** LOG标志 */
	private final String TAG = "WidgetProvider";
	/**
	 * Static, so it outlives the receiver instance; filled by selectsensors and read by the
	 * frommain and update-all branches of onReceive.
	 */
	private static List<RoomSensor> roomsensors;
	/**
	 * Rotation index into roomsensors for update-all broadcasts. With three rooms, successive
	 * broadcasts show rooms 0, 1, 2, then it wraps to 0.
	 */
	private static int what = 0;
	/**
	 * Custom actions compared against intent.getAction() in onReceive; these and the literal
	 * "widget_sensor_value" pick the branch.
	 */
	private final String ACTION_UPDATE_ALL = "com.by.widget.UPDATE_ALL";
	private final String FROMMAIN = "frommain";
	private String NOTIFICATIONBR = "notificationbr";
	/**
	 * When true, updateAllAppWidgets reads weather from preferences; when false it reuses the
	 * cached weather array (code, low, high, city) and sets this back to true.
	 */
	private boolean isupdateweather = true;
	// 天气情况
	private String[] weather = new String[4];
	/**
	 * Only logs; no per-widget state is kept to clean up.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		Log.e(TAG, "widget------->onDeleted");
	}
	
	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		Log.e(TAG, "widget------->onDisabled");
	}
	
	/**
	 * Starts UpdateWidgetService when the first widget is added, unless a service with that class
	 * name is already running.
	 */
	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		// 服务没有运行时启动更新服务
		if(!isServicework(context, UpdateWidgetService.class.getName()))
		{
			Intent startintent = new Intent("android.appwidget.action.UPDATE_APP_WIDGET_SERVICE").setClass(context, UpdateWidgetService.class);
			context.startService(startintent);
		}
		Log.e(TAG, "widget------->onEnabled");
	}
	
	// 服务是否在运行
	private boolean isServicework(Context mContext, String servicename)
	{
		// Scans running services and compares each class name to servicename; an empty list
		// returns false straight away.
		boolean iswork = false;
		ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// The platform call returns at most 40 services, so a service beyond that count is not
		// found.
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningServiceInfo> myList = myManager.getRunningServices(40);
		if(myList.size() <= 0)
		{
			return false;
		}
		else
		{
			for(int i = 0 ; i < myList.size() ; i++)
			{
				String name = myList.get(i).service.getClassName().toString();
				if(name.equals(servicename))
				{
					iswork = true;
					break;
				}
			}
			return iswork;
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		Log.e(TAG, "widget------->onUpdate");
		// Each widget id gets its own RemoteViews holding only the four click bindings; content is
		// drawn separately by updateAllAppWidgets.
		final int N = appWidgetIds.length;
		for(int i = 0 ; i < N ; i++)
		{
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			int appWidgetId = appWidgetIds[i];
			// 意图
			Intent homeintent = new Intent(Intent.ACTION_MAIN);
			homeintent.addCategory(Intent.CATEGORY_LAUNCHER);
			homeintent.setClass(context, GatewayLoginActivity.class);
			homeintent.putExtra("whatfragment", "0");
			homeintent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			// The view id is used as the request code because the four intents differ only in the
			// whatfragment extra, which does not make PendingIntents distinct; FLAG_CANCEL_CURRENT
			// replaces any earlier one with the same code.
			PendingIntent homependingIntent = PendingIntent.getActivity(context, R.id.widgethome, homeintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// 绑定事件
			views.setOnClickPendingIntent(R.id.widgethome, homependingIntent);
			// 意图
			Intent icintent = new Intent(Intent.ACTION_MAIN);
			icintent.addCategory(Intent.CATEGORY_LAUNCHER);
			icintent.setClass(context, GatewayLoginActivity.class);
			icintent.putExtra("whatfragment", "1");
			icintent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent icpendingIntent = PendingIntent.getActivity(context, R.id.widgetic, icintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// 绑定事件
			views.setOnClickPendingIntent(R.id.widgetic, icpendingIntent);
			// 意图
			Intent healthintent = new Intent(Intent.ACTION_MAIN);
			healthintent.addCategory(Intent.CATEGORY_LAUNCHER);
			healthintent.setClass(context, GatewayLoginActivity.class);
			healthintent.putExtra("whatfragment", "2");
			healthintent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent healthpendingIntent = PendingIntent.getActivity(context, R.id.widgethealth, healthintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// 绑定事件
			views.setOnClickPendingIntent(R.id.widgethealth, healthpendingIntent);
			// 意图
			Intent cameraintent = new Intent(Intent.ACTION_MAIN);
			cameraintent.addCategory(Intent.CATEGORY_LAUNCHER);
			cameraintent.setClass(context, GatewayLoginActivity.class);
			cameraintent.putExtra("whatfragment", "3");
			cameraintent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent camerapendingIntent = PendingIntent.getActivity(context, R.id.widgetcamera, cameraintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// 绑定事件
			views.setOnClickPendingIntent(R.id.widgetcamera, camerapendingIntent);
			// Pushes these views to this id only; updateAllAppWidgets later pushes to every
			// instance via the ComponentName.
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
		// 下次更新时重新读取天气信息
		isupdateweather = true;
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.e(TAG, "widget------->onReceive");
		// A null action matches none of the branches, since each one calls equals on a constant.
		String action = intent.getAction();
		if(FROMMAIN.equals(action))
		{
			String from = "";
			if(intent.getStringExtra("from") != null)
				from = intent.getStringExtra("from");
			Log.e(TAG, from);
			// Only a sender of "main" reloads the rooms; any other sender reuses the list cached
			// by an earlier broadcast, which may still be null.
			if(from.equals("main"))
				roomsensors = selectsensors(context);
			// With no rooms, the widget shows the weather-only layout.
			if(roomsensors == null || roomsensors.size() == 0)
			{
				updateAllAppWidgets(null, context, AppWidgetManager.getInstance(context));
				return;
			}
			else if(roomsensors.size() == 1)
			{
				updateAllAppWidgets(roomsensors.get(0), context, AppWidgetManager.getInstance(context));
			}
			else if(roomsensors.size() > 1)
			{}
		}
		else if(ACTION_UPDATE_ALL.equals(action))
		{
			roomsensors = selectsensors(context);
			if(roomsensors == null || roomsensors.size() == 0)
			{
				// 没有，就传null
				updateAllAppWidgets(null, context, AppWidgetManager.getInstance(context));
				return;
			}
			else if(roomsensors.size() == 1)
			{
				updateAllAppWidgets(roomsensors.get(0), context, AppWidgetManager.getInstance(context));
			}
			else if(roomsensors.size() > 1)
			{
				// Wraps the index before use, which also covers the list having shrunk after a
				// reload, e.g. what 4 with 2 rooms becomes 0.
				if(what >= roomsensors.size())
				{
					what = 0;
				}
				Log.e(TAG, action + "what" + String.valueOf(what));
				updateAllAppWidgets(roomsensors.get(what), context, AppWidgetManager.getInstance(context));
				what = what + 1;
			}
		}
		else if("widget_sensor_value".equals(action))
		{
			// Refreshes the cached rooms without redrawing; the next frommain or update-all
			// broadcast shows the new values.
			roomsensors = selectsensors(context);
		}
		// 如果通知栏上的更新天气
		else if(NOTIFICATIONBR.equals(action))
		{
			// Forces the next redraw to read weather from preferences instead of the cache.
			isupdateweather = true;
		}
		// Lets the base class dispatch the standard widget broadcasts, such as update and enable,
		// to onUpdate, onEnabled and the other callbacks.
		super.onReceive(context, intent);
	}
	
	/** 参数roomsensor为要显示的房间传感器，为null时只显示天气 */
	private void updateAllAppWidgets(RoomSensor roomsensor, Context context, AppWidgetManager appWidgetManager)
	{
		Log.e(TAG, "widget------->updateAllAppwidgets");
		// Empty defaults mean missing preferences render the temperature as "~℃" and leave the
		// city blank.
		String weatherCode = "";
		String lowTemp = "";
		String highTemp = "";
		String cityname = "";
		// The cache is written, and the flag cleared, only when "weatherjson" is present. So when
		// preferences hold data, successive calls alternate between a fresh read and the cached
		// values.
		if(isupdateweather == true)
		{
			// 实例化SharedPreferences对象
			SharedPreferences weathersharPreferences = context.getSharedPreferences(Constat.SaveWeather, 0);
			cityname = weathersharPreferences.getString("location", "");
			String josnnowstring = weathersharPreferences.getString("nowweatherjson", "");
			if(josnnowstring != null && !"".equals(josnnowstring))
			{
				NowWearth nowwearth = JSON.parseObject(josnnowstring, NowWearth.class);
				if(nowwearth != null)
				{
					Calendar c = Calendar.getInstance();
					// The hour is only logged here; the icon choice below reads the clock again.
					c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
					Log.e(TAG, String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
					weatherCode = nowwearth.fa;
				}
			}
			String josnthreestring = weathersharPreferences.getString("weatherjson", "");
			if(josnthreestring != null && !josnthreestring.equals(""))
			{
				Wearth wearth = JSON.parseObject(josnthreestring, Wearth.class);
				if(wearth.f1 != null && wearth.f1.size() > 0)
				{
					String fd = wearth.f1.get(0).fd;
					String fc = wearth.f1.get(0).fc;
					if(fd != null && !fd.equals("") && fc != null && !fc.equals(""))
					{
						// Orders the two forecast values numerically, e.g. fd "30" and fc "22"
						// give low 22 and high 30. A non-numeric value throws
						// NumberFormatException.
						if(Integer.parseInt(fd) < Integer.parseInt(fc))
						{
							lowTemp = fd;
							highTemp = fc;
						}
						else
						{
							lowTemp = fc;
							highTemp = fd;
						}
					}
				}
				weather[0] = weatherCode;
				weather[1] = lowTemp;
				weather[2] = highTemp;
				weather[3] = cityname;
				isupdateweather = false;
			}
		}
		else
		{
			weatherCode = weather[0];
			lowTemp = weather[1];
			highTemp = weather[2];
			cityname = weather[3];
			isupdateweather = true;
		}
		
		// Both branches start from the same layout and switch between the room-sensor view groups
		// and the weather-only groups.
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		if(roomsensor != null)
		{
			remoteView.setViewVisibility(R.id.noroomsensorweatherly, View.GONE);
			remoteView.setViewVisibility(R.id.roomsensorly, View.VISIBLE);
			remoteView.setViewVisibility(R.id.haveroomsensorly, View.VISIBLE);
			remoteView.setViewVisibility(R.id.noroomsensorly, View.GONE);
			remoteView.setViewVisibility(R.id.noroomsensorbuttom, View.GONE);
			remoteView.setViewVisibility(R.id.widgetsigleline, View.VISIBLE);
			remoteView.setViewVisibility(R.id.widget_text, View.VISIBLE);
			// 温度
			remoteView.setTextViewText(R.id.widgetweatherwendu, lowTemp + "~" + highTemp + "℃");
			// Hours are taken in GMT+8. Hours 7 through 17 use day icons, and 6 or 18 and later
			// use night icons.
			Calendar c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			int hour = c.get(Calendar.HOUR_OF_DAY);
			if(hour > 6 && hour < 18)
			{
				int rid = ImageTool.getdaywearthsrc(weatherCode);
				// A zero resource id means no icon matched the code, so the image view keeps
				// whatever the layout supplies.
				if(rid != 0)
				{
					remoteView.setImageViewResource(R.id.widgetweatherimage, rid);
				}
				Log.e(TAG, "白天");
			}
			else
			{
				Log.e(TAG, "晚上");
				int rid = ImageTool.getnightwearthsrc(weatherCode);
				if(rid != 0)
				{
					remoteView.setImageViewResource(R.id.widgetweatherimage, rid);
				}
			}
			remoteView.setTextViewText(R.id.widgetweathercity, cityname);
			// Clears and fills with "无数据" so a room lacking one of the three sensor types shows a
			// placeholder there.
			remoteView.setTextViewText(R.id.widgetupdatename, "");// 先清空
			remoteView.setTextViewText(R.id.widgetguanqiang, "无数据");
			remoteView.setTextViewText(R.id.widgetwendu, "无数据");
			remoteView.setTextViewText(R.id.widgetsidu, "无数据");
			if(roomsensor != null)
			{
				remoteView.setTextViewText(R.id.widgetupdatename, roomsensor.getRoom().getName());
				// Only device types 27, 37 and 38 map to views. Other types, including 44 which
				// selectsensors also loads, are formatted but not displayed, and a later device of
				// the same type overwrites an earlier one.
				for(int i = 0 ; i < roomsensor.getDeviceitem().size() ; i++)
				{
					int status = ((DeviceItem) roomsensor.getDeviceitem().get(i)).getStatus();
					int saturation = ((DeviceItem) roomsensor.getDeviceitem().get(i)).getSaturation();
					int devicetype = ((DeviceItem) roomsensor.getDeviceitem().get(i)).getDeviceType();
					// Merges the status and saturation fields into one signed 16-bit reading,
					// which showSensorValue formats by type.
					short data = StringUtil.getSensorData(status, saturation);
					String valuestring = showSensorValue(context, devicetype, data);
					if(devicetype == 27)
					{
						remoteView.setTextViewText(R.id.widgetguanqiang, valuestring);
					}
					else if(devicetype == 37)
					{
						remoteView.setTextViewText(R.id.widgetwendu, valuestring);
					}
					else if(devicetype == 38)
					{
						remoteView.setTextViewText(R.id.widgetsidu, valuestring);
					}
				}
			}
			ComponentName componentName = new ComponentName(context, WidgetProvider.class);
			AppWidgetManager appwidget = AppWidgetManager.getInstance(context);
			// Updating by ComponentName gives every placed instance of this widget the same full
			// view.
			appwidget.updateAppWidget(componentName, remoteView);
		}
		else
		{
			remoteView.setViewVisibility(R.id.noroomsensorweatherly, View.VISIBLE);
			remoteView.setViewVisibility(R.id.roomsensorly, View.GONE);
			remoteView.setViewVisibility(R.id.haveroomsensorly, View.GONE);
			remoteView.setViewVisibility(R.id.noroomsensorly, View.VISIBLE);
			remoteView.setViewVisibility(R.id.noroomsensorbuttom, View.VISIBLE);
			remoteView.setViewVisibility(R.id.widgetsigleline,View.VISIBLE);
			remoteView.setViewVisibility(R.id.widget_text,View.VISIBLE);
			// 温度
			remoteView.setTextViewText(R.id.nowidgetweatherwendu, lowTemp + "~" + highTemp + "℃");
			Calendar c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			int hour = c.get(Calendar.HOUR_OF_DAY);
			if(hour > 6 && hour < 18)
			{
				int rid = ImageTool.getdaywearthsrc(weatherCode);
				if(rid != 0)
				{
					remoteView.setImageViewResource(R.id.nowidgetweatherimage, rid);
				}
				Log.e(TAG, "白天");
			}
			else
			{
				Log.e(TAG, "晚上");
				int rid = ImageTool.getnightwearthsrc(weatherCode);
				if(rid != 0)
				{
					remoteView.setImageViewResource(R.id.nowidgetweatherimage, rid);
				}
			}
			remoteView.setTextViewText(R.id.nowidgetweathercity, cityname);
			ComponentName componentName = new ComponentName(context, WidgetProvider.class);
			AppWidgetManager appwidget = AppWidgetManager.getInstance(context);
			appwidget.updateAppWidget(componentName, remoteView);
		}
		
	}
	
	/**
	 * Returns the empty string for any type not listed. Types 37 and 38 are stored in hundredths,
	 * e.g. 2356 becomes 23.56 plus the unit string.
	 */
	private String showSensorValue(Context context, int type, int value)
	{
		String result = "";
		if(type == 27)
		{
			result = value + context.getResources().getString(R.string.lux);
		}
		else if(type == 37)
		{
			double newvalue = NumericUtil.RoundingDouble((double) value / 100, 2);
			result = newvalue + context.getResources().getString(R.string.sheshidu);
		}
		else if(type == 38)
		{
			double newvalue = NumericUtil.RoundingDouble((double) value / 100, 2);
			result = newvalue + context.getResources().getString(R.string.baifenhao);
		}
		else if(type == 43)
		{
			result = value + context.getResources().getString(R.string.haokelifangmi);
		}
		else if(type == 44)
		{
			// Type 44 is only classified by a threshold: below 160 is normal and 160 or more is
			// high.
			if(value < 160)
			{
				result = "正常";
			}
			else
			{
				result = "偏高";
			}
		}
		else if(type == 45)
		{
			// Type 45 falls into bands: 90 and above is good, below 70 is poor, and 70 through 89
			// is normal.
			if(value > 89)
			{
				result = "好";
			}
			else if(value < 70)
			{
				result = "差";
			}
			else
			{
				result = "正常";
			}
		}
		return result;
	}
	
	/** 查询widget数据 */
	private List<RoomSensor> selectsensors(Context context)
	{
		// Finds the room numbers that hold sensors of the listed types, then loads each room and
		// its matching devices. Rooms with no such devices are skipped, and the order follows the
		// room numbers returned.
		RoomDao roomdao = new RoomDao(context);
		DeviceItemDao deviceitemdao = new DeviceItemDao(context);
		int[] types = {37, 38, 27, 44};
		List<Integer> roomnos = roomdao.selallRoomsensor(types);
		// This local list shadows the static field; the caller assigns the result back to the
		// field.
		List<RoomSensor> roomsensors = new ArrayList<RoomSensor>();
		for(int i = 0 ; i < roomnos.size() ; i++)
		{
			Room room = roomdao.selRoomByRoomNo(roomnos.get(i));
			RoomSensor roomsensor = new RoomSensor();
			List<DeviceItem> deviceitems = deviceitemdao.selLightsByRoomNo(types, roomnos.get(i));
			if(deviceitems != null && deviceitems.size() > 0)
			{
				roomsensor.setDeviceitem(deviceitems);
				roomsensor.setRoom(room);
				roomsensors.add(roomsensor);
			}
		}
		return roomsensors;
	}
}
