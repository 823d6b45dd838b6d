/*
 * Keeps a persistent status-bar notification that shows the current weather, the day's temperature
 * range, alarm on/off buttons, up to four scene shortcuts and sensor readings per room. onCreate
 * builds the single RemoteViews layout and fills it from saved weather preferences and from the
 * scene and device DAOs. It then registers broadcast receivers for the notification's buttons and
 * for the app's own update broadcasts. Those receivers, and a background thread that cycles
 * through rooms, do not edit the views themselves: they post numbered messages to the main-thread
 * handler, which changes the views and re-posts the notification under one id. A saved
 * expand/collapse setting decides whether the sensor and scene areas are built at all.
 */
package cn.by88990.smarthome.v1.mina;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.NowWearth;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.RoomSensor;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.bo.Wearth;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.AlarmAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.dao.SceneNotificationDao;
import cn.by88990.smarthome.v1.util.ImageTool;
import cn.by88990.smarthome.v1.util.NumericUtil;
import cn.by88990.smarthome.v1.util.SceneTool;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.mina.core.buffer.IoBuffer;

public class NotificationService extends Service{
	private NotificationManager nm;
	/**
	 * The one layout instance used as both the normal and the big content view, so edits made
	 * through remoteViews and through notification.contentView change the same views.
	 */
	private RemoteViews remoteViews;
	private Handler handler;
	private Notification notification;
	/**
	 * Thread that rotates the displayed room when more than one room has sensors; a new one is
	 * started each time the sensor area is rebuilt with several rooms.
	 */
	private UpdateThread mUpdateThread;
	/**
	 * Rooms with sensor devices, from selectsensors; UpdateThread reads it by index, so it must be
	 * non-empty before the thread starts.
	 */
	private List<RoomSensor> roomsensors;
	private GatewayDao gatwaydao;
	private SceneDao sceneDao;
	private SceneNotificationDao sceneNotificationDao;
	private ZCLAction zclAction;
	private DcAction dcAction;
	private AlarmAction alarmAction;
	private List<Scene> scenes;
	//通知栏显示的场景编号
	private List<Integer> sceneNos;
	//通知栏最终显示的4个场景
	private List<Scene> nochosescenes;
	private final String ACTION_UPDATE_NOALL  ="action_update_noall";
	/**
	 * Loop counter of UpdateThread, read only by its log line.
	 */
	private int count = 0;
	/**
	 * Keeps UpdateThread looping; onDestroy clears it.
	 */
	private Boolean isrun = false;
	/**
	 * Action of the app broadcast whose "result" extra selects which part of the notification to
	 * update.
	 */
	private String NOTIFICATIONBR = "notificationbr";
	/**
	 * Index of the next room UpdateThread shows; it wraps to 0 when it reaches the list size and
	 * is not reset when a new thread starts.
	 */
	private int whatsensor = 0;
	/**
	 * Milliseconds between room changes in UpdateThread.
	 */
	private final static int UPDATE_TIME = 5000;
	/**
	 * Id passed to every notify call, so each update replaces the same notification instead of
	 * adding another.
	 */
	private static final int NOTIFICATION_FLAG = 1001;
	private static final String CHANNEL_ID = "notification_bar";
	/**
	 * Broadcast actions of the four scene buttons; each slot's PendingIntent and receiver share
	 * one action, so a click reaches only that slot's receiver.
	 */
	private String SCENE_ONE_ACTION       = "scene_one_action";
	private String SCENE_TWO_ACTION       = "scene_two_action";
	private String SCENE_THREE_ACTION     = "scene_three_action";
	private String SCENE_FOUR_ACTION      = "scene_four_action";
	// The receiver registered for each of the four scene buttons, replaced when the scenes are shown again.
	private BroadcastReceiver[] sceneReceivers = new BroadcastReceiver[4];

	/**
	 * Actions sent by the alarm-on and alarm-off buttons respectively.
	 */
	private String STATUS_BAR_COVER_CLICK = "status_bar_cover_click";
	private String STATUS_OFF_COVER_CLICK = "status_off_cover_click";
	/**
	 * Last alarm state: "0" after the on button and "1" after the off button; empty until a button
	 * is clicked or a state is reported.
	 */
	private String onoroff ="";
	private static final String TAG = "UpdateWidgetService";
	
	
	public NotificationService(){
		// A Handler made with no looper binds to the thread that constructs it, and Android
		// creates services on the main thread, so every view edit below runs there even when
		// UpdateThread posts the message. The what codes are 3 current weather, 2 temperature
		// range, 6 scene refresh, 7 one room's sensors, 8 expand or collapse and 0 alarm state;
		// each branch ends with notify because RemoteViews changes reach the status bar only when
		// the notification is posted again.
		this.handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 3) {
					Bundle bundle = msg.getData();
	    			String  wearthername = bundle.getString("weathername");
	    			String  temperature = bundle.getString("temperature");
	    			String  cityname = bundle.getString("cityname");
	    			String fa = bundle.getString("fa");
		    		Calendar c = Calendar.getInstance();
		    		// Day or night is judged in GMT+8, where only hours 7 to 17 count as day, so
		    		// both 6:00 and 18:00 pick the night icon.
		    		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		    		int hour = c.get(Calendar.HOUR_OF_DAY);
		    			if (hour > 6 && hour < 18) {
		    				int rid = ImageTool.getdaywearthsrc(fa);
		    				// A resource id of 0 means no icon matched the code in fa, and the
		    				// previous icon stays.
		    				if (rid != 0) {
		    					notification.contentView.setImageViewResource(R.id.nweartherimage, rid );
		    				}
						} else {
							int rid = ImageTool.getnightwearthsrc(fa);
		    				if (rid != 0) {
		    					notification.contentView.setImageViewResource(R.id.nweartherimage, rid );
		    				}
						}
	    			notification.contentView.setTextViewText(R.id.nwearthername, wearthername);
	    			notification.contentView.setTextViewText(R.id.ntemperature, new StringBuilder(String.valueOf(temperature)).append("℃").toString());
	    			notification.contentView.setTextViewText(R.id.ncityname, cityname);
					nm.notify(NOTIFICATION_FLAG, notification);
				}else if( msg.what ==2){
					Bundle bundle = msg.getData();
					String fxiao = bundle.getString("fxiao");
					String fda  = bundle.getString("fda");
					// The two values are joined as sent, with no ordering: fxiao "18" and fda "26"
					// give "18~26℃".
					String ntemperature = new StringBuilder(String.valueOf(fxiao)).append("~").append(fda).append("℃").toString();
					notification.contentView.setTextViewText(R.id.bnotemperature, ntemperature);	
					nm.notify(NOTIFICATION_FLAG, notification);
				}else if(msg.what == 6){
					showscene(remoteViews);
					nm.notify(NOTIFICATION_FLAG, notification);
				}else if(msg.what ==7){
					Bundle bundle= msg.getData();
					// The room arrives serialized in the bundle, from the single-room path or from
					// UpdateThread.
					RoomSensor roomsensor = (RoomSensor) bundle.getSerializable("roomsensor");
					showsensorvalue(notification.contentView,roomsensor);				
					nm.notify(NOTIFICATION_FLAG, notification);
				}else if(msg.what ==8){
					Bundle resultbundle = msg.getData();
					String idspread = resultbundle.getString("isspread");
					// Only "1" and "0" change the layout. "1" hides the picture, sensor and scene
					// areas, and "0" shows them and rebuilds them as onCreate does; any other
					// value just re-posts the notification.
					if (idspread.equals("1")) {
						remoteViews.setViewVisibility(R.id.noimage, View.GONE);
						remoteViews.setViewVisibility(R.id.nosensorly, View.GONE);
						remoteViews.setViewVisibility(R.id.noscenely, View.GONE);
					} else if (idspread.equals("0")) {
						remoteViews.setViewVisibility(R.id.noimage, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.nosensorly, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.noscenely, View.VISIBLE);
						showscene(remoteViews);
						// The sensor area is rebuilt here. A single room is shown once through
						// message 7, several rooms get a new rotating UpdateThread, and no rooms
						// hides the sensor area and its picture.
						roomsensors = selectsensors();
						if (roomsensors != null && roomsensors.size() > 0) {
							notification.contentView.setViewVisibility(R.id.nosensorly, View.VISIBLE);
							if (roomsensors.size() == 1) {
								Message message = new Message();
								message.what = 7;
								Bundle bundle = new Bundle();
								bundle.putSerializable("roomsensor",
										roomsensors.get(0));
								message.setData(bundle);
								handler.sendMessage(message);
							} else if(roomsensors.size() > 1) {
								mUpdateThread = new UpdateThread();
								isrun = true;
								mUpdateThread.start();
							}
						} else {
							notification.contentView.setViewVisibility(R.id.noimage, View.GONE);
							notification.contentView.setViewVisibility(R.id.nosensorly, View.GONE);
						}
					}
					nm.notify(NOTIFICATION_FLAG, notification);
				}else if(msg.what ==0){
					Bundle resultbundle = msg.getData();
					String getonoroff = resultbundle.getString("onoroff");
					// A value other than "0" or "1" leaves onoroff as the last button click set
					// it, and the buttons are redrawn from that.
					if (getonoroff.equals("0")||getonoroff.equals("1")) {
						onoroff = getonoroff;
					}
					// State "0" gives the on button its highlighted image with the blue text
					// colour and greys the off button; "1" does the reverse.
					if (onoroff.equals("0")) {
						notification.contentView.setImageViewResource(R.id.notioffalarmimageview, R.drawable.notification_alarmoff2);
						notification.contentView.setTextColor(R.id.notioffalarmtext, 0xff7e7e7e);
						notification.contentView.setImageViewResource(R.id.notialarmimageview, R.drawable.notification_alarmon1);
						notification.contentView.setTextColor(R.id.notialarmtext, 0xff30a3dc);
					}else if (onoroff.equals("1")) {
						notification.contentView.setImageViewResource(R.id.notialarmimageview, R.drawable.notification_alarmon2);
						notification.contentView.setTextColor(R.id.notialarmtext, 0xff7e7e7e);
						notification.contentView.setImageViewResource(R.id.notioffalarmimageview, R.drawable.notification_alarmoff1);
						notification.contentView.setTextColor(R.id.notioffalarmtext, 0xff30a3dc);
					}
					nm.notify(NOTIFICATION_FLAG, notification);
				}

			}
		};


	}
		
	/**
	 * Fills the sensor row for one room from the device items of that room.
	 */
	private void showsensorvalue(RemoteViews remoteview,RoomSensor roomsensor) {
		String roomname = new StringBuilder(String.valueOf(roomsensor.getRoom().getName())).append(":").toString();
		// All four fields are cleared first, so that a value from the previous room does not stay
		// visible when this room lacks that sensor type.
		remoteview.setTextViewText(R.id.nowendutext, "");
		remoteview.setTextViewText(R.id.nosidutext,  "");
		remoteview.setTextViewText(R.id.noguanqiangtext, "");
		remoteview.setTextViewText(R.id.nocotwotext, "");
		if (roomsensor != null) {
			remoteview.setTextViewText(R.id.widgetupdatename, roomsensor.getRoom().getName());
			for (int i = 0; i < roomsensor.getDeviceitem().size(); i++) {
				int status = roomsensor.getDeviceitem().get(i).getStatus();
				int saturation = roomsensor.getDeviceitem().get(i).getSaturation();
				int devicetype = roomsensor.getDeviceitem().get(i).getDeviceType();
				// StringUtil.getSensorData combines the device's status and saturation into the
				// reading, which getSensorValue then formats by device type.
				short data =StringUtil.getSensorData(status, saturation);
				String valuestring = getSensorValue(this, devicetype, data);		
				// Types 27, 37, 38 and 44 each fill their own text view; any other type is
				// formatted but not shown.
				if (devicetype == 27) {	
					remoteview.setTextViewText(R.id.noguanqiangtext, valuestring);
				} else if (devicetype == 37) {
					remoteview.setTextViewText(R.id.nowendutext, valuestring);
				} else if (devicetype == 38) {
					remoteview.setTextViewText(R.id.nosidutext,  valuestring);
				} else if (devicetype == 44) {
					remoteview.setTextViewText(R.id.nocotwotext, valuestring);
				}
			}
		}
		remoteview.setTextViewText(R.id.noroomname, roomname);
	}

	/**
	 * Rebuilds the scene row. It hides all four slots and the three separators, then picks the
	 * scenes whose numbers are saved for the current gateway and shows up to four of them.
	 */
	private void showscene(RemoteViews remoteViews) {
		remoteViews.setViewVisibility(R.id.nosceneonely, View.GONE);
		remoteViews.setViewVisibility(R.id.noscenetwoly, View.GONE);
		remoteViews.setViewVisibility(R.id.noscenethreely, View.GONE);
		remoteViews.setViewVisibility(R.id.noscenefourly, View.GONE);
		remoteViews.setViewVisibility(R.id.imageviewone, View.GONE);
		remoteViews.setViewVisibility(R.id.imageviewtwo, View.GONE);
		remoteViews.setViewVisibility(R.id.imageviewthree, View.GONE);
		// The list is cleared before it is refilled, because the slot receivers read it when
		// clicked rather than when registered.
		nochosescenes.clear();
		scenes = sceneDao.selAllSceneByUserOrderBySceneNoReversed();
		sceneNos = sceneNotificationDao.selAllSceneNoByGatewayId(BoYunApplication.getInstance().getGateway().getUdpGatewayId());
		// Both the scene list and the saved numbers must be non-empty; otherwise the whole scene
		// area is hidden.
		if (scenes != null && scenes.size() > 0 && sceneNos != null && sceneNos.size() > 0) {
			notification.contentView.setViewVisibility(R.id.noscenely,View.VISIBLE);
			// Selection keeps the DAO's order, so the first four matches fill slots one to four
			// and any further matches are left out. Example: scenes returned as 9, 7, 5, 3 with
			// saved numbers 3 and 7 put scene 7 in slot one and scene 3 in slot two.
			for (int i = 0; i < scenes.size(); i ++) {
				if (sceneNos.contains(scenes.get(i).getSceneNo())) {
					nochosescenes.add(scenes.get(i));
				}
			}
			if (nochosescenes.size() > 0 && nochosescenes.get(0) != null) {
				notification.contentView.setViewVisibility(R.id.nosceneonely,View.VISIBLE);
				notification.contentView.setImageViewResource(R.id.nooneimage, SceneTool.obtainScenePicId(nochosescenes.get(0).getPicId()));
				notification.contentView.setTextViewText(R.id.noonetext,nochosescenes.get(0).getSceneName());
				BroadcastReceiver nosceneonebr = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
					 // On click, the receiver builds a control frame for whatever scene is in slot
					 // one at that moment. The phone vibrates and the frame is sent only when
					 // getZCL returns 0.
					 IoBuffer onesceneCtrZcl = IoBuffer.allocate(17);
					 onesceneCtrZcl.setAutoExpand(true);
					 int ret = zclAction.getZCL("020000", 0,0, nochosescenes.get(0).getSceneId(), onesceneCtrZcl);
	         		 if (ret == 0){
							VibratorUtil.setVirbrator(context);
					 	    // position() is the number of bytes written; flip() moves the read
					 	    // pointer back to the start, so get() copies exactly those bytes.
					 	    byte[] out = new byte[onesceneCtrZcl.position()];
					        onesceneCtrZcl.flip();
					        onesceneCtrZcl.get(out);
							dcAction.zclControl(out);
						}
					}
				};
				IntentFilter nosceneonefilter = new IntentFilter();
				nosceneonefilter.addAction(SCENE_ONE_ACTION);
				// registerSceneReceiver unregisters the receiver left in slot 0 by an earlier
				// refresh, so repeated refreshes keep one receiver per action.
				registerSceneReceiver(0, nosceneonebr, nosceneonefilter);
				Intent nosceneoneintent = new Intent(SCENE_ONE_ACTION);
				// The view id serves as the request code, which keeps the four button intents
				// distinct. FLAG_CANCEL_CURRENT replaces an older intent with the same code, and
				// FLAG_IMMUTABLE supplies the mutability flag Android 12 and later require.
				PendingIntent nosceneonependButtonIntent = PendingIntent.getBroadcast(this, R.id.nosceneonely,
						nosceneoneintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.nosceneonely, nosceneonependButtonIntent);
			}
			if (nochosescenes.size() > 1 && nochosescenes.get(1) != null) {
				// Separator imageviewone appears with slot two, imageviewtwo with slot three and
				// imageviewthree with slot four, so a separator shows only between two scenes.
				notification.contentView.setViewVisibility(R.id.imageviewone, View.VISIBLE);
				notification.contentView.setViewVisibility(R.id.noscenetwoly,View.VISIBLE);
				notification.contentView.setImageViewResource(R.id.notwoimage, SceneTool.obtainScenePicId(nochosescenes.get(1).getPicId()));
				notification.contentView.setTextViewText(R.id.notwotext,nochosescenes.get(1).getSceneName());
				BroadcastReceiver noscenetwobr = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
				  IoBuffer twosceneCtrZcl = IoBuffer.allocate(17);
				  twosceneCtrZcl.setAutoExpand(true);
				  // The same flow as slot one, for the scene at index 1 at click time.
				  int ret = zclAction.getZCL("020000", 0,0, nochosescenes.get(1).getSceneId(), twosceneCtrZcl); 
             	  if (ret == 0){
						VibratorUtil.setVirbrator(context);
						byte[] out = new byte[twosceneCtrZcl.position()];
						twosceneCtrZcl.flip();
				    	twosceneCtrZcl.get(out);
						dcAction.zclControl(out);
				    }
				}
				};
				IntentFilter noscenetwofilter = new IntentFilter();
				noscenetwofilter.addAction(SCENE_TWO_ACTION);
				registerSceneReceiver(1, noscenetwobr, noscenetwofilter);					
				Intent noscenetwointent = new Intent(SCENE_TWO_ACTION);
				PendingIntent noscenetwopendButtonIntent = PendingIntent.getBroadcast(this, R.id.noscenetwoly,
						noscenetwointent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.noscenetwoly, noscenetwopendButtonIntent);
			}
			if (nochosescenes.size() > 2 && nochosescenes.get(2) != null) {
				notification.contentView.setViewVisibility(R.id.imageviewtwo, View.VISIBLE);
				notification.contentView.setViewVisibility(R.id.noscenethreely,View.VISIBLE);
				notification.contentView.setImageViewResource(R.id.nothreeimage, SceneTool.obtainScenePicId(nochosescenes.get(2).getPicId()));
				notification.contentView.setTextViewText(R.id.nothreetext,nochosescenes.get(2).getSceneName());
				BroadcastReceiver noscenethreebr = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
				    IoBuffer threesceneCtrZcl = IoBuffer.allocate(17);
				    threesceneCtrZcl.setAutoExpand(true);
				    // The same flow, for the scene at index 2.
				    int ret = zclAction.getZCL("020000", 0,0, nochosescenes.get(2).getSceneId(), threesceneCtrZcl);
	             	if (ret == 0){
							VibratorUtil.setVirbrator(context);
							byte[] out = new byte[threesceneCtrZcl.position()];
							threesceneCtrZcl.flip();
					    	threesceneCtrZcl.get(out);
							dcAction.zclControl(out);
				      }
				  }
				};
				IntentFilter noscenethreefilter = new IntentFilter();
				noscenethreefilter.addAction(SCENE_THREE_ACTION);
				registerSceneReceiver(2, noscenethreebr, noscenethreefilter);					
				Intent noscenethreeintent = new Intent(SCENE_THREE_ACTION);
				PendingIntent noscenethreependButtonIntent = PendingIntent.getBroadcast(this, R.id.noscenethreely,
															noscenethreeintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.noscenethreely, noscenethreependButtonIntent);
			}
			if (nochosescenes.size() > 3 && nochosescenes.get(3) != null) {
				notification.contentView.setViewVisibility(R.id.imageviewthree, View.VISIBLE);
				notification.contentView.setViewVisibility(R.id.noscenefourly,View.VISIBLE);
				notification.contentView.setImageViewResource(R.id.nofourimage, SceneTool.obtainScenePicId(nochosescenes.get(3).getPicId()));
				notification.contentView.setTextViewText(R.id.nofourtext,nochosescenes.get(3).getSceneName());
				BroadcastReceiver noscenefourbr = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
				   IoBuffer foursceneCtrZcl = IoBuffer.allocate(17);
				   foursceneCtrZcl.setAutoExpand(true);
				   // The same flow, for the scene at index 3.
				   int ret = zclAction.getZCL("020000", 0,0, nochosescenes.get(3).getSceneId(), foursceneCtrZcl);
	              if (ret == 0){
						VibratorUtil.setVirbrator(context);
						byte[] out = new byte[foursceneCtrZcl.position()];
						foursceneCtrZcl.flip();
					    foursceneCtrZcl.get(out);
						dcAction.zclControl(out);
				    }
				}
				};
				IntentFilter noscenefourfilter = new IntentFilter();
				noscenefourfilter.addAction(SCENE_FOUR_ACTION);
				registerSceneReceiver(3, noscenefourbr, noscenefourfilter);					
				Intent noscenefourintent = new Intent(SCENE_FOUR_ACTION);
				PendingIntent noscenefourpendButtonIntent = PendingIntent.getBroadcast(this, R.id.noscenefourly,
															noscenefourintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.noscenefourly, noscenefourpendButtonIntent);
			}
		}else {
			// This branch is reached with no scenes or no saved numbers for this gateway.
			remoteViews.setViewVisibility(R.id.noscenely,View.GONE);
		}
	}
	
	/**
	 * Formats a reading for display according to the device type; an unknown type gives an empty
	 * string.
	 */
	private String getSensorValue(Context context, int type, int value) {
		String  result = "";
		if (type == 27) {
			result = new StringBuilder(String.valueOf(value)).append(context.getResources().getString(R.string.lux)).toString();
		} else if (type == 37) {
			// Types 37 and 38 arrive in hundredths: 2345 becomes 23.45, followed by the unit
			// resource.
			double newvalue = NumericUtil.RoundingDouble(value / 100.0, 2);
			result = new StringBuilder(String.valueOf(newvalue)).append(context.getResources().getString(R.string.sheshidu)).toString();
		} else if (type == 38) {
			double newvalue = NumericUtil.RoundingDouble(value / 100.0, 2);
			result = new StringBuilder(String.valueOf(newvalue)).append(context.getResources().getString(R.string.baifenhao)).toString();
		}else if(type==43){
			result = new StringBuilder(String.valueOf(value)).append(context.getResources().getString(R.string.haokelifangmi)).toString();
		}else if(type==44){
			// Type 44 yields a text label rather than a number: one label below 160 and another
			// from 160 up, so 159 and 160 fall on opposite sides.
			if (value < 160) {
				result = "正常";
			}else {
				result = "偏高";
			}
		}else if(type==45){
			// Type 45 uses three labels: one above 89, one below 70, and the third for 70 to 89
			// inclusive.
			if (value > 89) {
				result="好";
			}else if(value < 70){
				result = "差";
			}else {
				result = "正常";
			}
		}
		return result;
	}
	

		@Override
		public void onCreate() {
			gatwaydao = new GatewayDao(this);
			sceneDao = new SceneDao(this);
			sceneNotificationDao = new SceneNotificationDao(this);
			nochosescenes = new ArrayList<>();
			zclAction = new ZCLAction(this);
			dcAction = new DcAction(this);
			alarmAction = new AlarmAction(this);
			nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// From Android 8 a notification shows only in a channel. Low importance keeps the
				// updates silent, as the sound-less notification was before.
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notification_bar_set), NotificationManager.IMPORTANCE_LOW));
				notification = new Notification.Builder(this, CHANNEL_ID).build();
			} else {
				notification = new Notification();
			}
			notification.icon = R.drawable.bylogo;
			remoteViews = new RemoteViews(getPackageName(), R.layout.appbacknotification_layout);
			// The same RemoteViews backs both the collapsed and the expanded form, so there is one
			// set of views to update.
			notification.bigContentView = remoteViews;
			notification.contentView = remoteViews;
			// FLAG_NO_CLEAR keeps the notification in place when the user clears all
			// notifications.
			notification.flags = Notification.FLAG_NO_CLEAR;
			// On Android 8 and later the channel's low importance applies instead of this
			// priority.
			notification.priority = Notification.PRIORITY_HIGH;
			// Tapping the logo starts the app, or brings its task forward, as a launcher tap
			// would.
			Intent iconintent = new Intent(Intent.ACTION_MAIN);
			iconintent.addCategory(Intent.CATEGORY_LAUNCHER);
			iconintent.setClass(this, MainActivity.class);
			iconintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			PendingIntent iconpendingIntent = PendingIntent.getActivity(this, R.id.noiconimage,
					iconintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.noiconimage, iconpendingIntent);
			// The weather text and icon are filled from saved preferences before the first notify,
			// so the notification starts with the last known weather.
			initnotification(remoteViews);
			
			// Dispatcher for the app's update broadcasts: the "result" extra picks a branch, and
			// each branch copies its extras into a message for the handler.
			BroadcastReceiver onCliBroadcastReceiver = new BroadcastReceiver() {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		        Log.e("string", "这是点击事件");
		           // Result "weather" carries the current condition, temperature and city, and is
		           // handled as message 3.
		           if (intent.getExtras().getString("result").equals("weather")) {
					String  weathername = intent.getStringExtra("weathername");
					String  temperature = intent.getStringExtra("temperature");
					String  cityname = intent.getStringExtra("city");
					String fa  = intent.getStringExtra("fa");
		           Message message = new Message();
		           Bundle bundle = new Bundle();
		           bundle.putString("weathername", weathername);
		           bundle.putString("temperature", temperature);
		           bundle.putString("cityname", cityname);
		           bundle.putString("fa", fa);
		           message.setData(bundle);
		           message.what = 3;
		           handler.sendMessage(message);
		           	}else if (intent.getExtras().getString("result").equals("threeweather")) {
			           	String fxiao = intent.getStringExtra("fxiao");
			           	String fda = intent.getStringExtra("fda");
			           	Log.e("fxiao", fxiao);
			           	Log.e("fda", fda);
			           	Message message = new Message();
			           	Bundle bundle = new Bundle();
			           	bundle.putString("fxiao", fxiao);
			           	bundle.putString("fda", fda);
			           	message.setData(bundle);
			           	message.what = 2;
			           	handler.sendMessage(message);
					}else if (intent.getExtras().getString("result").equals("alarmsuccess")) {
						String onoroff = intent.getStringExtra("onoroff");
			           	Message message = new Message();
			           	Bundle bundle = new Bundle();
			           	bundle.putString("onoroff", onoroff);
			           	message.setData(bundle);
			           	message.what = 0;
			           	handler.sendMessage(message);
					}else if (intent.getExtras().getString("result").equals("noscene")) {
						//0代表不隐藏，1代表隐藏
						if (BoYunApplication.getInstance().getSoftwareSettings().getIsspread() == 0) {
							Message message = new Message();
				           	message.what = 6;
						    handler.sendMessage(message);
						}
					}else if(intent.getExtras().getString("result").equals("spread")){
						String isspread = intent.getStringExtra("isspread");
				           	Message message = new Message();
				           	message.what = 8;
						Bundle bundle = new Bundle();
						bundle.putString("isspread", isspread);
						message.setData(bundle);
					    handler.sendMessage(message);
		           }
		        } 
		    };	    
			IntentFilter filter = new IntentFilter();
			filter.addAction(NOTIFICATIONBR);
		 registerAppReceiver(onCliBroadcastReceiver, filter);
		 
		 // The alarm-on button records state "0" and calls controlAllSensor with action 0. The
		 // button images change only when a later alarmsuccess broadcast is handled, because this
		 // receiver does not notify.
		 BroadcastReceiver alarmonbr = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {	 
					onoroff = "0";
					controlAllSensor(0);
				}
			};
			IntentFilter alarmonfilter = new IntentFilter();
			alarmonfilter.addAction(STATUS_BAR_COVER_CLICK);
			registerAppReceiver(alarmonbr, alarmonfilter);	
			Intent onintent = new Intent(STATUS_BAR_COVER_CLICK);
			// Request codes are the view ids, so the on and off buttons keep separate
			// PendingIntents.
			PendingIntent onpendButtonIntent = PendingIntent.getBroadcast(this, R.id.notificationalarm,
					onintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.notificationalarm, onpendButtonIntent);
			
			BroadcastReceiver alarmoffbr = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {	 
					onoroff = "1";
					// The alarm-off button records state "1" and calls controlAllSensor with
					// action 1; as with the on button, the redraw waits for alarmsuccess.
					controlAllSensor(1);
				}
			};
			IntentFilter alarmofffilter = new IntentFilter();
			alarmofffilter.addAction(STATUS_OFF_COVER_CLICK);
			registerAppReceiver(alarmoffbr, alarmofffilter);	
			Intent offintent = new Intent(STATUS_OFF_COVER_CLICK);
			PendingIntent offpendButtonIntent = PendingIntent.getBroadcast(this, R.id.notificatioffalarm,
					offintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.notificatioffalarm, offpendButtonIntent);
			// The saved setting decides the initial layout: 1 hides the picture, sensors and
			// scenes, while 0 or missing settings build them.
			if (BoYunApplication.getInstance().getSoftwareSettings() != null && BoYunApplication.getInstance().getSoftwareSettings().getIsspread() == 1) {
				remoteViews.setViewVisibility(R.id.noimage, View.GONE);
				remoteViews.setViewVisibility(R.id.nosensorly, View.GONE);
				remoteViews.setViewVisibility(R.id.noscenely, View.GONE);
			}else{
				remoteViews.setViewVisibility(R.id.noimage, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.nosensorly, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.noscenely, View.VISIBLE);
				showscene(remoteViews);
				roomsensors = selectsensors();
				if (roomsensors != null && roomsensors.size() > 0) {
					notification.contentView.setViewVisibility(R.id.nosensorly, View.VISIBLE);
					if (roomsensors.size() == 1) {
	    				Message message = new Message();
	    				message.what = 7;
	    				Bundle bundle = new Bundle();
	    				bundle.putSerializable("roomsensor", roomsensors.get(0));
	    				message.setData(bundle);
	    				handler.sendMessage(message);
	    			} else if(roomsensors.size() > 1) {
	    				mUpdateThread = new UpdateThread();
						isrun = true;
						mUpdateThread.start();
					}
				} else {
					notification.contentView.setViewVisibility(R.id.noimage, View.GONE);
					notification.contentView.setViewVisibility(R.id.nosensorly, View.GONE);
				}
			}
			// First post of the notification; every step before this only edited the views.
			nm.notify(NOTIFICATION_FLAG, notification);
			super.onCreate();
		}
		
		  /**
		   * Fills the weather fields from the SaveWeather preferences: the city, the current
		   * condition and temperature from nowweatherjson, and the day's range from weatherjson.
		   */
		  private void initnotification(RemoteViews wremoteViews){
		    	//获取天气
		    	final SharedPreferences weathersharPreferences = getSharedPreferences(Constat.SaveWeather, 0);
		    	String cityname = weathersharPreferences.getString("location", "");
		    	wremoteViews.setTextViewText(R.id.ncityname, cityname);
		
    	   String  wearthername = ""; 
  		   String  temperature = "";
  		   String image = "";
		   final String josnnowstring = weathersharPreferences.getString("nowweatherjson", "");
		   // Without saved current weather, the name and temperature stay empty, so the
		   // temperature view shows only the ℃ sign and ImageTool receives an empty code.
		   if(josnnowstring!=null && !"".equals(josnnowstring)){
		   NowWearth nowwearth = JSON.parseObject(josnnowstring, NowWearth.class);
		   if (nowwearth != null) {
		    	Calendar c = Calendar.getInstance();
				c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
				int hour = c.get(Calendar.HOUR_OF_DAY);
				Log.e("log", String.valueOf(hour));
				// faName is used by day and fbName by night, under the same 7-to-17 rule as the
				// icon.
				if (hour > 6 && hour < 18) {
						wearthername = nowwearth.faName;
				}else {
					wearthername = nowwearth.fbName;
				}
			    temperature = nowwearth.temp;
				image = nowwearth.fa;
			}
	  }
		    	Calendar c = Calendar.getInstance();
		    	c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
 		    	int hour = c.get(Calendar.HOUR_OF_DAY);
		    	if (hour > 6 && hour < 18) {
 		    		int rid = ImageTool.getdaywearthsrc(image);
	    			if (rid != 0) {
	    				wremoteViews.setImageViewResource(R.id.nweartherimage, rid );
	    			}
					Log.e("log", "白天");
				}else {
					Log.e("log", "晚上");
					int rid = ImageTool.getnightwearthsrc(image);
	    			if (rid != 0) {
	    				wremoteViews.setImageViewResource(R.id.nweartherimage, rid );
	    			}
				}
		    	// 给通知栏的视图设置内容
				wremoteViews.setTextViewText(R.id.nwearthername, wearthername);
				wremoteViews.setTextViewText(R.id.ntemperature, new StringBuilder(String.valueOf(temperature)).append("℃").toString());
			
			  String josnthreestring = weathersharPreferences.getString("weatherjson", "");
			  if (josnthreestring != null && !josnthreestring.equals("")) {
				Wearth wearth = JSON.parseObject(josnthreestring, Wearth.class);
				// Only the first forecast entry is read.
				if (wearth.f1 != null && wearth.f1.size() > 0) {
					String  fd = wearth.f1.get(0).fd;
		  			String  fc = wearth.f1.get(0).fc;
		  			// fd and fc are compared as integers and the lower one is written first: fd
		  			// "30" and fc "22" give "22~30℃", and equal values give the same text either
		  			// way.
		  			if (Integer.parseInt(fd) < Integer.parseInt(fc)) {
		  				wremoteViews.setTextViewText(R.id.bnotemperature, new StringBuilder(String.valueOf(fd)).append("~").append(fc).append("℃").toString());
		  			}else {
		  				wremoteViews.setTextViewText(R.id.bnotemperature, new StringBuilder(String.valueOf(fc)).append("~").append(fd).append("℃").toString());
		  			}
				}
			  }

	}

		
		
		
	/**
	 * Every UPDATE_TIME milliseconds, posts the next room to the handler as message 7, wrapping
	 * round the list, so three rooms show as 0, 1, 2, 0 and so on.
	 */
	private class UpdateThread extends Thread{

			public void run() {
				try{
					super.run();
					count = 0;
					while( isrun )
				    {
					    Log.d(TAG, "run ... count:" + count );
					    count++;

					    // The wrap is checked before the room is read, so the index used for get
					    // stays below the size of the list as it stood when the thread reached it.
					    if (whatsensor == roomsensors.size()) {
							whatsensor = 0;
					    }
				   Message message = new Message();
					 message.what = 7;
					Bundle bundle = new Bundle();
				bundle.putSerializable("roomsensor", roomsensors.get(whatsensor));
				message.setData(bundle);
				handler.sendMessage(message);
				whatsensor++;
				// onDestroy's interrupt wakes this sleep, and the caught InterruptedException ends
				// the loop; clearing isrun alone ends it only after the current sleep.
				Thread.sleep(UPDATE_TIME);
				   }
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		
		@Override
		public void onDestroy() {
			// Stops the room rotation and unregisters the scene-button receivers stored by
			// registerSceneReceiver.
			isrun = false;
			Log.e("log","service is stop");
			if (mUpdateThread != null)
				mUpdateThread.interrupt();
			for (BroadcastReceiver sceneReceiver : sceneReceivers) {
				if (sceneReceiver != null)
					unregisterReceiver(sceneReceiver);
			}
			
			super.onDestroy();
		}
		
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		/**
		 * Keeps at most one receiver per scene slot: a receiver already in the slot is
		 * unregistered before the new one is stored and registered, and onDestroy unregisters what
		 * is stored.
		 */
		private void registerSceneReceiver(int slot, BroadcastReceiver receiver, IntentFilter filter) {
			if (sceneReceivers[slot] != null) {
				unregisterReceiver(sceneReceivers[slot]);
			}
			sceneReceivers[slot] = receiver;
			registerAppReceiver(receiver, filter);
		}

		private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
			// On Android 13 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from
			// this app, which still includes the notification's PendingIntents because they are
			// sent as this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, filter);
			}
		}
		
	    /**
	     * Collects the rooms that hold devices of types 37, 38, 27 or 44. A room is kept only when
	     * its device query returns at least one item, and the result is a new list that may be
	     * empty but is not null.
	     */
	    private List<RoomSensor> selectsensors(){
	    	     RoomDao roomdao = new RoomDao(this);
	    	     DeviceItemDao deviceitemdao = new DeviceItemDao(this);
	    	     int[] dataarrays = {37, 38, 27, 44};
	    	     List<Integer> roomnos = roomdao.selallRoomsensor(dataarrays);
	    	     List<RoomSensor> roomsensors = new ArrayList<>();
	    	     for (int i = 0; i < roomnos.size(); i++) {
					Room room =roomdao.selRoomByRoomNo(roomnos.get(i));
					RoomSensor roomsensor = new RoomSensor();
					List<DeviceItem> deviceitems   = deviceitemdao.selLightsByRoomNo(dataarrays,roomnos.get(i));
					if (deviceitems != null && deviceitems.size() > 0) {
						roomsensor.setDeviceitem(deviceitems);
						roomsensor.setRoom(room);
						roomsensors.add(roomsensor);
					}	
				}
				return roomsensors;
			};
		
			/**
			 * Looks up devices of types 40 and 41 on a background thread. If any exist, it calls
			 * securityControl with the given action on the main thread; if none exist, the button
			 * click has no further effect.
			 */
			private void controlAllSensor(final int action) {
				DeviceItemDao deviceItemDao = new DeviceItemDao(this);
				
				new AsyncTask<Void, Void, List<DeviceItem>>(){
					protected List<DeviceItem> doInBackground(Void... params) {
						int[] types = {40, 41};
						List<DeviceItem> devices = deviceItemDao.selSensorByRoomNo(types, -1);
						
						return devices;
					};
					protected void onPostExecute(List<DeviceItem> result) {
						if (result != null && result.size() != 0) {
							alarmAction.securityControl(action, Constat.securityFragment_action, true);
						}
					};
				}.execute();
			}
			

			
			@Override
			public int onStartCommand (Intent intent, int flags, int startId) {				
				Log.d(TAG, "onStartCommand");
				super.onStartCommand(intent, flags, startId);
				
				// START_STICKY asks the system to recreate the service after it is killed and to
				// call this method again, possibly with a null intent, which is not read here.
				return START_STICKY;
			}
}
