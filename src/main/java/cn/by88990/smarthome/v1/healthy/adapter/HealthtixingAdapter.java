/*
 * Lists health reminders with their alarm time, repeat days and name, and puts an add control in
 * the last row. Rows are reused through a holder kept in the row tag. Null or empty fields are
 * shown as empty text, so a recycled row does not keep old values. At the last position, the bound
 * row is replaced by a newly inflated healthhititemadd view whose image opens
 * HealthHintyongyaoDetail. That activity receives the last reminder in its bundle under
 * yongyaohit, together with the extra add set to true.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.HealthHintyongyaoDetail;
import cn.by88990.smarthome.v1.healthy.bo.HealthRemind;

import java.io.Serializable;
import java.util.List;

public class HealthtixingAdapter extends BaseAdapter {
	private List<HealthRemind> hits;
	private LayoutInflater flater;
	private Activity activity;

	public HealthtixingAdapter(Activity activity, List<HealthRemind> hits) {
		this.activity = activity;
		this.hits = hits;
		this.flater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return hits.size();
	}

	@Override
	public Object getItem(int position) {
		return hits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HealthuserHolder healthuserHolder;
		// the "add" row view carries no holder, so it must not be reused as a normal row
		if (convertView == null || !(convertView.getTag() instanceof HealthuserHolder)) {
			healthuserHolder = new HealthuserHolder();
			convertView = flater.inflate(R.layout.healthhititem, null);
			healthuserHolder.time = (TextView) convertView
					.findViewById(R.id.healthhinttime);
			healthuserHolder.day = (TextView) convertView
					.findViewById(R.id.healthhintday);
			healthuserHolder.healthRemindName = (TextView) convertView
					.findViewById(R.id.healthRemindName);
			convertView.setTag(healthuserHolder);
		} else {
			healthuserHolder = (HealthuserHolder) convertView.getTag();
		}
		HealthRemind healthit = hits.get(position);
		String time = healthit.getAlarmTime();
		// Empty text is set explicitly because a reused row would otherwise still show the
		// previous reminder's time; the same applies to day and name below.
		if (time != null && time.length() > 0) {
			healthuserHolder.time.setText(time);
		} else {
			healthuserHolder.time.setText("");
		}

		String day = healthit.getAlarmRepeat();
		if (day != null && day.length() > 0) {
			healthuserHolder.day.setText(day);
		} else {
			healthuserHolder.day.setText("");
		}

		String name = healthit.getSports();
		if (name != null && name.length() > 0) {
			healthuserHolder.healthRemindName.setText(name);
		} else {
			healthuserHolder.healthRemindName.setText("");
		}

		// The add view replaces the row filled above and carries no tag, which is why the reuse
		// check at the top rejects it. With an empty list no position reaches this line, because
		// getCount returns 0.
		if (position == hits.size() - 1) {
			convertView = flater.inflate(R.layout.healthhititemadd, null);
			ImageView addinmageView = (ImageView) convertView
					.findViewById(R.id.healthhintadd);
			
			addinmageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HealthHintyongyaoDetail.class);
				Bundle bundle = new Bundle();
				// The list is read when the image is clicked, so the intent carries whichever
				// reminder is last at that moment. The cast throws ClassCastException unless that
				// object is Serializable.
				bundle.putSerializable("yongyaohit", (Serializable) hits.get(hits.size() - 1));
				intent.putExtras(bundle);
				intent.putExtra("add", true);
				activity.startActivity(intent);
			  }
			});
			
		}
		return convertView;
	}

	private class HealthuserHolder {
		private TextView time;
		private TextView day;
		private TextView healthRemindName;
	}

}
