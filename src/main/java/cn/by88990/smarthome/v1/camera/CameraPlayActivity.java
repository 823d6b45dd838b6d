/*
 * Runs the shared part of a live camera screen. initPlay wires the buttons and helpers; subclasses
 * feed JPEG frames to showFrame and implement the PTZ, preset and stop calls. Each decoded frame
 * is shown, kept as the latest frame and passed to the recorder, so snapshots and preset pictures
 * use the last frame that decoded. Snapshots go to external storage and the local picture table.
 * Preset pictures go through ImageTool and PresentDao, and the popup grid reloads them after each
 * change. initPlay must run before any click or onDestroy, since both use the recorder and
 * commands it sets.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.camera.bo.LocalVideoPictureBean;
import cn.by88990.smarthome.v1.camera.bo.Position;
import cn.by88990.smarthome.v1.dao.LocalVideoPictureDao;
import cn.by88990.smarthome.v1.dao.PresentDao;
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

/**
 * 摄像头实时画面的共用部分 (NewCameraActivity: vstc2, TGCameraActivity: SEP2P): 云台按钮, 预置位, 拍照, 录像
 * <p>
 * The camera is the one picked in the list (SystemValue.deviceId). A subclass calls initPlay in
 * onCreate, hands each frame to showFrame, and sends the PTZ and preset commands of its SDK.
 */
abstract class CameraPlayActivity extends Activity implements View.OnClickListener {

	/** 预置位个数; the position adapters draw cells 0 and 5 as the two ends */
	private static final int POSITION_COUNT = 6;

	/**
	 * The camera id, copied from SystemValue.deviceId in initPlay. It is protected so subclasses
	 * address the same camera. It also names the picture folder and keys the picture and preset
	 * records.
	 */
	protected String did;
	private ImageView videoIv;
	/** 最近一帧, 拍照和预置位截图用 */
	private Bitmap frame;
	/**
	 * Replaced by every showPositionPopup call; PositionRunner and onDestroy dismiss whichever
	 * popup it holds last.
	 */
	private PopupWindow positionPopup;
	private PresentDao presentDao;
	private LocalVideoPictureDao localVideoPictureDao;
	private LocalVideoRecorder recorder;
	/** 上, 下, 左, 右 的云台命令 */
	private int[] ptzCommands;
	/**
	 * Ids of the views that receive the skin background in onResume; one skin manager is built per
	 * id.
	 */
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	/**
	 * onCreate的共用部分
	 *
	 * @param cameraType LocalPictureAndVideoActivity comes back to this screen for this type
	 * @param ptzCommands the commands ptz is given for up, down, left and right
	 */
	protected void initPlay(int layoutResID, int cameraType, int... ptzCommands) {
		setContentView(layoutResID);
		did = SystemValue.deviceId;
		BoYunApplication.getInstance().setCameraType(cameraType);
		// Kept in the order up, down, left, right, which onClick reads as indexes 0 to 3, so at
		// least four commands must be passed.
		this.ptzCommands = ptzCommands;
		presentDao = new PresentDao(this);
		localVideoPictureDao = new LocalVideoPictureDao(this);
		recorder = new LocalVideoRecorder(did, localVideoPictureDao);

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(SystemValue.deviceName);
		videoIv = (ImageView) findViewById(R.id.camera_video_iv);
		int[] buttons = { R.id.ptz_up, R.id.ptz_down, R.id.ptz_left, R.id.ptz_right,
				R.id.camera_snapshot, R.id.camera_record, R.id.camera_position, R.id.camera_local };
		for (int i = 0; i < buttons.length; i++) {
			findViewById(buttons[i]).setOnClickListener(this);
		}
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
			ptz(ptzCommands[0]);
			break;
		case R.id.ptz_down:
			ptz(ptzCommands[1]);
			break;
		case R.id.ptz_left:
			ptz(ptzCommands[2]);
			break;
		case R.id.ptz_right:
			ptz(ptzCommands[3]);
			break;
		case R.id.camera_snapshot:
			takePicture();
			break;
		case R.id.camera_record:
			record();
			break;
		case R.id.camera_position:
			showPositionPopup(v);
			break;
		case R.id.camera_local:
			// A running recording is stopped first, so it is saved before this screen finishes.
			if (recorder.isRecording()) {
				record();
			}
			// 本地图片页面返回时重新打开本页面
			startActivity(new Intent(this, LocalPictureAndVideoActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 云台转动一步
	 */
	protected abstract void ptz(int command);

	/**
	 * 把当前方向存为预置位index (set), 或转到预置位index
	 */
	protected abstract void ptzPosition(int index, boolean set);

	/**
	 * The adapter of the preset grid, with the subclass's Setposition and Runposition listeners
	 * (its PositionSetter and PositionRunner, of the types its adapter takes)
	 */
	protected abstract BaseAdapter newPositionAdapter(List<Bitmap> images);

	/**
	 * Gives the preset grid's adapter new images and redraws it
	 */
	protected abstract void setPositionImages(List<Bitmap> images);

	/**
	 * 摄像头停止发送画面, 取消回调
	 */
	protected abstract void stopPlay();

	/**
	 * 新的一帧 (JPEG): 显示, 留作拍照和预置位截图, 录像时写入
	 */
	protected void showFrame(byte[] jpeg, int len) {
		// A frame that fails to decode is dropped entirely: it is not shown, not kept and not
		// recorded.
		Bitmap bmp = BitmapFactory.decodeByteArray(jpeg, 0, len);
		if (bmp != null) {
			frame = bmp;
			videoIv.setImageBitmap(bmp);
			recorder.frame(jpeg, len);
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
		// Both strings come from the same Date, so the minute prefix always matches the seconds
		// name. The minute string keys the per-minute count and is stored as createTime.
		String minute = new SimpleDateFormat("yyyy-MM-dd_HH_mm", Locale.getDefault()).format(date);
		String time = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault()).format(date);
		// The count becomes a suffix, so pictures that share a seconds name stay apart; for
		// example, a count of 2 gives a name ending in _2.jpg.
		int num = localVideoPictureDao.getCurrentMinPicCount(did, minute);
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/wioi/picture/"
				+ did);
		// If the directory cannot be made, opening the file below throws, and the user sees the
		// failure toast.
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
		// A return of 0 from the insert is taken as success.
		if (localVideoPictureDao.insLocalVideoPictureBean(bean) == 0) {
			ToastUtil.showToast(this, "拍照成功");
		} else {
			ToastUtil.showToast(this, "拍照失败");
		}
	}

	/**
	 * 录像: 开始, 或停止并保存
	 */
	private void record() {
		TextView record_btn = (TextView) findViewById(R.id.camera_record);
		// The button label follows the recorder. It switches to the stop label only when start
		// succeeds, and back to the record label whatever stop returns.
		if (!recorder.isRecording()) {
			if (recorder.start()) {
				record_btn.setText(R.string.cam_record_stop);
			} else {
				ToastUtil.showToast(this, "录像失败");
			}
		} else {
			record_btn.setText(R.string.cam_record);
			ToastUtil.showToast(this, recorder.stop() ? "录像已保存" : "录像失败");
		}
	}

	/**
	 * 预置位截图, 没有截图的位置为null
	 */
	private List<Bitmap> loadPositionImages() {
		List<Bitmap> images = new ArrayList<Bitmap>();
		// Always returns POSITION_COUNT entries in preset order, with null where no path is stored
		// or the file does not decode, so grid cell i matches preset i.
		for (int i = 0; i < POSITION_COUNT; i++) {
			String path = presentDao.queryAllPositionByid(did, String.valueOf(i));
			images.add(path == null ? null : BitmapFactory.decodeFile(path));
		}
		return images;
	}

	private void showPositionPopup(View anchor) {
		View view = LayoutInflater.from(this).inflate(R.layout.camera_paly_positionpopup, null);
		GridView position_gv = (GridView) view.findViewById(R.id.position_gv);
		position_gv.setAdapter(newPositionAdapter(loadPositionImages()));
		positionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		PopupWindowUtil.initPopup(positionPopup, getResources().getDrawable(R.drawable.tra_bg), 0);
		positionPopup.showAsDropDown(anchor, 0, 0);
	}

	/**
	 * 点位置名: 把当前方向存为该预置位, 当前画面存为其截图
	 */
	class PositionSetter implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The clicked cell's content description must hold the preset index as a decimal
			// number; anything else throws NumberFormatException.
			int index = Integer.parseInt(v.getContentDescription().toString());
			// The preset is stored on the camera even when there is no frame; in that case only
			// the picture is skipped.
			ptzPosition(index, true);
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
			// All pictures are reloaded so the open grid shows the new one. The toast counts from
			// 1, so index 0 reads as position 1.
			setPositionImages(loadPositionImages());
			ToastUtil.showToast(CameraPlayActivity.this, "位置" + (index + 1) + "设置成功");
		}
	}

	/**
	 * 点位置截图: 转到该预置位
	 */
	class PositionRunner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int index = Integer.parseInt(v.getContentDescription().toString());
			ptzPosition(index, false);
			// The popup closes after the camera moves, while setting a preset leaves it open.
			PopupWindowUtil.disPopup(positionPopup);
		}
	}

	/**
	 * Has the public View-parameter signature that a layout onClick attribute needs.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// A running recording is stopped and saved first; then the subclass stops the stream and
		// the popup is closed.
		if (recorder.isRecording()) {
			recorder.stop();
		}
		stopPlay();
		PopupWindowUtil.disPopup(positionPopup);
		super.onDestroy();
	}
}
