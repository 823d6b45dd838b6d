package cn.by88990.smarthome.v1.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.adapter.TGPositionAdapter;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_CONNECT_STATUS;

/**
 * TG摄像头(SEP2P)实时画面: 云台, 预置位, 拍照, 录像
 * <p>
 * The camera is the one picked in the list (SystemValue.deviceId / deviceUser / devicePass /
 * deviceName). It is connected again here, since the list opens this screen whatever the state,
 * and video starts once it is online. Messages and frames arrive through CallbackService on the
 * main thread.
 */
public class TGCameraActivity extends CameraPlayActivity implements
		CallbackService.IMsg, CallbackService.IStream {

	private TGPositionAdapter positionAdapter;
	private CamObj camObj = new CamObj();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPlay(R.layout.tgcameralayout, 1, 1, 2, 3, 4); // camera type 1; PTZ up, down, left, right

		camObj.setInfo(did, SystemValue.deviceUser, SystemValue.devicePass, "", "");
		startService(new Intent(this, CallbackService.class));
		CallbackService.regIMsg(this);
		CallbackService.regIStream(this);
		// 在线(2)后在onMsg中开始视频
		camObj.connectDev(true);
	}

	/**
	 * 云台转动一步: 1上 2下 3左 4右, 然后 0停止
	 */
	@Override
	protected void ptz(int command) {
		camObj.PTZCtrol(command);
		camObj.PTZCtrol(0);
	}

	/**
	 * 7 存为预置位, 8 转到预置位
	 */
	@Override
	protected void ptzPosition(int index, boolean set) {
		camObj.PTZCtrol(set ? 7 : 8, index);
	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
		if (nMsgType == 256 && did.equals(pDID)) {
			switch (new MSG_CONNECT_STATUS(pMsg).getConnectStatus()) {
			case 2: // 在线
				camObj.startVideo();
				break;
			case 3: // 连接失败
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
			showFrame(pData, nDataSize);
		}
	}

	@Override
	protected BaseAdapter newPositionAdapter(List<Bitmap> images) {
		positionAdapter = new TGPositionAdapter(this, images, new Setposition(), new Runposition());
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

	@Override
	protected void stopPlay() {
		// the session stays open for the list screens
		camObj.stopVideo();
		CallbackService.unregIMsg(this);
		CallbackService.unregIStream(this);
		CallbackService.unregIMsg(camObj);
	}
}
