/*
 * Feeds a list of scenes to a list view, one row per scene showing its picture and name, with a
 * marker on each row whose scene number maps to a BindObject whose order is "020000". The scene
 * list and the scene-number map are held by reference and read again on every getView call. The
 * setters replace them without refreshing, so callers call notifyDataSetChanged afterwards. Rows
 * are recycled through a SceneHolder stored as the view tag.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.BindObject;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.SceneTool;

import java.util.List;
import java.util.Map;

public class SceneBindAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Scene> sceneList;
	private Map<Integer, BindObject> bindObject_map;// 场景号--BindObject映射

	public SceneBindAdapter(Context context, List<Scene> sceneList,
			Map<Integer, BindObject> bindObject_map) {
		this.context = context;
		this.sceneList = sceneList;
		this.bindObject_map = bindObject_map;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps both sources without notifying the list; getView reads both, so they should be
	 * replaced together before the list is redrawn.
	 */
	public void setData(List<Scene> sceneList,
			Map<Integer, BindObject> bindObject_map) {
		this.sceneList = sceneList;
		this.bindObject_map = bindObject_map;
	}

	public void setScenes(List<Scene> sceneList) {
		this.sceneList = sceneList;
	}

	public void setBindObjectMap(Map<Integer, BindObject> bindObject_map) {
		this.bindObject_map = bindObject_map;
	}

	@Override
	public int getCount() {
		return sceneList.size();
	}

	@Override
	public Object getItem(int position) {
		return sceneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SceneHolder holder;
		if (convertView == null) {
			holder = new SceneHolder();
			// Inflating with a null parent drops the layout root's size, which is why the row
			// height is set explicitly below.
			convertView = inflater.inflate(R.layout.hm_scene_lv_item, null);
			holder.scenePic_iv = (ImageView) convertView
					.findViewById(R.id.hm_scenePic_iv);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.hm_sceneName_tv);
			holder.hm_itemSelected_iv = (ImageView) convertView
					.findViewById(R.id.hm_itemSelected_iv);

			/** 设置item高度 **/
			int h = 80 * Constat.getScreenPixels((Activity) context)[1] / 800;
			AbsListView.LayoutParams convertviewlp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, h);
			convertView.setLayoutParams(convertviewlp);

			convertView.setTag(holder);
		} else {
			holder = (SceneHolder) convertView.getTag();
		}

		// 设置显示界面值
		Scene scene = sceneList.get(position);
		int sceneNo = scene.getSceneNo();

		// 判断item是否被绑定(被绑定就设置为可见)
		if (bindObject_map.containsKey(sceneNo)
				&& bindObject_map.get(sceneNo).getOrder().equals("020000")) {
			holder.hm_itemSelected_iv.setVisibility(View.VISIBLE);
		} else {
			holder.hm_itemSelected_iv.setVisibility(View.INVISIBLE);
		}

		holder.scenePic_iv.setImageResource(SceneTool.obtainScenePicId(scene
				.getPicId()));
		String sceneName = scene.getSceneName();
		Log.e("aa", "name" + String.valueOf(position) + "    " + sceneName);

		holder.name_tv.setText(sceneName);

		// Packs scene number and position into the row's content description; scene 5 at position
		// 2 gives "5|2#13".
		convertView.setContentDescription(sceneNo + "|"
				+ position + "#" + 13);

		return convertView;
	}

	private class SceneHolder {
		private ImageView scenePic_iv;
		private TextView name_tv;
		private ImageView hm_itemSelected_iv;
	}

}
