/*
 * Adapter for a list of air conditioners. The incoming DeviceItems pass through dodeviceinfos,
 * which keeps the air conditioners (type 5) and puts one blank type 27 item in front of them if
 * any of the types 27, 37, 38, 43, 44 or 45 is present. getView draws the blank entry from
 * environment_list_item. Each air conditioner becomes a row with an icon, device and room names, a
 * power button tied to the Airconditionpower listener, and an offline marker. Helper methods build
 * maps from infrared order codes to display names.
 */
package cn.by88990.smarthome.v1.security.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.security.activity.NewEnvironmentActivity;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.IrTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 空调及环境设备列表适配器
 */
public class NewEnvironmentlistAdapter extends BaseAdapter {

    private final String TAG = "SelecetDeviceActionAdapter";

    private Context context;
    private List<DeviceItem> deviceInfos;
    private int itemW;
    private int itemH;
    private LayoutInflater inflater;
    private Resources res;

    private int functionType;
    private final String nullName = "--";
    private static final int COLOR_P = 0xFF00E4FF;
    private static final int COLOR_N = 0xFFA7A7A7;
    private NewEnvironmentActivity.Airconditionpower airconditionpower =null;

	public NewEnvironmentlistAdapter(Context context,
                                  List<DeviceItem> deviceInfos,NewEnvironmentActivity.Airconditionpower airconditionpower) {
        this.context = context;
        this.airconditionpower=airconditionpower;
        this.deviceInfos = dodeviceinfos(deviceInfos);
        this.inflater = LayoutInflater.from(context);
        
        // Rows use a 640 by 1136 design scaled to the screen: a 720 by 1280 screen gives
        // 720*611/640 = 687 and 1280*154/1136 = 173 pixels.
        int[] r = PhoneTool.obtainResolution(context);
        itemW = r[0]*611/640;
        itemH = r[1]*154/1136;
        this.res = context.getResources();
    }
    /**
     * Builds a new list and leaves the caller's list untouched. Air conditioners are collected
     * first, in their original order. The second loop stops at the first item whose type is 27,
     * 37, 38, 43, 44 or 45: it adds a single new type 27 item, then all air conditioners, and
     * returns, so several such items still give one blank entry. With none, the result is just the
     * air conditioners, possibly empty. Example: types [27, 5, 43, 5] give [27, 5, 5].
     */
    private List<DeviceItem> dodeviceinfos(List<DeviceItem> deviceInfos){
    	List<DeviceItem> devices = new ArrayList<DeviceItem>();
    	List<DeviceItem> airdevices =new ArrayList<DeviceItem>();
    	//取出空调设备得deviceitem
    	for (int i = 0; i < deviceInfos.size(); i++) {
			if (deviceInfos.get(i).getDeviceType()==5) {
				airdevices.add(deviceInfos.get(i));
			}
		}
    	//添加一个设备类型为27得deviceitem
    	for (int i = 0; i < deviceInfos.size(); i++) {
			if (deviceInfos.get(i).getDeviceType()==27||deviceInfos.get(i).getDeviceType()==37||deviceInfos.get(i).getDeviceType()==38 || deviceInfos.get(i).getDeviceType()==43 || deviceInfos.get(i).getDeviceType()==44 || deviceInfos.get(i).getDeviceType()==45 ) {
				DeviceItem deviceItem = new DeviceItem();
				deviceItem.setDeviceType(27);
				devices.add(deviceItem);
				if (airdevices!=null) {
					//空调放到第二位
					devices.addAll(airdevices);
					return devices;
				}
			}
		}
    	devices = airdevices;
    	return devices;
    }
    /**
     * setData refreshes the list at once, while setDeviceInfos only swaps the data and leaves
     * notifyDataSetChanged to the caller.
     */
    public void setData(List<DeviceItem> deviceInfos) {
        this.deviceInfos = dodeviceinfos(deviceInfos);
        notifyDataSetChanged();
    }

    public void setDeviceInfos(List<DeviceItem> deviceInfos) {
        this.deviceInfos = dodeviceinfos(deviceInfos);
    }

	@Override
    public int getItemViewType(int deviceType) {
        int type = -1;
        if (deviceType == 5) {
            //空调
            type = 0;
        }else if (deviceType == 27) {
            //添加一个空的设备
            type = 1;
        }
        return type;
    }
	@Override
    public int getViewTypeCount() {
    	
        return 2;
    }
    
    @Override
    public int getCount() {
        
        return deviceInfos.size();
    }

    @Override
    public Object getItem(int position) {
    	
        return deviceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
    	
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        DeviceItem deviceInfo = deviceInfos.get(position);
        int type = getItemViewType(deviceInfo.getDeviceType());
        AirconditionHolder airconditionholder = null;
        // Only air conditioner rows get a holder. The blank row is inflated without one and is
        // reused as it stands when recycled, since it shows no item data.
        if (convertView == null) {
        	if (type == 0) {
        		//空调holder
        		airconditionholder = new AirconditionHolder();
        		convertView = inflater.inflate(R.layout.entertainment_list_item, null);
        		airconditionholder.airconditionim = (ImageView) convertView.findViewById(R.id.en_device_iv);
        		airconditionholder.aircondition_name = (TextView) convertView.findViewById(R.id.deviceName_tv);
        		airconditionholder.aircondition_room = (TextView) convertView.findViewById(R.id.roomName_tv);
        		airconditionholder.aircondition_power = (ImageButton) convertView.findViewById(R.id.itemturnonoff);
        		airconditionholder.offline_iv = (ImageView) convertView.findViewById(R.id.offline_iv);
        		airconditionholder.offline_ly = (LinearLayout) convertView.findViewById(R.id.offline_ly);
        		convertView.setTag(airconditionholder);
        	}else if (type == 1) {
        		convertView =inflater.inflate(R.layout.environment_list_item, null);
        	}
		} else {
			if (type == 0) {
				airconditionholder = (AirconditionHolder) convertView.getTag();
			}
		}
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW,
				itemH);
		// The scaled size is set on every row, new or recycled, because inflating with a null
		// parent drops the layout's own params.
		convertView.setLayoutParams(lp);
		if (type == 0) {
			airconditionholder.airconditionim
			.setImageResource(DeviceTool
					.getSecurityIcon(5));
			airconditionholder.aircondition_name.setText(deviceInfo.getDeviceName());
			airconditionholder.aircondition_room.setText(deviceInfo.getRoomName());
			airconditionholder.aircondition_power.setOnClickListener(airconditionpower);
			// The power button's tag is the device number as an Integer, which the
			// Airconditionpower listener gets back from getTag. It is reset on each bind because
			// rows are recycled.
			airconditionholder.aircondition_power.setTag(Integer.valueOf(deviceInfos.get(position).getDeviceNo()));
			int offline = deviceInfo.getOnLine();
			// 1 hides the offline icon and bar and 0 shows them; any other value leaves them as
			// the recycled row had them.
			if (offline == 1) {
					airconditionholder.offline_iv.setVisibility(View.GONE);
					airconditionholder.offline_ly.setVisibility(View.GONE);
				} else if (offline == 0) {
					airconditionholder.offline_iv.setVisibility(View.VISIBLE);
					airconditionholder.offline_ly.setVisibility(View.VISIBLE);
				}
		}
        
        String message = String.valueOf(deviceInfo.getDeviceNo());
        convertView.setContentDescription(message);
        return convertView;
    }

    /**
     * Type 5 looks the order up in the air conditioner map, building it when it is first needed,
     * and type 31 asks IrTool for a set-top-box name. Other types return the empty string, and an
     * air code missing from the map returns null.
     */
    private String getIrOrderName(int type, String order) {
        
    	String orderName = "";
        if (type == 5) {
            if (airOrder_map == null || airOrder_map.size() == 0) {
                initAirOrder();
            }
            orderName = airOrder_map.get(order);
        } else if (type == 31) {
            orderName = IrTool.getSTBOrderName(context, order);
        }
        return orderName;
    }

    private Map<String, String> airOrder_map;
    private Map<String, String> tvOrder_map;

	/**
	 * Codes 311000 to 311010 take names from the air_keyNames array in order, so the array needs
	 * at least eleven entries. The loops then add temperature labels 16 to 28 under two prefixes:
	 * "3110" + 16 gives "311016" mapped to "16℃", and "3111" + 28 gives "311128" mapped to "28℃".
	 */
	private void initAirOrder() {
        airOrder_map = new HashMap<String, String>();
        String[] airOrders = context.getResources().getStringArray(R.array.air_keyNames);
        airOrder_map.put("311000", airOrders[0]);
        airOrder_map.put("311001", airOrders[1]);
        airOrder_map.put("311002", airOrders[2]);
        airOrder_map.put("311003", airOrders[3]);
        airOrder_map.put("311004", airOrders[4]);
        airOrder_map.put("311005", airOrders[5]);
        airOrder_map.put("311006", airOrders[6]);
        airOrder_map.put("311007", airOrders[7]);
        airOrder_map.put("311008", airOrders[8]);
        airOrder_map.put("311009", airOrders[9]);
        airOrder_map.put("311010", airOrders[10]);

        String temp = "3110";
        for (int i = 16; i < 29; i++) {
            airOrder_map.put(temp + i, i + "℃");
        }

        temp = "3111";
        for (int i = 16; i < 29; i++) {
            airOrder_map.put(temp + i, i + "℃");
        }

    }

    private void initTvOrder() {
        tvOrder_map = new HashMap<String, String>();
        String[] tvOrders = context.getResources().getStringArray(R.array.tv_keyNames);
        int len = tvOrders.length;
        // Codes are numbered from 310100 in array order, so the name at index 2 goes under
        // "310102".
        int baseOrder = 310100;
        for (int i = 0; i < len; i++) {
            tvOrder_map.put((baseOrder + i) + "", tvOrders[i]);
        }
    }

    private class SwitchHolder {
        private TextView name_tv;
        private TextView switch_on_tv;
        private TextView switch_off_tv;
        private LinearLayout switch_ll;
        private ImageView switch_imageview;
        private ImageView check_iv;
        private ImageView devicePic_iv;
    }
    private class DimingHolder {
        private TextView name_tv;
        private TextView switch_on_tv;
        private TextView switch_off_tv;
        private LinearLayout switch_ll;
        private SeekBar dimming_seekbar;
        private TextView percent_tv;
        private CheckBox turn_cb;
        private ImageView itemdiming_imageview;
        private ImageView check_iv;
        private ImageView devicePic_iv;
    }

    private class SensorHolder {
        private TextView name_tv;
        private CheckBox shefang_cb;
        private CheckBox chefang_cb;
        private ImageView devicePic_iv;
        private ImageView check_iv;
    }

    private class IrHolder {
        private TextView name_tv;
        private TextView action_tv;
        private ImageView devicePic_iv;
        private ImageView check_iv;
    }
    private class SwitchAndTurnHolder {
        private TextView name_tv;
        private ImageView switchturn_imageview;
        private LinearLayout switch_ll;
        private TextView switch_on_tv;
        private TextView switch_off_tv;
        private CheckBox turn_cb;
        private ImageView devicePic_iv;
        private ImageView check_iv;
    }
    /**
     * Views of an air conditioner row, kept as the row's tag so that recycled rows skip
     * findViewById.
     */
    private class AirconditionHolder{
    	private ImageView airconditionim;
		private TextView aircondition_name;
		private TextView aircondition_room;
		private ImageButton aircondition_power;
		private ImageView offline_iv;
		private LinearLayout offline_ly;
    }
    private class ClockHolder{
		private ImageView clock_im;
		private TextView clock_name;
		private TextView clock_room;
		private Button clock;
}
    
}
