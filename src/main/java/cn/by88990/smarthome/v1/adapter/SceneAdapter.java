/*
 * Fills a scene panel grid with one tile per Scene, choosing the tile image from the scene's
 * picture id and showing its name. Tile width and height come from the view size once in the
 * constructor, and tiles are reused through a ViewHolder kept in the view tag. The two special
 * picture ids, -11 and -12, get their own images and a fixed text marker as the content
 * description. Every other scene carries its scene number there instead. refresh swaps in a new
 * list and redraws.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

/**
 * 情景面板的Adapter
 * 
 */
public class SceneAdapter extends BaseAdapter {
	private List<Scene> scenes;

	private Resources res;

	private LayoutInflater inflater;
	private int[] r;
	private int itemW;
	private int itemH;

	public SceneAdapter(Activity act, List<Scene> scenes) {
		this.scenes = scenes;
		res = act.getResources();
		inflater = LayoutInflater.from(act);
		// Width is 140/640 of the first value and height is 210/1123 of the second; e.g. 720 by
		// 1280 gives 157 by 239 after integer truncation.
		r = PhoneTool.getViewWandH(act);
		itemW = r[0] * 140 / 640;
		// 设置itemW和itemH的比例，防止图片变形
		itemH = r[1] * 210 / 1123;
	}

	/**
	 * 刷新列表
	 */
	public void refresh(List<Scene> scenes) {
		// Keeps the given list itself, not a copy.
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
		// Layout params are set and child views looked up only on first inflation; recycled tiles
		// skip this branch.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.device_item, null);
			// /设置Adapter的宽高
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,
					itemH);
			view.setLayoutParams(lp);
			// 设置名称tv
			holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
			// 设置图片
			holder.device_item_imageview = (ImageView) view
					.findViewById(R.id.device_item_imageview);
			// The name text spans the tile's width and is centered.
			LinearLayout.LayoutParams name_tvlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			name_tvlp.gravity = Gravity.CENTER;
			holder.name_tv.setLayoutParams(name_tvlp);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Scene scene = scenes.get(position);
		int scenePic = scene.getPicId();
		// Ids 1 to 17 select scene_001 through scene_0017, and -11 and -12 select scene_0018 and
		// scene_0019. Any other id sets no image, so a recycled tile keeps the previous scene's
		// picture.
		switch (scenePic) {

		case -11:
			holder.device_item_imageview
					.setImageResource(R.drawable.scene_0018);
			break;
		case -12:
			holder.device_item_imageview
					.setImageResource(R.drawable.scene_0019);
			break;
		case 1:
			holder.device_item_imageview.setImageResource(R.drawable.scene_001);
			break;
		case 2:
			holder.device_item_imageview.setImageResource(R.drawable.scene_002);
			break;
		case 3:
			holder.device_item_imageview.setImageResource(R.drawable.scene_003);
			break;
		case 4:
			holder.device_item_imageview.setImageResource(R.drawable.scene_004);
			break;
		case 5:
			holder.device_item_imageview.setImageResource(R.drawable.scene_005);
			break;
		case 6:
			holder.device_item_imageview.setImageResource(R.drawable.scene_006);
			break;
		case 7:
			holder.device_item_imageview.setImageResource(R.drawable.scene_007);
			break;
		case 8:
			holder.device_item_imageview.setImageResource(R.drawable.scene_008);
			break;
		case 9:
			holder.device_item_imageview.setImageResource(R.drawable.scene_009);
			break;
		case 10:
			holder.device_item_imageview.setImageResource(R.drawable.scene_0010);
			break;
		case 11:
			holder.device_item_imageview.setImageResource(R.drawable.scene_0011);
			break;
		case 12:
			holder.device_item_imageview.setImageResource(R.drawable.scene_0012);
			break;
		case 13:
			holder.device_item_imageview.setImageResource(R.drawable.scene_0013);
			break;
		case 14:
			holder.device_item_imageview.setImageResource(R.drawable.scene_0014);
			break;
		case 15:
			holder.device_item_imageview.setImageResource(R.drawable.scene_0015);
			break;
		case 16:
			holder.device_item_imageview.setImageResource(R.drawable.scene_0016);
			break;
		case 17:
			holder.device_item_imageview.setImageResource(R.drawable.scene_0017);
			break;
		}

		holder.name_tv.setText(scene.getSceneName());
		// The content description is what tells the two special tiles apart from numbered scenes:
		// "che" for -11, "she" for -12, and otherwise the scene number as text, e.g. "5".
		if (scene.getPicId() != -11
				&& scene.getPicId() != -12) {
			view.setContentDescription(scene.getSceneNo() + "");
		} else {
			if (scene.getPicId() == -11) {
				view.setContentDescription("che");
			} else if (scene.getPicId() == -12) {
				view.setContentDescription("she");
			}
		}
		return view;
	}

	private class ViewHolder {
		private ImageView device_item_imageview;
		private TextView name_tv;
	}
}
