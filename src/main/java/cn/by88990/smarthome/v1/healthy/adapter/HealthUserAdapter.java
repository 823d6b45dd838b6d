/*
 * Lists family members, each with an icon, a name and a selection marker, and lets the user choose
 * one member by tapping the marker. Tapping an unselected member saves its member number under
 * MEMBERNO in the SELECTEDMEMBER preferences. It then updates the isSelected flag of every member
 * and refreshes the list. Rows are reused through a holder kept in the row tag, and the row size
 * is taken once from PhoneTool.obtainResolution.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.bo.Member;
import cn.by88990.smarthome.v1.util.HealthDataUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;

import java.util.List;

public class HealthUserAdapter extends BaseAdapter {
	private List<Member> members;
	private LayoutInflater inflater;
	private int itemW;
	private int itemH;
	private SharedPreferences preferences;

	public HealthUserAdapter(Activity activity, List<Member> users) {
		this.members = users;
		inflater = LayoutInflater.from(activity);
		int[] r = PhoneTool.obtainResolution(activity);
		// Both sizes scale the two resolution entries with integer division. For 720 and 1280 they
		// give 720*611/640 = 687 and 1280*120/1136 = 135.
		itemW = r[0] * 611 / 640;
		itemH = r[1] * 120 / 1136;

		// Mode 0 opens the preferences file as private to the app.
		preferences = activity.getSharedPreferences("SELECTEDMEMBER", 0);
	}
	
	public void setData(List<Member> users){
		this.members = users;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HealthuserHolder healthuserholder;
		if (convertView == null) {
			healthuserholder = new HealthuserHolder();
			convertView = inflater.inflate(R.layout.healthuser_item, null);
			LayoutParams lp = new LayoutParams(itemW, itemH);
			convertView.setLayoutParams(lp);

			healthuserholder.userimage = (ImageView) convertView.findViewById(R.id.healthuserimage);
			healthuserholder.username = (TextView) convertView.findViewById(R.id.healthusername);
			healthuserholder.healthuserselect_iv = (ImageView) convertView.findViewById(R.id.healthuserselect_iv);

			convertView.setTag(healthuserholder);
		} else {
			healthuserholder = (HealthuserHolder) convertView.getTag();
		}

		// member is final so that the click listener created below captures this row's member. A
		// new listener replaces the old one on each bind, so a recycled row acts on the member it
		// now shows.
		final Member member = members.get(position);
		healthuserholder.userimage.setImageResource(HealthDataUtil.getMemberListIcon(member.getImgNo()));
		healthuserholder.username.setText(member.getName());

		if(member.isSelected){
			healthuserholder.healthuserselect_iv.setImageResource(R.drawable.member_selected);
		}else {
			healthuserholder.healthuserselect_iv.setImageResource(R.drawable.member_unselect);
		}
		healthuserholder.healthuserselect_iv.setTag(position+"");
		healthuserholder.healthuserselect_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping an already selected member does nothing. commit writes synchronously, so
				// the number is stored before the list is redrawn.
				if(!member.isSelected){
					Editor editor = preferences.edit();
					editor.putInt("MEMBERNO", member.getMemberNo());
					editor.commit();

					initMemberSelectStatus(member.getMemberNo());
				}
			}
		});
		return convertView;
	}

	/**
	 * Marks every member whose number equals selectedMemberNo as selected and clears all the
	 * others, so two members sharing a number would both be marked. notifyDataSetChanged then
	 * rebinds the markers.
	 */
	private void initMemberSelectStatus(int selectedMemberNo){
		for(int i=0;i<members.size();i++){
			if(members.get(i).getMemberNo() == selectedMemberNo){
				members.get(i).isSelected = true;
			}else {
				members.get(i).isSelected = false;
			}
		}
		notifyDataSetChanged();
	}

	private class HealthuserHolder {
		private ImageView userimage;
		private TextView username;
		private ImageView healthuserselect_iv;
	}

}
