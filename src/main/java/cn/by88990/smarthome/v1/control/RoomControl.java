/*
 * Runs a chain of table-management requests for a room. control sends the first request, and each
 * successful reply (flag 132, event 0) enters proData. proData sends the next scene request and
 * advances action. Adding goes 0 → 2 (on scene) → 3 (off scene) → done. Modifying goes 1 → 4 → 5 →
 * done, renaming the scenes only if the name changed. Deleting goes 10 → 11 → 12 → done, removing
 * both scenes. Completion shows a success toast and calls onResult(0); failures show a toast and
 * unregister the receiver.
 */
package cn.by88990.smarthome.v1.control;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.core.BaseAction;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class RoomControl extends BaseAction {
	private Context context;
	private final static String ME = "RoomControl";
	private final static String TAG = "RoomControl";
	private Room room;// 房间对象
	private TableManageAction tableManageAction;// 表管理类
	private Dialog progDialog;
	/**
	 * Holds the current step of the chain; proData reads it to choose the next request and
	 * advances it before that request's reply arrives.
	 */
	private int action = 0;// 0添加房间tm，1修改房间tm，2添加房间全开情景，3添加房间全关情景tm，4修改房间全开情景,5修改房间全关情景tm，10删除房间tm，11删除第一个房间情景tm，12删除第二个房间情景tm
	private boolean nameIsChanged = false;// 名称是否被修改

	
	public RoomControl(Context context) {
		this.context = context;
		tableManageAction = new TableManageAction(context);
	}

	/**
	 * 添加/修改/删除房间
	 */
	public void control(final Room room,int actionType,String me) {
		this.room = room;
		LogUtil.d(ME, "control()-room=" + room + ",actionType[" + actionType + "]");
		VibratorUtil.setVirbrator(context);
		// Registered on every call, so replies to this room's requests reach receive.
		registerReceiver(context, ME);
		if (progDialog == null) {
			progDialog = MyDialog.getMyDialog(context);
		}
		MyDialog.show(context, progDialog);
		Object o = room;
 		// Delete requests carry a list of room numbers rather than the room, and the chain starts
 		// at step 10.
 		if (actionType==2) {
			List<Integer> nos = new ArrayList<>();
			nos.add(room.getRoomNo());
			o = nos;
			action = 10;
		} else {
			action = actionType;
			// The room's scenes carry its name, so they are renamed only when the name changes.
			if (actionType == 1) {
				// A missing stored room counts as unchanged, so its scenes are not renamed.
				Room stored = new RoomDao(context).selRoomByRoomNo(room.getRoomNo());
				nameIsChanged = stored != null && !stored.getName().equals(room.getName());
			}
		}
		// actionType, not the internal step, goes to tableManage; e.g. a delete sends 2 while
		// action is 10.
		tableManageAction.tableManage(o, 4, actionType, ME);
		
	}

	/**
	 * This class uses no handler messages.
	 */
	@Override
	public void handleMsg(byte[] cmd, int what) {
	}

	@Override
	public void receive(byte[] receiveBuf, int flag2, int event) {
		LogUtil.i(ME, "onReceive()-flag[" + flag2 + "],event[" + event + "]");
		if (flag2 == 132) {
			// 出现故障退出监听
			if (event != 0) {
				MyDialog.dismiss(progDialog);
				unRegisterReceiver(context);
			}
			if (event == 0) {
				LogUtil.i(ME, "表操作成功，当前操作action[" + action + "]0添加房间tm，1修改房间tm，2添加房间全开情景tm，3添加房间全关情景tm，4修改房间全开情景，5修改房间全关情景");
				proData();
			} else if (event == 256) {
				ToastUtil.show(context, R.string.timeOut_error, 1);
			} else if (event == 263) {
				String text = context.getString(R.string.room_max_error);
				// The room-limit message is formatted with 30 as its count.
				text = String.format(text, 30);
				ToastUtil.show(context, text, 1);
			} else {
				ToastUtil.show(context, context.getString(R.string.fail) + "[" + event + "]", 1);
			}
		} else if (flag2 == 142) {
			MyDialog.dismiss(progDialog);
			switch (event) {
			case 0:
				break;
			case 256:
				ToastUtil.show(context, R.string.timeOut_error, 1);
				break;
			default:
				String t = context.getString(R.string.fail);
				ToastUtil.show(context, t + "[" + event + "]", 1);
				break;
			}
		} else if (flag2 == 10002) {
			switch (event) {
			case 10:
				LogUtil.e(ME, "receive()-数据同步超时");
				break;
			default:
				break;
			}
		}else if(flag2==-3){
			onResult(-3);
		}
	}

	/**
	 * tableManageAction is set to null, so control and proData cannot send requests afterwards.
	 */
	public void mFinish() {
		unRegisterReceiver(context);
		//释放等待框
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (tableManageAction != null) {
			tableManageAction.mFinish();
			tableManageAction = null;
		}
	}

	/**
	 * 广播收到数据后处理数据
	 */
	private void proData() {
		// doInBackground returns 0 when another request was sent and the next reply should be
		// awaited. It returns 1 when the chain is done, 2 when there are no room scenes, 3 when
		// the scene count is not 2, and 8 when the scene table is full.
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				int result = 0;
				SceneDao sceneDao = new SceneDao(context);
				Scene scene = new Scene();
				if (action == 0 || action == 2) {
					// 没有满就继续添加
					List<Integer> sceneIdList = sceneDao.selAllSceneId();
					// At most 255 scenes; getAvailableIndex picks a free number, used as both
					// scene number and scene id.
					if (sceneIdList.size() < 255) {
						int sceneNo = StringUtil.getAvailableIndex(sceneIdList);
						scene.setSceneNo(sceneNo);
						scene.setSceneId(sceneNo);
						scene.setRoomNo(room.getRoomNo());
						// Step 0 creates the "on" scene (picture 1, flag 1); step 2 creates the
						// "off" scene (picture 2, flag 0).
						scene.setPicId(action == 0 ? 1 : 2);
						scene.setGroupId(0);
						scene.setOnOffFlag(action == 0 ? 1 : 0);
						scene.setSceneName(room.getName() + context.getString(action == 0 ? R.string.room_on : R.string.room_off));
						tableManageAction.tableManage(scene, 5, 0, ME);
						action = action == 0 ? 2 : 3;
					} else {
						result = 8;
						LogUtil.e(ME, "创建的情景模式数量已经达到最大值");
					}
				}else if (action == 1 || action == 4) {
					// 房间名称修改了才修改情景
					if (action == 1 && !nameIsChanged) {
						result = 1;
						LogUtil.i(ME, "proData()-不需要修改房间情景");
					} else {
						LogUtil.w(ME, "proData()-需要修改房间情景");
						List<Scene> scenes = new SceneDao(context).selOnOffScene(room.getRoomNo());
						if (scenes == null || scenes.size() == 0) {
							result = 2;
							LogUtil.e(ME, "onReceive()-房间情景没有创建");
						} else if (scenes.size() == 2) {
							Scene theScene = scenes.get(0);
							// Picks the scene whose flag is 1 at step 1 and the one whose flag is
							// 0 at step 4. For example, at step 1, if scenes[0] has flag 0,
							// scenes[1] is renamed with the "on" suffix.
							if (theScene.getOnOffFlag() == (action == 1 ? 0 : 1)) {
								theScene = scenes.get(1);
							}
							theScene.setSceneName(room.getName() + context.getString(action == 1 ? R.string.room_on : R.string.room_off));
							tableManageAction.tableManage(theScene, 5, 1, ME);
							action = action == 1 ? 4 : 5;
						} else {
							result = 3;
							LogUtil.e(ME, "onReceive()-房间情景数量不对" + scenes);
						}
					}
				}else if(action==3 || action==5 || action==12){
					result=1;
				}else if (action==10 || action==11) {
					List<Scene> scenes = sceneDao.selOnOffScene(room.getRoomNo());
					if (scenes != null && scenes.size() > 0) {
						Scene scene1 = scenes.get(0);
						int size = scenes.size();
						// 两个情景时按开关标志选出要删除的情景
						if (size == 2) {
							// Step 10 deletes the flag-1 scene and step 11 the flag-0 scene; with
							// one scene left, that one is deleted.
							if ((action == 10 && scene1.getOnOffFlag() == 0) || (action == 11 && scene1.getOnOffFlag() == 1)) {
								scene1 = scenes.get(1);
							}
						}
						action = action == 10 ? 11 : 12;
						// 删除情景
						List<Integer> nos = new ArrayList<>();
						nos.add(scene1.getSceneNo());
						tableManageAction.tableManage(nos, 5, 2, ME);
					} else {
						// No scenes left means nothing more to delete, so the chain ends as a
						// success.
						result=1;
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// 出现故障退出监听
				if (result != 0) {
					unRegisterReceiver(context);
				}
				if (result == 1) {
					ToastUtil.show(context, R.string.success, 0);
					MyDialog.dismiss(progDialog);
					onResult(0);
				} else if(result==2 || result==3 || result==8){
					ToastUtil.show(context, R.string.system_error, 1);
					MyDialog.dismiss(progDialog);
				}
			}
		}.execute();
	}
	public abstract void onResult(int result);
}
