/*
 * Collects cameras found by a search into a list of maps keyed "camera_mac", "camera_name" and
 * "cameraid", and shows each row's "cameraid" text. AddCamera rejects a MAC already in the list,
 * found by CheckCameraInfo's linear scan. Neither AddCamera nor ClearAll notifies the view, so
 * callers call notifyDataSetChanged after changing the list. Rows are read back through
 * getItemContent.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摄像头搜索适配器
 * 
 */
public class SearchListAdapter extends BaseAdapter {
	/**
	 * 当前类名
	 */
	private static final String LOG_TAG = "SearchListAdapter";
	/**
	 * 界面列表每一行高度
	 */
	private int ITEM_HEIGHT;
	/**
	 * LayoutInflater
	 */
	private LayoutInflater listContainer = null;

	/**
	 * 内容
	 */
	private Context context = null;

	/**
	 * 列表内容
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	/**
	 * activity
	 */
	private Activity activity;

	/**
	 * 构造方法
	 */
	public SearchListAdapter(Activity activity) {
		this.activity = activity;
		listContainer = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchListItem searchListItem;

		if (convertView == null) {
			searchListItem = new SearchListItem();
			convertView = listContainer.inflate(R.layout.search_list_item,
					null);
			// 设置item高度
			ITEM_HEIGHT = 62 * PhoneTool.obtainResolution(activity)[1] / 800;
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
			convertView.setLayoutParams(param);

			// DeviceID
			searchListItem.devID = (TextView) convertView
					.findViewById(R.id.searchDevID);
			convertView.setTag(searchListItem);
		} else {
			searchListItem = (SearchListItem) convertView.getTag();
		}
		// Only the cameraid value is shown; the MAC and name stay in the map for duplicate checks
		// and getItemContent.
		searchListItem.devID.setText((String) (listItems.get(position).get("cameraid")));

		return convertView;
	}

	/**
	 * 自定义控件集合
	 */
	public final class SearchListItem {
		public TextView devID;
	}

	/**
	 * 增加
	 * 
	 * @param camera_mac
	 * @param camera_name
	 * @param did
	 * @return 未重复并已加入时为 true
	 */
	public boolean AddCamera(String camera_mac, String camera_name, String did) {

		// Duplicates are judged by MAC alone, so the same MAC with a different name or id returns
		// false and is not added.
		if (!CheckCameraInfo(camera_mac)) {
			return false;
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("camera_mac", camera_mac);
			map.put("camera_name", camera_name);
			map.put("cameraid", did);

			listItems.add(map);
			return true;
		}
	}

	/**
	 * 检查
	 * 
	 * @param mac
	 * @return boolean
	 */
	private boolean CheckCameraInfo(String mac) {
		String strMac;
		boolean bRet = true;
		int nSize = listItems.size();
		// Stops at the first equal MAC; mac must not be null, since equals is called on it.
		for (int i = 0; i < nSize; i++) {
			strMac = (String) listItems.get(i).get("camera_mac");
			if (mac.equals(strMac)) {

				bRet = false;
				break;
			}
		}
		return bRet;
	}

	/**
	 * 获取
	 * 
	 * @param index
	 */
	public Map<String, Object> getItemContent(int index) {
		// An index at or past the end gives null; a negative index is not checked and throws from
		// List.get.
		if (index >= listItems.size()) {
			return null;
		}
		return listItems.get(index);
	}

	/**
	 * 重置
	 */
	public void ClearAll() {
		listItems.clear();
	}
}
