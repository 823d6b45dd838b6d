package cn.by88990.smarthome.v1.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.PositionAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

import vstc2.nativecaller.NativeCaller;

/**
 * 摄像头(vstc2)实时画面: 云台, 预置位, 拍照, 录像
 * <p>
 * The camera is the one picked in the list (SystemValue.deviceId / deviceName), which has already
 * connected it. Frames arrive through BridgeService.PlayInterface on the main thread.
 */
public class NewCameraActivity extends CameraPlayActivity implements
		BridgeService.PlayInterface {

	private PositionAdapter positionAdapter;
	private DropReceiver dropReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPlay(R.layout.newcamera, 0, 0, 2, 4, 6); // camera type 0; PTZ up, down, left, right

		// 掉线广播
		dropReceiver = new DropReceiver();
		IntentFilter filter = new IntentFilter("drop");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(dropReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(dropReceiver, filter);
		}

		BridgeService.setPlayInterface(this);
		NativeCaller.StartPPPPLivestream(did, 10, 1);
	}

	/**
	 * 云台转动一步: 0上 2下 4左 6右, 转动命令后紧跟其停止命令(命令+1)
	 */
	@Override
	protected void ptz(int command) {
		NativeCaller.PPPPPTZControl(did, command);
		NativeCaller.PPPPPTZControl(did, command + 1);
	}

	/**
	 * 30 + 2n 存为预置位n, 31 + 2n 转到预置位n
	 */
	@Override
	protected void ptzPosition(int index, boolean set) {
		NativeCaller.PPPPPTZControl(did, (set ? 30 : 31) + index * 2);
	}

	@Override
	public void callBackVideoData(String did, byte[] videobuf, int len, int width, int height) {
		if (this.did.equals(did)) {
			showFrame(videobuf, len);
		}
	}

	@Override
	protected BaseAdapter newPositionAdapter(List<Bitmap> images) {
		positionAdapter = new PositionAdapter(this, images, new Setposition(), new Runposition());
		return positionAdapter;
	}

	@Override
	protected void setPositionImages(List<Bitmap> images) {
		positionAdapter.setData(images);
		positionAdapter.notifyDataSetChanged();
	}

	/**
	 * 点位置名: 把当前方向存为该预置位, 当前画面存为其截图
	 */
	public class Setposition extends PositionSetter {
	}

	/**
	 * 点位置截图: 转到该预置位
	 */
	public class Runposition extends PositionRunner {
	}

	/**
	 * "drop" carries no did, so the state the list screen stored for this camera decides.
	 */
	private class DropReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Integer state = BoYunApplication.getInstance().getStatemap().get(did);
			// 3-8: 连接失败, 断开, 无效ID, 不在线, 超时, 密码错误
			if (state != null && state >= 3 && state <= 8) {
				ToastUtil.showToast(NewCameraActivity.this, R.string.camera_not_on_line);
				finish();
			}
		}
	}

	@Override
	protected void stopPlay() {
		NativeCaller.StopPPPPLivestream(did);
		BridgeService.setPlayInterface(null);
		unregisterReceiver(dropReceiver);
	}
}
