/*
 * Thumbnail grid adapter over a list of maps, each holding "path", "bmp" and an Integer "status".
 * Items are appended with addBitmap and emptied with clearAll. getArrayPics hands out the live
 * list, so changes made through it, such as setting status, appear on the next getView. Each cell
 * is one third of the screen wide, and status 1 draws a coloured background around the image.
 */
package cn.by88990.smarthome.v1.camera.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个摄像头本地截图/录像的缩略图网格。每一项是一个Map："path" 文件路径，"bmp" 缩略图，
 * "status" 0 未选中 1 选中（编辑删除时用），选中的项显示高亮边框。
 */
public class ShowLocalPicGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Map<String, Object>> arrayPics = new ArrayList<Map<String, Object>>();
	private int itemW;
	private int itemH;
	/**
	 * Opaque ARGB blue for selected items; traColor has alpha 0, so unselected cells show no
	 * background.
	 */
	private int checkedColor = 0xff156BD5;
	private int traColor = 0x00ffffff;

	public ShowLocalPicGridViewAdapter(Activity context, String did) {
		inflater = LayoutInflater.from(context);
		int[] r = PhoneTool.obtainResolution(context);
		// 一行三个，宽高比和缩略图140x120一样
		itemW = r[0] / 3;
		itemH = itemW * 120 / 140;
	}

	/**
	 * 添加一张缩略图
	 */
	public void addBitmap(Bitmap bmp, String path, int status) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("path", path);
		map.put("bmp", bmp);
		map.put("status", status);
		arrayPics.add(map);
	}

	public void clearAll() {
		arrayPics.clear();
	}

	public ArrayList<Map<String, Object>> getArrayPics() {
		return arrayPics;
	}

	@Override
	public int getCount() {
		return arrayPics.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			// Inflated without a parent, so the grid cell size is set explicitly on the next line.
			convertView = inflater.inflate(R.layout.ca_gridimageitem, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemW, itemH));
			img = (ImageView) convertView.findViewById(R.id.gridimage_iv);
			// The tag keeps the ImageView so recycled cells skip findViewById.
			convertView.setTag(img);
		} else {
			img = (ImageView) convertView.getTag();
		}
		Map<String, Object> map = arrayPics.get(position);
		img.setImageBitmap((Bitmap) map.get("bmp"));
		// Unboxes "status"; every map built by addBitmap holds an Integer, so this cannot be null
		// for them. The background is set in both branches because a recycled cell keeps its old
		// colour.
		if ((Integer) map.get("status") == 1) {
			convertView.setBackgroundColor(checkedColor);
		} else {
			convertView.setBackgroundColor(traColor);
		}
		return convertView;
	}
}
