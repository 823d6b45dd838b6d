/*
 * Menu of settings for the camera whose uid is in SystemValue.camerasetid, each row opening its
 * own settings screen. onCreate binds the six rows to this activity as click listener. onClick
 * reads the camera's online state from the application's state map and reloads the camera from
 * CameraDao at the moment of the click. The rename row always opens; the WiFi, alarm, clock, SD
 * card and password rows open only when the camera is online, otherwise a toast is shown. The
 * camera's type picks which activity opens, and the uid is written back to SystemValue.camerasetid
 * before starting it so the target can read it.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

public class CameraSetListActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout modifyCamera, cameraWiFi, cameraAlarm, cameraClock,
			cameraSDcard, modify_camera_password;
	private Context context;
	/**
	 * Recomputed on every click, so it reflects the state map only as of the last click.
	 */
	private boolean cameraStatus;
	private String uid;
	private OCamera oCamera;
	private SkinSettingManager mSettingManager;
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setlist);
		context = this;
		// Kept locally and written back to SystemValue.camerasetid before each start, so the
		// opened screen sees this camera even if the shared value changed meanwhile.
		uid = SystemValue.camerasetid;

		initTitle();
		initContentView();
		initOnClickListener();
	}

	
	@Override
	protected void onResume() {
        // Skin is reapplied on every resume, so a change made on another screen shows on return.
        layout = new LinearLayout[layouts.length];
        for(int i=0; i<layouts.length; i++){
            layout[i] = (LinearLayout)findViewById(layouts[i]);
            mSettingManager = new SkinSettingManager(this,layout[i]);
            mSettingManager.initSkins();
        }
		super.onResume();
	}
	
	private void initTitle() {
		TextView titleTV = (TextView) findViewById(R.id.title_tv);
		titleTV.setText(R.string.edit_camera);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		// This menu has no save action, so the right title button is hidden but keeps its space,
		// since INVISIBLE rather than GONE is used.
		right_tv.setVisibility(View.INVISIBLE);
	}

	private void initContentView() {
		modifyCamera = (LinearLayout) findViewById(R.id.modifyCamera);
		cameraWiFi = (LinearLayout) findViewById(R.id.cameraWiFi);
		cameraAlarm = (LinearLayout) findViewById(R.id.cameraAlarm);
		cameraClock = (LinearLayout) findViewById(R.id.cameraClock);
		cameraSDcard = (LinearLayout) findViewById(R.id.cameraSDcard);
		modify_camera_password = (LinearLayout) findViewById(R.id.modify_camera_password);
	}

	private void initOnClickListener() {
		modifyCamera.setOnClickListener(this);
		cameraWiFi.setOnClickListener(this);
		cameraAlarm.setOnClickListener(this);
		cameraClock.setOnClickListener(this);
		cameraSDcard.setOnClickListener(this);
		modify_camera_password.setOnClickListener(this);
	}

	/**
	 * Takes a View to fit the click-handler signature; it just closes the menu.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// state 2 means the camera is online
		if (BoYunApplication.getInstance().getStatemap().get(uid) != null
				&& ((Integer) BoYunApplication.getInstance().getStatemap().get(uid)).intValue() == 2) {
			cameraStatus = true;
		} else {
			cameraStatus = false;
		}

		// Reloaded on each click so the type checks below use the camera as currently stored.
		oCamera = new CameraDao(context).selCameraByUid(uid);

		switch (v.getId()) {

		case R.id.modifyCamera:
			// The rename row is the only one that skips the online check.
			SystemValue.cameraNo = 1;
			intent = new Intent(CameraSetListActivity.this,
					CameraModifyActivity.class);
			SystemValue.camerasetid = uid;
			startActivity(intent);
			break;
		case R.id.cameraWiFi:
			if (cameraStatus) {
				// Type 1 opens CameraWiFiSetActivity; any other type opens the TG screen, and the
				// alarm, clock and SD card rows follow the same rule.
				if (oCamera.getType() == 1) {
					intent = new Intent(CameraSetListActivity.this,
							CameraWiFiSetActivity.class);
				} else {
					intent = new Intent(CameraSetListActivity.this,
							TGWiFiSetActivity.class);
				}
				SystemValue.camerasetid = uid;
				startActivity(intent);

			} else {
				ToastUtil.showToast(context, R.string.camera_not_on_line);
			}
			break;
		case R.id.cameraAlarm:
			if (cameraStatus) {
				if (oCamera.getType() == 1) {
					intent = new Intent(CameraSetListActivity.this,
							CameraAlarmSetActivity.class);

				} else {
					intent = new Intent(CameraSetListActivity.this,
							TGCameraAlarmSetActivity.class);
				}
				SystemValue.camerasetid = uid;
				startActivity(intent);
			} else {
				ToastUtil.showToast(context, R.string.camera_not_on_line);
			}
			break;
		case R.id.cameraClock:
			if (cameraStatus) {
				if (oCamera.getType() == 1) {
					intent = new Intent(CameraSetListActivity.this,
							CameraClockSetActivity.class);

				} else {
					intent = new Intent(CameraSetListActivity.this,
							TGCameraClockSetActivity.class);
				}
				SystemValue.camerasetid = uid;
				startActivity(intent);
			} else {
				ToastUtil.showToast(context, R.string.camera_not_on_line);
			}
			break;
		case R.id.cameraSDcard:
			if (cameraStatus) {
				if (oCamera.getType() == 1) {
					intent = new Intent(CameraSetListActivity.this,
							CameraSDCardSetActivity.class);

				} else {
					intent = new Intent(CameraSetListActivity.this,
							TGCameraSDCardSetActivity.class);
				}
				SystemValue.camerasetid = uid;
				startActivity(intent);
			} else {
				ToastUtil.showToast(context, R.string.camera_not_on_line);
			}
			break;

		case R.id.modify_camera_password:
			if (cameraStatus) {
				// Unlike the other rows, only types 1 and 2 are mapped; for any other type intent
				// stays null and the guard below starts nothing.
				if (oCamera.getType() == 1) {
					intent = new Intent(CameraSetListActivity.this,
							ModifycamerapasswordActivity.class);

				} else if (oCamera.getType() == 2) {
					intent = new Intent(CameraSetListActivity.this,
							TGModifycamerapasswordActivity.class);
				}
				SystemValue.camerasetid = uid;
				if (intent != null) {
					startActivity(intent);
				}
			} else {
				ToastUtil.showToast(context, R.string.camera_not_on_line);
			}
			break;

		default:
			break;
		}
	}

}
