/*
 * Posts a status-bar alarm notification for one device and, depending on a voice setting, plays a
 * notification sound and speaks alarmText through the iFlytek synthesizer. The constructor stores
 * the text, context, notification id and device, and creates the speech player. alarm() then reads
 * the application's software settings, picks the activity to open from the device type, and posts
 * the notification under the id size. synthetizeInSilence is called from alarm() only when voice
 * is on, but it can also be called directly.
 */
package cn.by88990.smarthome.v1.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.AlarmLogAcitvity;
import cn.by88990.smarthome.v1.activity.EnvironmentActivity;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;

import com.iflytek.speech.SynthesizerPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmUtil{
	
	
	/**
	 * Created once per instance in the constructor and shared by alarm() and synthetizeInSilence.
	 */
	private SynthesizerPlayer mSynthesizerPlayer;
	
	private Context context;
	
	private String alarmText;
	
	/**
	 * Serves both as the notification id passed to notify and as the PendingIntent request code,
	 * so a new alarm with the same value replaces the earlier notification while different values
	 * stack.
	 */
	private int size;
	
	private DeviceInfo deviceInfo;
	
	private BoYunApplication application;
	
	
	/**
	 * 报警处理工具类
	 * @param alarmText 语音播报的内容
	 * @param context
	 * @param size
	 * @param deviceInfo
	 */
	public AlarmUtil(String alarmText,Context context,int size,DeviceInfo deviceInfo) {
		// A new player is built for every AlarmUtil and is bound to the given context.
		mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(context,"appid=YOUR_APP_ID");
		this.alarmText = alarmText;
		this.context = context;
		this.size = size;
		this.deviceInfo = deviceInfo;
		application = BoYunApplication.getInstance();
	}

	/**
	 *信息提示声音与语音播报
	 */
	public void alarm() {
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Date date = new Date();
		// The time shown in the notification is taken at the moment of the call, as year-month-day
		// and then 24-hour hours, minutes and seconds.
		SimpleDateFormat sf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String createtime = sf.format(date);
		
		Notification notification = new Notification();
		notification.icon = R.drawable.bylogo;
		notification.tickerText = context.getResources().getText(R.string.alarm_records);
		notification.when = System.currentTimeMillis();
		// Sound and speech run when no settings exist or when getIsAlarmVoice() returns 0; any
		// other value posts a silent notification.
		if(application.getSoftwareSettings() != null){
			if(application.getSoftwareSettings().getIsAlarmVoice() == 0){
				notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.tv);
				synthetizeInSilence();
			}
		}else{
			notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.tv);
			synthetizeInSilence();
		}
		
		Intent alermIntent;
		// Tapping the notification opens EnvironmentActivity for device types 43, 44 and 45, and
		// the alarm log for every other type.
		if(deviceInfo.getDeviceType() == 43 || deviceInfo.getDeviceType() == 44 || deviceInfo.getDeviceType() == 45){
			alermIntent = new Intent(context, EnvironmentActivity.class);
		}else{
			alermIntent = new Intent(context, AlarmLogAcitvity.class);
		}
		// FLAG_UPDATE_CURRENT lets a later alarm with the same request code replace the stored
		// intent; FLAG_IMMUTABLE stops the receiver from altering it.
		PendingIntent pi = PendingIntent.getActivity(context, size, alermIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.alarm_notification_item);
		notification.contentIntent = pi;
		notification.contentView = remoteViews;
		notification.contentView.setTextViewText(R.id.alarmNotificationName, deviceInfo.getDeviceName());
		notification.contentView.setImageViewResource(R.id.alarmNotificationImageView, DeviceTool.getalarmSecurityIcon(deviceInfo.getDeviceType()));
		notification.contentView.setTextViewText(R.id.alarmNotificationTime, createtime);
		
		// The notification is removed as soon as the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		nm.notify(size, notification);
	}

	/**合成播放
	 */
	public void synthetizeInSilence() {
		// 设置语速
		mSynthesizerPlayer.setSpeed(70);
		// 设置发音人
		mSynthesizerPlayer.setVoiceName("vixq");
		// 设置音量
		mSynthesizerPlayer.setVolume(2000000);

		// 播放
		mSynthesizerPlayer.playText(alarmText, null, null);
	}
}
