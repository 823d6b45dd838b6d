/*
 * Carries one gateway table operation, an add, edit or delete of a record or a raw table command,
 * and mirrors its outcome into the local DAOs. A tableManage overload stores the request in
 * instance fields, registers for 'tm' broadcasts and sends the command on a new thread; receive
 * reads the result byte of the 'tm' reply, applies the change to the DAO chosen by the table
 * number and broadcasts the result with flag 132 to destination. A 251 reply to a first add starts
 * a table read; when the sync reports event 255 under flag 10002, the stored row is compared with
 * the requested record, and on a mismatch the record is renumbered and resent with isSecond set.
 * Deletes of several records walk the nos list head first, one command per reply, and handleMsg
 * resends or reports a timeout while a command is pending.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Company;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.bo.Linkage;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.CompanyDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.FloorDao;
import cn.by88990.smarthome.v1.dao.LinkageDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.healthy.bo.HealthDevices;
import cn.by88990.smarthome.v1.healthy.dao.HealthDeviceDao;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.Msg;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TableManageAction extends BaseAction {

	/** 日志标签 */
	private static final String TAG = "TableManageAction";
	/** 表管理相关-动作类型定义 */
	private static final int ACTION_ADD = 0;
	private static final int ACTION_EDIT = 1;
	private static final int ACTION_DELETE = 2;
	/**
	 * ACTION_RT selects the compare-after-read branch of the pro methods; receive passes it as the
	 * literal 3 when the sync finishes with event 255.
	 */
	private static final int ACTION_RT = 3;

	private Context context;
	private Handler mHandler;
	/**
	 * Table number of the request; it picks the DAO branch in receive, deleteTable and readTable,
	 * and table 4 serves both floors and rooms, split by isFloor.
	 */
	private int tableNo;
	/**
	 * Set to -1 by the raw-command overload, which matches none of the action codes, so the pro
	 * methods change nothing locally for such a reply.
	 */
	private int actionType = -1;
	/**
	 * The record being added or edited, or for deletes a List<Integer> of record numbers; it is
	 * cast to the type the table number implies, so a mismatched object throws ClassCastException.
	 */
	private Object object;
	private String destination;
	/**
	 * During deletes this is the same list object as object; its head is the number whose delete
	 * command is awaiting a reply, and handlers pop it before delete() sends the next one.
	 */
	private List<Integer> nos;
	/**
	 * Shared builder used by the pro methods for renumbered resends; first sends and delete()
	 * build fresh instances.
	 */
	private TableManagementReq tableManagementReq;
	private ReadTables readTables;
	/**
	 * Static, so it is shared by every instance. It is set once an add has been renumbered and
	 * resent, so a second 251 reply does not start another table read. Each tableManage
	 * overload resets it.
	 */
	private static boolean isSecond = false;

	public TableManageAction(Context context) {
		// Only builds helpers; registration for 'tm' replies happens in each tableManage call.
		this.context = context;
		readTables = new ReadTables(context);
		mHandler = getHandler();
		tableManagementReq = new TableManagementReq();
	}

	/**
	 * 表RT
	 * 
	 * @param tmCmd
	 * @param destination
	 * @param tableNo
	 */
	public void tableManage(final byte[] tmCmd, String destination, int tableNo) {
		this.destination = destination;
		this.tableNo = tableNo;
		// -1 keeps every add, edit and delete branch in receive from acting on the reply to a raw
		// command.
		actionType = -1;
		isSecond = false;
		// Registered before the worker thread starts, so a fast reply has a receiver waiting.
		registerReceiver(context, "tm");
		new Thread() {
			@Override
			public void run() {
				send(tmCmd);
				// Paired with the send under the key 'tm', which handleMsg and receive test with
				// hasWhat before acting.
				Msg.send(mHandler, "tm", tmCmd);
			}
		}.start();
	}

	/**
	 * 表操作
	 * 
	 * @param object
	 * @param index
	 * @param actionType
	 * @param destination
	 */
	public void tableManage(Object object, int index, int actionType,
			String destination) {
		this.object = object;
		this.tableNo = index;
		this.actionType = actionType;
		this.destination = destination;
		isSecond = false;
		LogUtil.d(TAG, "tableManage()-object=" + object + ",tableNo[" + index
				+ "],actionType[" + actionType + "],destination["
				+ destination + "]");
		registerReceiver(context, "tm");
		new Thread() {
			@Override
			public void run() {
				// Any exception while building or sending, including a wrong object type, ends the
				// operation with result 1 and drops the receiver.
				try {
					byte[] tmCmd;
					// For deletes only the first number is sent now; the rest follow one per reply
					// through delete().
					if (TableManageAction.this.actionType == ACTION_DELETE) {
						nos = (List<Integer>) TableManageAction.this.object;
						LogUtil.d(TAG, "tableManage()-nos=" + nos);
						int no = nos.get(0); // 获取第一个表删除的序号
						// 判断删除场景时是否有场景被绑定
						if (index == 5) {
							List<SceneBind> sceneBinds = new SceneBindDao(
									context).selAllSceneBindBySceneNo(no);
							if (sceneBinds != null && sceneBinds.size() > 0) {
								// 场景已被绑定，通知界面
								unRegisterReceiver(context);
								Intent intent = new Intent(destination);
								intent.putExtra("flag", 132);
								intent.putExtra("event", 262);
								intent.putExtra("no", no);
								intent.putIntegerArrayListExtra("nos",
										(ArrayList<Integer>) nos);
								BroadcastUtil.sendBroadcast(context, intent);
								return;
							}
						}

						// Delete commands are built from the record number alone, add and edit
						// commands from the whole record object.
						tmCmd = new TableManagementReq()
								.getTableManagementReq(
										TableManageAction.this.actionType, no,
										Constat.getTableName(tableNo));
					} else {
						tmCmd = new TableManagementReq()
								.getTableManagementReq(
										TableManageAction.this.actionType,
										TableManageAction.this.object,
										Constat.getTableName(tableNo));
					}
					// A null command ends the operation at once with result 1.
					if (tmCmd == null) {
						LogUtil.e(TAG, "tableManage()-获取表操作指令失败。");
						// 告诉用户获取表操作指令失败，操作失败
						BroadcastUtil.sendBroadcast(context, 1, 132,
								TableManageAction.this.destination);

						unRegisterReceiver(context);
					} else {
						TableManageAction.this.send(tmCmd);
						Msg.send(TableManageAction.this.mHandler, "tm", tmCmd);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 告诉用户获取表操作指令失败，操作失败
					BroadcastUtil.sendBroadcast(context, 1, 132,
							TableManageAction.this.destination);

					unRegisterReceiver(context);
				}
			}
		}.start();
	}

	@Override
	public void handleMsg(byte[] cmd, int what) {
		// what 21 resends the pending command only while 'tm' is still registered; what 22 is the
		// timeout, reported as event 256 with the table number, after which the receiver is
		// dropped.
		if (what == 21) {
			if (hasWhat("tm")) {
				send(cmd);
			} else {
				LogUtil.w(TAG, "handleMsg()-过了tm超时时间");
			}
		} else if (what == 22) {
			LogUtil.e(TAG, "handleMsg()-tm超时时间");
			Intent intent = new Intent(destination);
			intent.putExtra("flag", 132);
			intent.putExtra("event", 256);
			intent.putExtra("tableNo", tableNo);
			BroadcastUtil.sendBroadcast(context, intent);
			unRegisterReceiver(context);
		}
	}

	@Override
	public void receive(byte[] buf, int flag, int event) {
		LogUtil.d(TAG, "receive()-接收到广播");
		Log.e(TAG, "接收到广播");
		if (buf != null) {
			// Bytes from offset 2 name the command; only 'tm' replies that are still pending are
			// handled.
			String cmd = StringUtil.bytesToString(buf, 2, 4);
			if ("tm".equals(cmd) && hasWhat(cmd)) {
				LogUtil.d(TAG, "receive()-接收到tm结果的广播");
				// Cleared before any follow-up command goes out, because each follow-up registers
				// 'tm' again through sendMsg and the later hasWhat('tm') check must see only that
				// new key.
				removeMsg(cmd);
				// Masked to 0-255 so values such as 250 and 251 compare correctly; without the
				// mask byte 251 would read as -5.
				int result = buf[7] & 0xFF;
				// A first add answered with 251 starts a table read, and returning keeps the
				// receiver registered for the flag 10002 sync result; for a table readTable does
				// not list, 251 falls through and is broadcast as the result.
				if (!isSecond && actionType == ACTION_ADD
						&& result == 251) { // 去读表
					if (readTable() == 0) {
						return;
					}
				} else if (actionType == ACTION_EDIT
						&& result == 250) {
					switch (tableNo) {
					case 10:
						try {
							OCamera oCamera = (OCamera) object;
							new CameraDao(context).delCameraByCameraNo(oCamera
									.getIndex());
						} catch (Exception e) {
							e.printStackTrace();
							result = 1;
						}
						break;
					case 11:
						try {
							result = proCompany(ACTION_DELETE);
						} catch (Exception e) {
							e.printStackTrace();
							result = 1;
						}
						break;
					case 3:
						result = proDeviceInfo(ACTION_DELETE);
						break;
					case 4:
						if (isFloor()) {
							result = proFloor(ACTION_DELETE);
						} else {
							result = proRoom(ACTION_DELETE);
						}
						break;
					case 12:
						Linkage linkage = (Linkage) object;
						try {
							new LinkageDao(context).delLinkageByLinkageNo(linkage
									.getLinkageNo());
						} catch (Exception e) {
							e.printStackTrace();
							result = 1;
						}
						break;
					case 5:
						try {
							Scene scene = (Scene) object;
							new SceneDao(context).delSceneBySceneNo(scene
									.getSceneNo());
						} catch (Exception e) {
							e.printStackTrace();
							result = 1;
						}
						break;
					case 6:
						try {
							SceneBind sceneBind = (SceneBind) object;
							new SceneBindDao(context)
									.delSceneBindBySceneBindNo(sceneBind
											.getSceneBindNo());
						} catch (Exception e) {
							e.printStackTrace();
							result = 1;
						}
						break;
					case 21:
						result = proHealthDevice(ACTION_DELETE);
						break;
					}
				} else if (result == 0) {
					try {
						switch (tableNo) {
						case 10:
							result = proCamera(actionType);
							if (result == 2) {
								LogUtil.d(TAG, "receive()-重新发送添加摄像头请求");
								return;
							}
							break;
						case 11:
							result = proCompany(actionType);
							if (result == 2) {
								LogUtil.d(TAG, "receive()-重新发送添加设备信息请求");
								return;
							}
							break;
						case 3:
							result = proDeviceInfo(actionType);
							if (result == 2) {
								LogUtil.d(TAG, "receive()-重新发送添加厂商请求");
								return;
							}
							break;
						case 4:
							if (isFloor()) {
								result = proFloor(actionType);
							} else {
								result = proRoom(actionType);
							}
							if (result == 2) {
								LogUtil.d(TAG, "receive()-重新发送添加楼层房间记录请求");
								return;
							}
							break;
						case 12:
							LinkageDao linkageDao = new LinkageDao(context);
							if (actionType == ACTION_ADD) {
								Linkage linkage = (Linkage) object;

								// The linkage value goes through itoReverseb with length 2 and
								// back through byte2Int2 before it is stored; the disarm time gets
								// the same conversion only when the factor is 7.
								byte[] arr = StringUtil.itoReverseb(
										linkage.getLinkageValue(), 2);
								int linkageValue = StringUtil.byte2Int2(arr, 0);
								linkage.setLinkageValue(linkageValue);
								if (linkage.getLinkageFactor() == 7) {
									arr = StringUtil.itoReverseb(
											linkage.getDisalarmTime(), 2);
									int disalarmtime = StringUtil.byte2Int2(
											arr, 0);
									linkage.setDisalarmTime(disalarmtime);
								}
								linkageDao.insLinkage(linkage);
							} else if (actionType == ACTION_EDIT) {
								Linkage linkage = (Linkage) object;
								byte[] arr = StringUtil.itoReverseb(
										linkage.getLinkageValue(), 2);
								int linkageValue = StringUtil.byte2Int2(arr, 0);
								linkage.setLinkageValue(linkageValue);
								if (linkage.getLinkageFactor() == 7) {
									arr = StringUtil.itoReverseb(
											linkage.getDisalarmTime(), 2);
									int disalarmtime = StringUtil.byte2Int2(
											arr, 0);
									linkage.setDisalarmTime(disalarmtime);
								}
								linkageDao
										.updLinkageByLinkageNo((Linkage) object);
							} else if (actionType == ACTION_DELETE) {
								// Deletes go head first: drop the local row, pop the number, then
								// let delete() send the next; when it sends, the final broadcast
								// waits for that reply.
								int no = nos.get(0);
								linkageDao.delLinkageByLinkageNo(no);
								nos.remove(0);

								if (delete()) {
									return;
								}
							}
							break;
						case 6:
							SceneBindDao sceneBindDao = new SceneBindDao(
									context);
							// A scene binding has no edit branch, so an edit changes nothing
							// locally and reports 0.
							if (actionType == ACTION_ADD) {
								SceneBind sceneBind = (SceneBind) object;
								sceneBindDao.insSceneBind(sceneBind);
							} else if (actionType == ACTION_DELETE) {
								sceneBindDao.delSceneBindBySceneBindNo(nos
										.get(0));
								nos.remove(0);
								if (delete()) {
									return;
								}
							}
							break;
						case 5:
							SceneDao sceneDao = new SceneDao(context);
							if (actionType == ACTION_ADD) {
								Scene scene = (Scene) object;
								sceneDao.insScene(scene);
							} else if (actionType == ACTION_EDIT) {
								Scene scene = (Scene) object;
								// Scene edits store only the name and picture id.
								sceneDao.updSceneNameAndPicId(
										scene.getSceneNo(),
										scene.getSceneName(), scene.getPicId());
							} else if (actionType == ACTION_DELETE) {
								sceneDao.delSceneBySceneNo(nos.get(0));
								nos.remove(0);
								if (delete()) {
									return;
								}
							}
							break;
						case 21:
							result = proHealthDevice(actionType);
							if (result == 2) {
								return;
							}
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						result = 1; // 操作失败
					}
				} else if (result == 250
						&& actionType == ACTION_DELETE) {
					// 尝试删除不存在的条目
					int no = nos.get(0);
					// deleteTable removes the local row, pops the head and calls delete(); a
					// pending 'tm' key afterwards shows another command went out, and its reply
					// will finish the operation.
					deleteTable(no);
					if (hasWhat("tm")) {
						return;
					}
				}
				if (tableNo == 11) {
					// 公司表始终返回成功
					result = 0;
				}
				// Every path that gets here ends the operation: the receiver is dropped and the
				// result goes to destination with flag 132.
				unRegisterReceiver(context);
				BroadcastUtil.sendBroadcast(context, result, 132,
						destination);
			}
		} else if (flag == 10002) {
			LogUtil.i(TAG, "receive()-数据同步结果");
			// Flag 10002 carries the data-sync outcome of the read started by readTable; event 255
			// runs the comparison of each table with action 3.
			switch (event) {
			case 255:
				LogUtil.e(TAG, "receive()-数据同步完成tableNo[" + tableNo
						+ "],actionType[" + actionType + "]");
				int result;
				switch (tableNo) {
				case 10:
					try {
						// A result of 2 means a renumbered add was sent, so the receiver stays
						// registered for its reply instead of broadcasting now.
						result = proCamera(3);
						if (result != 2) {
							BroadcastUtil.sendBroadcast(context, result,
									132, destination);

							unRegisterReceiver(context);
						}
					} catch (Exception e) {
						e.printStackTrace();
						BroadcastUtil.sendBroadcast(context, 1, 132,
								destination);

						unRegisterReceiver(context);
					}
					break;
				case 11:
					try {
						result = proCompany(3);
						if (result != 2) {
							BroadcastUtil.sendBroadcast(context, result,
									132, destination);
							unRegisterReceiver(context);
						}
					} catch (Exception e) {
						e.printStackTrace();
						BroadcastUtil.sendBroadcast(context, 1, 132,
								destination);
						unRegisterReceiver(context);
					}
					break;
				case 3:
					result = proDeviceInfo(3);
					if (result != 2) {
						BroadcastUtil.sendBroadcast(context, result,
								132, destination);
						unRegisterReceiver(context);
					}
					break;
				case 4:
					// Table 4 compares either a floor or a room, chosen by isFloor.
					result = isFloor() ? proFloor(3) : proRoom(3);
					if (result != 2) {
						BroadcastUtil.sendBroadcast(context, result,
								132, destination);
						unRegisterReceiver(context);
					}
					break;
				case 5:
				case 6:
					// Scenes and scene bindings have no comparison after the read, so the
					// gateway's 251 is reported.
					BroadcastUtil.sendBroadcast(context, 251, 132, destination);
					unRegisterReceiver(context);
					break;
				case 21:
					try {
						result = proHealthDevice(3);
						if (result != 2) {
							BroadcastUtil.sendBroadcast(context, result,
									132, destination);
							unRegisterReceiver(context);
						}
					} catch (Exception e) {
						e.printStackTrace();
						BroadcastUtil.sendBroadcast(context, 1, 132,
								destination);

						unRegisterReceiver(context);
					}
					break;
				case 12:
					// Only a linkage add is compared after the read; for other action types event
					// 255 broadcasts nothing here.
					if (actionType == ACTION_ADD) {
						try {
							LinkageDao linkageDao = new LinkageDao(context);
							Linkage lk = (Linkage) object;
							int no = lk.getLinkageNo();
							Linkage linkage = linkageDao
									.selLinkageByLinkageNo(no);
							// A linkage still missing after the read counts as failure.
							if (linkage == null) {
								BroadcastUtil.sendBroadcast(context, 1, 132,
										destination);
								unRegisterReceiver(context);
							} else if (lk.getLinkageName().equals(
									linkage.getLinkageName())
									&& lk.getLinkageFactor() == linkage
											.getLinkageFactor()
									&& lk.getLinkageValue() == linkage
											.getLinkageValue()
									&& lk.getArmDeviceIndex() == linkage
											.getArmDeviceIndex()
									&& lk.getArmDirection() == linkage
											.getArmDirection()
									&& lk.getArmOrder().equals(
											linkage.getArmOrder())
									&& lk.getArmValue() == linkage
											.getArmValue()
									&& lk.getDeviceInfoNo() == linkage
											.getDeviceInfoNo()
									&& lk.getDisarmDeviceIndex() == linkage
											.getDisarmDeviceIndex()
									&& lk.getDisarmDirection() == linkage
											.getDisarmDirection()
									&& lk.getDisarmOrder().equals(
											linkage.getDisarmOrder())
									&& lk.getDisarmValue() == linkage
											.getDisarmValue()) {
								BroadcastUtil.sendBroadcast(context, 0,
										132, destination);
								unRegisterReceiver(context);
							} else {
								// On a mismatch the add is retried under a new number only if the
								// sensor named by deviceInfoNo exists and is under its linkage
								// limit: types 37, 38 and 39 allow one, others five. Example: a
								// type 37 sensor that already has one linkage ends with result 1,
								// while another type with four linkages is resent.
								DeviceInfo sensor = new DeviceInfoDao(context)
										.selectDeviceInfoByDeviceInfoNo(lk
												.getDeviceInfoNo());
								if (sensor != null) {
									int deviceType = sensor.getDeviceType();
									int count = linkageDao
											.selLinkageCountByDeviceInfo(sensor
													.getDeviceInfoNo());

									boolean isReSend = true;
									if (deviceType == 37
											|| deviceType == 38
											|| deviceType == 39) {
										// 这几类设备最多一个联动
										if (count >= 1) {
											isReSend = false;
										}
									} else { // 其他设备
										// 最多五个联动
										if (count >= 5) {
											isReSend = false;
										}
									}

									if (isReSend) {
										// The new number comes from getAvailableIndex over all
										// stored linkage numbers and is written into the requested
										// object; isSecond is set before the resend so a 251 to it
										// is reported instead of starting another read.
										int linkageNo = StringUtil
												.getAvailableIndex(new LinkageDao(
														context)
														.selAllLinkageNos());
										lk.setLinkageNo(linkageNo);
										byte[] tmCmd = new TableManagementReq()
												.getTableManagementReq(
														actionType,
														lk,
														Constat.getTableName(12));
										if (tmCmd != null) {
											isSecond = true;
											send(tmCmd);
											sendMsg(tmCmd, "tm");
										} else {
											LogUtil.e(
													TAG,
													"receive()-读表后重新获取表操作指令，但获取到的指令为空");
											BroadcastUtil
													.sendBroadcast(
															context,
															1,
															132,
															destination);
											unRegisterReceiver(context);
										}
									} else {
										BroadcastUtil.sendBroadcast(context,
												1, 132, destination);
										unRegisterReceiver(context);
									}
								} else {
									BroadcastUtil.sendBroadcast(context,
											1, 132, destination);
									unRegisterReceiver(context);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 10:
				// Event 10 is reported with 256, the same value handleMsg uses for its timeout.
				BroadcastUtil.sendBroadcast(context, 256, 132, destination);
				unRegisterReceiver(context);
				LogUtil.e(TAG, "receive()-数据同步超时");
				break;
			case 15:
				LogUtil.e(TAG, "receive()-主机不在线");
				BroadcastUtil.sendBroadcast(context, 1, 132, destination);
				unRegisterReceiver(context);
				break;
			default:
				BroadcastUtil.sendBroadcast(context, 1, 132, destination);
				unRegisterReceiver(context);
				break;
			}

		}
	}

	@Override
	public void mFinish() {
		// Pending messages are dropped before the receiver, so nothing is resent after the action
		// stops listening.
		removeAllMsg();
		unRegisterReceiver(context);
	}

	/**
	 * 发送下一个删除命令
	 * 
	 */
	private boolean delete() {
		// Returns true when the operation goes on, because a command was sent or the scene-binding
		// refusal was broadcast, so callers return without the final broadcast; false on an empty
		// list, a null command or an encoding failure, so the caller reports its result. It sends
		// the head without popping it; callers pop it when the reply arrives.
		if (nos.size() > 0) {
			try {
				int no = nos.get(0);

				// 判断删除场景时是否有场景被绑定
				if (tableNo == 5) {
					List<SceneBind> sceneBinds = new SceneBindDao(context)
							.selAllSceneBindBySceneNo(no);
					if (sceneBinds != null && sceneBinds.size() > 0) {
						// 场景已被绑定，通知界面
						unRegisterReceiver(context);
						Intent intent = new Intent(destination);
						intent.putExtra("flag", 132);
						intent.putExtra("event", 262);
						intent.putExtra("no", no);
						intent.putIntegerArrayListExtra("nos",
								(ArrayList<Integer>) nos);
						BroadcastUtil.sendBroadcast(context, intent);
						return true;
					}
				}

				// 加载删除表命令
				byte[] tmCmd = new TableManagementReq().getTableManagementReq(
						actionType, no, Constat.getTableName(tableNo));
				if (tmCmd != null) {
					send(tmCmd);
					sendMsg(tmCmd, "tm");
					return true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 删除不存在的条目
	 * 
	 * @param no
	 */
	private void deleteTable(int no) {
		// Tables 10, 11 and 6 have no local delete here; for them only the list advances.
		switch (tableNo) {
		case 3:
			new DeviceInfoDao(context).delDeviceByDeviceNo(no);
			break;
		case 4:
			if (isFloor()) {
				new FloorDao(context).delFloor(no);
			} else {
				new RoomDao(context).delRoom(no);
			}
			break;
		case 12:
			new LinkageDao(context).delLinkageByLinkageNo(no);
			break;
		case 5:
			new SceneDao(context).delSceneBySceneNo(no);
			break;
		case 21:
			new HealthDeviceDao(context).delHealthDevice(no);
			break;
		}
		// Popping first makes the next number the head that delete() sends.
		nos.remove(0);
		// The return value is not used here; receive checks hasWhat('tm') instead.
		if (delete()) {
			return;
		}
	}

	/**
	 * 设备信息
	 * 
	 * @param action
	 *            0:插入 1:修改 2:删除 3:读表后对比
	 * @return 0:操作成功 1:操作失败 2:需要继续发送
	 */
	private int proDeviceInfo(int action) {
		// result starts at 0, so any branch that does not set it reports success, including edits
		// and unknown action values.
		int result = 0;
		DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
		if (action == ACTION_ADD) {
			try {
				deviceInfoDao.insDeviceInfo((DeviceInfo) object);
			} catch (Exception e) {
				e.printStackTrace();
				result = 1;
			}
		} else if (action == ACTION_EDIT) {
			DeviceInfo deviceInfo = (DeviceInfo) object;
			// IR devices and type 26 are stored through updIrDevice, all other types through
			// updDevice.
			if (DeviceTool.isIrDevice(deviceInfo.getDeviceType())
					|| deviceInfo.getDeviceType() == 26) {
				deviceInfoDao.updIrDevice((DeviceInfo) object);
			} else {
				deviceInfoDao.updDevice((DeviceInfo) object);
			}
		} else if (action == ACTION_DELETE) {
			// action is DELETE both for a delete request and for an edit answered with 250;
			// actionType tells them apart, with object a list of numbers in the first case and the
			// DeviceInfo itself in the second.
			if (actionType == ACTION_DELETE) {
				List<Integer> nos = (List<Integer>) object;
				// This local nos is the same list as the field, so delete() sees the pop. Example:
				// nos [4, 7] removes row 4, leaves [7], delete() sends 7 and 2 stops receive from
				// broadcasting; on the reply for 7 the list empties and 0 is broadcast.
				if (nos.size() > 0) {
					deviceInfoDao.delDeviceByDeviceNo(nos.get(0));
					nos.remove(0);
					// The device-info delete removes the head, sends the next delete and returns 2.
					if (nos.size() > 0 && delete()) {
						result = 2;
					}
				}
			} else {
				DeviceInfo deviceInfo = (DeviceInfo) object;
				deviceInfoDao.delDeviceByDeviceNo(deviceInfo.getDeviceInfoNo());
			}
		} else if (action == ACTION_RT) {
			// The compare-after-read branch acts only on adds; any other actionType returns 0.
			if (actionType == ACTION_ADD) {
				// 对比添加的时候与读数据库的数据是否一致
				DeviceInfo mDeviceInfo = (DeviceInfo) object;
				DeviceInfo rDeviceInfo = deviceInfoDao
						.selectDeviceInfoByDeviceInfoNo(mDeviceInfo
								.getDeviceInfoNo());
				// A row still missing after the read counts as failure.
				if (rDeviceInfo == null) {
					result = 1;
				} else if (mDeviceInfo.getAppDeviceId() == rDeviceInfo
						.getAppDeviceId()
						&& mDeviceInfo.getDeviceName().equals(
								rDeviceInfo.getDeviceName())
						&& mDeviceInfo.getDeviceType() == rDeviceInfo
								.getDeviceType()
						&& mDeviceInfo.getEndPoint() == rDeviceInfo
								.getEndPoint()
						&& mDeviceInfo.getExtAddr().equals(
								rDeviceInfo.getExtAddr())
						&& mDeviceInfo.getInClusters().equals(
								rDeviceInfo.getInClusters())
						&& mDeviceInfo.getMaxRange() == rDeviceInfo
								.getMaxRange()
						&& mDeviceInfo.getMinRange() == rDeviceInfo
								.getMinRange()
						&& mDeviceInfo.getOutClusters().equals(
								rDeviceInfo.getOutClusters())
						&& mDeviceInfo.getRoomNo() == rDeviceInfo.getRoomNo()
						&& mDeviceInfo.getStandardIrNo() == rDeviceInfo
								.getStandardIrNo()) {
					result = 0;
				} else {

					// 判断是否超出限制
					int deviceType = mDeviceInfo.getDeviceType();
					int no = mDeviceInfo.getDeviceInfoNo();
					int roomNo = mDeviceInfo.getRoomNo();
					// The stored row differs from the request; if DeviceTool reports the limit
					// reached for this type, number and room, 263 is returned and nothing is
					// resent.
					boolean isMax = DeviceTool.isMaxCounts(context, deviceType,
							no, roomNo);
					if (isMax) {
						LogUtil.e(TAG, "receive()-超过最大值，不能再创建");
						result = 263;
					} else {
						isSecond = true;
						List<Integer> deviceInfoNos = deviceInfoDao
								.selAllDeviceInfoNos();
						// The requested object itself takes the new number, so the later compare
						// and local insert use it.
						no = StringUtil.getAvailableIndex(deviceInfoNos);
						mDeviceInfo.setDeviceInfoNo(no);
						if (deviceInfoNos != null && deviceInfoNos.size() > 0) {
							deviceInfoNos.clear();
						}

						try {
							// Built with the shared builder and the original actionType, and
							// sendMsg registers 'tm' again for the reply.
							byte[] tmCmd = tableManagementReq
									.getTableManagementReq(actionType,
											mDeviceInfo,
											Constat.getTableName(3));
							if (tmCmd != null) {
								result = 2;
								send(tmCmd);
								sendMsg(tmCmd, "tm");
							} else {
								result = 1;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							LogUtil.e(TAG, "receive()-读表后重新获取表操作指令，但获取到的指令为空");
							result = 1;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 公司表
	 * 
	 * @param action
	 *            0:插入 2:删除 3:读表后对比
	 * @return 0:操作成功 1:操作失败 2:需要继续发送
	 * @throws Exception
	 */
	private int proCompany(int action) throws Exception {
		int result = 0;
		LogUtil.d(TAG, "proCompany()-action[" + action + "]");
		CompanyDao companyDao = new CompanyDao(context);
		// There is no edit branch: an edit falls through and returns 0. Exceptions reach the
		// callers, which turn them into result 1.
		if (action == ACTION_ADD) {
			companyDao.insCompany((Company) object);
		} else if (action == ACTION_DELETE) {
			if (actionType == ACTION_DELETE) {
				// Only the head number is removed locally; the list is not popped here.
				companyDao.delCompanyByCompanyNo(nos.get(0));
			} else {
				companyDao.delCompanyByCompanyNo(((Company) object)
						.getCompanyNo());
			}
		} else if (action == ACTION_RT) {
			if (actionType == ACTION_ADD) {
				// 对比添加的时候与读数据库的数据是否一致
				Company mCompany = (Company) object;
				Company rCompany = companyDao.selCompanyByCompanyNo(mCompany
						.getCompanyNo());
				// A missing company row sets result 1, which the caller at event 255 broadcasts.
				if (rCompany == null) {
					LogUtil.e(TAG, "proCompany()-rCompany为空");
					// 告诉用户获取表操作指令失败，操作失败
					result = 1;
				} else if (mCompany.getCompany().equals(rCompany.getCompany())
						&& mCompany.getDeviceNo() == rCompany.getDeviceNo()
						&& mCompany.getModelCode().equals(
								rCompany.getModelCode())) {
					LogUtil.d(TAG, "proCompany()-信息一样,认为创建成功");
				} else {
					LogUtil.d(TAG, "proCompany()-信息不一样重新分配编号");
					// 重发命令
					isSecond = true;
					// The company takes the number getAvailableIndex picks from the stored company
					// numbers, and the add is resent under it with result 2.
					List<Integer> companyNos = companyDao.selAllCompanyNos();
					int companyNo = StringUtil.getAvailableIndex(companyNos);
					Company company = (Company) object;
					company.setCompanyNo(companyNo);
					byte[] tmCmd = tableManagementReq.getTableManagementReq(
							actionType, company,
							Constat.getTableName(11));
					if (tmCmd != null) {
						result = 2;
						send(tmCmd);
						sendMsg(tmCmd, "tm");
					} else {
						result = 1;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取图片解码参数
	 */
	public BitmapFactory.Options getBitmapOptions(int scale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		// inSampleSize decodes at 1/scale of each dimension; scale 2 turns an 800x600 image into
		// 400x300.
		options.inSampleSize = scale;
		try {
			// The field is looked up by reflection, so where it does not exist
			// NoSuchFieldException is caught and the options are returned without it.
			Field field = BitmapFactory.Options.class
					.getField("inNativeAlloc");
			field.setBoolean(options, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return options;
	}

	/**
	 * 将字节转换为bitmap的方法
	 * 
	 * @param byts
	 *            字节信息
	 * @return bitmap
	 */
	public Bitmap getBitmapFromByteArray(byte[] byts) {
		// Decodes at sample size 2; BitmapFactory returns null when the bytes are not a decodable
		// image, and a null array throws from the ByteArrayInputStream constructor.
		InputStream is = new ByteArrayInputStream(byts);
		return BitmapFactory.decodeStream(is, null, getBitmapOptions(2));
	}

	/**
	 * 摄像头
	 * 
	 * @param action
	 *            0:插入 1:修改 2:删除 3:读表后对比
	 * @return 0:操作成功 1:操作失败 2:需要继续发送
	 * @throws Exception
	 */
	private int proCamera(int action) throws Exception {
		int result = 0;
		// Mirrors proDeviceInfo, but a delete request removes only the head number and does not
		// pop or advance the list.
		CameraDao cameraDao = new CameraDao(context);
		if (action == ACTION_ADD) {
			cameraDao.insCamera((OCamera) object);
		} else if (action == ACTION_EDIT) {
			cameraDao.updCamera((OCamera) object);
		} else if (action == ACTION_DELETE) {
			if (actionType == ACTION_DELETE) {
				cameraDao.delCameraByCameraNo(nos.get(0));
			} else {
				cameraDao.delCameraByCameraNo(((OCamera) object).getIndex());
			}
		} else if (action == ACTION_RT) {
			if (actionType == ACTION_ADD) {
				// 对比添加的时候与读数据库的数据是否一致
				OCamera mCamera = (OCamera) object;
				OCamera rCamera = cameraDao.selCameraByCameraNo(mCamera
						.getIndex());
				if (rCamera == null) {
					// A camera still missing after the read counts as success here, unlike the
					// other tables.
					result = 0;
				} else if (mCamera.getIp().equals(rCamera.getIp())
						&& mCamera.getName().equals(rCamera.getName())
						&& mCamera.getPassword().equals(rCamera.getPassword())
						&& mCamera.getPort() == rCamera.getPort()
						&& mCamera.getRoomNo() == rCamera.getRoomNo()
						&& mCamera.getType() == rCamera.getType()
						&& mCamera.getUid().equals(rCamera.getUid())
						&& mCamera.getUrl().equals(rCamera.getUrl())
						&& mCamera.getUser().equals(rCamera.getUser())) {
					result = 0;
				} else {
					// 判断是否超出限制
					int deviceType = 14;
					int no = mCamera.getIndex();
					int roomNo = mCamera.getRoomNo();
					boolean isMax = DeviceTool.isMaxCounts(context, deviceType,
							no, roomNo);
					if (isMax) {
						LogUtil.e(TAG, "receive()-超过最大值，不能再创建");
						result = 132;
					} else {
						// 重发命令
						isSecond = true;
						List<Integer> cameraNos = cameraDao.selAllCameraNos();
						int cameraNo = StringUtil
								.getAvailableIndex(cameraNos);
						// The camera's index is replaced by the number getAvailableIndex picks,
						// and the add is resent with result 2.
						mCamera.setIndex(cameraNo);
						byte[] rtCmd = tableManagementReq
								.getTableManagementReq(actionType,
										mCamera,
										Constat.getTableName(10));
						if (rtCmd != null) {
							result = 2;
							send(rtCmd);
							sendMsg(rtCmd, "tm");
						} else {
							result = 1;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 楼层
	 * 
	 * @param action
	 *            0:插入 1:修改 2:删除 3:读表后对比
	 * @return 0:操作成功 1:操作失败 2:需要继续发送
	 */
	private int proFloor(int action) {
		int result = 0;
		FloorDao floorDao = new FloorDao(context);
		if (action == ACTION_ADD) {
			floorDao.insFloor((Floor) object);
		} else if (action == ACTION_EDIT) { // 修改楼层
			Floor floor = (Floor) object;
			// A floor edit stores only the number and name.
			floorDao.updFloor(floor.getFloorNo(), floor.getName());
		} else if (action == ACTION_DELETE) {
			if (actionType == ACTION_DELETE) {
				List<Integer> nos = (List<Integer>) object;
				if (nos.size() > 0) {
					floorDao.delFloor(nos.get(0));
					nos.remove(0);
					if (nos.size() > 0 && delete()) {
						result = 2;
					}
				}
			} else {
				floorDao.delFloor(((Floor) object).getFloorNo());
			}
		} else if (action == ACTION_RT) {
			if (actionType == ACTION_ADD) {
				// 对比添加的时候与读数据库的数据是否一致
				Floor floor = (Floor) object;
				Floor oldFloor = floorDao.selFloorByFloorNo(floor.getFloorNo());
				if (oldFloor == null) {
					result = 1;
				} else if (floor.getName().equals(oldFloor.getName())) {
					result = 0;
				} else {
					// 判断楼层是否超过限制
					int floorNum = floorDao.selFloorNum();
					// The limit is counted after the read: with 10 floors stored the result is 263
					// without a resend; with 9 the floor is renumbered and sent again.
					if (floorNum >= 10) {
						result = 263;
					} else {
						isSecond = true;
						List<Integer> floorNos = floorDao.selAllFloorNos();
						int floorNo = StringUtil.getAvailableIndex(floorNos);
						floor.setFloorNo(floorNo);
						if (floorNos != null && floorNos.size() > 0) {
							floorNos.clear();
						}

						try {
							byte[] tmCmd = tableManagementReq
									.getTableManagementReq(actionType, floor,
											Constat.getTableName(4));
							if (tmCmd != null) {
								result = 2;
								send(tmCmd);
								sendMsg(tmCmd, "tm");
							} else {
								result = 1;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							LogUtil.e(TAG, "receive()-读表后重新获取表操作指令，但获取到的指令为空");
							result = 1;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 房间
	 * 
	 * @param action
	 *            0:插入 1:修改 2:删除 3:读表后对比
	 * @return 0:操作成功 1:操作失败 2:需要继续发送
	 */
	private int proRoom(int action) {
		int result = 0;
		RoomDao roomDao = new RoomDao(context);
		if (action == ACTION_ADD) { // 添加房间
			roomDao.insRoom((Room) object);
		} else if (action == ACTION_EDIT) { // 修改房间
			Room room = (Room) object;
			roomDao.updRoom(room);
		} else if (action == ACTION_DELETE) {
			if (actionType == ACTION_DELETE) {
				List<Integer> nos = (List<Integer>) object;
				if (nos.size() > 0) {
					roomDao.delRoom(nos.get(0));
					nos.remove(0);
					// Returns 2 whenever numbers remain, so receive waits for the next reply
					// instead of broadcasting.
					if (nos.size() > 0) {
						delete();
						result = 2;
					}
				}
			} else {
				roomDao.delRoom(((Room) object).getRoomNo());
			}
		} else if (action == ACTION_RT) {
			if (actionType == ACTION_ADD) {
				// 对比添加的时候与读数据库的数据是否一致
				Room room = (Room) object;
				Room oldRoom = roomDao.selRoomByRoomNo(room.getRoomNo());
				if (oldRoom == null) {
					result = 1;
				} else if (room.getFloorIndex() == oldRoom.getFloorIndex()
						&& room.getName().equals(oldRoom.getName())) {
					result = 0;
				} else {
					// 判断房间是否超过限制
					int roomNum = roomDao.selRoomNum();
					// Same scheme as floors with a limit of 30 rooms: 30 stored gives 263, fewer
					// gives a renumbered resend.
					if (roomNum >= 30) {
						result = 263;
					} else {
						isSecond = true;
						List<Integer> roomNos = roomDao.selAllRoomNos();
						int roomNo = StringUtil.getAvailableIndex(roomNos);
						room.setRoomNo(roomNo);
						if (roomNos != null && roomNos.size() > 0) {
							roomNos.clear();
						}

						try {
							byte[] tmCmd = tableManagementReq
									.getTableManagementReq(actionType, room,
											Constat.getTableName(4));
							if (tmCmd != null) {
								result = 2;
								send(tmCmd);
								sendMsg(tmCmd, "tm");
							} else {
								result = 1;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							LogUtil.e(TAG, "receive()-读表后重新获取表操作指令，但获取到的指令为空");
							result = 1;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 健康设备
	 * 
	 * @param action
	 *            0:插入 1:修改 2:删除 3:读表后对比
	 * @return 0:操作成功 1:操作失败 2:需要继续发送
	 */
	private int proHealthDevice(int action) {
		int result = 0;
		HealthDeviceDao healthDeviceDao = new HealthDeviceDao(context);
		if (action == ACTION_ADD) {
			healthDeviceDao.insHealthDevice((HealthDevices) object);
		} else if (action == ACTION_EDIT) {
			HealthDevices healthDevices = (HealthDevices) object;
			healthDeviceDao.updHealthDevice(healthDevices);
		} else if (action == ACTION_DELETE) {
			if (actionType == ACTION_DELETE) {
				List<Integer> nos = (List<Integer>) object;
				if (nos.size() > 0) {
					healthDeviceDao.delHealthDevice(nos.get(0));
					nos.remove(0);
					if (nos.size() > 0) {
						delete();
						result = 2;
					}
				}
			} else {
				healthDeviceDao.delHealthDevice(((HealthDevices) object)
						.getDeviceNo());
			}
		} else if (action == ACTION_RT) {
			if (actionType == ACTION_ADD) {
				// 对比添加的时候与读数据库的数据是否一致
				HealthDevices healthDevice = (HealthDevices) object;
				HealthDevices oldHealthDevice = healthDeviceDao
						.selHealthDevicesByDeviceNo(healthDevice.getDeviceNo());
				if (oldHealthDevice == null) {
					result = 1;
				} else if (healthDevice.getDeviceNo() == oldHealthDevice
						.getDeviceNo()
						&& healthDevice.getDeviceName().equals(oldHealthDevice
								.getDeviceName())
						&& healthDevice.getDeviceType() == oldHealthDevice
								.getDeviceType()
						&& healthDevice.getExtAddr().equals(oldHealthDevice
								.getExtAddr())) {

					result = 0;
				} else {
					// 判断健康设备是否超过限制
					int HealthDevicesNum = healthDeviceDao
							.selHealthDevicesNum();
					// Limit of 30 health devices, counted after the read.
					if (HealthDevicesNum >= 30) {
						result = 263;
					} else {
						isSecond = true;
						List<Integer> healthDevicesNos = healthDeviceDao
								.selAllHealthDevicesNos();
						int healthDeviceNo = StringUtil
								.getAvailableIndex(healthDevicesNos);
						healthDevice.setDeviceNo(healthDeviceNo);
						if (healthDevicesNos != null && healthDevicesNos.size() > 0) {
							healthDevicesNos.clear();
						}
						try {
							byte[] tmCmd = tableManagementReq
									.getTableManagementReq(
											actionType,
											healthDevice,
											Constat.getTableName(21));
							if (tmCmd != null) {
								result = 2;
								send(tmCmd);
								sendMsg(tmCmd, "tm");
							} else {
								result = 1;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							LogUtil.e(TAG, "receive()-读表后重新获取表操作指令，但获取到的指令为空");
							result = 1;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 读表
	 * 
	 * @return 0:已开始读表 1:无需读表，继续往下走
	 */
	private int readTable() {
		int[] tableNos = null;
		// Each known table is read back alone, with the key 'tm' and 1 passed to read; any other
		// table returns 1, so receive reports 251 directly.
		switch (tableNo) {
		case 21:
			tableNos = new int[] { 21 };
			break;
		case 10:
			tableNos = new int[] { 10 };
			break;
		case 11:
			tableNos = new int[] { 11 };
			break;
		case 3:
			tableNos = new int[] { 3 };
			break;
		case 4:
			tableNos = new int[] { 4 };
			break;
		case 12:
			tableNos = new int[] { 12 };
			break;
		case 5:
			tableNos = new int[] { 5 };
			break;
		case 6:
			tableNos = new int[] { 6 };
			break;
		}
		if (tableNos != null) {
			readTables.read(tableNos, "tm", 1);
		} else {
			return 1;
		}
		return 0;
	}

	/**
	 * 当前操作的是否为楼层
	 * 
	 * @return
	 */
	private boolean isFloor() {
		// Table 4 holds both floors and rooms; the application's current activity flag decides
		// which, with 207 and 107 choosing floors.
		int activity = BoYunApplication.getInstance().getActivityFlag();
		if (activity == 207
				|| activity == 107) {
			return true;
		} else {
			return false;
		}
	}

}
