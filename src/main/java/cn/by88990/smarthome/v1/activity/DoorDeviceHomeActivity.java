/*
 * Edits the name and IP of one stored camera entry. onCreate loads it through CameraDao by the
 * "id" intent extra and fills the name and IP boxes. The right title-bar button validates the
 * input and saves through TableManageAction with Constat.cameraEdit_action, then closes. The user
 * value is never edited on screen: it is read from the loaded entry and written back unchanged.
 * onResume re-skins the background layout on every resume.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/***
 * 门口机-室内机编辑界面
 * 
 */
public class DoorDeviceHomeActivity extends Activity {
	private static final String TAG = "DoorDeviceHomeActivity";
	@ViewInject(R.id.right_tv)
	private ImageButton right_tv;
	@ViewInject(R.id.homecameraname_text)
	private EditText homecameraname_text;
	@ViewInject(R.id.sip_ip)
	private EditText sip_ip;
	private int id;
	private Context context;
	private OCamera camera;
	private CameraDao cameraDao;
	private TableManageAction tableManageAction;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.door_device_home_edit);
		ViewUtils.inject(this);
		context = this;
		cameraDao = new CameraDao(context);
		tableManageAction = new TableManageAction(context);
		((TextView) findViewById(R.id.title_tv)).setText("室内机");
		Intent intent = getIntent();
		// -1 when the extra is missing; the value is only used as the lookup key.
		id = intent.getIntExtra("id", -1);
		// A null result leaves both boxes blank, and saving is then blocked by the empty-field
		// check.
		camera = cameraDao.selCameraByCameraNo(id);
		if (camera != null) {
			homecameraname_text.setText(camera.getName());
			sip_ip.setText(camera.getIp());
		}
	}

	@Override
	protected void onResume() {
		// One entry in layouts, so one SkinSettingManager is built per resume.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	@OnClick(R.id.right_tv)
	public void onclickRight(View v) {
		String name = homecameraname_text.getText().toString();
		// The user comes from the stored entry, not from a field. When camera is null or its user
		// is empty, the check below always fails and shows the empty-data toast.
		String test = camera != null ? camera.getUser() : null;
		String ip = sip_ip.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(test) || TextUtils.isEmpty(ip)) {

			ToastUtil.show(context, "数据不能为空", Toast.LENGTH_LONG);
			return;
		}
		int nameLen = 0;
		try {
			// GBK byte count: a CJK character counts 2 and ASCII counts 1. If the GBK encoding is
			// unsupported, the platform default charset is used.
			nameLen = name.getBytes("GBK").length;
		} catch (Exception e) {
			nameLen = name.getBytes().length;
		}
		// Example: "门口机一号" is 5 CJK characters, so 10 bytes, and passes; 9 CJK characters give 18
		// bytes and are rejected.
		if (nameLen > 16) {
			ToastUtil.showToast(context, R.string.device_name_tooLong_error);
			return;
		}
		int invalidIndex = StringUtil.checkInvalidChars(name);
		// A return of -1 from checkInvalidChars is what marks the name as illegal here.
		if (invalidIndex == -1) {
			ToastUtil.showToast(context, R.string.device_name_illegal_error);
			return;
		}

		if (camera != null) {
			camera.setName(name);
			// Writes back the value read at the start of the click, so the stored user is kept as
			// it was.
			camera.setUser(test);
			camera.setIp(ip);
			// Same TableManageAction call as the door-unit editor; the activity finishes right
			// after, without waiting for a result.
			tableManageAction.tableManage(camera, 10, 1, Constat.cameraEdit_action);
			finish();
		}
	}

	public void back(View v) {
		finish();
	}
}
