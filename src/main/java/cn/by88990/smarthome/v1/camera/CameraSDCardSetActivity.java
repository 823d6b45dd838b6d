/*
 * Shows a camera's SD card capacity, free space, card status and timed-recording switch, and lets
 * the user change that switch or format the card. onCreate looks up the camera named by
 * SystemValue.camerasetid, registers itself with BridgeService for SD card callbacks and asks the
 * native layer for the parameters. callBackRecordSchParams stores the reply in sdcardBean and
 * posts SDCARDPARAMS to the handler, which fills the views. The title button sends sdcardBean back
 * through NativeCaller, and callBackSetSystemParamsResult turns the reply into a FAIL or SUCCESS
 * message. The activity stays registered until onDestroy, which unregisters it and clears the
 * handler's queue.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.camera.bo.SdcardBean;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import vstc2.nativecaller.NativeCaller;

public class CameraSDCardSetActivity extends Activity implements
		BridgeService.SDCardInterface {

	/**
	 * Holds the last values reported by the camera plus the checkbox choice; both the display and
	 * saveSDcardParams read from it, so it is the state shared between callbacks, UI and save.
	 */
	private SdcardBean sdcardBean;
	private CheckBox regularVideo;
	private ProgressDialog progressDialog;
	private OCamera oCamera;
	private Context context;
	private TextView tvSdTotal, tvSdRemain, tvSdStatus;
	private SkinSettingManager mSettingManager;
	private LinearLayout[] layout;
	/**
	 * View ids whose backgrounds get the skin applied in onResume.
	 */
	private int[] layouts = { R.id.background_ll };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_sdcardset);

		context = this;
		// Must be set before the DAO lookup and the native requests, which all address the camera
		// by this id, taken from the value the settings list stored.
		cameraUID = SystemValue.camerasetid;

		CameraDao cameradao = new CameraDao(context);
		oCamera = cameradao.selCameraByUid(cameraUID);

		sdcardBean = new SdcardBean();

		initShowProgress();
		initTitle();
		initView();

		// Registered before the request so the reply can reach callBackRecordSchParams; onDestroy
		// clears it again.
		BridgeService.setSDCardInterface(this);
		// 22: request the SD card parameters
		NativeCaller.PPPPGetSystemParams(cameraUID, 22);
	}

	@Override
	protected void onResume() {
        // The skin is reapplied on every resume with a fresh SkinSettingManager per id, so a skin
        // changed on another screen shows on return; mSettingManager keeps only the last one.
        layout = new LinearLayout[layouts.length];
        for(int i=0; i<layouts.length; i++){
            layout[i] = (LinearLayout)findViewById(layouts[i]);
            mSettingManager = new SkinSettingManager(this,layout[i]);
            mSettingManager.initSkins();
        }
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		BridgeService.setSDCardInterface(null);
		// Removing queued messages and the delayed dismiss keeps them from running against a
		// destroyed activity and its dialog.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Message codes for handler; FAIL and SUCCESS also match the result values passed straight
	 * through by callBackSetSystemParamsResult.
	 */
	private final int FAIL = 0;
	private final int SUCCESS = 1;
	private final int SDCARDPARAMS = 2;

	private void initShowProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.SD_Params));
		progressDialog.show();
		// If no parameters arrive within TIMEOUT (3000 ms) the spinner closes anyway and the views
		// stay empty; a reply dismisses it earlier in the SDCARDPARAMS case.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();

			}
		}, TIMEOUT);
	}

	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.sdcard_set);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveSDcardParams();

			}
		});
	}

	private final int TIMEOUT = 3000;
	/**
	 * Created while the activity is built, so posting to it moves callback work onto that thread's
	 * looper before any view is touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAIL:
				ToastUtil.show(getApplicationContext(), "SDCard设置失败",
						Toast.LENGTH_LONG);
				break;
			case SUCCESS:
				ToastUtil.show(getApplicationContext(), "SDCard设置成功",
						Toast.LENGTH_LONG);
				// The screen closes only after a successful save; a failure leaves it open so the
				// user can try again.
				CameraSDCardSetActivity.this.finish();
				break;
			case SDCARDPARAMS:
				tvSdTotal.setText(sdcardBean.getSdtotal() + "MB");
				tvSdRemain.setText(sdcardBean.getSdfree() + "MB");
				// Status 1 and 0 set a text; any other value leaves the previous text as it was.
				if (sdcardBean.getRecord_sd_status() == 1) {
					tvSdStatus.setText(getResources().getString(R.string.SDCard));
				} else if (sdcardBean.getRecord_sd_status() == 0) {
					tvSdStatus
							.setText(getResources().getString(R.string.noSDCard));
				}
				if (sdcardBean.getRecord_time_enable() == 1) {
					// setChecked fires the checkbox listener, which writes the same value back
					// into sdcardBean, so the bean and the box stay in agreement.
					regularVideo.setChecked(true);
					// With timed recording on, this replaces the card status text set just above.
					tvSdStatus.setText(getResources().getString(R.string.videoing));
				}else{
					regularVideo.setChecked(false);
				}
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	private void initView() {
		tvSdStatus = (TextView) findViewById(R.id.tvSdStatus);
		tvSdTotal = (TextView) findViewById(R.id.tvSdTotal);
		tvSdRemain = (TextView) findViewById(R.id.tvSdRemain);
		formattingBtn = (Button) findViewById(R.id.formattingBtn);
		formattingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("格式化SD卡需要30秒钟，是否格式化");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface,
									int i) {
								// The format command is sent only after the user confirms; no
								// result for it is handled on this screen.
								NativeCaller.FormatSD(cameraUID);
								dialoginterface.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface,
									int i) {
								dialoginterface.dismiss();
							}
						});
				builder.create().show();

			}
		});

		regularVideo = (CheckBox) findViewById(R.id.RegularVideo);
		regularVideo
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only stores the choice; nothing reaches the camera until the title
						// button calls saveSDcardParams.
						if (isChecked) {
							sdcardBean.setRecord_time_enable(1);
						} else {
							sdcardBean.setRecord_time_enable(0);
						}
					}
				});

	}

	private Button formattingBtn;

	private void saveSDcardParams() {
		// The record timer is forced to 15 before every save, whatever the camera reported.
		sdcardBean.setRecord_timer(15);
		// The other values come from the last parameter reply plus the checkbox; the 21 trailing
		// -1 arguments match in count the schedule values received in callBackRecordSchParams.
		NativeCaller.PPPPSDRecordSetting(cameraUID,
				sdcardBean.getRecord_conver_enable(),
				sdcardBean.getRecord_timer(), sdcardBean.getRecord_size(),
				sdcardBean.getRecord_time_enable(), -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
	}

	/**
	 * Takes a View to fit the click-handler signature; it just closes the screen.
	 */
	public void back(View v) {
		finish();
	}

	private String cameraUID;

	@Override
	public void callBackRecordSchParams(String did,
			int record_cover_enable, int record_timer, int record_size,
			int record_time_enable, int record_schedule_sun_0,
			int record_schedule_sun_1, int record_schedule_sun_2,
			int record_schedule_mon_0, int record_schedule_mon_1,
			int record_schedule_mon_2, int record_schedule_tue_0,
			int record_schedule_tue_1, int record_schedule_tue_2,
			int record_schedule_wed_0, int record_schedule_wed_1,
			int record_schedule_wed_2, int record_schedule_thu_0,
			int record_schedule_thu_1, int record_schedule_thu_2,
			int record_schedule_fri_0, int record_schedule_fri_1,
			int record_schedule_fri_2, int record_schedule_sat_0,
			int record_schedule_sat_1, int record_schedule_sat_2,
			int record_sd_status, int sdtotal, int sdfree) {

		// Only these eight values are kept; the schedule arguments are not stored.
		sdcardBean.setDid(did);
		sdcardBean.setRecord_conver_enable(record_cover_enable);
		sdcardBean.setRecord_timer(record_timer);
		sdcardBean.setRecord_size(record_size);
		sdcardBean.setRecord_time_enable(record_time_enable);
		sdcardBean.setRecord_sd_status(record_sd_status);
		sdcardBean.setSdtotal(sdtotal);
		sdcardBean.setSdfree(sdfree);
		// The views are updated through the handler rather than here, so they are only touched on
		// the handler's thread.
		handler.sendEmptyMessage(SDCARDPARAMS);

	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {
		// Replies for other cameras are ignored; result is used directly as the message code, so 0
		// reaches FAIL and 1 reaches SUCCESS.
		if (cameraUID.equals(did)) {
			handler.sendEmptyMessage(result);
		}
	}

}
