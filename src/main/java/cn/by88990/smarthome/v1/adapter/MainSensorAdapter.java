/*
 * Backs an expandable list where each group is a name from sensornames and its children are the
 * reading strings in the list at the same index in childitems. Each child string is split into a
 * numeric type code and a value. The code picks both the label, from the sensor_value_group string
 * array, and the icon. Row sizes come from the screen resolution in the constructor, and refresh
 * replaces both lists together so group and child indexes stay aligned.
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
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class MainSensorAdapter extends BaseExpandableListAdapter {
	private  Context context;
	private List<String> sensornames;
	private List<List<String>> childitems;
	private int itemW;
	private int itemH;
	private int itemChildH;
	
	public MainSensorAdapter(Activity context,List<String> sensornames,List<List<String>> childitems){
		this.context=context;
		this.sensornames=sensornames;
		this.childitems=childitems;	
		
		// Width is scaled against 640 reference pixels and heights against 1136, and groups and
		// children use the same height.
		int[] r= PhoneTool.obtainResolution(context);
		itemW = r[0] * 520 / 640;
		itemH = r[1] * 80 / 1136; 
		itemChildH = r[1] * 80 / 1136; 
	}
	public void refresh(List<String> sensornames,List<List<String>> childitems){
		this.sensornames=sensornames;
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
	
	/**
	 * Maps type codes 37, 38, 44 and 27 to the first four entries of sensor_value_group, in that
	 * order, and any other code gives an empty label. The array is reloaded from resources on each
	 * call.
	 */
	private String gettype(int type){
		String []aa=context.getResources().getStringArray(R.array.sensor_value_group);
		String  stringtype="";
		switch (type) {
		case 37:
			stringtype=aa[0];
			break;
		case 38:
			stringtype=aa[1];
			break;
		case 44:
			stringtype=aa[2];
			break;
		case 27:
			stringtype=aa[3];
			break;
		default:
			break;
		}
		return stringtype;
	}
	private int getir(int type){
		// The temperature icon is the default, so an unknown code shows the same icon as code 37.
		int resid=R.drawable.maintemp;
		switch (type) {
		case 37:
			resid=R.drawable.maintemp;
			break;
		case 38:
			resid=R.drawable.mainhumidity;
			break;
		case 44:
			resid=R.drawable.mainco2;
			break;
		case 27:
			resid=R.drawable.mainlight;
			break;
		default:
			break;
		}
		return resid;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder=null;
		if(convertView==null){
			childHolder =new ChildHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.mainsensor_child_item, null);
			childHolder.mainsensorig=(ImageView) convertView.findViewById(R.id.mainsensorig);
			childHolder.mainsensorname=(TextView) convertView.findViewById(R.id.mainsensorname);
			childHolder.mainsensorvalue=(TextView) convertView.findViewById(R.id.mainsensorvalue);
			convertView.setTag(childHolder);
		}else{
			childHolder =(ChildHolder) convertView.getTag();
		}
		// Both bounds checks skip binding when the position is outside the lists, and the view is
		// returned showing whatever it last showed.
		if(groupPosition<childitems.size()){
			if(childPosition<childitems.get(groupPosition).size()){
				String sensorvalue=childitems.get(groupPosition).get(childPosition);
				// Each child string must be "type,value". For example, "38,60" gives type 38, the
				// humidity icon, the second label and the value text 60. A string with no comma
				// makes index 1 throw, and a non-numeric type makes parseInt throw.
				String type=sensorvalue.split(",")[0];
				String value=sensorvalue.split(",")[1];
				
				childHolder.mainsensorig.setImageResource(getir(Integer.parseInt(type)));
				childHolder.mainsensorname.setText(gettype(Integer.parseInt(type)));
				childHolder.mainsensorvalue.setText(value);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemChildH);
				convertView.setLayoutParams(lp);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires childitems to hold a list for every group index, or this throws.
		return childitems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return sensornames.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return sensornames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
		GroupHolder groupholder =null;
		if(convertView==null){
			groupholder =new GroupHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.mainsensor_group_item, null);
			groupholder.roomname=(TextView) convertView.findViewById(R.id.roomname);
			convertView.setTag(groupholder);
		}else{
			groupholder =(GroupHolder) convertView.getTag();
		}
		// Group rows are resized on every bind, whether the row is new or recycled.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemH);
		convertView.setLayoutParams(lp);
		groupholder.roomname.setText(sensornames.get(groupPosition));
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

	private class ChildHolder{
		private ImageView mainsensorig;
		private TextView mainsensorname;
		private TextView mainsensorvalue;
	}
	
	private class GroupHolder{
		private TextView roomname;
	
	}
}
