/*
 * Edits an existing scene's name and picture, or starts creating a new scene. onCreate reads a
 * serialized Scene from the intent, and its absence marks a new scene with picture -1. Choosing a
 * picture updates both scenePicId and scene. addDevice validates the name and picture, resolves or
 * allocates a scene number on a worker thread, and opens SelectDeviceActionActivity. save works
 * only for existing scenes: it compares the input with the stored row and sends an edit through
 * tableOperate, whose flag-132 result goes to proTmResult to update or delete the local row and
 * close the screen.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.SceneChoicePicAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.TableOperate;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

public class SceneEditActivity extends Activity {
	private String TAG = "SceneEditActivity";

	private Context context;
	private SceneChoicePicAdapter sceneChoicePicAdapter;
	private GridView scenePic_gv;

	private HorizontalScrollView horizontalScrollView;

	/**
	 * Picture chosen by the user; -1 means none. Values set by choiceScenePic start at 1.
	 */
	private int scenePicId;

	// 背景
	private SkinSettingManager mSettingManager;
	/**
	 * Filled on every onResume from the ids in layouts, so the skin is reapplied when returning to
	 * the screen.
	 */
	private LinearLayout[] layout;
	private int[] layouts = new int[] { R.id.background_ll };

	/**
	 * Pixel width of one picture cell, set in initScenePic and reused as the unit for scroll
	 * offsets.
	 */
	private int itemW;
	private Scene scene;

	private SceneDao sceneDao;

	private TableManageAction tableManageAction;
	private Dialog progDialog;
	private Handler mHandler = new Handler();

	/**
	 * Static, so every instance shares it; each onCreate sets it to true when the intent carried
	 * no scene.
	 */
	private static boolean isAddScene = false;

	private TableOperate tableOperate = new TableOperate(this) {
		@Override
		public void onResult(String actionType, int flag, int result) {// 结果
			LogUtil.i(TAG, "onResult()-actionType[" + actionType + "],flag[" + flag + "],result[" + result + "]");
			// The edit result is handled on a new thread, so proTmResult shows its toasts through
			// mHandler.
			if (flag == 132) {// 编辑情景表的结果
				new Thread() {
					@Override
					public void run() {
						proTmResult(result);
					}
				}.start();
			} else if (flag == 10002) {// 数据同步结果
				LogUtil.d(TAG, "onResult()-数据同步结果(删除楼层不需要读表，刷新)");
				MyDialog.dismiss(progDialog);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scene_edit);

		context = SceneEditActivity.this;

		BroadcastUtil.recBroadcast(receiver, context, Constat.sceneEdit_action);// 触发消息的接收广播

		scene = (Scene) getIntent().getSerializableExtra("scene");
		if (scene == null) {// 创建情景
			scene = new Scene();
			// With -1, the adapter shows no selection and initScenePic skips its scroll.
			scene.setPicId(-1);
			isAddScene = true;
		} else {
			isAddScene = false;
		}

		// init resets scenePicId to -1 first, then initScenePicView loads the stored picture for
		// an existing scene, so this order matters.
		init();

		initScenePicView();
	};

	@Override
	protected void onResume() {
		super.onResume();

		layout = new LinearLayout[layouts.length];// 初始化背景
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(SceneEditActivity.this, layout[i]);
			mSettingManager.initSkins();
		}

		BoYunApplication.getInstance().setActivityFlag(146);// 所处模块
	}

	public void addDevice(View v) {// 选择设备
		if (scenePicId == -1) {
			ToastUtil.showToast(context, R.string.scene_pic_null_error);
			LogUtil.e(TAG, "addDevice()-添加情景时没有选择情景图片！");
		} else {
			LogUtil.d(TAG, "scenePicId = " + scenePicId);
			// 验证情景名称是否符合要求
			final String sceneName = checkSceneName();
			if (sceneName != null) {
				new Thread() {
					@Override
					public void run() {
						try {
							Scene mScene = null;
							// If no row matches the current scene number, a free number is taken
							// from all stored numbers and used as both scene number and id.
							mScene = sceneDao.selSceneBySceneNo(scene.getSceneNo());
							if (mScene == null) {// 数据库中不存在该情景
								mScene = new Scene();
								List<Integer> sceneNos = null;
								int sceneNo;
								sceneNos = sceneDao.selAllSceneNo();// 查询所有情景编号
								sceneNo = StringUtil.getAvailableIndex(sceneNos);// 获取一个可用的情景编号
								mScene.setSceneNo(sceneNo);
								mScene.setSceneId(sceneNo);
							}
							mScene.setPicId(scenePicId);
							mScene.setSceneName(sceneName);
							Intent intent = new Intent(SceneEditActivity.this, SelectDeviceActionActivity.class);
							intent.putExtra("functionType", 1);// 添加情景
							intent.putExtra("scene", mScene);
							startActivity(intent);
							// Replacing scene lets later calls such as showBindInfo use the
							// allocated number; this happens after startActivity on the worker
							// thread.
							scene = mScene;
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(context, mHandler, R.string.system_error, 1);
						}
					}
				}.start();
			}
		}
	}

	public void showBindInfo(View v) {// 显示绑定从设备信息
		new Thread() {
			@Override
			public void run() {
				Intent intent = new Intent(SceneEditActivity.this, SceneBindInfoActivity.class);
				intent.putExtra("sceneNo", scene.getSceneNo());
				startActivity(intent);
			}
		}.start();

	}

	public void back(View v) {// 返回
		finish();
	}

	private void init() {// 初始化
		scenePicId = -1;

		initObj();

		initBar();

		initScenePic();

		initSceneName();
	}

	private void initObj() {// 初始化对象
		sceneDao = new SceneDao(context);
		tableManageAction = new TableManageAction(context);
		progDialog = MyDialog.getMyDialog(context);
	}

	private void initBar() {// 初始化标题栏
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		String text;
		// A positive scene number selects the edit title; anything else is treated as creation.
		if (scene != null && scene.getSceneNo() > 0) {
			text = context.getString(R.string.editScene);
		} else {
			text = context.getString(R.string.createScene);
		}
		title_tv.setText(text);

		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				save();
			}
		});
	}

	private void initSceneName() {// 初始化情景名称
		if (!isAddScene && scene != null) {// 表示当前为修改情景
			String sceneName = scene.getSceneName();
			EditText sceneName_et = (EditText) findViewById(R.id.addScene_sceneName_et);
			sceneName_et.setText(sceneName);
			// Needs a non-null stored name when editing, since length() is called on it.
			sceneName_et.setSelection(sceneName.length());// 光标放在最后面
		}
	}

	/*
	 * 情景图片列表
	 */
	private void initScenePic() {
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv);

		int[] resolution = PhoneTool.obtainResolution(this);
		// Cell width scales from a 640-pixel reference: a 720-pixel screen gives 720*100/640 =
		// 112, so 17 columns make the grid 1904 wide.
		itemW = resolution[0] * 100 / 640;
		int W = itemW * 17;

		scenePic_gv = (GridView) findViewById(R.id.scenePic_gv);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(W, LinearLayout.LayoutParams.FILL_PARENT);
		scenePic_gv.setLayoutParams(params);
		scenePic_gv.setColumnWidth(itemW); // 设置每列宽度
		scenePic_gv.setHorizontalSpacing(0);// 水平距离0，即图片之间0距离
		scenePic_gv.setStretchMode(GridView.NO_STRETCH);
		scenePic_gv.setNumColumns(17); // 设置每行列数

		sceneChoicePicAdapter = new SceneChoicePicAdapter(this, scene.getPicId());
		// Pictures after the fifth sit in the right half, so the view scrolls ten cells, which is
		// the same offset the right-hand button in showScenePic uses.
		if (scene.getPicId() > 5) {// 当情景图片编号在第5位之后时，使其滚动到图片显示一半的位置
			horizontalScrollView.smoothScrollTo(itemW * 10, 0);
		}

		scenePic_gv.setAdapter(sceneChoicePicAdapter);
	}

	/**
	 * 情景图片的显示处理
	 */
	private void initScenePicView() {
		if (isAddScene) {
			scenePicId = -1;
		} else {
			scenePicId = scene.getPicId();
			LogUtil.d(TAG, "initScenePicView() - scenePicId = " + scenePicId);
		}
	}

	/**
	 * 选择图片
	 */
	public void choiceScenePic(View v) {
		// The content description holds a zero-based index string, so "3" becomes picture 4; a
		// non-numeric description throws NumberFormatException.
		int picId = Integer.valueOf((String) v.getContentDescription()) + 1;
		LogUtil.d(TAG, "choiceScenePic() - picId" + picId + "scenePicId" + scenePicId);
		scenePicId = picId;
		scene.setPicId(picId);
		sceneChoicePicAdapter.refresh(picId);
	}

	/**
	 * 图片的显示控制
	 */
	public void showScenePic(View v) {
		LogUtil.d(TAG, "showScenePic()");
		// The left control scrolls back to the start; any other view scrolls to the ten-cell
		// offset.
		if (v.getId() == R.id.showLeft_ll) {
			horizontalScrollView.smoothScrollTo(0, 0);
		} else {
			horizontalScrollView.smoothScrollTo(itemW * 10, 0);
		}
	}

	/**
	 * 判断情景名称是否满足要求
	 * 
	 * @return 返回情景名称
	 */
	private String checkSceneName() {
		EditText sceneName_et = (EditText) findViewById(R.id.addScene_sceneName_et);
		String sceneName = sceneName_et.getText().toString().trim();
		int len;
		try {
			// Length is counted in GBK bytes, so a CJK character counts as 2. The limit of 16
			// therefore allows 8 such characters or 16 ASCII ones. If GBK is unavailable, the
			// platform default charset is used.
			len = sceneName.getBytes("GBK").length;
		} catch (Exception e) {
			len = sceneName.getBytes().length;
		}

		// Checks run in order: empty, too long, invalid characters. Each failure shows its own
		// toast and returns null, so callers only test for null.
		if (sceneName != null && !sceneName.equals("")) {
			if (len > 16) {// 情景名称过长
				LogUtil.e(TAG, "onClick()-添加情景-情景名称过长," + sceneName);
				ToastUtil.showToast(context, R.string.scene_name_tooLong_error);
				sceneName = null;
			} else if (StringUtil.checkInvalidChars(sceneName) != 0) {// 有非法字符
				LogUtil.e(TAG, "onClick()-添加情景-情景名称有非法字符");
				ToastUtil.showToast(context, R.string.scene_name_illegal_error);
				sceneName = null;
			}
		} else {// 情景名称为空
			LogUtil.e(TAG, "onClick()-添加情景-情景名称为空");
			ToastUtil.showToast(context, R.string.scene_name_null_error);
			sceneName = null;
		}
		return sceneName;
	}

	private void save() {
		// 判断是否连接WIFI
		if (NetUtil.checkNet(context) != 1) {// 未连接WIFI
			ToastUtil.show(context, R.string.wifi_not_open, 1);
		} else if (isAddScene) {
			ToastUtil.showToast(context, R.string.scene_select_device_null);
		} else if (scenePicId == -1) {
			ToastUtil.showToast(context, R.string.scene_pic_null_error);
			LogUtil.e(TAG, "save()-添加情景时没有选择情景图片！");
		} else {
			// 验证情景名称是否符合要求
			final String sceneName = checkSceneName();
			if (sceneName != null) {
				if (scene.getPicId() <= 0) {
					ToastUtil.showToast(context, R.string.scene_pic_null_error);
					LogUtil.e(TAG, "save()-添加情景时没有选择情景图片！");
				} else {
					LogUtil.d(TAG, "save() - picId" + scene.getPicId() + "scenePicId" + scenePicId);
					new AsyncTask<Void, Void, Scene>() {
						@Override
						protected Scene doInBackground(Void... params) {
							// The stored row is read off the UI thread, and the comparison runs in
							// onPostExecute.
							return sceneDao.selSceneBySceneNo(scene.getSceneNo());
						}

						@Override
						protected void onPostExecute(Scene oldScene) {
							if (oldScene == null) {// 当本地数据库中不存在该情景
								ToastUtil.show(context, R.string.system_error, 1);
							} else {
								int picId = oldScene.getPicId();
								// An edit is sent when the name or picture changed, or when the
								// stored picture is not positive. Otherwise success is shown and
								// the screen closes without any network call.
								if (!sceneName.equals(oldScene.getSceneName()) || scenePicId != picId || picId <= 0) {
									LogUtil.i(TAG, "修改情景名称和图片");
									scene.setSceneName(sceneName);
									scene.setPicId(scenePicId);
									// The dialog stays up until onResult, through proTmResult,
									// dismisses it.
									MyDialog.show(context, progDialog);
									tableOperate.tableManage(scene, 5, 1, Constat.sceneEdit_action);
								} else {
									ToastUtil.show(context, mHandler, R.string.success, 1);
									finish();
								}
							}
						}
					}.execute();
				}
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.d(TAG, "onReceive()-flag[" + flag + "],event[" + event + "]");
			// Only flag -3 is acted on; other flags and events are just logged.
			if (flag == -3) {// 关闭页面
				finish();
			}
		}
	};

	private void proTmResult(int result) {// 处理创建情景或修改情景返回的结果
		MyDialog.dismiss(progDialog, mHandler);
		// Result codes: 0 updates the local row; 250 deletes it and closes the screen; 256 is a
		// timeout and keeps the screen open. Any other code is shown in hex, for example 300
		// becomes "[0x12c]".
		if (result == 0) {// 成功
			if (!isAddScene) {
				sceneDao.updScene(scene);// 更新本地数据库数据
			}
			ToastUtil.show(context, mHandler, R.string.success, 0);
			mFinish();
		} else if (result == 250) {// 情景已被删除
			if (!isAddScene) {
				sceneDao.delSceneBySceneNo(scene.getSceneNo());// 删除本地数据库数据
			}
			MyDialog.dismiss(progDialog, mHandler);
			// Uses the scene name when one is available; otherwise shows the generic failure text
			// with the 0xFA code.
			if (scene != null && scene.getSceneName() != null) {
				String t = String.format(context.getString(R.string.scene_deleted_error), scene.getSceneName());
				ToastUtil.show(context, mHandler, t, 1);
			} else {
				ToastUtil.show(context, mHandler, context.getString(R.string.fail) + "[0xFA]", 1);
			}
			mFinish();
		} else if (result == 256) {// 超时
			ToastUtil.show(context, mHandler, R.string.timeOut_error, 1);
		} else {
			String t = context.getString(R.string.fail) + "[0x" + Integer.toHexString(result) + "]";
			ToastUtil.show(context, mHandler, t, 1);
		}
	}

	private void mFinish() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the sceneEdit_action receiver registered in onCreate, along with the
		// receiver held by tableManageAction.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		if (tableManageAction != null) {
			tableManageAction.unRegisterReceiver(context);
		}
	}
}
