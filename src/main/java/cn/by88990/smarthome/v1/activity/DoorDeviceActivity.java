/*
 * Edits the name and uid of one stored camera entry. onCreate looks the entry up through CameraDao
 * by the "id" intent extra and fills two text boxes. The right title-bar button checks the inputs,
 * writes them back into the same OCamera and passes it to TableManageAction with
 * Constat.cameraEdit_action before closing. onResume re-applies the skin to the background layout
 * each time the screen becomes visible.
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

/**
 * 门口机-门口机编辑界面
 * 
 */
public class DoorDeviceActivity extends Activity {
	@ViewInject(R.id.right_tv)
	private ImageButton right_tv;
	@ViewInject(R.id.sip_uri_ip)
	private EditText sip_uri_ip;
	@ViewInject(R.id.doorCameraname_text)
	private EditText doorCameraname_text;
	/**
	 * Taken from the "id" extra, or -1 when the extra is absent, and used only as the key for
	 * selCameraByCameraNo.
	 */
	private int id;
	private Context context;
	private OCamera oCamera;
	private CameraDao cameraDao;
	private TableManageAction tableManageAction;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.door_device_edit);
		// Must run after setContentView so the @ViewInject fields and the @OnClick handler are
		// bound; until then the EditText fields are null.
		ViewUtils.inject(this);
		context = this;
		cameraDao = new CameraDao(context);
		tableManageAction = new TableManageAction(context);
		((TextView) findViewById(R.id.title_tv)).setText("门口机");
		Intent intent = getIntent();
		id = intent.getIntExtra("id", -1);
		oCamera = cameraDao.selCameraByCameraNo(id);
		// When no entry matches the id, oCamera stays null, the boxes stay blank and saving later
		// does nothing past validation.
		if (oCamera != null) {
			doorCameraname_text.setText(oCamera.getName());
			sip_uri_ip.setText(oCamera.getUid());
		}

	}

	@Override
	protected void onResume() {
		// layouts holds a single id, so the loop builds one SkinSettingManager; mSettingManager
		// keeps only the last one built.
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

		String stringName = doorCameraname_text.getText().toString();
		String doorNoStr = sip_uri_ip.getText().toString();
		// The uid box is stored as typed, with no format check beyond being non-empty.
		if (TextUtils.isEmpty(stringName) || TextUtils.isEmpty(doorNoStr)) {

			ToastUtil.show(context, "数据不能为空", Toast.LENGTH_LONG);
			return;
		}
		int nameLen = 0;
		try {
			// Length is counted in GBK bytes, so a CJK character costs 2 and an ASCII character 1;
			// if GBK is unavailable, the platform default charset is used instead.
			nameLen = stringName.getBytes("GBK").length;
		} catch (Exception e) {
			nameLen = stringName.getBytes().length;
		}
		// Example: 8 CJK characters are 16 bytes and pass, 9 are 18 bytes and are rejected.
		if (nameLen > 16) {
			ToastUtil.showToast(context, R.string.device_name_tooLong_error);
			return;
		}
		int invalidIndex = StringUtil.checkInvalidChars(stringName);
		// Only a return value of -1 from checkInvalidChars rejects the name.
		if (invalidIndex == -1) {
			ToastUtil.showToast(context, R.string.device_name_illegal_error);
			return;
		}
		// With no loaded entry the click falls through and the screen stays open without a
		// message.
		if (oCamera != null) {
			oCamera.setName(stringName);
			oCamera.setUid(doorNoStr);
			tableManageAction.tableManage(oCamera, 10, 1, Constat.cameraEdit_action);
			finish();
		}
	}

	public void back(View v) {
		finish();
	}
}
