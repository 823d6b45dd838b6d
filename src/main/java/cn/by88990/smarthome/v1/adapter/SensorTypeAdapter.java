/*
 * Lists sensor type labels from a string array and marks the label at index pos with a check
 * image. The first pos comes from getPositionBySensorType, which turns a sensor type code into an
 * index into that array; setChecked later sets the index directly and triggers a rebind. The
 * second constructor reads the labels from the sensor_type array resource, so the order of the
 * codes in the switch has to match the order of that array.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.LogUtil;

public class SensorTypeAdapter extends BaseAdapter {
	private static final String TAG="SensorTypeAdapter";
	private LayoutInflater inflater;
	/**
	 * Index into sensorTypesArr, not a sensor type code; -1 means no row is checked.
	 */
	private int pos;
	private String[] sensorTypesArr;

	public SensorTypeAdapter(Activity context,String[] sensor_list,int sensorType){
		this.sensorTypesArr=sensor_list;
		pos=getPositionBySensorType(sensorType);
		Constat.getScreenPixels(context);
		inflater = LayoutInflater.from(context);
	}

	public SensorTypeAdapter(Activity context,int sensorType){
		// This can run before sensorTypesArr is assigned because the lookup reads only the switch,
		// not the array.
		this.pos=getPositionBySensorType(sensorType);
		Constat.getScreenPixels(context);
		inflater = LayoutInflater.from(context);
		sensorTypesArr=context.getResources().getStringArray(R.array.sensor_type);
		
	}
	
	/**
	 * Takes an array index, unlike the constructors, which take a type code; passing a type code
	 * here checks the wrong row.
	 */
	public void setChecked(int pos) {
		LogUtil.d(TAG, "setChecked()-pos["+pos+"]");
		this.pos = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sensorTypesArr.length;
	}

	@Override
	public Object getItem(int position) {
		return sensorTypesArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.linkage_sensortype_item, null);
			
			holder.sensorType_tv = (TextView) convertView.findViewById(R.id.sensorType_tv);
			holder.check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
			holder.linksensortype_buttomview = convertView.findViewById(R.id.linksensortype_buttomview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.sensorType_tv.setText(sensorTypesArr[position]);
		LogUtil.d(TAG, "getView()-position["+position+"],pos["+pos+"]");
		if(pos == position){
			holder.check_iv.setVisibility(View.VISIBLE);
		}else{
			holder.check_iv.setVisibility(View.INVISIBLE);
		}

		// The row's content description is its label text.
		convertView.setContentDescription(sensorTypesArr[position]+"");
		
		// Hides the bottom view only under the final label, e.g. at position 10 when there are 11
		// labels.
		if(position == sensorTypesArr.length -1){
			holder.linksensortype_buttomview.setVisibility(View.GONE);
		}else{
			holder.linksensortype_buttomview.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}


	public class ViewHolder {
		private TextView sensorType_tv;
		public ImageView check_iv;
		private View linksensortype_buttomview;
	}

	/**
	 * Maps eleven codes to the indexes 0 to 10 in the order of the switch, e.g. 44 gives 2 and 42
	 * gives 10. Any other code gives -1, so no row is checked until setChecked is called.
	 */
	public int getPositionBySensorType(int sensorType) {
		int pos=-1;
		switch (sensorType) {
		case 37:
			pos=0;
			break;
		case 38:
			pos=1;
			break;
		case 44:
			pos=2;
			break;
		case 45:
			pos=3;
			break;
		case 43:
			pos=4;
			break;
		case 27:
			pos=5;
			break;
		case 40:
			pos=6;
			break;
		case 41:
			pos=7;
			break;
		case 18:
			pos=8;
			break;
		case 60:
			pos=9;
			break;
		case 42:
			pos=10;
			break;
		default:
			break;

		}
		return pos;
	}

}
