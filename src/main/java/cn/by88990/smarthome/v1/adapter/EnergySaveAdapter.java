/*
 * Binds a list of EnergySave records to light rows, each showing a name, a room, an icon chosen by
 * device type and a switch checkbox. The constructor reads the screen resolution once and scales
 * the row and switch sizes from a 640x1136 design grid. setData swaps the list and asks the list
 * to redraw. getView reuses recycled rows through a tag holder, so every call resets all per-item
 * content. The switch is always set checked and carries "deviceInfoNo,type" in its content
 * description.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.EnergySave;
import cn.by88990.smarthome.v1.util.LanguageUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class EnergySaveAdapter extends BaseAdapter{
	private Activity activity;
	private List<EnergySave> deviceItems;

	private Resources res;
	private LayoutInflater inflater;
	//资源适配
		private int phonew;
	private int itemW, itemH;

	public EnergySaveAdapter(Activity activity, List<EnergySave> deviceItems) {
		this.deviceItems = deviceItems;
		this.activity = activity;
		res = activity.getResources();
		inflater = LayoutInflater.from(activity);
		
		// 资源适配
		int[] r = PhoneTool.obtainResolution(activity);
		phonew = r[0];
		// Integer division truncates: a 1080x1920 screen gives itemW 1080*611/640 = 1031 and itemH
		// 1920*154/1136 = 260.
		itemW = r[0] * 611 / 640;
		itemH = r[1] * 154 / 1136;

	}

	public void setData(List<EnergySave> deviceItems) {
		this.deviceItems = deviceItems;
		this.notifyDataSetChanged();
	}
	@Override
	public int getItemViewType(int position) {
		// The result must stay below getViewTypeCount, because the list uses it to pick a recycle
		// bin. getView also reuses it to choose the icon and writes it into the switch's content
		// description.
		int deviceType=deviceItems.get(position).getDeviceType();
		int type = 0;
		// 0、2：调光灯类；32：RGB灯；其余为普通灯
		switch (deviceType) {
		case 0: 
		case 2:
			type = 1;
			break;
		case 32:
			type = 2;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Three types cover the values 0, 1 and 2 that getItemViewType can return, even though
		// every type inflates the same layout.
		return 3;
	}
	@Override
	public int getCount() {
		return deviceItems.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  int type = getItemViewType(position);
		LightHolder lightHolder;
		if (convertView == null) {
			lightHolder = new LightHolder();
			// The layout is inflated without a parent, so its XML layout params are not applied;
			// the explicit AbsListView.LayoutParams set below provide the row size instead.
			convertView = inflater.inflate(R.layout.light_item_energy, null);
			 lightHolder.lightName_tv = (TextView) convertView
						.findViewById(R.id.lightName_energy_tv);
				lightHolder.lightRoomname_tv = (TextView) convertView
						.findViewById(R.id.lightRoomname_energy_tv);
				lightHolder.switch_cb = (CheckBox) convertView
						.findViewById(R.id.switch_energy_cb);
				lightHolder.deviceType_iv = (ImageView) convertView
						.findViewById(R.id.light_energy_iv);
			
			// 资源适配
			LinearLayout.LayoutParams switch_cblp = new LinearLayout.LayoutParams(
					phonew * 80/ 640, phonew * 40/ 640);
			// The switch is sized from the screen width, e.g. 1080 wide gives 1080*80/640 = 135 by
			// 1080*40/640 = 67.
			lightHolder.switch_cb.setLayoutParams(switch_cblp);
			convertView.setTag(lightHolder);
			// 资源适配
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,
					itemH);
			convertView.setLayoutParams(lp);
		} else {
			lightHolder = (LightHolder) convertView.getTag();
		}
		// The icon is set on every bind, not only when the row is created, because a recycled row
		// may still show the previous item's icon.
		if (type==1) {
			lightHolder.deviceType_iv.setImageResource(R.drawable.dim_light_open);
		  	} else if(type==2) {
				lightHolder.deviceType_iv.setImageResource(R.drawable.rgb);
			}else {
				lightHolder.deviceType_iv.setImageResource(R.drawable.lightc);
		}
		EnergySave deviceItem = deviceItems.get(position);
		String name = deviceItem.getDeviceName();
		String roomName = deviceItem.getRoomName();
		// A null room is shown as empty text.
		if (roomName == null) {
			roomName = "";
		}
		int lightNo = deviceItem.getDeviceInfoNo();
		
		lightHolder.lightName_tv.setText(name);
		lightHolder.lightRoomname_tv.setText(roomName+"");
		//开关状态
			lightHolder.switch_cb.setChecked(true);
			// For light number 5 of view type 1, this gives "5,1".
			lightHolder.switch_cb.setContentDescription(lightNo + ","+ type);
			// The switch background follows the app language: one drawable when LanguageUtil
			// reports Chinese, another for any other language.
			if (LanguageUtil.isZh(activity)) {
				lightHolder.switch_cb
						.setBackgroundResource(R.drawable.chswitch_check);
			} else {
				lightHolder.switch_cb
						.setBackgroundResource(R.drawable.switch_check);
			}
		return convertView;
	}

	private class LightHolder {
		private TextView lightName_tv;
		private TextView lightRoomname_tv;
		private CheckBox switch_cb;
		private ImageView deviceType_iv;
	}

}
