package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.adapter.TGPositionAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.camera.bo.LocalVideoPictureBean;
import cn.by88990.smarthome.v1.camera.bo.Position;
import cn.by88990.smarthome.v1.dao.LocalVideoPictureDao;
import cn.by88990.smarthome.v1.dao.PresentDao;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.ImageTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_CONNECT_STATUS;

/**
 * TG摄像头(SEP2P)实时画面: 云台, 预置位, 拍照
 * <p>
 * The camera is the one picked in the list (SystemValue.deviceId / deviceUser / devicePass /
 * deviceName). It is connected again here, since the list opens this screen whatever the state,
 * and video starts once it is online. Messages and frames arrive through CallbackService on the
 * main thread.
 */
public class TGCameraActivity extends Activity implements View.OnClickListener,
		CallbackService.IMsg, CallbackService.IStream {

	/** 预置位个数; TGPositionAdapter draws cells 0 and 5 as the two ends */
	private static final int POSITION_COUNT = 6;

	private String did;
	private ImageView videoIv;
	/** 最近一帧, 拍照和预置位截图用 */
	private Bitmap frame;
	private PopupWindow positionPopup;
	private TGPositionAdapter positionAdapter;
	private CamObj camObj = new CamObj();
	private PresentDao presentDao;
	private LocalVideoPictureDao localVideoPictureDao;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tgcameralayout);
		did = SystemValue.deviceId;
		// LocalPictureAndVideoActivity comes back to this screen for type 1
		BoYunApplication.getInstance().setCameraType(1);
		presentDao = new PresentDao(this);
		localVideoPictureDao = new LocalVideoPictureDao(this);

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(SystemValue.deviceName);
		videoIv = (ImageView) findViewById(R.id.camera_video_iv);
		int[] buttons = { R.id.ptz_up, R.id.ptz_down, R.id.ptz_left, R.id.ptz_right,
				R.id.camera_snapshot, R.id.camera_position, R.id.camera_local };
		for (int i = 0; i < buttons.length; i++) {
			findViewById(buttons[i]).setOnClickListener(this);
		}

		camObj.setInfo(did, SystemValue.deviceUser, SystemValue.devicePass, "", "");
		startService(new Intent(this, CallbackService.class));
		CallbackService.regIMsg(this);
		CallbackService.regIStream(this);
		// 在线(2)后在onMsg中开始视频
		camObj.connectDev(true);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ptz_up:
			ptz(1);
			break;
		case R.id.ptz_down:
			ptz(2);
			break;
		case R.id.ptz_left:
			ptz(3);
			break;
		case R.id.ptz_right:
			ptz(4);
			break;
		case R.id.camera_snapshot:
			takePicture();
			break;
		case R.id.camera_position:
			showPositionPopup(v);
			break;
		case R.id.camera_local:
			// 本地图片页面返回时重新打开本页面
			startActivity(new Intent(this, LocalPictureAndVideoActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 云台转动一步: 1上 2下 3左 4右, 然后 0停止
	 */
	private void ptz(int command) {
		camObj.PTZCtrol(command);
		camObj.PTZCtrol(0);
	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
		if (nMsgType == 256 && did.equals(pDID)) {
			switch (new MSG_CONNECT_STATUS(pMsg).getConnectStatus()) {
			case 2: // 在线
				camObj.startVideo();
				break;
			case 4: // 断开
			case 5: // 无效ID
			case 6: // 不在线
			case 7: // 超时
			case 8: // 密码错误
			case 10: // 用户数已满
				ToastUtil.showToast(this, R.string.camera_not_on_line);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onStream(String pDID, byte[] pData, int nDataSize, int pUserData) {
		if (did.equals(pDID)) {
			Bitmap bmp = BitmapFactory.decodeByteArray(pData, 0, nDataSize);
			if (bmp != null) {
				frame = bmp;
				videoIv.setImageBitmap(bmp);
			}
		}
	}

	/**
	 * 拍照: 保存当前画面为 <SD卡>/wioi/picture/<did>/<yyyy-MM-dd_HH_mm_ss>_<n>.jpg 并记入本地图片表
	 */
	private void takePicture() {
		if (frame == null) {
			ToastUtil.showToast(this, "没有画面");
			return;
		}
		Date date = new Date();
		String minute = new SimpleDateFormat("yyyy-MM-dd_HH_mm", Locale.getDefault()).format(date);
		String time = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault()).format(date);
		int num = localVideoPictureDao.getCurrentMinPicCount(did, minute);
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/wioi/picture/"
				+ did);
		dir.mkdirs();
		File file = new File(dir, time + "_" + num + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.showToast(this, "拍照失败");
			return;
		}
		LocalVideoPictureBean bean = new LocalVideoPictureBean();
		bean.setDid(did);
		bean.setCreateTime(minute);
		bean.setFilePath(file.getAbsolutePath());
		bean.setType("picture");
		if (localVideoPictureDao.insLocalVideoPictureBean(bean) == 0) {
			ToastUtil.showToast(this, "拍照成功");
		} else {
			ToastUtil.showToast(this, "拍照失败");
		}
	}

	/**
	 * 预置位截图, 没有截图的位置为null
	 */
	private List<Bitmap> loadPositionImages() {
		List<Bitmap> images = new ArrayList<Bitmap>();
		for (int i = 0; i < POSITION_COUNT; i++) {
			String path = presentDao.queryAllPositionByid(did, String.valueOf(i));
			images.add(path == null ? null : BitmapFactory.decodeFile(path));
		}
		return images;
	}

	private void showPositionPopup(View anchor) {
		View view = LayoutInflater.from(this).inflate(R.layout.camera_paly_positionpopup, null);
		GridView position_gv = (GridView) view.findViewById(R.id.position_gv);
		positionAdapter = new TGPositionAdapter(this, loadPositionImages(), new Setposition(),
				new Runposition());
		position_gv.setAdapter(positionAdapter);
		positionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		PopupWindowUtil.initPopup(positionPopup, getResources().getDrawable(R.drawable.tra_bg), 0);
		positionPopup.showAsDropDown(anchor, 0, 0);
	}

	/**
	 * 点位置名: 把当前方向存为该预置位, 当前画面存为其截图
	 */
	public class Setposition implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int index = Integer.parseInt(v.getContentDescription().toString());
			camObj.PTZCtrol(7, index);
			if (frame != null) {
				try {
					// the path depends only on did and index, so setting again replaces the picture
					String path = ImageTool.saveMypopBitmap(String.valueOf(index), frame, did);
					if (path != null) {
						Position position = new Position();
						position.setDid(did);
						position.setPosition(String.valueOf(index));
						position.setFilepath(path);
						presentDao.insPresent(position);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			positionAdapter.setData(loadPositionImages());
			positionAdapter.notifyDataSetChanged();
			ToastUtil.showToast(TGCameraActivity.this, "位置" + (index + 1) + "设置成功");
		}
	}

	/**
	 * 点位置截图: 转到该预置位
	 */
	public class Runposition implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int index = Integer.parseInt(v.getContentDescription().toString());
			camObj.PTZCtrol(8, index);
			PopupWindowUtil.disPopup(positionPopup);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// the session stays open for the list screens
		camObj.stopVideo();
		CallbackService.unregIMsg(this);
		CallbackService.unregIStream(this);
		CallbackService.unregIMsg(camObj);
		PopupWindowUtil.disPopup(positionPopup);
		super.onDestroy();
	}
}
