/*
 * Supplies an expandable list whose group headers come from a name array and whose rows come from
 * a parallel list of DeviceItem lists, drawing each row with one of six layouts chosen by device
 * type. getChildType maps a device type to a layout kind. getChildView inflates or recycles a view
 * of that kind through a holder kept in the view tag, then fills it from the item: online marker,
 * separator, name, room, and kind-specific parts such as a dimming seek bar, on/off switches, arm
 * buttons, battery and signal icons or a formatted sensor reading. The groupposition and
 * childposition pair marks at most one security or sensor row as expanded; refresh toggles it and
 * the row is drawn at double height. Row sizes are computed once from the screen resolution, and
 * clicks go to shared listener instances from utility classes, with the device's details written
 * onto each control as a content description or tag.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.fragment.NewIntelligentizeControlFragment;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LanguageUtil;
import cn.by88990.smarthome.v1.util.MachineHandOnclick;
import cn.by88990.smarthome.v1.util.NumericUtil;
import cn.by88990.smarthome.v1.util.OffAlarmOnclick;
import cn.by88990.smarthome.v1.util.OnAlarmOnclick;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.Tiputil;
import cn.by88990.smarthome.v1.util.Togglelightlistener;

import java.util.List;

public class IntelligentizecontrolAdapter extends BaseExpandableListAdapter{
	/**
	 * Cast to Activity for the language check and to MainActivity for dimmer rows, so callers must
	 * pass a MainActivity whenever dimmer rows can appear.
	 */
	private Context context;
	/**
	 * One title per group, indexed in parallel with childitems; getGroupCount uses its length, so
	 * the two must stay the same size.
	 */
	private String[] groupname;
	private List<List<DeviceItem>> childitems;
	/**
	 * Group index of the one expanded security or sensor row, with -1 meaning none; it is checked
	 * together with childposition in getChildView.
	 */
	private int groupposition=-1;
	private int childposition=-1;
	/**
	 * Label texts for type 44 readings; showSensorValue uses entries 0 and 1.
	 */
	private String[] cotwovalue;
	/**
	 * Label texts for type 45 readings; showSensorValue uses entries 0, 1 and 2.
	 */
	private String[] yiweivalue;
	/**
	 * Width given to group and child rows through AbsListView.LayoutParams.
	 */
	private int itemW;
	private int itemH;
	/**
	 * Height of a collapsed child row; an expanded security or sensor row gets twice this.
	 */
	private int itemChildH;
	private Dialog progDialog;
	/**
	 * resolution[0], used to size the switch check boxes in kinds 2 and 3.
	 */
	private int phonew;
	/**
	 * A single listener shared by every dimmer seek bar; each bar tells its device apart through
	 * its content description.
	 */
	private NewIntelligentizeControlFragment.DimingSeekbarListener dimingseekbarlisterner;
	public IntelligentizecontrolAdapter(Activity context,
			Dialog progDialog,String[] groupname, List<List<DeviceItem>> childitems,NewIntelligentizeControlFragment.DimingSeekbarListener dimingseekbarlisterner) {
		this.dimingseekbarlisterner=dimingseekbarlisterner;
		this.progDialog=progDialog;
		this.context = context;
		this.groupname = groupname;
		this.childitems = childitems;
		// Integer arithmetic truncates each size. For example, with resolution {720, 1280}, itemW
		// is 720*620/640 = 697 and itemH is 1280*134/1136 = 150.
		int[] resolution=PhoneTool.obtainResolution(context); 
		phonew=resolution[0];
		itemW=resolution[0]*620/640;
		itemH=resolution[1]*134/1136;
		itemChildH=resolution[1]*134/1136; 
		// Both arrays are loaded once here, so a change of resources at run time is not seen until
		// a new adapter is built.
		cotwovalue=context.getResources().getStringArray(R.array.cotwosensor_value_group);
		yiweivalue=context.getResources().getStringArray(R.array.yiweisensor_value_group);
	}
	public int getGroupposition() {
		return groupposition;
	}
	/**
	 * Stores the marker without calling notifyDataSetChanged, so the list shows the change only on
	 * its next redraw; refresh both sets it and notifies.
	 */
	public void setGroupposition(int groupposition) {
		this.groupposition = groupposition;
	}
	public int getChildposition() {
		return childposition;
	}
	public void setChildposition(int childposition) {
		this.childposition = childposition;
	}
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		int result=4;
		DeviceItem deviceItem=(DeviceItem)getChild(groupPosition, childPosition);
		int deviceitemtype=deviceItem.getDeviceType();
		switch (deviceitemtype) {
		case 0:
		case 2:
			result=1;
			break;
		case 1:
		case 3:
		case 4:
		case 100:
		case 70:
			result=3;
			break;
		case 18:
		case 37:
		case 38:
		case 42:
		case 43:
		case 44:
		case 45:
		case 60:
		case 27:
			result=6;
			break;
		case 32:
			result=2;
			break;
		case 40:
		case 41:
			result=5;
			break;
		default:
			break;
		}
		return result;
	}
	@Override
	public int getChildTypeCount() {
		return 7;
	}
	/**
	 * Swaps in both arrays and redraws. The expanded-row marker is left as it is, so after a
	 * reorder it can point at another device.
	 */
	public void refreshlist(String[] groupname, List<List<DeviceItem>> childitems) {
		this.groupname = groupname;
		this.childitems = childitems;
		notifyDataSetChanged();
	}
	/**
	 * Toggles the expanded row. Calling refresh(2, 3) while (2, 3) is already marked resets the
	 * marker to (-1, -1); any other pair replaces it. Either way the list is redrawn.
	 */
	public void refresh(int groupposition, int childposition){
		if(this.groupposition==groupposition&&this.childposition==childposition){
			this.groupposition=-1;
			this.childposition=-1;
		}else{
			this.groupposition = groupposition;
			this.childposition = childposition;
		}
		notifyDataSetChanged();
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childitems.get(groupPosition).get(childPosition);
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The kind must be known before the recycled view's tag is cast, since each kind stores a
		// different holder class.
		int childtype=getChildType(groupPosition, childPosition);
		ChildHolderOne childHolderone=null;//调光灯界面样式
		ChildHolderTwo childHoldertwo=null;
		ChildHolderThree childHolderthree=null;//开关
		ChildHolderFour childHolderfour=null;
		ChildHolderFive childHolderfive=null;//安防开关类
		ChildHolderSix childHoldersix=null;//安防环境类
		switch (childtype) {
		case 1:
			if(convertView==null){
				childHolderone=new ChildHolderOne();
				convertView = LayoutInflater.from(context).inflate(R.layout.light_diming_item, null);
				childHolderone.dimingName_tv=(TextView)convertView.findViewById(R.id.lightName_tv);
				childHolderone.dimingroomName_tv=(TextView)convertView.findViewById(R.id.lightroomName_tv);
				childHolderone.diming_seekbar=(SeekBar)convertView.findViewById(R.id.diming_seekbar);
				childHolderone.offline_iv=(ImageView)convertView.findViewById(R.id.offline_iv);
				childHolderone.offline_ly=(LinearLayout)convertView.findViewById(R.id.offline_ly);
				childHolderone.dim_light_iv=(ImageView)convertView.findViewById(R.id.dim_light_iv);
				childHolderone.buttomview=convertView.findViewById(R.id.buttomview);
				convertView.setTag(childHolderone);
			}else{
				childHolderone=(ChildHolderOne)convertView.getTag();
			}
			// Registers the row with the main activity's sliding menu as an ignored view, so the
			// menu's swipe handling leaves the seek bar's drags alone. This is repeated on every
			// bind, recycled views included.
			if(context!=null){
				((MainActivity) context).getSlidingMenu().addIgnoredView(convertView);
			}
			break;
		case 2:
			if(convertView==null){
				childHoldertwo=new ChildHolderTwo();
				convertView = LayoutInflater.from(context).inflate(R.layout.light_rgb_item, null);
				childHoldertwo.rgbName_tv=(TextView)convertView.findViewById(R.id.rgbName_tv);
				childHoldertwo.rgbroomName_tv=(TextView)convertView.findViewById(R.id.rgbroomName_tv);
				childHoldertwo.twoswitch_cb=(CheckBox)convertView.findViewById(R.id.switch_cb);
				childHoldertwo.rgblight_iv=(ImageView)convertView.findViewById(R.id.rgblight_iv);
				childHoldertwo.buttomview=convertView.findViewById(R.id.buttomview);
				// The switch is sized from the width value. With a width of 720 it comes out
				// 720*80/640 = 90 by 720*50/640 = 56 pixels.
				LinearLayout.LayoutParams switch_cblp=new LinearLayout.LayoutParams(phonew*80/640,phonew*50/640);
				childHoldertwo.twoswitch_cb.setLayoutParams(switch_cblp);
				// Switch artwork is picked once, when the view is inflated, so a recycled view
				// keeps the language it was created under.
				if(LanguageUtil.isZh((Activity)context)){
					childHoldertwo.twoswitch_cb.setBackgroundResource(R.drawable.chswitch_check);
				}else{
					childHoldertwo.twoswitch_cb.setBackgroundResource(R.drawable.switch_check);
				}
				childHoldertwo.offline_iv=(ImageView)convertView.findViewById(R.id.offline_iv);
				childHoldertwo.offline_ly=(LinearLayout)convertView.findViewById(R.id.offline_ly);
				convertView.setTag(childHoldertwo);
			}else{
				childHoldertwo=(ChildHolderTwo)convertView.getTag();
			}
			break;
		case 3:
			if(convertView==null){
				childHolderthree=new ChildHolderThree();
				convertView = LayoutInflater.from(context).inflate(R.layout.light_item, null);
				childHolderthree.lightName_tv=(TextView)convertView.findViewById(R.id.lightName_tv);
				childHolderthree.lightRoomname_tv=(TextView)convertView.findViewById(R.id.lightRoomname_tv);
				childHolderthree.threeswitch_cb=(CheckBox)convertView.findViewById(R.id.switch_cb);
				LinearLayout.LayoutParams switch_cblp=new LinearLayout.LayoutParams(phonew*80/640,phonew*50/640);
				childHolderthree.threeswitch_cb.setLayoutParams(switch_cblp);
				childHolderthree.offline_iv=(ImageView)convertView.findViewById(R.id.offline_iv);
				childHolderthree.offline_ly=(LinearLayout)convertView.findViewById(R.id.offline_ly);
				childHolderthree.light_iv=(ImageView)convertView.findViewById(R.id.light_iv);
				childHolderthree.buttomview=convertView.findViewById(R.id.buttomview);
				if(LanguageUtil.isZh((Activity)context)){
					childHolderthree.threeswitch_cb.setBackgroundResource(R.drawable.chswitch_check);
				}else{
					childHolderthree.threeswitch_cb.setBackgroundResource(R.drawable.switch_check);
				}
				convertView.setTag(childHolderthree);
			}else{
				childHolderthree=(ChildHolderThree)convertView.getTag();
			}
			break;
		case 4:
			if(convertView==null){
				childHolderfour=new ChildHolderFour();
				convertView = LayoutInflater.from(context).inflate(R.layout.sensormore_item, null);
				childHolderfour.light_iv=(ImageView)convertView.findViewById(R.id.light_iv);
				childHolderfour.offline_iv=(ImageView)convertView.findViewById(R.id.offline_iv);
				childHolderfour.offline_ly=(LinearLayout)convertView.findViewById(R.id.offline_ly);
				childHolderfour.lightName_tv=(TextView)convertView.findViewById(R.id.lightName_tv);
				childHolderfour.lightRoomname_tv=(TextView)convertView.findViewById(R.id.lightRoomname_tv);
				childHolderfour.buttomview=convertView.findViewById(R.id.buttomview);
				convertView.setTag(childHolderfour);
			}else{
				childHolderfour=(ChildHolderFour)convertView.getTag();
			}
			break;
		case 5:
			if(convertView==null){
				childHolderfive = new ChildHolderFive();
				convertView = LayoutInflater.from(context).inflate(R.layout.securitysensor_item, null);
				childHolderfive.fivesensor_iv=(ImageView) convertView.findViewById(R.id.fivesensor_iv);
				childHolderfive.fiveoffline_iv=(ImageView)convertView.findViewById(R.id.fiveoffline_iv);
				childHolderfive.fiveoffline_ly=(LinearLayout)convertView.findViewById(R.id.fiveoffline_ly);
				childHolderfive.fivesensor_tv=(TextView) convertView.findViewById(R.id.fivesensor_tv);
				childHolderfive.fivesensor_roomName=(TextView) convertView.findViewById(R.id.fivesensor_roomName);
				childHolderfive.fivealarm_on=(LinearLayout) convertView.findViewById(R.id.fivealarm_on);
				childHolderfive.fiveiamgeView_alarm_on=(ImageView) convertView.findViewById(R.id.fiveiamgeView_alarm_on);
				childHolderfive.fivetextview_alarm_on =(TextView)convertView.findViewById(R.id.fivetextview_alarm_on);
				childHolderfive.fivealarm_off=(LinearLayout) convertView.findViewById(R.id.fivealarm_off);
				childHolderfive.fiveiamgeView_alarm_off=(ImageView) convertView.findViewById(R.id.fiveimageview_alarm_off);
				childHolderfive.fivetextview_alarm_off =(TextView)convertView.findViewById(R.id.fivetextview_alarm_off);
				childHolderfive.fivelayout_other=(LinearLayout) convertView.findViewById(R.id.fivelayout_other);
				childHolderfive.fivesignal=(ImageView) convertView.findViewById(R.id.fivesignal);
				childHolderfive.fiveelectric_quantity=(ImageView) convertView.findViewById(R.id.fiveelectric_quantity);
				childHolderfive.fivebuttomview=convertView.findViewById(R.id.buttomview);
				convertView.setTag(childHolderfive);
			}else{
				childHolderfive = (ChildHolderFive) convertView.getTag();
			}
			break;
		case 6:
			if(convertView==null){
				childHoldersix = new ChildHolderSix();
				convertView = LayoutInflater.from(context).inflate(R.layout.environmentsensor_item, null);
				childHoldersix.sixsensor_iv=(ImageView) convertView.findViewById(R.id.sixsensor_iv);
				childHoldersix.sixoffline_iv=(ImageView)convertView.findViewById(R.id.sixoffline_iv);
				childHoldersix.sixoffline_ly=(LinearLayout)convertView.findViewById(R.id.sixoffline_ly);
				childHoldersix.sixsensor_tv=(TextView) convertView.findViewById(R.id.sixsensor_tv);
				childHoldersix.sixsensor_roomName=(TextView) convertView.findViewById(R.id.sixsensor_roomName);
				childHoldersix.sixsensorvaluely=(LinearLayout)convertView.findViewById(R.id.sixsensorvaluely);
				childHoldersix.sixenvironment_text=(TextView) convertView.findViewById(R.id.sixenvironment_text);
				childHoldersix.sixenvironmenttip=(TextView) convertView.findViewById(R.id.sixenvironmenttip);
				childHoldersix.sixlayout_other=(LinearLayout) convertView.findViewById(R.id.sixlayout_other);
				childHoldersix.sixsignal=(ImageView) convertView.findViewById(R.id.sixxinhaoshow);
				childHoldersix.sixelectric=(ImageView) convertView.findViewById(R.id.sixdianliangshow);
				childHoldersix.sixelectricly=(LinearLayout) convertView.findViewById(R.id.sixelectricly);
				childHoldersix.sixbuttomview=convertView.findViewById(R.id.buttomview);
				convertView.setTag(childHoldersix);
			}else{
				childHoldersix = (ChildHolderSix) convertView.getTag();
			}
			break;
		default:
			break;
		}
		// Binding is skipped when the positions fall outside the current lists. The view is then
		// returned as inflated or recycled, without its layout params reset.
		if(groupPosition<childitems.size()&&childPosition<childitems.get(groupPosition).size()){
			DeviceItem deviceItem=(DeviceItem)getChild(groupPosition, childPosition);
			String deviceItemname=deviceItem.getDeviceName();
			String roomName=deviceItem.getRoomName();
			// A null room name becomes empty text rather than being passed to setText.
			if(roomName==null){
				roomName="";
			}
			int lightNo=deviceItem.getDeviceNo();
			int status=deviceItem.getStatus();
			int devicetype=deviceItem.getDeviceType();
			// Holds getOnLine. A value of 0 shows the offline marker and 1 hides it; any other
			// value leaves the marker as the recycled view had it.
			int offline=deviceItem.getOnLine();
			switch (childtype) {
			case 1:
				if(offline==0){
					childHolderone.offline_iv.setVisibility(View.VISIBLE);
					childHolderone.offline_ly.setVisibility(View.VISIBLE);
				}else if(offline==1){
					childHolderone.offline_iv.setVisibility(View.GONE);
					childHolderone.offline_ly.setVisibility(View.GONE);
				}
				// The separator at the bottom is hidden only on the last child of the group.
				if(childPosition==getChildrenCount(groupPosition)-1){
					childHolderone.buttomview.setVisibility(View.GONE);
				}else{
					childHolderone.buttomview.setVisibility(View.VISIBLE);
				}
				childHolderone.dimingName_tv.setText(deviceItemname);
				childHolderone.dimingroomName_tv.setText(roomName);
				// Status is shown on a 0 to 255 scale. The lamp icon shows as open for any status
				// above 0.
				childHolderone.diming_seekbar.setMax(255);
				childHolderone.diming_seekbar.setProgress(status);
				// The listener is reattached and the content description rewritten on each bind,
				// so a recycled bar always reports the device now shown.
				childHolderone.diming_seekbar.setOnSeekBarChangeListener(dimingseekbarlisterner); 
				childHolderone.diming_seekbar.setContentDescription(lightNo+"");
				if(status>0){
					childHolderone.dim_light_iv.setImageResource(R.drawable.dim_light_open);
				}else{
					childHolderone.dim_light_iv.setImageResource(R.drawable.dim_light_close);
				}
				break;
			case 2:
				if(offline==0){
					childHoldertwo.offline_iv.setVisibility(View.VISIBLE);
					childHoldertwo.offline_ly.setVisibility(View.VISIBLE);
				}else if(offline==1){
					childHoldertwo.offline_iv.setVisibility(View.GONE);
					childHoldertwo.offline_ly.setVisibility(View.GONE);
				}
				if(childPosition==getChildrenCount(groupPosition)-1){
					childHoldertwo.buttomview.setVisibility(View.GONE);
				}else{
					childHoldertwo.buttomview.setVisibility(View.VISIBLE);
				}
				childHoldertwo.rgbName_tv.setText(deviceItemname);
				childHoldertwo.rgbroomName_tv.setText(roomName+"");
				// Status above 0 shows the lit RGB icon and checks the switch; 0 or below shows
				// the off icon.
				if(status>0){
					childHoldertwo.rgblight_iv.setImageResource(R.drawable.rgb);
				}else{
					childHoldertwo.rgblight_iv.setImageResource(R.drawable.rgboff);
				}
				childHoldertwo.twoswitch_cb.setChecked(status>0);
				// Packs the device number, the getOnLine value and the device type into a comma
				// string. For example, device 5, online (1), type 32 gives "5,1,32".
				childHoldertwo.twoswitch_cb.setContentDescription(String.valueOf(lightNo)+","+String.valueOf(offline)+","+String.valueOf(devicetype));
				childHoldertwo.twoswitch_cb.setOnClickListener(Togglelightlistener.getInstance(context, progDialog));
				break;
			case 3:
				if(offline==0){
					childHolderthree.offline_iv.setVisibility(View.VISIBLE);
					childHolderthree.offline_ly.setVisibility(View.VISIBLE);
				}else if(offline==1){
					childHolderthree.offline_iv.setVisibility(View.GONE);
					childHolderthree.offline_ly.setVisibility(View.GONE);
				}
				if(childPosition==getChildrenCount(groupPosition)-1){
					childHolderthree.buttomview.setVisibility(View.GONE);
				}else{
					childHolderthree.buttomview.setVisibility(View.VISIBLE);
				}
				childHolderthree.lightName_tv.setText(deviceItemname);
				childHolderthree.lightRoomname_tv.setText(roomName);
				childHolderthree.threeswitch_cb.setChecked(status>0);
				// Kind 3 holds several device types. Types 1 and 3 get lamp icons, 4 and 100 get
				// socket icons, and both pairs use Togglelightlistener; type 70 gets its own icons
				// and MachineHandOnclick.
				if(deviceItem.getDeviceType()==1||deviceItem.getDeviceType()==3){
					if(status>0){
						childHolderthree.light_iv.setImageResource(R.drawable.lightc);
					}else{
						childHolderthree.light_iv.setImageResource(R.drawable.lighta);
					}
					childHolderthree.threeswitch_cb.setOnClickListener(Togglelightlistener.getInstance(context, progDialog));
				}
				if(deviceItem.getDeviceType()==4||deviceItem.getDeviceType()==100){
					if(status>0){
						childHolderthree.light_iv.setImageResource(R.drawable.socket);
					}else{
						childHolderthree.light_iv.setImageResource(R.drawable.offsocket);
					}
					childHolderthree.threeswitch_cb.setOnClickListener(Togglelightlistener.getInstance(context, progDialog));
				}
				if(deviceItem.getDeviceType()==70){
					if(status>0){
						childHolderthree.light_iv.setImageResource(R.drawable.machinehandon);
					}else{
						childHolderthree.light_iv.setImageResource(R.drawable.machinehandoff);
					}
					childHolderthree.threeswitch_cb.setOnClickListener(MachineHandOnclick.getInstance(context, progDialog));
				}
				
				childHolderthree.threeswitch_cb.setContentDescription(String.valueOf(lightNo)+","+String.valueOf(offline)+","+String.valueOf(devicetype));
				break;
			case 4:
				if(offline==0){
					childHolderfour.offline_iv.setVisibility(View.VISIBLE);
					childHolderfour.offline_ly.setVisibility(View.VISIBLE);
				}else if(offline==1){
					childHolderfour.offline_iv.setVisibility(View.GONE);
					childHolderfour.offline_ly.setVisibility(View.GONE);
				}
				if(childPosition==getChildrenCount(groupPosition)-1){
					childHolderfour.buttomview.setVisibility(View.GONE);
				}else{
					childHolderfour.buttomview.setVisibility(View.VISIBLE);
				}
				childHolderfour.lightName_tv.setText(deviceItemname);
				childHolderfour.lightRoomname_tv.setText(roomName);
				// Kind 4 shows only an icon from DeviceTool, and it is also the kind for any
				// device type getChildType does not list.
				childHolderfour.light_iv.setImageResource(DeviceTool.getSecurityIcon(deviceItem.getDeviceType()));
				//安防类
				break;
			case 5:
				if(offline==0){
					childHolderfive.fiveoffline_iv.setVisibility(View.VISIBLE);
					childHolderfive.fiveoffline_ly.setVisibility(View.VISIBLE);
				}else if(offline==1){
					childHolderfive.fiveoffline_iv.setVisibility(View.GONE);
					childHolderfive.fiveoffline_ly.setVisibility(View.GONE);
				}
				if(childPosition==getChildrenCount(groupPosition)-1){
					childHolderfive.fivebuttomview.setVisibility(View.GONE);
				}else{
					childHolderfive.fivebuttomview.setVisibility(View.VISIBLE);
				}
				// Both arm buttons share listener instances, and each gets a tag of the form
				// extended address, comma, getOnLine value, which identifies the row's device.
				childHolderfive.fivealarm_on.setOnClickListener(OnAlarmOnclick.getInstance(context, progDialog));
				childHolderfive.fivealarm_on.setTag(deviceItem.getExtAddr()+","+String.valueOf(offline));
				
				childHolderfive.fivealarm_off.setOnClickListener(OffAlarmOnclick.getInstance(context, progDialog));
				childHolderfive.fivealarm_off.setTag(deviceItem.getExtAddr()+","+String.valueOf(offline));

				childHolderfive.fivesensor_tv.setText(deviceItemname);
				childHolderfive.fivesensor_roomName.setText(roomName);
				// The icon depends on device type, arm status and saturation together.
				childHolderfive.fivesensor_iv.setImageResource(DeviceTool.getSecurityIconandarmstatus(deviceItem.getDeviceType(), deviceItem.getArmStatus(), deviceItem.getSaturation()));
				// An arm status of 1 highlights the off button with white text and dims the on
				// button's text to semi-transparent black (alpha 0x99). Any other status does the
				// reverse.
				if(deviceItem.getArmStatus()==1){
					childHolderfive.fiveiamgeView_alarm_off.setImageResource(R.drawable.alarmoff_small_2);
					childHolderfive.fivetextview_alarm_off.setTextColor(Color.WHITE);
					childHolderfive.fiveiamgeView_alarm_on.setImageResource(R.drawable.alarm_small_1);
					childHolderfive.fivetextview_alarm_on.setTextColor(0x99000000);
				}else{
					childHolderfive.fiveiamgeView_alarm_on.setImageResource(R.drawable.alarm_small_2);
					childHolderfive.fivetextview_alarm_on.setTextColor(Color.WHITE);
					childHolderfive.fiveiamgeView_alarm_off.setImageResource(R.drawable.alarmoff_small_1);
					childHolderfive.fivetextview_alarm_off.setTextColor(0x99000000);
				}
				// Battery values 128 to 132 pick icons 4 down to 0, and every other value,
				// including 0, shows electric_quantity5.
				if(deviceItem.getBatteryValue()==128){
					childHolderfive.fiveelectric_quantity.setImageResource(R.drawable.electric_quantity4);
				}else if(deviceItem.getBatteryValue()==129){
					childHolderfive.fiveelectric_quantity.setImageResource(R.drawable.electric_quantity3);
				}else if(deviceItem.getBatteryValue()==130){
					childHolderfive.fiveelectric_quantity.setImageResource(R.drawable.electric_quantity2);
				}else if(deviceItem.getBatteryValue()==131){
					childHolderfive.fiveelectric_quantity.setImageResource(R.drawable.electric_quantity1);
				}else if(deviceItem.getBatteryValue()==132){
					childHolderfive.fiveelectric_quantity.setImageResource(R.drawable.electric_quantity0);
				}else{
					childHolderfive.fiveelectric_quantity.setImageResource(R.drawable.electric_quantity5);
				}
				// Link quality is bucketed: up to 10 gives signal_01, 11 to 74 signal_02, 75 to
				// 111 signal_03, 112 to 150 signal_04, and above 150 signal_05. For example, 80
				// gives signal_03.
				if(deviceItem.getLinkQuality()<=10){
					childHolderfive.fivesignal.setImageResource(R.drawable.signal_01);
				}else if(deviceItem.getLinkQuality()>10&&deviceItem.getLinkQuality()<=74){
					childHolderfive.fivesignal.setImageResource(R.drawable.signal_02);
				}else if(deviceItem.getLinkQuality()>74&&deviceItem.getLinkQuality()<=111){
					childHolderfive.fivesignal.setImageResource(R.drawable.signal_03);
				}else if(deviceItem.getLinkQuality()>111&&deviceItem.getLinkQuality()<=150){
					childHolderfive.fivesignal.setImageResource(R.drawable.signal_04);
				}else{
					childHolderfive.fivesignal.setImageResource(R.drawable.signal_05);
				}
				// Only the row matching the expanded marker shows its extra layout, at double
				// height; with itemChildH 150 that is 300 pixels. Every other row is reset to the
				// single height, because recycled views keep earlier params.
				if(groupposition==groupPosition&&childposition==childPosition){
					childHolderfive.fivelayout_other.setVisibility(View.VISIBLE);
					AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(itemW,itemChildH*2);
					convertView.setLayoutParams(layoutParams);
				}else{
					childHolderfive.fivelayout_other.setVisibility(View.GONE);
					AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(itemW,itemChildH);
					convertView.setLayoutParams(layoutParams);
				}
				// Returns early so the single-height params set after the switch do not overwrite
				// the expanded height.
				return convertView;
			case 6:
				if(offline==0){
					childHoldersix.sixoffline_iv.setVisibility(View.VISIBLE);
					childHoldersix.sixoffline_ly.setVisibility(View.VISIBLE);
				}else if(offline==1){
					childHoldersix.sixoffline_iv.setVisibility(View.GONE);
					childHoldersix.sixoffline_ly.setVisibility(View.GONE);
				}
				if(childPosition==getChildrenCount(groupPosition)-1){
					childHoldersix.sixbuttomview.setVisibility(View.GONE);
				}else{
					childHoldersix.sixbuttomview.setVisibility(View.VISIBLE);
				}
				if(deviceItem.getLinkQuality()<=10){
					childHoldersix.sixsignal.setImageResource(R.drawable.signal_01);
				}else if(deviceItem.getLinkQuality()>10&&deviceItem.getLinkQuality()<=74){
					childHoldersix.sixsignal.setImageResource(R.drawable.signal_02);
				}else if(deviceItem.getLinkQuality()>74&&deviceItem.getLinkQuality()<=111){
					childHoldersix.sixsignal.setImageResource(R.drawable.signal_03);
				}else if(deviceItem.getLinkQuality()>111&&deviceItem.getLinkQuality()<=150){
					childHoldersix.sixsignal.setImageResource(R.drawable.signal_04);
				}else{
					childHoldersix.sixsignal.setImageResource(R.drawable.signal_05);
				}
				// Types 43, 45, 18 and 42 hide the battery area with INVISIBLE, which keeps its
				// space so the row keeps the same shape; other sensor types show a battery icon
				// using the same value mapping as the security rows.
				if( deviceItem.getDeviceType()==43||deviceItem.getDeviceType()==45||deviceItem.getDeviceType()==18||deviceItem.getDeviceType()==42){
					childHoldersix.sixelectricly.setVisibility(View.INVISIBLE);
				}else{
					childHoldersix.sixelectricly.setVisibility(View.VISIBLE);
					if(deviceItem.getBatteryValue()==128){
						childHoldersix.sixelectric.setImageResource(R.drawable.electric_quantity4);
					}else if(deviceItem.getBatteryValue()==129){
						childHoldersix.sixelectric.setImageResource(R.drawable.electric_quantity3);
					}else if(deviceItem.getBatteryValue()==130){
						childHoldersix.sixelectric.setImageResource(R.drawable.electric_quantity2);
					}else if(deviceItem.getBatteryValue()==131){
						childHoldersix.sixelectric.setImageResource(R.drawable.electric_quantity1);
					}else if(deviceItem.getBatteryValue()==132){
						childHoldersix.sixelectric.setImageResource(R.drawable.electric_quantity0);
					}else{
						childHoldersix.sixelectric.setImageResource(R.drawable.electric_quantity5);
					}
				}
				
				childHoldersix.sixsensor_tv.setText(deviceItemname);
				childHoldersix.sixsensor_roomName.setText(roomName);
				childHoldersix.sixsensor_iv.setImageResource(DeviceTool.getSecurityIcon(deviceItem.getDeviceType()));
				// The reading is built by StringUtil.getSensorData from status and saturation,
				// then widened to int for showSensorValue.
				int astatus=deviceItem.getStatus();
				int saturation=deviceItem.getSaturation();
				short data=StringUtil.getSensorData(astatus, saturation);
				// Entry 0 is the value text and entry 1 is the hint text.
				String[] result=showSensorValue(deviceItem.getDeviceType(), data);
				childHoldersix.sixenvironment_text.setText(result[0]);
				childHoldersix.sixenvironmenttip.setText(result[1]);
				if(groupposition==groupPosition&&childposition==childPosition){
					childHoldersix.sixlayout_other.setVisibility(View.VISIBLE);
					AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(itemW,itemChildH*2);
					convertView.setLayoutParams(layoutParams);
				}else{
					childHoldersix.sixlayout_other.setVisibility(View.GONE);
					AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(itemW,itemChildH);
					convertView.setLayoutParams(layoutParams);
				}
				return convertView;
			default:
				break;
			}
			// Kinds 1 to 4 all end here at single height.
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(itemW,itemChildH);
			convertView.setLayoutParams(layoutParams);
		}
		return convertView;
	}
	/**
	 * Returns the value text and the hint for a sensor type. Types 18, 42 and 60, which
	 * getChildType also maps to kind 6, match no branch here and come back as two nulls.
	 */
	private String[] showSensorValue(int type,int value){
		String[] result=new String[2];
		if(type==27){//光照
			result[0]=value+context.getResources().getString(R.string.lux);
			result[1]=Tiputil.gettip(type, value);
		}else if(type==37){//温度
			// The reading is taken as hundredths. For example, 2345 becomes 23.45 before
			// NumericUtil.RoundingDouble is called with 2 places, and the unit text is appended.
			double newvalue=NumericUtil.RoundingDouble((double)value/100, 2);
			result[0]=newvalue+context.getResources().getString(R.string.sheshidu);
			result[1]=Tiputil.gettip(type, value);
		}else if(type==38){//湿度
			double newvalue=NumericUtil.RoundingDouble((double)value/100, 2);
			result[0]=newvalue+context.getResources().getString(R.string.baifenhao);
			result[1]=Tiputil.gettip(type, value);
		}else if(type==43){
			result[0]=value+context.getResources().getString(R.string.haokelifangmi);
			result[1]=Tiputil.gettip(type, value);
		}else if(type==44){
			// Readings below 160 show cotwovalue[0]; 160 and above show cotwovalue[1].
			if(value<160){
				result[0]=cotwovalue[0];
			}else{
				result[0]=cotwovalue[1];
			}
			result[1]=Tiputil.gettip(type, value);
		}else if(type==45){
			// Readings above 89 show entry 0 and readings below 70 show entry 1. Readings from 70
			// to 89 show entry 2.
			if(value>89){
				result[0]=yiweivalue[0];
			}else if(value<70){
				result[0]=yiweivalue[1];
			}else{
				result[0]=yiweivalue[2];
			}
			result[1]=Tiputil.gettip(type, value);
		}
		return result;
	}
	
	
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// The group's list must be non-null, since size is called on it directly; getonlinesize,
		// by contrast, treats null as 0.
		return childitems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupname[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupname.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupholder=null;
		if(convertView==null){
			groupholder=new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.intelligentizelistgroup_item, null);
			groupholder.mtgrouparror=(ImageView)convertView.findViewById(R.id.mtgrouparror);
			groupholder.mtgrouptitle=(TextView)convertView.findViewById(R.id.mtgrouptitle);
			groupholder.mtgroupCount=(TextView)convertView.findViewById(R.id.mtgroupCount);
			groupholder.groupbuttomly=(LinearLayout)convertView.findViewById(R.id.groupbuttomly);
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(itemW,itemH);
			convertView.setLayoutParams(layoutParams);
			convertView.setTag(groupholder);
		}else{
			groupholder=(GroupHolder)convertView.getTag();
		}
		// An expanded group shows the down arrow and a stronger background alpha (0xb2 against
		// 0x33) over the same colour.
		if(isExpanded){
			groupholder.mtgrouparror.setImageResource(R.drawable.solid_down);
			groupholder.groupbuttomly.setBackgroundColor(0xb2f7eeee);
		}else{
			groupholder.mtgrouparror.setImageResource(R.drawable.solid_left);
			groupholder.groupbuttomly.setBackgroundColor(0x33f7eeee);
		}
		groupholder.mtgrouptitle.setText(groupname[groupPosition]);
		// The header count reads online devices over all devices. For example, 3 online out of 5
		// shows "3/5".
		int onlinesize=getonlinesize(childitems.get(groupPosition));
		groupholder.mtgroupCount.setText(String.valueOf(onlinesize)+"/"+String.valueOf(childitems.get(groupPosition).size()));
		// The group index is written onto the header view as its content description.
		convertView.setContentDescription(groupPosition+"");
		return convertView;
	}
	/**
	 * Counts items whose getOnLine is exactly 1; a null list counts as 0.
	 */
	private int getonlinesize(List<DeviceItem> devicearrayList){
		int result=0;
		if(devicearrayList!=null){
			for (int i = 0; i < devicearrayList.size(); i++) {
				if(devicearrayList.get(i).getOnLine()==1){
					result++;
				}
			}
		}
		return result;
	}
	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}
	/**
	 * Each holder caches one layout's child views in the view tag, so a bind needs no findViewById
	 * calls.
	 */
	private class GroupHolder{
		private ImageView mtgrouparror;
		private TextView mtgrouptitle;
		private TextView mtgroupCount;
		private LinearLayout groupbuttomly;
	}
	private class ChildHolderOne{
		private TextView dimingName_tv;
		private TextView dimingroomName_tv;
		private SeekBar diming_seekbar;
		private ImageView dim_light_iv;
		private ImageView offline_iv;
		private LinearLayout offline_ly;
		private View buttomview;
	}
	private class ChildHolderTwo{
		private TextView rgbName_tv;
		private TextView rgbroomName_tv;
		private CheckBox twoswitch_cb;
		private ImageView rgblight_iv;
		private ImageView offline_iv;
		private LinearLayout offline_ly;
		private View buttomview;
	}
	private class ChildHolderThree{
		private TextView lightName_tv;
		private TextView lightRoomname_tv;
		private CheckBox threeswitch_cb;
		private ImageView offline_iv;
		private LinearLayout offline_ly;
		private ImageView light_iv;
		private View buttomview;
	}
	private class ChildHolderFour{//安防，安全类
		private ImageView light_iv;
		private TextView lightName_tv;
		private TextView lightRoomname_tv;
		private ImageView offline_iv;
		private LinearLayout offline_ly;
		private View buttomview;
	}
	/**
	 * Holder for kind 5 rows, the security rows with arm and disarm buttons and battery and signal
	 * icons.
	 */
	private class ChildHolderFive{//需要有实时状态变化的
		private CheckBox fiveoperCheckBox;
		private ImageView fivesensor_iv;
		private TextView fivesensor_tv;
		private TextView fivesensor_roomName;
		private LinearLayout fiveonoffly;
		private ImageView fiveoffline_iv;
		private LinearLayout fiveoffline_ly;

		private LinearLayout fivesensoritem;
		private LinearLayout fivelinearlayout;
		private LinearLayout fivehandly;
		private LinearLayout fivemachinehandly;
		private View fivebuttomview;
		//告警背景和布防
		private LinearLayout fivealarm_on;
		private ImageView fiveiamgeView_alarm_on;
		private TextView fivetextview_alarm_on;

		private LinearLayout fivealarm_off;
		private ImageView fiveiamgeView_alarm_off;
		private TextView fivetextview_alarm_off;
		
		private LinearLayout fivelayout_other;
		
		private LinearLayout fiveelectricly;
		private ImageView fiveelectric_quantity;
		private ImageView fivesignal;
		private LinearLayout fivealarm_delete;
		private LinearLayout fivealarm_edit;
		private TextView fivetextview_edit;
		private ImageView fiveimageView_edit;
	}
	/**
	 * Holder for kind 6 rows, the environment sensors with a value text, a hint, a signal icon and
	 * an optional battery area.
	 */
	private class ChildHolderSix{//需要有实时状态变化的
		
		private ImageView sixsensor_iv;
		private TextView sixsensor_tv;
		private TextView sixsensor_roomName;
		private LinearLayout sixsensorvaluely;

		private TextView sixenvironment_text;
		private TextView sixenvironmenttip;
		private LinearLayout sixlayout_other;
		
		private LinearLayout sixelectricly;
		private ImageView sixelectric;
		private ImageView sixsignal;
		private LinearLayout sixoffline_ly;
		private ImageView sixoffline_iv;

		private View sixbuttomview;
	}
}
