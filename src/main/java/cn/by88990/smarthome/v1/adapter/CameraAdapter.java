/*
 * Lists OCamera records, each row showing the camera's name and the name of its room. The room
 * name is looked up through RoomDao by room number on every bind, so each bound row costs one
 * query. Rows are inflated and sized once per recycled View and rebound through the holder in the
 * tag. setData replaces the list and redraws.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class CameraAdapter extends BaseAdapter {
	private List<OCamera> oCameras;
	private Resources res;
	private LayoutInflater inflater;
	private int itemW, itemH;
	private RoomDao roomDao;

	public CameraAdapter(Activity activity, List<OCamera> oCameras) {
		this.oCameras = oCameras;
		res = activity.getResources();
		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		// Sizes scale from a 640x1136 reference, so a 1080x1920 screen gives rows 1031 wide by 260
		// high after integer division.
		itemW = r[0] * 611 / 640;
		itemH = r[1] * 154 / 1136;
		roomDao = new RoomDao(activity);
	}

	public void setData(List<OCamera> oCameras) {
		this.oCameras = oCameras;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return oCameras.size();
	}

	@Override
	public Object getItem(int position) {
		return oCameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LightHolder lightHolder;
		if (convertView == null) {
			lightHolder = new LightHolder();
			convertView = inflater.inflate(R.layout.camera_item, null);
			lightHolder.videocamera_tv = (TextView) convertView
					.findViewById(R.id.videocamera_tv);
			lightHolder.videocamera_room = (TextView) convertView
					.findViewById(R.id.videocamera_room);
			convertView.setTag(lightHolder);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			convertView.setLayoutParams(lp);
		} else {
			lightHolder = (LightHolder) convertView.getTag();
		}

		OCamera oCamera = oCameras.get(position);
		String name = oCamera.getName();
		// The lookup result is dereferenced directly, so each camera's room number must match a
		// stored room.
		String roomName = roomDao.selRoomByRoomNo(oCamera.getRoomNo()).getName();
		lightHolder.videocamera_tv.setText(name);
		lightHolder.videocamera_room.setText(roomName);

		// The content description holds the room number, not a camera identifier, for code that
		// reads it from the row View.
		convertView.setContentDescription(oCamera.getRoomNo() + "");

		return convertView;
	}

	private class LightHolder {
		private TextView videocamera_tv, videocamera_room;
	}

}
