/*
 * Shows every scene as a row with its icon, its name and a tick image, ticking those whose scene
 * numbers appear in the selected list. getView writes that result into each Scene's isSelected
 * flag and sets the Scene as the tick image's tag. The one click listener passed in can therefore
 * tell which scene was tapped and its current state. refreshData replaces both lists and redraws.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.bo.SoftwareSettings;
import cn.by88990.smarthome.v1.dao.SceneNotificationDao;
import cn.by88990.smarthome.v1.dao.SoftwareSettingDao;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 场景选择列表
 * 
 */
public class SceneNotificationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/** 所有场景 **/
	private List<Scene> scenes;
	/** 已选场景 No **/
	private List<Integer> sceneNos;
	private View.OnClickListener onClickListener;
	private SoftwareSettings softwareSettings;
	private SoftwareSettingDao softwareSettingDao;
	private SceneNotificationDao sceneNotificationDao;
	private Resources res = null;
	private int itemW;
	private int itemH;

	public SceneNotificationAdapter(Activity activity, List<Scene> scenes, List<Integer> sceneNos,
			View.OnClickListener onClickListener) {
		this.scenes = scenes;
		this.sceneNos = sceneNos;
		this.onClickListener = onClickListener;
		softwareSettings = BoYunApplication.getInstance().getSoftwareSettings();
		softwareSettingDao = new SoftwareSettingDao(activity);
		sceneNotificationDao = new SceneNotificationDao(activity);
		res = activity.getResources();

		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		itemW = r[0];
		// Rows span the full first resolution entry in width, and height scales 89 over 1136; 1920
		// gives 89*1920/1136 = 150.
		itemH = 89 * r[1] / 1136;
	}


	@Override
	public int getCount() {
		return scenes.size();
	}

	@Override
	public Object getItem(int position) {
		return scenes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHodler viewHodler = null;
		if (view == null) {
			viewHodler = new ViewHodler();
			view = inflater.inflate(R.layout.scenenotification_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			view.setLayoutParams(lp);
			// 图标
			viewHodler.imageView = (ImageView) view.findViewById(R.id.sceneNotification_icon);
			// 场景名
			viewHodler.textView = (TextView) view.findViewById(R.id.sceneNotification_name);
			viewHodler.checkBox = (ImageView) view.findViewById(R.id.sceneNotification_cb);
			view.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) view.getTag();
		}
		Scene scene = scenes.get(position);
		viewHodler.imageView.setImageResource(initSceneIcon(scene.getPicId()));
		viewHodler.textView.setText(scene.getSceneName());
		// contains compares the boxed scene number by equals, so a scene is ticked when an Integer
		// of equal value is in sceneNos. The flag is rewritten on each bind, so it matches
		// sceneNos as of the row's last draw.
		if (sceneNos.contains(scene.getSceneNo())) {
			scene.isSelected = true;
			viewHodler.checkBox.setImageResource(R.drawable.selected_week);
		} else {
			scene.isSelected = false;
			viewHodler.checkBox.setImageResource(R.drawable.unselect_week);
		}
		// Tag and listener are reset on every bind because a recycled view would otherwise still
		// point at the scene it showed before.
		viewHodler.checkBox.setTag(scene);
		viewHodler.checkBox.setOnClickListener(onClickListener);
		return view;
	}

	/**
	 * 更新数据
	 * 
	 * @param sceneResult
	 * @param sceneNosResult
	 *            已被选的场景号
	 */
	public void refreshData(List<Scene> sceneResult, List<Integer> sceneNosResult) {
		// Both lists are held by reference; ticks follow sceneNosResult, not any isSelected flag
		// already set on the scenes.
		scenes = sceneResult;
		sceneNos = sceneNosResult;
		notifyDataSetChanged();
	}

	private class ViewHodler {
		private ImageView imageView;
		private TextView textView;
		private ImageView checkBox;
	}

	/**
	 * 初始化场景图标
	 * 
	 * @param scene_icon
	 */
	private int initSceneIcon(int scene_icon) {
		int rest = -1;
		switch (scene_icon) {
		case 1:
			rest = R.drawable.scene_001;
			break;
		case 2:
			rest = R.drawable.scene_002;
			break;
		case 3:
			rest = R.drawable.scene_003;
			break;
		case 4:
			rest = R.drawable.scene_004;
			break;
		case 5:
			rest = R.drawable.scene_005;
			break;
		case 6:
			rest = R.drawable.scene_006;
			break;
		case 7:
			rest = R.drawable.scene_007;
			break;
		case 8:
			rest = R.drawable.scene_008;
			break;
		case 9:
			rest = R.drawable.scene_009;
			break;
		case 10:
			rest = R.drawable.scene_0010;
			break;
		case 11:
			rest = R.drawable.scene_0011;
			break;
		case 12:
			rest = R.drawable.scene_0012;
			break;
		case 13:
			rest = R.drawable.scene_0013;
			break;
		case 14:
			rest = R.drawable.scene_0014;
			break;
		case 15:
			rest = R.drawable.scene_0015;
			break;
		case 16:
			rest = R.drawable.scene_0016;
			break;
		case 17:
			rest = R.drawable.scene_0017;
			break;
		}
		return rest;
	}
}
