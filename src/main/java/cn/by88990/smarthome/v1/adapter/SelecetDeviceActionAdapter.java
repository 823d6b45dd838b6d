/*
 * Supplies the list rows for picking a device action. Each DeviceInfo is drawn with one of five
 * row layouts chosen from its device type, and the row shows any BindObject stored under its
 * device number in the shared map. getItemViewType maps device types (and, for type 32,
 * functionType) to layouts 0 to 4. getView inflates that layout, fills a holder and paints the
 * bound order or value onto icons, checkboxes, the dimming SeekBar or an action label. Interactive
 * widgets carry a string key "deviceInfoNo|position#deviceType" so handlers can tell which device
 * was touched. The list and map are held by reference and can be swapped through the setters.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SelectDeviceActionActivity;
import cn.by88990.smarthome.v1.bo.BindObject;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.IrTool;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelecetDeviceActionAdapter extends BaseAdapter {

	/**
	 * Colour for the active state: a checked turn box, or the percentage label of a bound dimming
	 * value. COLOR_N greys out the inactive ones. Both are opaque ARGB values.
	 */
	private static final int	COLOR_P	= 0xFF00E4FF;
	private static final int	COLOR_N	= 0xFFA7A7A7;

	private LayoutInflater		inflater;
	private Context				context;
	private List<DeviceInfo>	deviceInfos;
	/**
	 * Bound actions keyed by deviceInfoNo. A device with no key is drawn unselected, with its
	 * check mark hidden. The map is held by reference, so changes made by its owner show up on the
	 * next redraw.
	 */
	private Map<Integer, BindObject>	bindObject_map;

	private final String		TAG			= "SelecetDeviceActionAdapter";

	/**
	 * Only read in getItemViewType: when it equals 1, device type 32 rows use the text-action
	 * layout instead of the dimming layout.
	 */
	private int					functionType;

	//监听器
	private SelectDeviceActionActivity.DimingListener		dimingListener	= null;

	/**
	 * context must be an Activity, because getView casts it to compute the row height. The
	 * inflater is built from it once, here.
	 */
	public SelecetDeviceActionAdapter(Context context, SelectDeviceActionActivity.DimingListener dimingListener,
			List<DeviceInfo> deviceInfos, Map<Integer, BindObject> bindObject_map, int functionType) {
		super();
		this.context = context;
		this.dimingListener = dimingListener;
		this.deviceInfos = deviceInfos;
		this.bindObject_map = bindObject_map;
		this.functionType = functionType;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新数据
	 * 
	 * @param deviceInfos
	 */
	public void setData(List<DeviceInfo> deviceInfos, Map<Integer, BindObject> bindObject_map) {
		// Both setters only swap references. Nothing redraws until notifyDataSetChanged is called
		// on this adapter.
		this.deviceInfos = deviceInfos;
		this.bindObject_map = bindObject_map;
	}
	
	/**
	 * 刷新deviceInfos
	 * 
	 * @param deviceInfos
	 */
	public void setDeviceInfos(List<DeviceInfo> deviceInfos) {
		this.deviceInfos = deviceInfos;
	}

	public void setBindObjectMap( Map<Integer, BindObject> bindObject_map) {
		this.bindObject_map = bindObject_map;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Maps device type to a layout index: for example, type 34 gives 1 (switch row), and 32
		// gives 2, or 3 when functionType is 1. Types in none of the lists keep the initial 0 and
		// get the switch-and-turn layout. The result must stay within 0 to getViewTypeCount()-1.
		DeviceInfo deviceInfo = deviceInfos.get(position);
		int deviceType = deviceInfo.getDeviceType();
		int type = 0;
		if (deviceType == 1 || deviceType == 3 || deviceType == 4
				|| deviceType == 100) {
			type = 0;
		} else if (deviceType == 8
				|| deviceType == 34
				|| deviceType == 36 || deviceType == 70) {
			type = 1;
		} else if (deviceType == 0 || deviceType == 2
				|| deviceType == 32) {
			type = 2;
			// 单独处理以下,以免rgb当成diming
			if (functionType == 1 && deviceType == 32) {
				type = 3;
			}
		} else if (deviceType == 5 || deviceType == 6
				|| deviceType == 31 || deviceType == 272) {
			type = 3;
		}else if(deviceType == 40 || deviceType == 41){
			type = 4;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType can return (0 to 4), or the
		// ListView recycler gets an out-of-range view type.
		return 5;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		SwitchHolder switchHolder = null;
		DimingHolder dimingHolder = null;
		SwitchAndTurnHolder switchAndTurnHolder = null;
		IrHolder irHolder = null;
		SensorHolder sensorHolder = null;

		// Each call inflates a new row for the chosen layout and stores a new holder as its tag;
		// the incoming convertView is overwritten.
		DeviceInfo deviceInfo = deviceInfos.get(position);
		int type = getItemViewType(position);
		String deviceName = deviceInfo.getDeviceName();
		Log.e("deviceInfo.getDeviceName()+type",
				String.valueOf(deviceInfo.getDeviceName()) + String.valueOf(type));
		int deviceType = deviceInfo.getDeviceType();
		if (type == 0) {
			switchAndTurnHolder = new SwitchAndTurnHolder();
			convertView = inflater.inflate(R.layout.item_switch_turn, null);
			switchAndTurnHolder.devicePic_iv = (ImageView) convertView.findViewById(R.id.devicePic_iv);
			switchAndTurnHolder.switchturn_imageview = (ImageView) convertView
					.findViewById(R.id.switchturn_imageview);
			switchAndTurnHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			switchAndTurnHolder.switch_ll = (LinearLayout) convertView.findViewById(R.id.switch_ll);
			switchAndTurnHolder.switch_on_tv = (TextView) convertView.findViewById(R.id.switch_on_tv);
			switchAndTurnHolder.switch_off_tv = (TextView) convertView.findViewById(R.id.switch_off_tv);
			switchAndTurnHolder.turn_cb = (CheckBox) convertView.findViewById(R.id.turn_cb);
			switchAndTurnHolder.check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
			convertView.setTag(switchAndTurnHolder);
		} else if (type == 1) {
			switchHolder = new SwitchHolder();
			convertView = inflater.inflate(R.layout.item_switch, null);
			switchHolder.switch_imageview = (ImageView) convertView.findViewById(R.id.switch_imageview);
			switchHolder.devicePic_iv = (ImageView) convertView.findViewById(R.id.devicePic_iv);
			switchHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			switchHolder.switch_ll = (LinearLayout) convertView.findViewById(R.id.switch_ll);
			switchHolder.switch_on_tv = (TextView) convertView.findViewById(R.id.switch_on_tv);
			switchHolder.switch_off_tv = (TextView) convertView.findViewById(R.id.switch_off_tv);
			switchHolder.check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
			convertView.setTag(switchHolder);
		} else if (type == 2) {
			dimingHolder = new DimingHolder();
			convertView = inflater.inflate(R.layout.item_diming, null);
			dimingHolder.itemdiming_imageview = (ImageView) convertView
					.findViewById(R.id.itemdiming_imageview);
			dimingHolder.devicePic_iv = (ImageView) convertView.findViewById(R.id.devicePic_iv);
			dimingHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			dimingHolder.switch_ll = (LinearLayout) convertView.findViewById(R.id.switch_ll);
			dimingHolder.switch_on_tv = (TextView) convertView.findViewById(R.id.switch_on_tv);
			dimingHolder.switch_off_tv = (TextView) convertView.findViewById(R.id.switch_off_tv);
			dimingHolder.turn_cb = (CheckBox) convertView.findViewById(R.id.turn_cb);
			dimingHolder.dimming_seekbar = (SeekBar) convertView.findViewById(R.id.dimming_seekbar);
			// The listener is attached once, at inflate time. A max of 255 matches the range of
			// bound dimming values, so a stored value can be used directly as progress.
			dimingHolder.dimming_seekbar.setOnSeekBarChangeListener(dimingListener);
			dimingHolder.dimming_seekbar.setMax(255);
			dimingHolder.percent_tv = (TextView) convertView.findViewById(R.id.perscent_tv);
			dimingHolder.check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
			convertView.setTag(dimingHolder);
		} else if (type == 3) {
			irHolder = new IrHolder();
			convertView = inflater.inflate(R.layout.item_ir, null);
			irHolder.devicePic_iv = (ImageView) convertView.findViewById(R.id.devicePic_iv);
			irHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			irHolder.action_tv = (TextView) convertView.findViewById(R.id.action_tv);
			irHolder.check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
			convertView.setTag(irHolder);
		} else if(type == 4){
			sensorHolder = new SensorHolder();
			convertView = inflater.inflate(R.layout.itemsensor_switch_turn, null);
			sensorHolder.devicePic_iv = (ImageView) convertView.findViewById(R.id.devicePic_iv);
			sensorHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			sensorHolder.shefang_cb = (CheckBox) convertView.findViewById(R.id.shefang_cb);
			sensorHolder.chefang_cb = (CheckBox) convertView.findViewById(R.id.chefang_cb);
			sensorHolder.check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
			convertView.setTag(sensorHolder);
		}else {
			LogUtil.e(TAG, "getView()-其它类型1");
		}

		// Null, empty or whitespace-only names are shown as "--".
		if (deviceName == null || deviceName.length() == 0 || deviceName.trim().equals("")) {
			deviceName = "--";
		}

		int deviceInfoNo = deviceInfo.getDeviceInfoNo();

		// Row key. For example, deviceInfoNo 12 at position 3 with deviceType 8 gives "12|3#8". It
		// is set on the clickable views and as the row's content description.
		String tag = deviceInfoNo + "|" + position + "#" + deviceType;

		if (type == 0) {
			switchAndTurnHolder.devicePic_iv.setImageResource(DeviceTool.getDevicePicId(deviceType));
			// language is read once, when the adapter is created, so the zh/other drawable choice
			// keeps that locale for the adapter's lifetime.
			if(language.equals("zh")){
				switchAndTurnHolder.turn_cb.setBackgroundResource(R.drawable.dimming_turn_selector);
			}else{
				switchAndTurnHolder.turn_cb.setBackgroundResource(R.drawable.edimming_turn_selector);
			}
			switchAndTurnHolder.name_tv.setText(deviceName);
			switchAndTurnHolder.switch_ll.setTag(tag);
			switchAndTurnHolder.turn_cb.setTag(tag);
			if (bindObject_map.containsKey(deviceInfoNo) == false) {
				switchAndTurnHolder.turn_cb.setChecked(false);
				switchAndTurnHolder.turn_cb.setTextColor(COLOR_N);
				switchAndTurnHolder.switchturn_imageview.setImageResource(R.drawable.switch_un);
				switchAndTurnHolder.check_iv.setVisibility(View.INVISIBLE);
			} else {
				// getOrder must not be null here, since equals is called on it. An order not
				// listed below is only logged, leaving the layout's default icon and checkbox
				// state.
				String order = bindObject_map.get(deviceInfoNo).getOrder();

				if (order.equals("010007")) {
					switchAndTurnHolder.switchturn_imageview.setImageResource(R.drawable.switch_on);
					switchAndTurnHolder.turn_cb.setTextColor(COLOR_N);
					switchAndTurnHolder.turn_cb.setChecked(false);
				} else if (order.equals("010008")) {
					switchAndTurnHolder.switchturn_imageview.setImageResource(R.drawable.switch_off);
					switchAndTurnHolder.turn_cb.setTextColor(COLOR_N);
					switchAndTurnHolder.turn_cb.setChecked(false);
				} else if (order.equals("010012")) {
					switchAndTurnHolder.turn_cb.setChecked(true);
					switchAndTurnHolder.turn_cb.setTextColor(COLOR_P);
					switchAndTurnHolder.switchturn_imageview.setImageResource(R.drawable.switch_un);
				} else {
					Log.e(TAG, "getView()-开关&翻转类型-order=" + order);
				}

				// Any bound order other than "020000" shows the check mark; "020000" hides it even
				// though the device has an entry.
				if (!order.equals("020000")) {
					switchAndTurnHolder.check_iv.setVisibility(View.VISIBLE);
				} else {
					switchAndTurnHolder.check_iv.setVisibility(View.INVISIBLE);
				}
			}
		} else if (type == 1) {
			switchHolder.devicePic_iv.setImageResource(DeviceTool.getDevicePicId(deviceType));
			switchHolder.name_tv.setText(deviceName);
			switchHolder.switch_ll.setTag(tag);
			if (bindObject_map.containsKey(deviceInfoNo) == false) {
				switchHolder.switch_imageview.setImageResource(R.drawable.switch_un);
				switchHolder.check_iv.setVisibility(View.INVISIBLE);
			} else {
				String order = bindObject_map.get(deviceInfoNo).getOrder();

				// Switch-only rows accept three order codes for each icon. The code "010012", used
				// as the turn state in the other layouts, is not among them and reaches the log
				// branch.
				if (order.equals("010007") || order.equals("010017")
						|| order.equals("010021")) {
					switchHolder.switch_imageview.setImageResource(R.drawable.switch_on);
				} else if (order.equals("010008") || order.equals("010018")
						|| order.equals("010022")) {
					switchHolder.switch_imageview.setImageResource(R.drawable.switch_off);
				} else {
					Log.e(TAG, "getView()-只有开关型-order=" + order);
				}

				if (!order.equals("020000")) {
					switchHolder.check_iv.setVisibility(View.VISIBLE);
				} else {
					switchHolder.check_iv.setVisibility(View.INVISIBLE);
				}
			}
		} else if (type == 2) {
			dimingHolder.devicePic_iv.setImageResource(DeviceTool.getDevicePicId(deviceType));
			dimingHolder.name_tv.setText(deviceName);
			dimingHolder.switch_ll.setTag(tag);

			dimingHolder.turn_cb.setTag(tag);
			// The SeekBar carries its percent label as its tag and the row key as its content
			// description. This lets the DimingListener update the label and identify the device
			// from the SeekBar alone.
			dimingHolder.dimming_seekbar.setTag(dimingHolder.percent_tv);
			dimingHolder.dimming_seekbar.setContentDescription(tag);
			dimingHolder.percent_tv.setTag(tag);
			if (deviceType == 32) {
				dimingHolder.dimming_seekbar.setMax(255);
			} else {
				dimingHolder.dimming_seekbar.setMax(255);
			}
			// Unbound dimming rows reset progress to 0 and clear the percentage text, so no level
			// is shown.
			if (bindObject_map.containsKey(deviceInfoNo) == false) {
				dimingHolder.turn_cb.setChecked(false);
				dimingHolder.turn_cb.setTextColor(COLOR_N);
				dimingHolder.percent_tv.setTextColor(COLOR_N);
				dimingHolder.itemdiming_imageview.setImageResource(R.drawable.switch_un);
				dimingHolder.dimming_seekbar.setProgress(0);
				dimingHolder.percent_tv.setText("");
				dimingHolder.check_iv.setVisibility(View.INVISIBLE);
			} else {
				String order = bindObject_map.get(deviceInfoNo).getOrder();

				if (order.equals("010007")) {
					dimingHolder.itemdiming_imageview.setImageResource(R.drawable.switch_on);
					dimingHolder.percent_tv.setTextColor(COLOR_N);
					dimingHolder.turn_cb.setChecked(false);
					dimingHolder.turn_cb.setTextColor(COLOR_N);
					dimingHolder.dimming_seekbar.setProgress(0);
					dimingHolder.percent_tv.setText("");
				} else if (order.equals("010008")) {
					dimingHolder.percent_tv.setTextColor(COLOR_N);
					dimingHolder.percent_tv.setTextColor(COLOR_N);
					dimingHolder.turn_cb.setChecked(false);
					dimingHolder.turn_cb.setTextColor(COLOR_N);
					dimingHolder.itemdiming_imageview.setImageResource(R.drawable.switch_off);
					dimingHolder.dimming_seekbar.setProgress(0);
					dimingHolder.percent_tv.setText("");
				} else if (order.equals("010012")) {
					dimingHolder.percent_tv.setTextColor(COLOR_N);
					dimingHolder.dimming_seekbar.setProgress(0);
					dimingHolder.percent_tv.setText("");
					dimingHolder.itemdiming_imageview.setImageResource(R.drawable.switch_un);
					dimingHolder.turn_cb.setChecked(true);
					dimingHolder.turn_cb.setTextColor(COLOR_P);
				} else if (order.equals("010001")) {
					LogUtil.d(TAG, "getView()-order=" + order);
					dimingHolder.percent_tv.setTextColor(COLOR_P);
					dimingHolder.turn_cb.setChecked(false);
					dimingHolder.turn_cb.setTextColor(COLOR_N);
					dimingHolder.itemdiming_imageview.setImageResource(R.drawable.switch_un);
					// Only order "010001" shows a level. The value is used as progress and as a
					// percentage with integer division: 128 gives 12800/255 = 50, shown as "50%";
					// 255 gives "100%".
					int value = bindObject_map.get(deviceInfoNo).getValue();
					dimingHolder.dimming_seekbar.setProgress(value);
					dimingHolder.percent_tv.setText(value * 100 / 255 + "%");
				} else {
					Log.e(TAG, "getView()-调光类型-order=" + order);
				}
				if (!order.equals("020000")) {
					dimingHolder.check_iv.setVisibility(View.VISIBLE);
				} else {
					dimingHolder.check_iv.setVisibility(View.INVISIBLE);
				}
			}
		} else if (type == 3) {
			irHolder.devicePic_iv.setImageResource(DeviceTool.getDevicePicId(deviceType));
			irHolder.name_tv.setText(deviceName);
			if (bindObject_map.containsKey(deviceInfoNo) == false) {
				irHolder.action_tv.setText("");
				irHolder.check_iv.setVisibility(View.INVISIBLE);
			} else {
				String order = bindObject_map.get(deviceInfoNo).getOrder();
				int value = bindObject_map.get(deviceInfoNo).getValue();

				// Only device types 6, 31 and 32 set the action label here. For 32, only the four
				// listed orders get a name from DeviceTool, which also receives the white-lamp
				// flag; other orders show empty text.
				if (deviceType == 6) {
					irHolder.action_tv.setText(DeviceTool.getOrderName(context, order, deviceType, value));
				} else if (deviceType == 31) {
					// 机顶盒 31
					irHolder.action_tv.setText(getIrOrderName(deviceType, order));
				} else if (deviceType == 32) {
					if (order.equals("010007") || order.equals("010008")
							|| order.equals("010012") || order.equals("010001")) {
						int isWhiteLamp = bindObject_map.get(deviceInfoNo).getIsWhiteLamp();

						String rgbAction = DeviceTool.getOrderAndName(context, order, deviceType, value,
								isWhiteLamp);
						irHolder.action_tv.setText(rgbAction + "");
					} else {
						irHolder.action_tv.setText("");
					}
				}

				// Constant-first equals: a null order does not throw and counts as "not 020000",
				// so the check mark is shown.
				if (!"020000".equals(bindObject_map.get(deviceInfoNo).getOrder())) {
					irHolder.check_iv.setVisibility(View.VISIBLE);
				} else {
					irHolder.check_iv.setVisibility(View.INVISIBLE);
				}
			}
		} else if(type == 4){
			sensorHolder.devicePic_iv.setImageResource(DeviceTool.getDevicePicId(deviceType));
			sensorHolder.name_tv.setText(deviceName);
			if(language.equals("zh")){
				sensorHolder.shefang_cb.setBackgroundResource(R.drawable.shefang_turn_selector);
				sensorHolder.chefang_cb.setBackgroundResource(R.drawable.chefang_turn_selector);
			}else{
				sensorHolder.shefang_cb.setBackgroundResource(R.drawable.eshefang_turn_selector);
				sensorHolder.chefang_cb.setBackgroundResource(R.drawable.echefang_turn_selector);
			}
			sensorHolder.shefang_cb.setTag(tag);
			sensorHolder.chefang_cb.setTag(tag);
			if (bindObject_map.containsKey(deviceInfoNo) == false) {
				sensorHolder.check_iv.setVisibility(View.INVISIBLE);
				sensorHolder.shefang_cb.setChecked(false);
				sensorHolder.chefang_cb.setChecked(false);
			}else{
				int value = bindObject_map.get(deviceInfoNo).getValue();
				// Value 0 checks shefang_cb and value 1 checks chefang_cb. Any other value leaves
				// both boxes in their inflated state.
				if (value == 0) {
					sensorHolder.shefang_cb.setChecked(true);
					sensorHolder.chefang_cb.setChecked(false);
				}else if(value == 1) {
					sensorHolder.chefang_cb.setChecked(true);
					sensorHolder.shefang_cb.setChecked(false);
				}
				// Hidden first, then shown only when the bound order is not "020000".
				sensorHolder.check_iv.setVisibility(View.INVISIBLE);
				if (!"020000".equals(bindObject_map.get(deviceInfoNo).getOrder())) {
					sensorHolder.check_iv.setVisibility(View.VISIBLE);
				}
			}
		}else {
			LogUtil.e(TAG, "getView()-其它类型2");
		}

		convertView.setContentDescription(tag);
		// Row height is element 1 of Constat.getScreenPixels scaled by 80/800. For example, 1920
		// gives 1920*80/800 = 192 pixels. Multiplying before dividing keeps integer precision.
		int h = Constat.getScreenPixels((Activity) context)[1] * 80 / 800;
		// 设置item的高度
		AbsListView.LayoutParams convertviewlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, h);
		convertView.setLayoutParams(convertviewlp);
		return convertView;
	}

	/**
	 * 空调指令名称--从xml获取
	 */
	private Map<String, String> airOrder_map;

	/**
	 * Looks up a display name for an order. Device type 5 uses the lazily built air-conditioner
	 * map, 31 delegates to IrTool, and any other type returns "". A key missing from the map
	 * yields null.
	 */
	private String getIrOrderName(int deviceType, String order) {
		String orderName = "";
		if (deviceType == 5) {
			// Built on first use, and rebuilt if the map exists but is empty.
			if (airOrder_map == null||airOrder_map.size()==0) {
				initAirOrder();
			}
			orderName = airOrder_map.get(order);
		} else if (deviceType == 31) {
			orderName = IrTool.getSTBOrderName(context, order);
		}
		return orderName;
	}

	/**
	 * 初始化空调指令，key:order, value:orderName[中文]
	 * 
	 */
	private void initAirOrder() {
		airOrder_map = new HashMap<String, String>();
		// air_keyNames must have at least 11 entries, or the fixed indexes below throw
		// ArrayIndexOutOfBoundsException.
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

		// Temperature keys. "3110" plus 16 to 28 gives "311016" to "311028", and "3111" plus the
		// same numbers gives "311116" to "311128". That is 13 each, labelled like "16℃", and none
		// collide with the fixed keys "311000" to "311010".
		int i = 16;
		String temp = "3110";
		for (; i < 29; i++) {
			airOrder_map.put(temp + i, i + "℃");
		}
		temp = "3111";
		for (i = 16; i < 29; i++) {
			airOrder_map.put(temp + i, i + "℃");
		}
	}

	/**
	 * 电视指令key:order, value:orderName[中文]
	 * 
	 */
	private Map<String, String>	tvOrder_map;
	/**
	 * Language code of the default locale when the adapter is created. "zh" selects the first
	 * drawable set in getView; any other code selects the "e"-prefixed set.
	 */
	private String				language	= Locale.getDefault().getLanguage();

	@SuppressWarnings("unused")
	private void initTvOrder() {
		tvOrder_map = new HashMap<String, String>();
		String[] tvOrders = context.getResources().getStringArray(R.array.tv_keyNames);
		// Keys are consecutive numbers from 310100, one per tv_keyNames entry: index 0 gives
		// "310100", index 5 gives "310105".
		int baseOrder = 310100;
		int len = tvOrders.length;
		for (int i = 0; i < len; i++) {
			tvOrder_map.put((baseOrder + i) + "", tvOrders[i]);
		}
	}

	private final String	nullName	= "--";

	/**
	 * Holders keep the views found by findViewById for one row. There is one holder class per
	 * layout type, stored as the row's tag.
	 */
	private class IrHolder {
		private ImageView	devicePic_iv;
		private TextView	name_tv;
		private TextView	action_tv;
		private ImageView	check_iv;
	}

	private class SwitchHolder {
		private ImageView		devicePic_iv;
		private TextView		name_tv;
		private TextView		switch_on_tv;
		private TextView		switch_off_tv;
		private LinearLayout	switch_ll;
		private ImageView		check_iv;
		private ImageView switch_imageview;
	}

	private class DimingHolder {
		private ImageView		devicePic_iv;
		private ImageView itemdiming_imageview;
		private TextView		name_tv;
		private TextView		switch_on_tv;
		private TextView		switch_off_tv;
		private CheckBox	turn_cb;
		private LinearLayout	switch_ll;
		private SeekBar			dimming_seekbar;
		private TextView		percent_tv;
		private ImageView		check_iv;
	}
	private class SwitchAndTurnHolder {
		private CheckBox	turn_cb;
		private ImageView		devicePic_iv;
		private ImageView		switchturn_imageview;
		private TextView		name_tv;
		private TextView		switch_on_tv;
		private TextView		switch_off_tv;
		private ImageView		check_iv;
		private LinearLayout	switch_ll;
	}
	private class SensorHolder{
		private CheckBox	shefang_cb;
		private CheckBox	chefang_cb;
		private ImageView		devicePic_iv;
		private TextView		name_tv;
		private ImageView		check_iv;
	}
}
