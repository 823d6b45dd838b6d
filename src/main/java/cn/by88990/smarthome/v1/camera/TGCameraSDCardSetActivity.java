/*
 * Shows and edits a camera's SD-card recording settings. On create it looks up the camera chosen
 * in SystemValue, registers with CallbackService, and asks the camera for its SD-card parameters
 * while a spinner runs for up to ten seconds. Replies arrive in onMsg, which copies them into the
 * shared sdcardBean and posts to the handler so that the views are updated on the main thread. The
 * checkbox edits the same bean, and the title-bar button sends the bean back to the camera. The
 * reply to that send decides, through the handler, whether a failure toast shows or the screen
 * closes.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.camera.bo.SdcardBean;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_GET_SDCARD_REC_PARAM_RESP;

/**
 * 摄像机设置SD卡参数界面
 * 
 */
public class TGCameraSDCardSetActivity extends Activity implements CallbackService.IMsg {
	private LinearLayout layout[];
	/**
	 * Ids of the layouts that receive the current skin in onResume; here only the root background.
	 */
	private int layouts[] = { R.id.background_ll, };
	private Context context;
	private ProgressDialog progressDialog;
	private CheckBox regularVideo;
	private Button formattingBtn;
	private TextView tvSdStatus;
	private TextView tvSdTotal;
	private TextView tvSdRemain;
	/**
	 * Shared by onMsg, which fills it from the camera's reply, the checkbox listener, which edits
	 * the recording flags, and saveSDcardParams, which sends it back. Until the first reply
	 * arrives it holds whatever a new SdcardBean starts with.
	 */
	private SdcardBean sdcardBean;
	private SkinSettingManager mSettingManager;
	/** 失败 */
	private final int FAIL = 0;
	/** 成功 */
	private final int SUCCESS = 1;
	/** 获取SD卡参数成功 */
	private final int SDCARDPARAMS = 2;
	/** 连接超时 */
	private final int TIMEOUT = 10000;
	private OCamera oCamera;
	private String cameraUID;
	private CamObj camobj = new CamObj();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_sdcardset);
		context = this;
		// The camera UID comes from a static field set before this screen opened; it keys both the
		// database lookup and every camera call here.
		cameraUID = SystemValue.camerasetid;
		CameraDao cameradao = new CameraDao(context);
		oCamera = cameradao.selCameraByUid(cameraUID);
		Intent intent = new Intent(this, CallbackService.class);
		startService(intent);
		// Registration comes before the GetSDCard request so this activity is already listening
		// when the 401 reply arrives.
		CallbackService.regIMsg(this);
		camobj.GetSDCard(cameraUID);
		sdcardBean = new SdcardBean();
		initShowProgress();
		initTitle();
		initView();

	}

	protected void onResume() {
		// The skin is applied again on every resume, so a skin changed on another screen shows
		// when the user returns here.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	};

	@Override
	protected void onDestroy() {
		CallbackService.unregIMsg(this);
		// Drops the pending timeout runnable and any queued parameter or result messages so none
		// of them touches views after destruction; unregistering first stops new ones from being
		// posted.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initShowProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(this.getString(R.string.SD_Params));
		progressDialog.show();
		// If no 401 reply arrives within TIMEOUT (10000 ms), the spinner is dismissed anyway and
		// the fields keep their layout values.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
			}
		}, TIMEOUT);
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread; onMsg posts here
	 * instead of touching views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FAIL:
				ToastUtil.show(getApplicationContext(), "SDCard设置失败", 1);
				break;
			case SUCCESS:
				ToastUtil.show(getApplicationContext(), "SDCard设置成功", 1);
				finish();
				break;
			case SDCARDPARAMS:
				tvSdTotal.setText(sdcardBean.getSdtotal() + "MB");
				tvSdRemain.setText(sdcardBean.getSdfree() + "MB");
				// Status 1 shows the card as present and 0 as missing; any other value leaves the
				// text unchanged.
				if (sdcardBean.getRecord_sd_status() == 1) {
					tvSdStatus.setText(getResources().getString(R.string.SDCard));
				} else if(sdcardBean.getRecord_sd_status() == 0) {
					tvSdStatus.setText(getResources().getString(R.string.noSDCard));
				}
				if(sdcardBean.getRecord_time_enable() == 1) {
					// setChecked fires the checkbox listener when the state changes, and that
					// listener also sets record_conver_enable to match, so the cover flag read
					// from the camera is replaced. With time enable 1, the status line is
					// overwritten with the recording text.
					regularVideo.setChecked(true);
					tvSdStatus.setText(getResources().getString(R.string.videoing));
				} else {
					regularVideo.setChecked(false);
				}
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * actionbar标题
	 */
	private void initTitle() {
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(R.string.sdcard_set);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveSDcardParams();
			}
		});
	}

	/**
	 * 实例化 控件
	 */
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
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						// Only the request is sent; no progress is shown, and onMsg handles no
						// reply type for formatting.
						camobj.FormatSDCard(cameraUID);
						dialoginterface.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.dismiss();
					}
				});
				builder.create().show();
			}
		});
		regularVideo = (CheckBox) findViewById(R.id.RegularVideo);
		regularVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// One checkbox drives both recording flags: checked sets time and cover recording
				// to 1, and unchecked sets both to 0.
				if(isChecked) {
					sdcardBean.setRecord_time_enable(1);
					sdcardBean.setRecord_conver_enable(1);
				} else {
					sdcardBean.setRecord_time_enable(0);
					sdcardBean.setRecord_conver_enable(0);
				}
			}
		});
	}

	/**
	 * 保存SD卡参数
	 */
	private void saveSDcardParams() {
		// Record length is always forced to 15 before sending, replacing the value the camera
		// reported. The other fields go back as last read or edited, so saving before the 401
		// reply sends the bean's initial values.
		sdcardBean.setRecord_timer(15);
		camobj.setSDCard(cameraUID, sdcardBean.getRecord_conver_enable(), sdcardBean.getRecord_timer(), sdcardBean.getRecord_time_enable(),
				sdcardBean.getRecord_sd_status(), sdcardBean.getSdtotal(), sdcardBean.getSdfree());
	}

	/**
	 * 返回
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
		Log.e("nMsgType", "nMsgType" + nMsgType+"");
		// 401: SD卡录像参数返回
		if (nMsgType == 401) {
			// The SDK response class parses the raw bytes. Each field is copied into the bean
			// inside this callback, and only the view update is handed to the handler.
			MSG_GET_SDCARD_REC_PARAM_RESP sdcard = new MSG_GET_SDCARD_REC_PARAM_RESP(pMsg);
			sdcardBean.setDid(pDID);
			sdcardBean.setRecord_conver_enable(sdcard.getbRecordCoverInSDCard());
			sdcardBean.setRecord_timer(sdcard.getnRecordTimeLen());
			sdcardBean.setRecord_time_enable(sdcard.getbRecordTime());
			sdcardBean.setRecord_sd_status(sdcard.getnSDCardStatus());
			sdcardBean.setSdtotal(sdcard.getnSDTotalSpace());
			sdcardBean.setSdfree(sdcard.getnSDFreeSpace());
			handler.sendEmptyMessage(SDCARDPARAMS);
		} else if (nMsgType == 403) {
			// 403: 设置结果返回，首字节为0表示成功
			if (pMsg != null) {
				// A null payload posts nothing, so neither toast appears and the screen stays
				// open.
				if (pMsg[0] == 0) {
					handler.sendEmptyMessage(SUCCESS);
				} else {
					handler.sendEmptyMessage(FAIL);
				}
			}
		}
	}
}
