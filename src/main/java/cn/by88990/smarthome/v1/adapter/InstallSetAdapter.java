/*
 * Lists a fixed set of five installation-setting titles read from string resources. Each title is
 * shown as a row with an arrow and no icon. Rows are as wide as the screen and scaled in height
 * from the screen height. The position a click reports is the index into the titles array.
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
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

/**
 * 安装设置列表：0 房间管理, 1 设备管理, 2 自组网, 3 重置, 4 修改密码
 */
public class InstallSetAdapter extends BaseAdapter {

	private String[] content;
	private LayoutInflater inflater;
	private int itemW;
	private int itemH;

	public InstallSetAdapter(Activity context) {
		this.content = obtainData(context.getResources());
		inflater = LayoutInflater.from(context);
		int[] r1 = PhoneTool.obtainResolution(context);
		this.itemW = r1[0];
		// Integer scaling against a 1136-pixel reference height; for example 1280 × 90 / 1136 =
		// 101.
		this.itemH = r1[1] * 90 / 1136;
	}

	@Override
	public int getCount() {
		return content.length;
	}

	@Override
	public Object getItem(int position) {
		return content[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call and any recycled view is ignored, so no holder is
		// kept. With five rows this costs little.
		view = inflater.inflate(R.layout.set_item, null);
		TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
		ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		arrow.setVisibility(View.VISIBLE);
		icon.setVisibility(View.GONE);
		name_tv.setGravity(Gravity.CENTER_VERTICAL);
		view.setLayoutParams(new AbsListView.LayoutParams(itemW, itemH));
		view.setBackgroundResource(R.color.softwarebg);
		name_tv.setText(content[position]);
		return view;
	}

	/**
	 * 顺序要和InstallSetActivity.onItemClick的position一致
	 */
	private String[] obtainData(Resources res) {
		String[] data = {
				res.getString(R.string.room),//0 房间管理
				res.getString(R.string.device),//1 设备管理
				res.getString(R.string.zigbeeNet),//2 自组网
				res.getString(R.string.reset_title),//3 重置
				res.getString(R.string.mp_title)//4 修改密码
		};
		return data;
	}
}
