/*
 * Sets a new password on the camera whose id is in SystemValue.camerasetid, through the native
 * camera library. onCreate reads that id once and wires the title-bar button. A click sends the
 * trimmed password text, reports the result in a toast and, on success, asks the device to reboot.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import vstc2.nativecaller.NativeCaller;

public class ModifycamerapasswordActivity extends Activity implements
		View.OnClickListener
{
	private ImageButton right_tv;
	private EditText pass;
	private String newpass;

	private String uid;
	/**
	 * Layouts that the skin manager restyles on each resume.
	 */
	private int layouts[] = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.modifycamerapw_layout);

		uid = SystemValue.camerasetid;

		right_tv = (ImageButton) this.findViewById(R.id.right_tv);

		pass = (EditText) findViewById(R.id.pwedit);

		TextView title_tv = (TextView) this.findViewById(R.id.title_tv);
		title_tv.setText(R.string.modify_camera_password);

		right_tv.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		// The skin is applied on every resume, before super.onResume is called.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++)
		{
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.right_tv:
			// Surrounding whitespace is removed, so an entry made only of spaces counts as empty
			// and stops with a prompt.
			newpass = pass.getText().toString().trim();
			if (newpass == null || "".equals(newpass))
			{
				ToastUtil.show(ModifycamerapasswordActivity.this,
						R.string.please_input_capass, Toast.LENGTH_LONG);
				return;
			}
			else
			{
				// Only the last two arguments carry values: the fixed string admin and the new
				// password. A result of 1 counts as success, and any other result as failure.
				int camerapwresult = NativeCaller.PPPPUserSetting(uid, "", "",
						"", "", "admin", newpass);
				Log.e("log", String.valueOf(camerapwresult));
				if (camerapwresult == 1)
				{
					ToastUtil.show(ModifycamerapasswordActivity.this,
							R.string.set_camerapd_success, Toast.LENGTH_LONG);

					// 修改成功后重启摄像头
					int resulta = NativeCaller.PPPPRebootDevice(uid);
					// A reboot is attempted only after a successful set; a result of 0 is reported
					// as a failed restart, and any other value shows nothing more.
					if (resulta == 0)
					{
						ToastUtil.show(ModifycamerapasswordActivity.this,
								R.string.restart_camera_fail, Toast.LENGTH_LONG);
					}

				}
				else
				{
					ToastUtil.show(ModifycamerapasswordActivity.this,
							R.string.set_camerapd_fail, Toast.LENGTH_LONG);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Closes the screen without sending anything to the camera.
	 */
	public void back(View v)
	{
		finish();
	}
}
