/*
 * Shows a list of on/off settings held in the application-wide SoftwareSettings object and lets
 * the user change them. Checkbox taps go to nocheckclick, which reads the row index from the box's
 * content description and stores 0 when checked and 1 when unchecked. For row 4 it also starts or
 * stops NotificationService, and for row 5 it also sends a broadcast. It then saves the settings
 * through SoftwareSettingDao, puts them back on BoYunApplication and redraws the list. Tapping row
 * 6 as a whole opens CustomSceneNotificationActivity, and onResume reapplies the skin.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.InformationAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.SoftwareSettings;
import cn.by88990.smarthome.v1.dao.SoftwareSettingDao;
import cn.by88990.smarthome.v1.mina.NotificationService;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 * 信息设置
 * 
 * */
public class InformationSetActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ListView informationlistview;
	private InformationAdapter infomationadapter;
	private SkinSettingManager mSettingManager;

	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;

	private SoftwareSettingDao softwareSettingDao;
	private SoftwareSettings softwareSettings;
	/**
	 * The id passed to NotificationManager.cancel when row 4 is unchecked, so it has to equal the
	 * id of the notification being cleared.
	 */
	private static final int NOTIFICATION_FLAG = 1001;
	/**
	 * Action of the broadcast sent on every row 5 toggle; a receiver only gets it if it registers
	 * this same action string.
	 */
	private String NOTIFICATIONBR = "notificationbr";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_layout);

		informationlistview = (ListView) findViewById(R.id.more_lv);

		softwareSettingDao = new SoftwareSettingDao(this);
		infomationadapter = new InformationAdapter(this, BoYunApplication
				.getInstance().getSoftwareSettings());
		informationlistview.setAdapter(infomationadapter);

		// 分割线为高度的18/1136
		int[] resolu = PhoneTool.obtainResolution(this);
		// Same sizing as the other setting screens: 18/1136 of the reported height, truncated.
		int dividerHeight = 18 * resolu[1] / 1136;
		informationlistview.setDividerHeight(dividerHeight);
		informationlistview.setOnItemClickListener(this);
		findViewById(R.id.right_tv).setVisibility(View.INVISIBLE);

		((TextView) findViewById(R.id.title_tv))
				.setText(R.string.information);

	}

	@Override
	protected void onResume() {
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only row 6 reacts to a tap on the whole row; the other rows act through their checkboxes
		// alone.
		if (position == 6) {
			Intent i = new Intent(this, CustomSceneNotificationActivity.class);
			startActivity(i);
		}

	}

	/**
	 * The flags are inverted: a checked box stores 0 and an unchecked box stores 1. A row with no
	 * branch, such as 0 or 3, still causes the save, the write-back and the redraw below.
	 */
	public void nocheckclick(View view) {
		softwareSettings = BoYunApplication.getInstance().getSoftwareSettings();

		CheckBox cb = (CheckBox) view;
		int position = Integer.valueOf((String) view.getContentDescription());
		if (cb.isChecked()) {
			if (position == 1) {
				softwareSettings.setIsAlarmVoice(0);
			} else if (position == 2) {
				softwareSettings.setIsVibrate(0);
			} else if (position == 4) {
				softwareSettings.setIsnotification(0);
				// Turning notifications on also starts the background service right away, not only
				// at the next launch.
				startService(new Intent(this, NotificationService.class));
			} else if (position == 5) {
				softwareSettings.setIsspread(0);
				Intent setnotificationbr = new Intent();

				setnotificationbr.setAction(NOTIFICATIONBR);
				setnotificationbr.putExtra("result", "spread");
				// The receiver gets "result"="spread" and "isspread" as the string "0" or "1", the
				// same value just stored in the settings.
				setnotificationbr.putExtra("isspread", "0");
				sendBroadcast(setnotificationbr);
			}
		} else {
			if (position == 1) {
				softwareSettings.setIsAlarmVoice(1);
			} else if (position == 2) {
				softwareSettings.setIsVibrate(1);
			} else if (position == 4) {

				softwareSettings.setIsnotification(1);
				// Stopping the service alone would leave its last notification showing, so the
				// notification is also cancelled by NOTIFICATION_FLAG.
				stopService(new Intent(this, NotificationService.class));
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_FLAG);

			} else if (position == 5) {
				softwareSettings.setIsspread(1);
				Intent setnotificationbr = new Intent();

				setnotificationbr.setAction(NOTIFICATIONBR);
				setnotificationbr.putExtra("result", "spread");
				setnotificationbr.putExtra("isspread", "1");
				sendBroadcast(setnotificationbr);
			}
		}

		// Saved first, then handed back to the application so other screens read the new values,
		// and only then redrawn.
		softwareSettingDao.updSoftwareSetting(softwareSettings);
		BoYunApplication.getInstance().setSoftwareSettings(softwareSettings);
		infomationadapter.notifyDataSetChanged();
	}

}
