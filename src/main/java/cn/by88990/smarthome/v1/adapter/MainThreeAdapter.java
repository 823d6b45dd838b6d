/*
 * Backs a three-section expandable device list: group titles come from the three array and the
 * children of group i from childitems.get(i). Each group index uses its own row layout and holder:
 * a switchable device row with a toggle image, a low-power row and an offline row. getChildType
 * and getChildTypeCount steer the list's view recycling among these three layouts. All toggle
 * images share the one click listener given at construction and carry the device number and a kind
 * code in their content description. refresh swaps titles and children together.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class MainThreeAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<List<DeviceItem>> childitems;
	private String [] three;
	private int itemW;
	private int itemH;
	private int itemChildH;
	
	private  View.OnClickListener onClickListener;
	public MainThreeAdapter (Activity context,String [] three,List<List<DeviceItem>> childitems, View.OnClickListener onClickListener){
		this.context=context;
		this.three=three;
		this.childitems=childitems;
		this.onClickListener =onClickListener;
		
		int[] r= PhoneTool.obtainResolution(context);
		itemW = r[0] * 520 / 640;
		itemH = r[1] * 80 / 1136; 
		itemChildH = r[1] * 80 / 1136; 
	}
	/**
	 * The switch leaves groupPosition unchanged, so the child type is simply the group index: 0, 1
	 * or 2 for the three layouts.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		switch (groupPosition) {
		case 0:
			groupPosition=0;
			break;
		case 1:
			groupPosition=1;
			break;
		case 2:
			groupPosition=2;
			break;
		default:
			break;
		}
		return groupPosition;
	}

	/**
	 * This must equal the number of distinct child layouts, so the list only hands back a recycled
	 * view inflated for the same type and the tag casts below match.
	 */
	@Override
	public int getChildTypeCount() {
		return 3;
	}
	public void refresh(String[] three,List<List<DeviceItem>> childitems){
		this.three=three;
		this.childitems=childitems;
		this.notifyDataSetChanged();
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
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		int childtype=getChildType(groupPosition,childPosition);
		ChildHolderOne childHolderone = null;
		ChildHolderTwo childHoldertwo = null;
		ChildHolderThree childHolderthree= null;
		
		// Inflation and holder lookup run first. The binding below switches on the same childtype
		// to pick which holder to fill.
		switch (childtype) {
		case 0:
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.mainthreechild_item, null);
				childHolderone = new ChildHolderOne();
				childHolderone.tmchildicon = (ImageView)convertView.findViewById(R.id.tmchildicon);
				childHolderone.tmchildnameroom = (TextView)convertView.findViewById(R.id.tmchildnameroom);
				childHolderone.tmchildturn = (ImageView)convertView.findViewById(R.id.tmchildturn);
				convertView.setTag(childHolderone);
			} else {
				childHolderone = (ChildHolderOne)convertView.getTag();
			}
			break;
		case 1:
			if (convertView == null) {
		        childHoldertwo = new ChildHolderTwo();
		        convertView = LayoutInflater.from(this.context).inflate(R.layout.mainpower_low_item, null);
		        childHoldertwo.mainpldeviceImg = (ImageView)convertView.findViewById(R.id.mainpldeviceImg);
		        childHoldertwo.mainpowerlowdeviceName = (TextView)convertView.findViewById(R.id.mainpowerlowdeviceName);
		        childHoldertwo.mainpowerlowdeviceRoomName = (TextView)convertView.findViewById(R.id.mainpowerlowdeviceRoomName);
		        convertView.setTag(childHoldertwo);
			} else {
				childHoldertwo = (ChildHolderTwo)convertView.getTag();
			}
			break;
		case 2:
			if (convertView == null) {
		        childHolderthree = new ChildHolderThree();
		        convertView = LayoutInflater.from(this.context).inflate(R.layout.mainoffline_device_item, null);
		        childHolderthree.mainoffdeviceImg = (ImageView)convertView.findViewById(R.id.mainoffdeviceImg);
		        childHolderthree.mainoffdeviceName = (TextView)convertView.findViewById(R.id.mainoffdeviceName);
		        childHolderthree.mainoffdeviceRoomName = (TextView)convertView.findViewById(R.id.mainoffdeviceRoomName);
		        convertView.setTag(childHolderthree);
			} else {
				childHolderthree = (ChildHolderThree)convertView.getTag();
			}
			break;
		default:
			break;
		}
		// Out-of-range positions skip binding and leave a recycled row showing its old content.
		if(groupPosition<childitems.size()){
			if(childPosition<childitems.get(groupPosition).size()){
				DeviceItem deviceItem =childitems.get(groupPosition).get(childPosition);
				String devicename="";
				// Null and empty names both end up as an empty string.
				if(deviceItem.getDeviceName()!=null&&!deviceItem.getDeviceName().equals("")){
					devicename =deviceItem.getDeviceName();
				}
				String deviceroomname="";
				if(deviceItem.getRoomName()!=null&&!deviceItem.getRoomName().equals("")){
					deviceroomname =deviceItem.getRoomName();
				}
				int deviceType =childitems.get(groupPosition).get(childPosition).getDeviceType();
				switch (childtype) {
				case 0:
					// savetype is 1 for device types 0 and 2, 2 for type 32 and 0 otherwise.
					// Device number 7 of type 32 gets the description "7,2".
					int savetype=0;
					if(deviceType ==0||deviceType ==2){
						savetype=1;
					}else if(deviceType ==32){
						savetype=2;
					}
					// Types 0 and 2 show the dimmable light, 32 the rgb image, 4 and 100 the
					// socket, and anything else the generic light.
					if(deviceType ==0||deviceType ==2){
						childHolderone.tmchildicon.setImageResource(R.drawable.dim_light_open);
					}else if(deviceType ==32){
						childHolderone.tmchildicon.setImageResource(R.drawable.rgb);
					}else if(deviceType ==4||deviceType ==100){
						childHolderone.tmchildicon.setImageResource(R.drawable.socket);
					}else{
						childHolderone.tmchildicon.setImageResource(R.drawable.lightc);
					}					
					childHolderone.tmchildnameroom.setText(devicename+"  "+deviceroomname);
					// The shared listener's onClick receives only the view, so the toggle's
					// content description carries "deviceNo,savetype" for it to read. Both the
					// description and the listener are set on every bind because toggles are
					// recycled.
					childHolderone.tmchildturn.setContentDescription(deviceItem.getDeviceNo()+","+savetype);
					childHolderone.tmchildturn.setOnClickListener(onClickListener);
					break;
				case 1:
					// Low-power and offline rows get their icons from DeviceTool by device type.
					childHoldertwo.mainpldeviceImg.setImageResource(DeviceTool.getlowPowerDevicePicId(deviceType));
					childHoldertwo.mainpowerlowdeviceName.setText(devicename);
					childHoldertwo.mainpowerlowdeviceRoomName.setText(deviceroomname);
					break;
				case 2:
					childHolderthree.mainoffdeviceImg.setImageResource(DeviceTool.getoffDevicePicId(deviceItem.getDeviceType()));
					childHolderthree.mainoffdeviceName.setText(devicename);
					childHolderthree.mainoffdeviceRoomName.setText(deviceroomname);
					break;
				default:
					break;
				}
				// Child rows are resized only when data was bound.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemChildH);
				convertView.setLayoutParams(lp);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Like getGroupView, this assumes childitems has a list for each title index.
		return childitems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return three[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return three.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		GroupHolder groupholder =null;
		if(convertView==null){
			groupholder =new GroupHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.mainthree_group_item, null);
			groupholder.mtgrouparror=(ImageView) convertView.findViewById(R.id.mtgrouparror);
			groupholder.mtgrouptitle=(TextView) convertView.findViewById(R.id.mtgrouptitle);
	    	groupholder.mtgroupCount=(TextView) convertView.findViewById(R.id.mtgroupCount);
			// Group rows get their size only when first inflated.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
			convertView.setLayoutParams(lp);
			convertView.setTag(groupholder);
		}else{
			groupholder=(GroupHolder) convertView.getTag();
		}
		// The arrow points down for an expanded group and left for a collapsed one.
		if(isExpanded){
			groupholder.mtgrouparror.setImageResource(R.drawable.solid_down);
		}else{
			groupholder.mtgrouparror.setImageResource(R.drawable.solid_left);
		}
		groupholder.mtgrouptitle.setText(three[groupPosition]);
	    // The count shows the size of that group's child list, so childitems needs an entry for
	    // every title.
	    groupholder.mtgroupCount.setText(String.valueOf(childitems.get(groupPosition).size()));
	    // The group index is kept as content description, so it can be read back from the view.
	    convertView.setContentDescription(groupPosition+"");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ChildHolderOne{
		private ImageView tmchildicon;
		private TextView tmchildnameroom;
		private ImageView tmchildturn;
	}
	
	private class ChildHolderTwo{
		private ImageView mainpldeviceImg;
		private TextView mainpowerlowdeviceName;
		private TextView mainpowerlowdeviceRoomName;
	}
	
	private class ChildHolderThree{
		private ImageView mainoffdeviceImg;
		private TextView mainoffdeviceName;
		private TextView mainoffdeviceRoomName;
	}
	
	private class GroupHolder{
		private TextView mtgroupCount;
		private ImageView mtgrouparror;
		private TextView mtgrouptitle;
	}
}
