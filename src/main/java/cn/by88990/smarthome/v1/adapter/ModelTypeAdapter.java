/*
 * Shows an array of device type labels in a list, one text row each, with a bottom divider on
 * every row but the last. Rows are recycled through a holder kept in each view's tag.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;

public class ModelTypeAdapter extends BaseAdapter
{ 
  private LayoutInflater inflater;
  private String[] devieTypes;

  public ModelTypeAdapter(Activity activity, String[] devieTypes) {
	  inflater = LayoutInflater.from(activity);
	  this.devieTypes = devieTypes;
  }

  public int getCount()
  {
    return this.devieTypes.length;
  }

  public Object getItem(int position)
  {
    return this.devieTypes[position];
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
	  DeviceTypeHolder holder = null;

	  if (convertView == null) {
		  holder = new DeviceTypeHolder();
		  convertView = inflater.inflate(R.layout.modeltype_lv_item, null);
		  holder.type_tv = ((TextView)convertView.findViewById(R.id.deviceType_tv));
		  holder.buttomview = convertView.findViewById(R.id.buttomview);
		  convertView.setTag(holder);
	  } else {
		  holder = (DeviceTypeHolder)convertView.getTag();
	  }
	  // The divider state is set both ways because a recycled row may have been the last one. With
	  // 5 labels, only position 4 hides it.
	  if (position == this.devieTypes.length - 1) {
			holder.buttomview.setVisibility(View.GONE);
	  }else {
			holder.buttomview.setVisibility(View.VISIBLE);
	  }
	  holder.type_tv.setText(this.devieTypes[position]);
	  // The row position is stored as the label's content description, as a decimal string, so it
	  // can be read back from the view.
	  holder.type_tv.setContentDescription(String.valueOf(position));
	  return convertView;
  }
  
  private class DeviceTypeHolder{
	  private TextView type_tv;
	  private View buttomview;
  }
}
