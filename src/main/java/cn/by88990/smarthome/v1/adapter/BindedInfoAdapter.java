/*
 * Lists bindings as rows of key name, key action and device name, each read from one untyped
 * ArrayList per entry. Views are inflated once per recycled row and rebound through the holder
 * kept in the tag. setData replaces the list and redraws. The whole entry is attached as tag to
 * both the device name text and the delete icon.
 */
package cn.by88990.smarthome.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;

import java.util.ArrayList;
import java.util.List;

public class BindedInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Each inner list must hold Strings at indexes 1, 2 and 3. Index 0 is not read here, and a
	 * non-String at those positions fails the cast in getView.
	 */
	private List<ArrayList<Object>> remoteBindedInfos_list;

	public BindedInfoAdapter(Context context, List<ArrayList<Object>> remoteBindedInfos_list) {

		this.remoteBindedInfos_list = remoteBindedInfos_list;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<ArrayList<Object>> remoteBindedInfos_list){
		this.remoteBindedInfos_list = remoteBindedInfos_list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return remoteBindedInfos_list.size();
	}

	@Override
	public Object getItem(int position) {
		return remoteBindedInfos_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RemoteBindedInfoHolder holder;

		if (convertView == null) {
			holder = new RemoteBindedInfoHolder();
			convertView = inflater.inflate(R.layout.remote_bindedinfo_item,
					null);
			holder.keyName_tv = (TextView) convertView
					.findViewById(R.id.keyName_tv);
			holder.keyAction_tv = (TextView) convertView
					.findViewById(R.id.keyAction_tv);
			holder.deviceName_tv = (TextView) convertView
					.findViewById(R.id.deviceName_tv);
			holder.delete_iv = (ImageView) convertView
					.findViewById(R.id.delete_iv);
			convertView.setTag(holder);
		} else {
			holder = (RemoteBindedInfoHolder) convertView.getTag();
		}

		// An entry with fewer than four elements throws IndexOutOfBoundsException at these reads.
		ArrayList<Object> bindedInfos = remoteBindedInfos_list.get(position);
		String keyName = (String) bindedInfos.get(1);
		String keyAction = (String) bindedInfos.get(2);
		String deviceName = (String) bindedInfos.get(3);
		
		holder.keyName_tv.setText(keyName);
		holder.keyAction_tv.setText(keyAction);
		holder.deviceName_tv.setText(deviceName);
		// Tagging both views with the full entry lets code reading either tag recover the whole
		// record, including the unread index 0.
		holder.deviceName_tv.setTag(bindedInfos);

		holder.delete_iv.setTag(bindedInfos);

		return convertView;
	}

	private class RemoteBindedInfoHolder {

		public TextView keyName_tv;
		public TextView keyAction_tv;
		public TextView deviceName_tv;
		public ImageView delete_iv;

	}

}
