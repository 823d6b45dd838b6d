/*
 * Keeps a room and its two linked scenes, an all-on and an all-off scene, matched between the
 * local RoomDao/SceneDao store and the remote table requests sent through tableManage.
 * roomTableOperate starts a room add, modify or delete, and each reply arrives in onResult. On
 * success onResult hands off to proData, which applies the local change and may send the next
 * scene request. The operateAction field carries the chain's step from one reply to the next, so
 * one instance should run only one chain at a time. A finished chain dismisses the progress dialog
 * and reports event 0 to the listener set by setOnResultListener.
 */
package cn.by88990.smarthome.v1.control;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.List;

/*******************************************************************************
 * 房间表操作
 * 
 */
public class RoomOperate extends TableOperate {
	private final static String ME = "RoomOperate";
	private final static String TAG = "RoomOperate";
	private Context context;
	private Room room, oldRoom;
	private Scene scene;
	private RoomDao roomDao;
	/**
	 * Step of the current chain: 0 room add, 1 room modify, 2/3 all-on/all-off scene add sent, 4/5
	 * all-on/all-off rename sent, 10 room delete, 11/12 all-on/all-off scene delete sent.
	 */
	private int operateAction = 0;
	/**
	 * Set only for modifies: true when a stored room with the same number differs in floor index
	 * or name, which makes proData rename the room's scenes.
	 */
	private boolean nameIsChanged = false;
	// 进度等待框
	private Dialog progDialog;
	private Handler mHandler;
	private IOPerate ioPerate;

	public RoomOperate(Context context) {
		super(context);
		this.context = context;
		roomDao = new RoomDao(context);
		progDialog = MyDialog.getMyDialog(context);
		mHandler = new Handler();
	}

	/**
	 * @param room
	 * @param operateType
	 * @category 房间表操作
	 */
	public void roomTableOperate(Room room, int operateType) {
		this.room = room;
		// 备份
		oldRoom = room;
		VibratorUtil.setVirbrator(context);
		MyDialog.show(context, progDialog, mHandler);
		Object tableData = room;
		// A delete sends just the room number and is tracked as step 10 rather than 2, since 2
		// already names the all-on scene add.
		if (operateType == 2) {
			tableData = room.getRoomNo();
			operateAction = 10;
		} else {
			operateAction = operateType;
			if (operateType == 1) {
				Room o = roomDao.selRoomByRoomNo(room.getRoomNo());
				// A missing stored room counts as unchanged, so no scene renames follow; e.g.
				// stored floor 1 "Bed" against new floor 2 "Bed" sets the flag.
				if (o == null || (o.getFloorIndex() == room.getFloorIndex() && o.getName().equals(room.getName()))) {
					nameIsChanged = false;
				} else {
					nameIsChanged = true;
				}
			}
		}
		// Table 4 holds rooms; the third argument repeats operateType (0 add, 1 modify, 2 delete),
		// as the step values above show.
		tableManage(tableData, 4, operateType, ME);
	}

	/**
	 * @category 监听表操作的结果
	 */
	@Override
	public void onResult(String operateActionType, int flag, int event) {
		LogUtil.i(TAG, "onReceive()-flag[" + flag + "]," + "event[" + event + "]");
		// Flag 132 carries the reply to a table request; any non-zero event ends the wait, while
		// event 0 keeps the dialog up until proData ends the chain.
		if (flag == 132) {
			if (event != 0) {
				MyDialog.dismiss(progDialog);
			}
			if (event == 0) {
				LogUtil.i(TAG, "表操作成功，当前操作operateAction[" + operateAction + "]");
				proData();
			} else if (event == 250) {
				if (operateAction == 1) {
					if (room != null) {
						roomDao.delRoom(room.getRoomNo());
					}
					deleteAllOnScene(new SceneDao(context));
				} else if (operateAction == 10) {
					if (room != null) {
						new SceneDao(context).delScene(room.getRoomNo(), 1);
					}
					deleteAllOffScene(new SceneDao(context));
				} else if (operateAction == 11) {
					if (room != null) {
						new SceneDao(context).delScene(room.getRoomNo(), 0);
					}
				} else {
					ToastUtil.show(context, mHandler, context.getString(R.string.fail) + "[0xFA]", Toast.LENGTH_LONG);
				}
			} else if (event == 256) {
				ToastUtil.show(context, mHandler, R.string.timeOut_error, Toast.LENGTH_LONG);
			} else if (event == 263) {
				String tip = context.getString(R.string.room_max_error);
				// The room limit of 30 fills the placeholder in the message.
				String tip2 = String.format(tip, 30);
				ToastUtil.show(context, mHandler, tip2, Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(context, mHandler, context.getString(R.string.fail) + "[" + event + "]", Toast.LENGTH_LONG);
			}
		} else if (flag == 10002) {
			switch (event) {
			case 10:
				LogUtil.e(TAG, "receive()-数据同步超时");
				ToastUtil.show(context, mHandler, R.string.timeOut_error, Toast.LENGTH_LONG);
				break;
			case 255:
				if (operateAction == 0) {
					// oldRoom holds the same reference as room, set in roomTableOperate, so this
					// compares the room with itself; when it matches, a free number is taken from
					// the stored room numbers and the add is sent again as step 0.
					if (oldRoom != null && room != null && oldRoom.getFloorIndex() == room.getFloorIndex() && oldRoom.getName().equals(room.getName())) {
						LogUtil.d(TAG, "onResult()-没有找到相同的房间，再次创建房间");
						List<Integer> noList = roomDao.selAllRoomNos();
						
						room.setRoomNo(StringUtil.getAvailableIndex(noList));
						tableManage(room, 4, 0, ME);
						operateAction = 0;
					} else {
						addScene();
					}
				} else if (operateAction == 2 || operateAction == 3) {
					SceneDao sceneDao = new SceneDao(context);
					// After an all-on add the step is reset to 0, so addScene() builds an all-on
					// scene if that one is still missing; if only the all-off scene is missing,
					// the step is set to 3 first so addScene(int) builds an all-off scene.
					if (operateAction == 2) {
						operateAction = 0;
						scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 1);
						if (scene == null) {
							LogUtil.d(TAG, "onResult()-添加房间全开情景");
							addScene();
						} else {
							scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 0);
							if (scene == null) {
								LogUtil.d(TAG, "onResult()-添加房间全关情景");
								List<Integer> sceneIdList = sceneDao.selAllSceneId();
								if (sceneIdList.size() >= 255) {
									LogUtil.e(TAG, "创建的情景模式数量已经达到最大值");
									MyDialog.dismiss(progDialog, mHandler);
									return;
								}
								operateAction = 3;
								addScene(StringUtil.getAvailableIndex(sceneIdList));
							} else {
								ToastUtil.show(context, mHandler, R.string.success, Toast.LENGTH_SHORT);
								MyDialog.dismiss(progDialog, mHandler);
								onResult(0);
							}
						}
					} else {
						// After an all-off add the step becomes 2, so addScene() builds the
						// all-off scene through addScene(int) when only that one is missing.
						operateAction = 2;
						scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 0);
						if (scene == null) {
							LogUtil.d(TAG, "onResult()-添加房间全关情景");
							addScene();
						} else {
							ToastUtil.show(context, mHandler, R.string.success, Toast.LENGTH_SHORT);
							MyDialog.dismiss(progDialog, mHandler);
							onResult(0);
						}
					}
				} else {
					LogUtil.e(TAG, "onResult()-房间表操作错误operateAction[" + operateAction + "]");
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * @category 处理本地数据
	 */
	private void proData() {
		// Local writes run in doInBackground and their outcome code goes to onPostExecute: 1 ends
		// the chain with success, 8 means the 255 scene limit was hit, and 0 means another remote
		// request was sent and its reply will come back through onResult.
		new AsyncTask<Void, Void, Integer>() {
			/**
			 * @category 处理本地数据，1表示正常
			 */
			@Override
			protected Integer doInBackground(Void... param) {
				SceneDao sceneDao = new SceneDao(context);
				int result = 0;
				// Add chain: step 0 stores the room, step 2 stores the confirmed all-on scene;
				// either way the next scene is requested, and addScene(int) moves the step from 0
				// to 2 or from 2 to 3.
				if (operateAction == 0 || operateAction == 2) {
					if (operateAction == 0) {
						roomDao.insRoom(room);
					} else {
						sceneDao.insScene(scene);
					}
					List<Integer> sceneIdList = sceneDao.selAllSceneId();
					if (sceneIdList.size() >= 255) {
						LogUtil.e(TAG, "创建的情景模式数量已经达到最大值");
						return 8;
					}
					addScene(StringUtil.getAvailableIndex(sceneIdList));
				} else if (operateAction == 3) {
					sceneDao.insScene(scene);
					result = 1;
				} else if (operateAction == 1 || operateAction == 1 + 3) {
					if (operateAction == 1) {
						roomDao.updRoom(room);
						if (!nameIsChanged) {
							LogUtil.i(TAG, "proData()-不需要修改房间情景");
							result = 1;
						} else {
							// 修改情景
							scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 1);
							if (scene == null || scene.getSceneNo() <= 0) {
								scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 0);
								if (scene == null || scene.getSceneNo() <= 0) {
									// 没有全开和全关情景，不需要修改表
									result = 1;
								} else {
									String name = room.getName() + context.getString(R.string.room_off);
									scene.setSceneName(name);
									tableManage(scene, 5, 1, ME);
									operateAction = 1 + 4;
								}
							} else {
								String name = room.getName() + context.getString(R.string.room_on);
								scene.setSceneName(name);
								scene.setSceneName(name);
								tableManage(scene, 5, 1, ME);
								operateAction = 1 + 3;
							}
						}
					} else {
						// Step 4: the remote all-on rename succeeded, so it is copied to the local
						// store before the all-off scene is looked up.
						LogUtil.w(TAG, "proData()-需要修改房间情景");
						sceneDao.updSceneName(scene.getSceneNo(), room.getName() + context.getString(R.string.room_on));
						// 修改全关情景
						scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 0);
						if (scene == null || scene.getSceneNo() <= 0) {
							// 没有全关情景，不需要修改表
							result = 1;
						} else {
							String name = room.getName() + context.getString(R.string.room_off);
							scene.setSceneName(name);
							tableManage(scene, 5, 1, ME);
							operateAction = 1 + 4;
						}
					}
				} else if (operateAction == 1 + 4) {
					// Step 5 copies the all-off rename to the local store and ends the chain.
					result = 1;
					if (scene != null) {
						sceneDao.updSceneName(scene.getSceneNo(), scene.getSceneName());
					}
				} else // 删除房间后删除全开情景
				if (operateAction == 0 + 10 || operateAction == 0 + 11) {
					if (operateAction == 0 + 10) {
						roomDao.delRoom(room.getRoomNo());
						result = deleteAllOnScene(sceneDao);
					} else {
						sceneDao.delSceneBySceneNo(scene.getSceneNo());
						result = deleteAllOffScene(sceneDao);
					}
				} else // 删除情景
				if (operateAction == 0 + 12) {
					if (scene != null) {
						sceneDao.delSceneBySceneNo(scene.getSceneNo());
					}
					result = 1;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Results other than 1, 2, 3 or 8 leave the dialog open, including 0 while a
				// follow-up is pending.
				if (result == 1) {
					ToastUtil.show(context, R.string.success, Toast.LENGTH_SHORT);
					MyDialog.dismiss(progDialog);
					// 表操作成功
					onResult(0);
				} else if (result == 2 || result == 3 || result == 8) {
					ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
					MyDialog.dismiss(progDialog);
				}
			}
		}.execute();
	}

	/**
	 * @param sceneNo
	 * @category 修改和添加房间时添加房间情景
	 */
	private void addScene(int sceneNo) {
		// Builds the next scene from the current step: step 0 gives an all-on scene (flag 1,
		// picture 1, room_on suffix), any other step an all-off scene (flag 0, picture 2, room_off
		// suffix), and scene number and id both take sceneNo; e.g. room "Hall" at step 0 yields
		// "Hall" plus room_on and moves to step 2.
		scene = new Scene();
		scene.setSceneNo(sceneNo);
		scene.setSceneId(sceneNo);
		scene.setRoomNo(room.getRoomNo());
		scene.setPicId(operateAction == 0 ? 1 : 2);
		scene.setGroupId(0);
		scene.setOnOffFlag(operateAction == 0 ? 1 : 0);
		String name = room.getName() + context.getString(operateAction == 0 ? R.string.room_on : R.string.room_off);
		scene.setSceneName(name);
		tableManage(scene, 5, 0, ME);
		operateAction = operateAction == 0 ? 2 : 3;
	}

	/**
	 * @category 搜索添加房间时添加房间情景
	 */
	private void addScene() {
		// 判断是否存在全开和全关情景
		SceneDao sceneDao = new SceneDao(context);
		// Requests whichever of the room's all-on or all-off scenes is missing locally. If both
		// exist the chain ends as a success. Reaching 255 scene ids stops the chain.
		scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 1);
		if (scene == null) {
			LogUtil.d(TAG, "addScene()-添加房间全开情景");
			List<Integer> sceneIdList = sceneDao.selAllSceneId();
			if (sceneIdList.size() >= 255) {
				LogUtil.e(TAG, "addScene()-创建的情景模式数量已经达到最大值");
				MyDialog.dismiss(progDialog, mHandler);
				return;
			}
			addScene(StringUtil.getAvailableIndex(sceneIdList));
		} else {
			scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 0);
			if (scene == null) {
				LogUtil.d(TAG, "addScene()-添加房间全关情景");
				List<Integer> sceneIdList = sceneDao.selAllSceneId();
				if (sceneIdList.size() >= 255) {
					LogUtil.e(TAG, "addScene()-创建的情景模式数量已经达到最大值");
					MyDialog.dismiss(progDialog, mHandler);
					return;
				}
				addScene(StringUtil.getAvailableIndex(sceneIdList));
			} else {
				LogUtil.d(TAG, "addScene()-已存在全开和全关情景");
				ToastUtil.show(context, mHandler, R.string.success, Toast.LENGTH_SHORT);
				MyDialog.dismiss(progDialog, mHandler);
				// 表操作成功
				onResult(0);
			}
		}

	}

	/**
	 * @param sceneDao
	 * @category 删除全开情景
	 */
	private int deleteAllOnScene(SceneDao sceneDao) {
		// Returns 1 when the room has neither scene; otherwise returns 0 after sending a delete
		// for the all-on scene (step 11) or, if only the all-off scene exists, for that one (step
		// 12).
		int result = 0;
		// 删除全开情景
		scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 1);
		if (scene == null || scene.getSceneNo() <= 0) {
			scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 0);
			if (scene == null || scene.getSceneNo() <= 0) {
				// 没有全开和全关情景，不需要修改表
				result = 1;
			} else {
				tableManage(scene.getSceneNo(), 5, 2, ME);
				operateAction = 0 + 12;
			}
		} else {
			tableManage(scene.getSceneNo(), 5, 2, ME);
			operateAction = 0 + 11;
		}
		return result;
	}

	/**
	 * @param sceneDao
	 * @category 删除全关情景
	 */
	private int deleteAllOffScene(SceneDao sceneDao) {
		// Returns 1 when no all-off scene is left, else 0 after sending its delete as step 12.
		int result = 0;
		// 删除全关情景
		scene = sceneDao.selOnOffSceneByRoomNoAndOnOffFlag(room.getRoomNo(), 0);
		if (scene == null || scene.getSceneNo() <= 0) {
			// 没有全关情景，不需要修改表
			result = 1;
		} else {
			tableManage(scene.getSceneNo(), 5, 2, ME);
			operateAction = 0 + 12;
		}
		return result;
	}
	
	@Override
	public void mFinish() {
		// After this the dialog field is null, so later dismiss calls in this object receive null.
		super.mFinish();
		MyDialog.dismiss(progDialog);
		progDialog = null;
	}

	public void setOnResultListener(IOPerate ioPerate) {
		this.ioPerate = ioPerate;
	}

	/**
	 * Passes a final event to the listener; with none set, the result is dropped.
	 */
	private void onResult(int event) {
		if (ioPerate != null) {
			ioPerate.onResult(event);
		}
	}
}
