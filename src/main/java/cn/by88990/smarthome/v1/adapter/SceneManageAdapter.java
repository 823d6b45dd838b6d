/*
 * Shows Scene objects in a ListView, each row with the scene's picture and name. Row height scales
 * with the screen height. Rows are recycled through a ViewHolder kept in the plain tag, and each
 * row also carries its Scene under R.id.tag_scene for click handlers. refresh replaces the list
 * reference and redraws.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SceneTool;

import java.util.List;

/**
 * 情景管理列表的Adapter
 */
public class SceneManageAdapter extends BaseAdapter {
	private List<Scene> scenes;
	private LayoutInflater inflater;
	private int itemH;

	public SceneManageAdapter(Activity act, List<Scene> scenes) {
		this.scenes = scenes;
		inflater = LayoutInflater.from(act);
		// 设置listView中每个条目的高度
		itemH = PhoneTool.obtainResolution(act)[1] * 90 / 1136;
	}

	/**
	 * 刷新列表
	 */
	public void refresh(List<Scene> scenes) {
		// The list is kept by reference, not copied, so later changes to it appear on the next
		// redraw.
		this.scenes = scenes;
		notifyDataSetChanged();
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
		ViewHolder holder;
		// Only a new row is inflated and sized; a recycled row reuses its holder.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.scene_manage_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemH);
			view.setLayoutParams(lp);
			holder.scenePic_iv = (ImageView) view.findViewById(R.id.scenePic_iv);
			holder.sceneName_tv = (TextView) view.findViewById(R.id.sceneName_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Scene scene = scenes.get(position);
		// SceneTool turns the scene's stored picture id into the resource id passed to
		// setImageResource.
		holder.scenePic_iv.setImageResource(SceneTool.obtainScenePicId(scene.getPicId()));
		holder.sceneName_tv.setText(scene.getSceneName());
		// 记录当前情景
		view.setTag(R.id.tag_scene, scene);
		return view;
	}

	private class ViewHolder {
		private ImageView scenePic_iv;
		private TextView sceneName_tv;
	}
}
