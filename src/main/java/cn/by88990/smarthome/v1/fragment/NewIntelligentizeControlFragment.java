/*
 * Shows the smart-control screen: an expandable list of device items grouped by kind, plus a
 * horizontal strip of up to a few quick-access lighting items, both reloaded from local DAOs on
 * every resume. Tapping a child row either lets the adapter toggle it, opens a per-type control
 * activity, or, for type 36, shows a password popup whose confirm button sends a ZCL frame through
 * DcAction. Releasing a dimming seek bar builds and sends another ZCL frame. Results come back as
 * broadcasts to one shared receiver, which closes the progress dialog, shows a toast and schedules
 * a list reload through mHandler. deviceInfoNo, diming_seekbar and oldProgress are written on the
 * sending side and read on the receiving side, so a failed dim can be rolled back.
 */
package cn.by88990.smarthome.v1.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.adapter.IntelligentizecontrolAdapter;
import cn.by88990.smarthome.v1.adapter.QuickClickAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.backgroundmusic.BgMusicPlayActivity;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.HorizontalListView;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.ClickTimesDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.rgb.NewRgbActivity;
import cn.by88990.smarthome.v1.security.activity.BackGroundMusicActivity;
import cn.by88990.smarthome.v1.security.activity.NewAirActivity;
import cn.by88990.smarthome.v1.security.activity.NewCurtainActivity;
import cn.by88990.smarthome.v1.security.activity.OpenWindowMachine;
import cn.by88990.smarthome.v1.security.activity.StbActivity;
import cn.by88990.smarthome.v1.security.activity.TVActivity;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class NewIntelligentizeControlFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "DeviceFragment";

	/**
	 * Static, so it holds the activity from the most recent onCreate of any instance; every DAO,
	 * action object, toast and dialog here is built from it.
	 */
	private static Context context;

	private ExpandableListView mainintelligentizelv;

	private ImageView rightMenu;

	private IntelligentizecontrolAdapter intelligentizecontrolAdapter;
	/**
	 * Group titles loaded from R.array.intelligentize in onCreate and passed to the adapter
	 * together with the grouped item lists.
	 */
	private String[] groupname;// 组名称
	private Dialog progDialog;
	private ZCLAction zclAction;

	private View doorLock_view; // 密码锁弹出窗的视图
	private EditText password_et;// 密 码
	private PopupWindow popupWindow;// 密码锁弹出窗
	/**
	 * Keeps the receiver from being registered for Constat.doorlock_action more than once per
	 * fragment instance.
	 */
	private boolean doorlockRegistered;// 门锁结果广播已注册

	private ClickTimesDao clicktimedao;
	private DeviceItemDao deviceItemDao;

	private HorizontalListView quickclicklistview;
	private QuickClickAdapter quickclickadapter;

	private LinearLayout quickclicklistviewly;
	/**
	 * Device number of the latest dim request; the receiver compares it with the seek bar's
	 * content description and uses it for the online check on event 256.
	 */
	private int deviceInfoNo;

	/**
	 * Screen resolution from PhoneTool; index 0 is used as width and index 1 as height when sizing
	 * the door-lock popup.
	 */
	private int[] phonewh;

	private SeekBar diming_seekbar;
	private int lastclick = -1;
	/** 调光页面滑动前的值 */
	private int oldProgress = 0;

	private DcAction dcAction;

	/**
	 * Must run after context is set in onCreate, since every object here is built from that static
	 * field.
	 */
	private void initObj() {
		deviceItemDao = new DeviceItemDao(context);
		progDialog = MyDialog.getMyDialog(context);
		dcAction = new DcAction(context);
		zclAction = new ZCLAction(context);
	}

	/**
	 * Puts the given string into the arguments bundle under the key "hello".
	 */
	public static NewIntelligentizeControlFragment newInstance(String content) {
		NewIntelligentizeControlFragment fragment = new NewIntelligentizeControlFragment();
		Bundle args = new Bundle();
		args.putString("hello", content);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before groupname, initObj and the DAO, all of which depend on it.
		context = getActivity();
		groupname = getResources().getStringArray(R.array.intelligentize);
		initObj();
		clicktimedao = new ClickTimesDao(context);
		// Listens on the action from Constat.getFlag(164); the matching unregister is in
		// onDestroy.
		BroadcastUtil.recBroadcast(receiver, context, Constat.getFlag(164));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this screen as active with flag 164, then reloads both lists so changes made in
		// the opened control activities appear on return.
		BoYunApplication.getInstance().setActivityFlag(164);
		refreshList();// 刷新列表
		refreshquickList();
	}

	/**
	 * 灯泡调光
	 */
	private void dimingCtrl(int deviceInfoNo, int progress, boolean isReconnect) {
		// Stored first so the receiver can match a failure broadcast to this device and roll the
		// seek bar back.
		this.deviceInfoNo = deviceInfoNo;
		// Auto-expand lets getZCL write past the initial 17 bytes without overflowing.
		IoBuffer colorCtrZcl = IoBuffer.allocate(17);
		colorCtrZcl.setAutoExpand(true);
		zclAction.getZCL("010001", progress, 0, deviceInfoNo, colorCtrZcl);
		// After writing, position equals the byte count, so flip plus get copies exactly the
		// written frame; if getZCL wrote 20 bytes, the array has length 20.
		byte[] colorCtrlZclByte = new byte[colorCtrZcl.position()];
		colorCtrZcl.flip();
		colorCtrZcl.get(colorCtrlZclByte);
		dcAction.zclControl(colorCtrlZclByte, Constat.getFlag(164), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.newdevice, container, false);
		quickclicklistviewly = (LinearLayout) v.findViewById(R.id.quickclicklistviewly);
		phonewh = PhoneTool.obtainResolution(getActivity());
		mainintelligentizelv = (ExpandableListView) v.findViewById(R.id.mainintelligentizelv);
		quickclicklistview = (HorizontalListView) v.findViewById(R.id.quickclicklistview);

		mainintelligentizelv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Child types 5 and 6 are handled inside the adapter by refresh; returning true
				// consumes the click so no activity opens.
				int childType = intelligentizecontrolAdapter.getChildType(groupPosition, childPosition);
				if (childType == 5 || childType == 6) {
					intelligentizecontrolAdapter.refresh(groupPosition, childPosition);
					return true;
				} else {
					final DeviceItem deviceitem = (DeviceItem) intelligentizecontrolAdapter.getChild(groupPosition, childPosition);
					// An online value of 0 stops the tap with an offline toast; any other value
					// goes on to the type dispatch.
					int onLine = deviceitem.getOnLine();
					// 4.判断设备是否是离线状态
					if (onLine == 0) {
						ToastUtil.show(context, R.string.device_offLine_error, Toast.LENGTH_LONG);
						return true;
					}
					// 判断RBG: 如果是RBG的话，跳转到RBGActivity
					
					if (deviceitem.getDeviceType() == 32) {// rgb灯泡调光
						int deviceInfoNo = deviceitem.getDeviceNo();
						// Type 32 is the only branch that loads the full DeviceInfo by device
						// number and passes it as extra "deviceInfo" instead of the DeviceItem.
						final DeviceInfo deviceinfo = new DeviceInfoDao(context).selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
						new Thread() {
							@Override
							public void run() {
								Intent rgbintent = new Intent(context, NewRgbActivity.class);
								rgbintent.putExtra("deviceInfo", deviceinfo);
								startActivity(rgbintent);
							};
						}.start();
					} else if (deviceitem.getDeviceType() == 5) {
						// 空调
						Intent airintent = new Intent(getActivity(), NewAirActivity.class);
						// Each branch below serializes the DeviceItem under its own key (air,
						// tvdevice, stbdevice, musicdevice, deviceitem, curtaindevice,
						// openwindow); types 8 and 34 both open NewCurtainActivity.
						Bundle bundle = new Bundle();
						bundle.putSerializable("air", deviceitem);
						airintent.putExtras(bundle);
						startActivity(airintent);
					} else if (deviceitem.getDeviceType() == 6) {
						// 电视
						Intent intent = new Intent(getActivity(), TVActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("tvdevice", deviceitem);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (deviceitem.getDeviceType() == 31) {
						// 机顶盒
						Intent intent = new Intent(getActivity(), StbActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("stbdevice", deviceitem);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (deviceitem.getDeviceType() == 7) {
						// 背景音乐
						Intent intent = new Intent(getActivity(), BackGroundMusicActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("musicdevice", deviceitem);
						intent.putExtras(bundle);
						startActivity(intent);
					
					} else if (deviceitem.getDeviceType() == 272) {
						//音乐播放器
						Intent intent = new Intent(getActivity(), BgMusicPlayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("deviceitem", deviceitem);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (deviceitem.getDeviceType() == 8) {
						// 窗帘
						Intent intent = new Intent(getActivity(), NewCurtainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("curtaindevice", deviceitem);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (deviceitem.getDeviceType() == 34) {
						//新窗帘样式
						Intent intent = new Intent(getActivity(), NewCurtainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("curtaindevice", deviceitem);
						intent.putExtras(bundle);
						startActivity(intent);
					} 
					// 开窗器 
					else if(deviceitem.getDeviceType() == 71){
						Intent intent = new Intent(getActivity(),OpenWindowMachine.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("openwindow", deviceitem);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else if (deviceitem.getDeviceType() == 36) {
						// 智能门锁：弹出密码输入窗
						int[] phonewh = PhoneTool.obtainResolution(getActivity());
						// The popup is built once and reused; size scales from screen pixels, e.g.
						// 1080x1920 gives width 1080*595/640 = 1004 and height 1920*379/1136 =
						// 640.
						if (doorLock_view == null) {
							doorLock_view = LayoutInflater.from(context).inflate(R.layout.door_lock, null);
							password_et = (EditText) doorLock_view.findViewById(R.id.password_et);

							TextView cancle_tv = (TextView) doorLock_view.findViewById(R.id.cancle_tv);
							cancle_tv.setOnClickListener(new OpenClock());

							int width = (phonewh[0] * 595) / 640;
							int height = (phonewh[1] * 379) / 1136;
							popupWindow = new PopupWindow(doorLock_view, width, height);

							PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.drawable.tra_bg), 0);
						} else {
							// A popup still showing from an earlier tap is closed before it is
							// shown again for the new device.
							if (popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}

						// The listener and tag are set again on every tap so the tag always
						// carries the device number of the row just tapped; OpenClock reads it
						// back.
						TextView confirm_tv = (TextView) doorLock_view.findViewById(R.id.confirm_tv);

						confirm_tv.setOnClickListener(new OpenClock());

						confirm_tv.setTag(String.valueOf(deviceitem.getDeviceNo()));
						popupWindow.showAtLocation(doorLock_view, Gravity.CENTER, 0, 0);
					} 
				}
				// Returned for all dispatched types, so the list's default child-click handling
				// still runs.
				return false;
			}
		});
		mainintelligentizelv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Clears the adapter's remembered child and group positions with -1; returning
				// false lets the group expand or collapse as usual.
				intelligentizecontrolAdapter.setChildposition(-1);
				intelligentizecontrolAdapter.setGroupposition(-1);
				return false;
			}
		});

		TextView title_content = (TextView) v.findViewById(R.id.title_content);
		title_content.setText(getString(R.string.smart_control));

		ImageView leftMenu = (ImageView) v.findViewById(R.id.leftMenu);
		leftMenu.setVisibility(View.INVISIBLE);
		rightMenu = (ImageView) v.findViewById(R.id.rightMenu);

		rightMenu.setImageResource(R.drawable.byunlefttitle);

		rightMenu.setOnClickListener(this);

		if (getActivity() != null) {
			MainActivity ma = (MainActivity) getActivity();

		}
		return v;
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreate.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightMenu:
			// Asks the host to show menu 1; the cast assumes the host is MainActivity.
			if (getActivity() != null) {
				((MainActivity) getActivity()).showLeftOrRightMenu(1);
			}
			break;
		default:
			break;
		}
	}

	public void refreshList() {
		int types[] = { 5, 6, 7, 31 };

		// 获取智能控制信息
		int types5[] = { 0, 1, 2, 3, 32, 4, 100, 8, 36, 71, 34, 18, 40, 41, 42, 60, 70, 27, 37, 38, 43, 44, 45, 272 };
		// Returns one list per group for the types in types5; the outer list is passed alongside
		// groupname.
		List<List<DeviceItem>> deviceitemlists = deviceItemDao.selicontrolSensorBytypes(types5);
		// The first call creates the adapter with a DimingSeekbarListener and attaches it; later
		// calls give the new data to the same adapter.
		if (intelligentizecontrolAdapter == null) {

			intelligentizecontrolAdapter = new IntelligentizecontrolAdapter(getActivity(), progDialog, groupname, deviceitemlists,new DimingSeekbarListener());
			// 应用适配器
			mainintelligentizelv.setAdapter(intelligentizecontrolAdapter);
		} else {
			intelligentizecontrolAdapter.refreshlist(groupname, deviceitemlists);
		}

	}

	/**
	 * 快捷点击入口
	 */

	public void refreshquickList() {
		List<Integer> deviceifos = clicktimedao.selectdevices();
		// With fewer than 4 recorded devices, up to 4 lighting items (types 1, 3, 4, 32, 100, room
		// -1) are inserted into the click-count table and the list is read again.
		if (deviceifos.size() < 4) {// 最经常点击的设备还不足4个
			int light_types[] = { 1, 3, 4, 32, 100 };
			List<DeviceItem> deviceitems = deviceItemDao.selSensorByRoomNo(light_types, -1);
			int count = 0;
			// count is min(size, 4) and stays 0 on null: 6 items give 4, 2 items give 2.
			if (deviceitems != null && deviceitems.size() < 4) {
				count = deviceitems.size();
			} else if (deviceitems != null && deviceitems.size() > 3) {
				count = 4;
			}
			for (int i = 0; i < count; i++) {
				clicktimedao.insertOrUpdate(deviceitems.get(i).getDeviceNo(), deviceitems.get(i).getDeviceType());
			}
			deviceifos = clicktimedao.selectdevices();
		}
		List<DeviceItem> alldeviceitems = new ArrayList<DeviceItem>();
		// Each stored number is resolved to an item; missing items and items outside the lighting
		// types are deleted from the click-count table so they do not come back.
		for (int i = 0; i < deviceifos.size(); i++) {
			DeviceItem deviceitem = deviceItemDao.selectSensorbyno(deviceifos.get(i));
			if (deviceitem != null) {
				if (deviceitem.getDeviceType() == 1 || deviceitem.getDeviceType() == 3
						|| deviceitem.getDeviceType() == 4 ||deviceitem.getDeviceType() == 32||deviceitem.getDeviceType()==100 ) {
					alldeviceitems.add(deviceitem);
				} else {
					clicktimedao.delClicktimesBydeviceInfoNo(deviceifos.get(i));
				}
			} else {
				clicktimedao.delClicktimesBydeviceInfoNo(deviceifos.get(i));
			}
		}
		// An empty result hides the strip; otherwise it is shown and the adapter is created once
		// and refreshed afterwards.
		if (alldeviceitems.size() == 0) {
			quickclicklistviewly.setVisibility(View.GONE);
		} else if (alldeviceitems.size() > 0) {
			quickclicklistviewly.setVisibility(View.VISIBLE);
			if (quickclickadapter == null) {
				quickclickadapter = new QuickClickAdapter(context, alldeviceitems, progDialog);
				quickclicklistview.setAdapter(quickclickadapter);
			} else {
				quickclickadapter.refreshadapter(alldeviceitems);
			}
		}
	}

	/**
	 * what 0 reloads both lists; every sender here posts it with a 100 ms delay.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 0) {
				LogUtil.i(TAG, "handleMessage()-刷新列表");

				refreshList();
				refreshquickList();
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras default to -1 when absent, which matches none of the flag branches
			// except the event 257 check.
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-灯光接收到广播flag[" + flag + "],event[" + event + "]");
			// Flag 142: event 14 shows an authentication error, 0 schedules a reload, 256 starts
			// an online check, any other code shows a failure toast with the code.
			if (flag == 142) {
				MyDialog.dismiss(progDialog);
				switch (event) {
				case 14:// 认证错误
					ToastUtil.show(context, R.string.authentication_failed, Toast.LENGTH_LONG);

					break;
				case 0:// 控制成功
					mHandler.sendEmptyMessageDelayed(0, 100);
					break;
				case 256:
					new AsyncTask<Void, Void, Integer>() {

						@Override
						protected Integer doInBackground(Void... params) {
							// Runs off the main thread for the device of the latest dim request; a
							// result of 0 shows the timeout message, any other value the offline
							// message.
							return new BoYunAction().isDeviceOnline(deviceInfoNo, getActivity());
						}

						protected void onPostExecute(Integer result) {

							// Skipped when the fragment is no longer attached, since getActivity
							// then returns null.
							if (getActivity() != null) {
								LogUtil.d(TAG, "检查结果result[" + result + "]");
								String prompt = getActivity().getString(R.string.timeOut_error);
								if (result != 0) {
									prompt = getActivity().getString(R.string.device_offLine_error);
								}
								ToastUtil.show(getActivity(), prompt, Toast.LENGTH_LONG);
							}

						}

					}.execute();
					break;
				default:
					String str = context.getString(R.string.fail);
					ToastUtil.show(context, str + "[" + event + "]", Toast.LENGTH_LONG);
					break;
				}
				// Every nonzero event under flag 142 rolls the dragged seek bar back, but only if
				// its content description equals deviceInfoNo as text, e.g. deviceInfoNo 12
				// matches "12".
				if (event != 0 && diming_seekbar != null) {
					if ((deviceInfoNo + "").equals(diming_seekbar.getContentDescription())) {
						diming_seekbar.setProgress(oldProgress);
					}
				}
			} else if (event == 257) {
				// Reached for event 257 with any flag other than 142; it closes the dialog and
				// schedules a reload.
				LogUtil.d(TAG, "onReceive()-pr属性报告");
				MyDialog.dismiss(progDialog);
				mHandler.sendEmptyMessageDelayed(0, 100);
			} else if (flag == -3) {
				// Flag -3 unregisters the receiver and finishes the host activity.
				BroadcastUtil.unregisterBroadcast(receiver, context);
				getActivity().finish();
			} else if (flag == 131) {// 操作结果
				// Flag 131: event 0 shows success and reloads, 256 shows a timeout, other codes
				// show a failure toast with the code.
				MyDialog.dismiss(progDialog);

				if (event == 0) {// 操作成功
					ToastUtil.show(context, R.string.success, Toast.LENGTH_SHORT);
					mHandler.sendEmptyMessageDelayed(0, 100);// 控制成功
				} else if (event == 256) {// 发送失败
					ToastUtil.show(context, R.string.timeOut_error, Toast.LENGTH_SHORT);
				} else {
					String str = context.getString(R.string.fail);
					ToastUtil.show(context, str + "[" + event + "]", Toast.LENGTH_SHORT);
				}
			}
		}
	};

	/**
	 * 门锁控制
	 */
	public class OpenClock implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.e("log", "点击了、、、");
			// 注册一次
			if (!doorlockRegistered) {
				// First click registers the shared receiver for door-lock results; the flag skips
				// later registrations.
				BroadcastUtil.recBroadcast(receiver, context, Constat.doorlock_action);
				doorlockRegistered = true;
			}
			// 检测网络
			if (NetUtil.checkNet(context) == -1) {
				ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
				return;
			}
			// Only the confirm button carries a tag; the cancel button's tag is never parsed
			// because that branch does not read it.
			String noStr = (String) v.getTag();
			LogUtil.d(TAG, "lockCtrl()-tag=" + noStr);
			if (v.getId() == R.id.confirm_tv) {
				// Empty input returns silently and leaves the popup open.
				String pwd = password_et.getText().toString().trim();
				if (pwd == null || pwd.length() == 0) {
					LogUtil.e(TAG, "lockCtrl()-密码为空");
					return;
				}
				int ctrlNo = Integer.valueOf(noStr);
				Gateway gateway = BoYunApplication.getInstance().getGateway();
				// Without a gateway the click does nothing and gives no feedback.
				if (gateway == null) {
					return;
				}
				boolean isRight = false;
				// 网关设置了远程密码时校验远程密码，否则校验工程密码
				String rePwd = gateway.getUdpPassword();
				// A non-empty gateway UDP password must match exactly; otherwise the input must
				// equal "888888". For example, with no UDP password, typing 888888 sets isRight.
				if (rePwd != null && rePwd.length() != 0) {
					if (pwd.equals(rePwd)) {
						isRight = true;
					} else {
						LogUtil.e(TAG, "lockCtrl()-远程密码不正确");
						ToastUtil.showToast(context, R.string.remote_pwd_wrong);
					}
				} else if (!pwd.equals("888888")) {
					LogUtil.e(TAG, "lockCtrl()-工程密码不正确");
					ToastUtil.showToast(context, R.string.project_pwd_wrong);
				} else {
					isRight = true;
				}
				if (isRight) {
					IoBuffer zclBufffer = IoBuffer.allocate(17);
					zclBufffer.setAutoExpand(true);
					// A return of 0 means the frame was built; only then are the bytes copied, the
					// phone vibrated, the dialog shown and the frame sent on the door-lock action.
					// Any other value shows a system error.
					int ret = new ZCLAction(context).getZCL("020003", 0, 0, ctrlNo, zclBufffer);
					if (ret == 0) {
						byte[] isActivated = new byte[zclBufffer.position()];
						zclBufffer.flip();
						zclBufffer.get(isActivated);
						VibratorUtil.setVirbrator(context);
						MyDialog.show(context, progDialog);
						dcAction.zclControl(isActivated, Constat.doorlock_action, true);
						// Closing the popup and clearing the field happen right after sending,
						// before any result broadcast arrives.
						PopupWindowUtil.disPopup(popupWindow);
						password_et.setText(null);
					} else {
						ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
					}
				}
			} else if (v.getId() == R.id.cancle_tv) {
				// Cancel closes the popup and clears the typed password so it is not shown on the
				// next open.
				PopupWindowUtil.disPopup(popupWindow);
				password_et.setText(null);
			}
		}
	}

	/**
	 * 调光拖动监听类
	 */
	public class DimingSeekbarListener implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Copied into the fragment's oldProgress when a drag starts.
		 */
		int startProgress = 0;
		int curProgress = 0;

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 记录起始位置
			diming_seekbar = seekBar;
			startProgress = seekBar.getProgress();
			oldProgress = startProgress;
			VibratorUtil.setVirbrator(context);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (NetUtil.checkNet(context) == -1) {
				ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
				// With no network the bar returns to its value from before the drag and nothing is
				// sent.
				seekBar.setProgress(oldProgress);// 设置原来的进度
			} else {
				// The content description holds the device number as decimal text; Integer.valueOf
				// throws if it is not numeric.
				String currentNoStr = (String) seekBar.getContentDescription();

				int currentNo = Integer.valueOf(currentNoStr);
				MyDialog.show(context, progDialog);

				// Sends the final progress only on release, so a drag produces one request rather
				// than one per change.
				dimingCtrl(currentNo, seekBar.getProgress(), false);

			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	}
}
