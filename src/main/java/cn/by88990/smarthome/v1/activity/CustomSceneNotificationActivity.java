/*
 * Lists every stored scene and lets the user choose which of them, at most four per gateway, raise
 * notifications. onResume applies the skin and calls refresh. refresh loads the scenes and the
 * already notified scene numbers on a background task, then creates or updates the adapter on the
 * UI thread. Each row click reaches the inner listener, which adds or deletes that scene's
 * notification row for the current gateway. The listener then reloads the list and broadcasts the
 * "notificationbr" action with result "noscene". The scenes and sceneNos fields are filled by the
 * background load and then handed to the adapter.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.SceneNotificationAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.dao.SceneNotificationDao;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

public class CustomSceneNotificationActivity extends Activity {
	private Context context;

	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	private SceneDao sceneDao;
	private SceneNotificationDao sceneNotificationDao;
	private List<Scene> scenes;// 所有情景，按编号倒序
	private List<Integer> sceneNos;// 已经通知的情景编号
	private SceneNotificationAdapter sceneNotificationAdapter;
	private ListView sceneNotification_lv;// 情景提醒列表
	private String NOTIFICATIONBR = "notificationbr";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_notification);
		context = this;
		sceneDao = new SceneDao(context);
		sceneNotificationDao = new SceneNotificationDao(context);
		initTitle();
		sceneNotification_lv = (ListView) findViewById(R.id.sceneNotification_lv);

		// The divider height is scaled against a design height of 1136 pixels. Multiplying before
		// dividing keeps precision: a 1920-pixel-tall screen gives 18*1920/1136 = 30, while
		// 18*(1920/1136) would give only 18.
		int height = PhoneTool.obtainResolution(this)[1];
		int deviceHeight = 18 * height / 1136;
		sceneNotification_lv.setDividerHeight(deviceHeight);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The layouts and skin manager are rebuilt on every resume, so the skin is reapplied each
		// time the screen returns to the foreground.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		refresh();
	}

	private void initTitle() {
		View right_tv = findViewById(R.id.right_tv);
		right_tv.setVisibility(View.INVISIBLE);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("情景添加");
	}

	public void back(View v) {
		CustomSceneNotificationActivity.this.finish();
	}

	/**
	 * Both queries run off the UI thread. The adapter is built on the first load and set on the
	 * ListView once; later loads hand the new lists to refreshData on the same adapter. This
	 * method is called from onResume and after each toggle.
	 */
	public void refresh() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				scenes = sceneDao
						.selAllSceneByUserOrderBySceneNoReversed();
				sceneNos = sceneNotificationDao
						.selAllSceneNoByGatewayId(BoYunApplication
								.getInstance().getGateway().getUdpGatewayId());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (sceneNotificationAdapter == null) {
					sceneNotificationAdapter = new SceneNotificationAdapter(
							CustomSceneNotificationActivity.this, scenes,
							sceneNos, new SceneNotificationCheckedChangeListener());
					sceneNotification_lv
							.setAdapter(sceneNotificationAdapter);
				} else {
					sceneNotificationAdapter.refreshData(scenes, sceneNos);
				}
			}
		}.execute();
	}

	private class SceneNotificationCheckedChangeListener implements
			View.OnClickListener {
		public void onClick(View v) {
			Scene scene = (Scene) v.getTag();
			// The direction of the toggle comes from the tapped row's Scene tag. A selected scene
			// has its notification row deleted, and an unselected one is inserted only while fewer
			// than four exist.
			if (scene.isSelected) {
				sceneNotificationDao.delSceneNotification(BoYunApplication
						.getInstance().getGateway().getUdpGatewayId(),scene.getSceneNo());
			} else {
				// The count is read from the database, so taps made before a reload finishes are
				// counted. A size of 4 or more already means four scenes are set, so a fifth is refused.
				if (sceneNotificationDao.selAllSceneNoByGatewayId(BoYunApplication
						.getInstance().getGateway().getUdpGatewayId()).size() > 3) {
					ToastUtil.show(context, "最多设置四个", 0);
					return;
				} else {
					// If the insert fails, the error is only printed; the list still reloads and
					// the broadcast is still sent.
					try{
						sceneNotificationDao.insSceneNotification(BoYunApplication
							.getInstance().getGateway().getUdpGatewayId(), scene.getSceneNo());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			// The reload and broadcast run after both a delete and an insert; only the refused
			// fifth scene returns early and skips them.
			refresh();
			Intent intent = new Intent();
			intent.setAction(NOTIFICATIONBR);
			intent.putExtra("result", "noscene");
			context.sendBroadcast(intent);

		}
	}
}
