/*
 * Lists the given strings one row each and draws a bottom view under every row but the last. Rows
 * are inflated once per recycled View and rebound through the holder kept in the tag.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;

public class BrandTypeAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private String[] devieTypes;
	
	public BrandTypeAdapter(Activity activity, String[] devieTypes){
		inflater = LayoutInflater.from(activity);
		this.devieTypes = devieTypes;
	}
	
	@Override
	public int getCount() {
		return devieTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return devieTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceTypeHolder holder;

        if (convertView == null) {
            holder = new DeviceTypeHolder();
            convertView = inflater.inflate(R.layout.brandtype_lv_item,null);
            holder.type_tv = (TextView) convertView.findViewById(R.id.deviceType_tv);
            holder.buttomview = convertView.findViewById(R.id.buttomview);
            convertView.setTag(holder);
        } else {
            holder = (DeviceTypeHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled last row would otherwise keep GONE
        // when reused at an earlier position. With three types, only position 2 hides it.
        if(position == devieTypes.length-1){
        	holder.buttomview.setVisibility(View.GONE);
        }else{
        	holder.buttomview.setVisibility(View.VISIBLE);
        }
        holder.type_tv.setText(devieTypes[position]);
        // The position as content description lets code holding only the text view find which
        // array entry it shows.
        holder.type_tv.setContentDescription(String.valueOf(position));
		return convertView;
    }

    private class DeviceTypeHolder {
        private TextView type_tv;
        private View buttomview;
        
    }
}
