/*
 * Lists gateways as fixed-height text rows showing each UDP gateway id. The id is also set as the
 * content description of both the text view and the whole row. Row height is scaled from the
 * screen height on a 1136-pixel design grid. setData replaces the list and redraws it.
 * Unregistering a null observer is ignored instead of being passed to BaseAdapter.
 */
package cn.by88990.smarthome.v1.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class GatewayAdapter extends BaseAdapter{
	private List<Gateway> gateways;
	private LayoutInflater inflater;
	private int itemH;
	
	public GatewayAdapter(Activity activity,List<Gateway> gateways){
		this.gateways = gateways;
		inflater = LayoutInflater.from(activity);
		// For example, a 1920-pixel-high screen gives 1920*88/1136 = 148 after integer division.
		itemH=PhoneTool.obtainResolution(activity)[1]*88/1136;
	}
	
	public void setData(List<Gateway> gateways){
		this.gateways = gateways;
		this.notifyDataSetChanged();
	}
	
 	@Override
	public int getCount() {
		return gateways.size();
	}

	@Override
	public Object getItem(int position) {
		return gateways.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.login_udp_item, null);
			// Rows fill the list width, and only the height is scaled.
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemH);
			convertView.setLayoutParams(lp);
			holder.gatewayId_tv=(TextView) convertView.findViewById(R.id.gatewayId_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		Gateway gateway=gateways.get(position);
		holder.gatewayId_tv.setText(gateway.getUdpGatewayId());
		holder.gatewayId_tv.setContentDescription(gateway.getUdpGatewayId());
		convertView.setContentDescription(gateway.getUdpGatewayId());
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// The base observable throws an IllegalArgumentException for a null observer, so null is
		// dropped here and never reaches it.
		if(observer!=null){
			super.unregisterDataSetObserver(observer);
		}
	}

	private class ViewHolder{
		private TextView gatewayId_tv;
	}
}
