/*
 * Feeds a list view with a fixed array of condition labels and marks at most one row as selected.
 * The index given at construction picks the row whose check icon shows. Rows are recycled through
 * a holder kept in each view's tag, and every row except the last shows a bottom divider view.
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

public class LinkageConfitionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] conditionsArr;
	private int index = -1;
	/**
	 * The index is stored as given and never changed here. A value outside 0..length-1, such as
	 * the field default -1, leaves every check icon hidden.
	 */
	public LinkageConfitionAdapter(Activity context,String[] conditionsArr,int index){
		this.conditionsArr = conditionsArr;
		this.index = index;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return conditionsArr.length;
	}
	@Override
	public Object getItem(int position) {
		return conditionsArr[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.linkage_conidtion_item, null);

			holder.condition_tv=(TextView) convertView.findViewById(R.id.condition_tv);
			holder.check_iv=(ImageView) convertView.findViewById(R.id.check_iv);
			holder.linkage_conidtion_buttomview=convertView.findViewById(R.id.linkage_conidtion_buttomview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.condition_tv.setText(conditionsArr[position]);

		if(index ==position){
		    holder.check_iv.setVisibility(View.VISIBLE);
		}else{
			holder.check_iv.setVisibility(View.INVISIBLE);
		}
		// Both visibility branches are set on every call because a recycled row keeps the state of
		// the row it last showed. With 4 labels, only position 3 hides its divider.
		if(position ==conditionsArr.length-1){
			holder.linkage_conidtion_buttomview.setVisibility(View.GONE);
		}else{
			holder.linkage_conidtion_buttomview.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView condition_tv;
		private ImageView check_iv;
		private View linkage_conidtion_buttomview;
	}
}
