/*
 * Fires a health reminder: each broadcast schedules the next one for the next repeat weekday and
 * then posts a notification. The HealthRemind travels as a serializable extra under "remind" and
 * is copied into the next alarm's intent, which keeps the chain going. The reminder id is both the
 * PendingIntent request code and the notification id, so each reminder has one pending alarm and
 * one notification slot.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.bo.HealthRemind;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallAlarm extends BroadcastReceiver {
	private int size = 0;
	@Override
	public void onReceive(Context context, Intent intent) {
		HealthRemind healthremind = (HealthRemind) intent.getExtras()
		.getSerializable("remind");
		int nowDay = Contants.getNowWeek();
		// 下面设置闹钟
		Intent againIntent = new Intent(context, CallAlarm.class);
		againIntent.putExtra("remind", healthremind);
		// With the reminder id as request code, FLAG_UPDATE_CURRENT replaces any pending alarm of
		// the same reminder instead of adding another.
		PendingIntent sender = PendingIntent.getBroadcast(context,
				healthremind.getId(), againIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);//初始化服务
		// 获取用户设置的样式
		String[] setStr = healthremind.getAlarmRepeat().split(",");
		// 获取设置的样式中每天对应的数值
		int[] dayOfNum = Contants.getDayOfNum(setStr);
		// 获取当前后面最近一天的值
		int setDay = Contants.getResultDifferDay1(dayOfNum, nowDay);
		// 今天距离下一次周几多少天 例如周日到周一
		int differDay = Contants.compareDayNowToNext(nowDay, setDay);
		
		// 过differDay天之后执行
		if (differDay == 0) {
			// When the computed gap is 0, 7 is used in its place, so the reminder repeats a week
			// later rather than at the current moment.
			am.set(AlarmManager.RTC_WAKEUP, Contants
					.getNowTimeMinuties()
					+ Contants.getDifferMillis(7), sender);
			Log.e("log", "创建了下一天的闹钟7");
		} else {
			am
					.set(AlarmManager.RTC_WAKEUP, Contants
							.getNowTimeMinuties()
							+ Contants.getDifferMillis(differDay),
							sender);
			Log.e("log", "创建了下一天的闹钟differDay");
		}
		
		
		// A new alert for the same reminder replaces the old notification.
		size=healthremind.getId();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
	    Date date = new Date();  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        String createtime = sdf.format(date);
        Notification notification = new Notification();
        notification.icon = R.drawable.bylogo;  
        // gettype maps type 0 and 1 to two fixed labels and any other type to an empty string.
        notification.tickerText = gettype(healthremind.getType());  
        notification.when = System.currentTimeMillis();
        // The sound is a raw resource, addressed by an android.resource URI built from the package
        // name.
        notification.sound=Uri.parse("android.resource://" +context.getPackageName()+ "/" + R.raw.tv);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.alarm_notification_item);  
        notification.contentView = remoteViews;  
        notification.contentView.setTextViewText(R.id.alarmNotificationName, gettype(healthremind.getType()));
        notification.contentView.setImageViewResource(R.id.alarmNotificationImageView, R.drawable.health_remindalarm);
        // Shows the time the alarm was received, not the time it was scheduled for.
        notification.contentView.setTextViewText(R.id.alarmNotificationTime, createtime);
        // The layout's animation view is hidden for this notification.
        notification.contentView.setViewVisibility(R.id.alarmanim, View.INVISIBLE);
        // Auto-cancel removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL; 
        nm.notify(size, notification);
	
	
	}
	
	private String gettype(int type) {
		String s;
		switch (type) {
		case 0:
			s = "用药提醒";
			break;
		case 1:
			s = "运动提醒";
			break;
		default:
			s = "";
		}

		return s;
	}
}
