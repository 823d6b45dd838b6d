/*
 * Shows the health side menu: a header with the selected family member and a grid of entries that
 * open chart, information, reminder, history and member-list screens. The member number is read
 * from the "SELECTEDMEMBER" preferences and looked up through MemberDao in initMember. onCreate
 * registers a receiver for the "changeMember" broadcast, which re-runs initMember; onResume
 * reapplies the skin and reloads the member; onDestroy unregisters the receiver. memberNo gates
 * the chart entries and the header click, while iszh, set once in onCreate, decides which screen
 * each lower grid position opens.
 */
package cn.by88990.smarthome.v1.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.HealthLeftMenuAdapter;
import cn.by88990.smarthome.v1.healthy.BloodPressureChartActivity;
import cn.by88990.smarthome.v1.healthy.HealthInformationActivity;
import cn.by88990.smarthome.v1.healthy.HealthUserList;
import cn.by88990.smarthome.v1.healthy.HealthWeightChartActivity;
import cn.by88990.smarthome.v1.healthy.HealthtixingActivity;
import cn.by88990.smarthome.v1.healthy.HeartRateChartActivity;
import cn.by88990.smarthome.v1.healthy.HistoryRecordActivity;
import cn.by88990.smarthome.v1.healthy.HomeMemberEditActivity;
import cn.by88990.smarthome.v1.healthy.bo.Member;
import cn.by88990.smarthome.v1.healthy.dao.MemberDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.HealthDataUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

public class HealthLeftMenuFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Context context;
	private LinearLayout leftMenuMember_ll;
	private ImageView leftMenuMember_icon;
	private TextView leftMenuMember_name;

	private GridView healthLeftMenu_gv;
	private HealthLeftMenuAdapter healthLeftMenuAdapter;
	
	private View mView;
	private  LinearLayout[] layout;
	/**
	 * View ids that receive the skin background on each resume; only the root background layout is
	 * listed.
	 */
	private int[] layouts = { R.id.background_ll };
	private SkinSettingManager mSettingManager;

	/**
	 * -1 means no member is selected; initMember overwrites it from preferences on every resume
	 * and on every "changeMember" broadcast.
	 */
	private int memberNo = -1;
	private SharedPreferences preferences;
	private Member nowMember;
	private RefreshReceiver refreshReceiver;
	/**
	 * Chosen once per fragment instance, so a language change only takes effect when the fragment
	 * is created again.
	 */
	private boolean iszh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Drops any receiver still held from an earlier registration before a new one is made, so
		// at most one receiver per instance calls initMember.
		if (refreshReceiver != null) {
			BroadcastUtil.unregisterBroadcast(refreshReceiver, context);
			refreshReceiver = null;
		}
		iszh = PhoneTool.isZh(getActivity());
		refreshReceiver = new RefreshReceiver();
		BroadcastUtil.recBroadcast(refreshReceiver, context, "changeMember");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.health_left_menu, container, false);

		leftMenuMember_ll = (LinearLayout) mView
				.findViewById(R.id.leftMenuMember_ll);
		leftMenuMember_icon = (ImageView) mView
				.findViewById(R.id.leftMenuMember_icon);
		leftMenuMember_name = (TextView) mView
				.findViewById(R.id.leftMenuMember_name);
		leftMenuMember_ll.setOnClickListener(this);

		healthLeftMenu_gv = (GridView) mView
				.findViewById(R.id.healthLeftMenu_gv);
		healthLeftMenuAdapter = new HealthLeftMenuAdapter(context);
		healthLeftMenu_gv.setAdapter(healthLeftMenuAdapter);
		healthLeftMenu_gv.setOnItemClickListener(this);
		
		return mView;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// 初始化换肤
		layout = new LinearLayout[layouts.length];
		// The skin is reapplied on every resume so a skin changed on another screen shows here;
		// mSettingManager ends up holding the manager of the last listed layout.
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) mView.findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager((Activity) context,
					layout[i]);
			mSettingManager.initSkins();
		}
		// Runs after onCreateView has looked up the header views, which initMember writes into.
		initMember();
	}

	public void initMember() {
		preferences = context.getSharedPreferences("SELECTEDMEMBER",
				Activity.MODE_PRIVATE);
		memberNo = preferences.getInt("MEMBERNO", -1);
		// A stored number with no matching row in MemberDao is reset to -1 in preferences, so
		// later resumes skip the lookup and show the default icon with an empty name.
		if (memberNo != -1) {
			nowMember = new MemberDao(getActivity())
					.selMemberByMemberNo(memberNo);
			if (nowMember == null) {
				memberNo = -1;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("MEMBERNO", -1);
				// commit writes synchronously, so the reset is on disk before the header is
				// redrawn.
				editor.commit();
				leftMenuMember_icon
						.setImageResource(R.drawable.healthuser_acquiescein_smallicon);
				leftMenuMember_name.setText("");
			} else {
				leftMenuMember_icon.setImageResource(HealthDataUtil
						.getMemberSmallIcon(nowMember.getImgNo()));
				leftMenuMember_name.setText(nowMember.getName());
			}
		} else {
			leftMenuMember_icon
					.setImageResource(R.drawable.healthuser_acquiescein_smallicon);
			leftMenuMember_name.setText("");
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftMenuMember_ll:
			// Opens the edit screen only when a member was both stored and found; otherwise a
			// header tap does nothing.
			if (memberNo != -1 && nowMember != null) {
				Intent intent = new Intent(context,
						HomeMemberEditActivity.class);
				intent.putExtra("member", nowMember);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 2 open the weight, blood pressure and heart rate charts for memberNo, or
		// show a toast when no member is selected. Positions 3 to 5 have no case and do nothing.
		// The mapping from position 6 shifts with iszh: in Chinese, 6 and 7 open health
		// information with TYPE "1" and "0", 8 opens reminders, 9 history and 10 the member list.
		// Otherwise 6 opens reminders, 7 history and 8 the member list, and 9 and 10 do nothing.
		switch (position) {
		case 0:
			if (memberNo != -1) {
					Intent intent = new Intent(getActivity(),
							HealthWeightChartActivity.class);
					intent.putExtra("memberNo", memberNo);
					startActivity(intent);
			} else {
				ToastUtil.show(getActivity(), R.string.health_no_mumber,Toast.LENGTH_LONG);
			}

			break;
		case 1:
			if (memberNo != -1) {
				Intent intent = new Intent(getActivity(),
						BloodPressureChartActivity.class);
				intent.putExtra("memberNo", memberNo);
				startActivity(intent);
			} else {
				ToastUtil.show(getActivity(), R.string.health_no_mumber,Toast.LENGTH_LONG);
			}
			break;
		case 2:
			if (memberNo != -1) {
				Intent lookUpIntent = new Intent(getActivity(),
						HeartRateChartActivity.class);
				lookUpIntent.putExtra("memberNo", memberNo);
				startActivity(lookUpIntent);
			} else {
				ToastUtil.show(getActivity(), R.string.health_no_mumber,Toast.LENGTH_LONG);
			}
			break;
		case 6:
			if (iszh) {
				Intent intentlife = new Intent(getActivity(),
						HealthInformationActivity.class);
				intentlife.putExtra("TYPE", "1");
				startActivity(intentlife);
			} else {
				startActivity(new Intent(getActivity(),
						HealthtixingActivity.class));
			}
			
			break;
		case 7:
			if (iszh) {
				Intent intentdiet = new Intent(getActivity(),
						HealthInformationActivity.class);
				intentdiet.putExtra("TYPE", "0");
				startActivity(intentdiet);
			}else{
				Intent intent = new Intent(getActivity(),
						HistoryRecordActivity.class);
				// A Type of "-1" is passed the same way as in the Chinese branch at position 9, so
				// both branches open the same history view.
				intent.putExtra("Type", "-1");
				startActivity(intent);
			}
			
			break;
		case 8:
			if (iszh) {
				startActivity(new Intent(getActivity(),
						HealthtixingActivity.class));
			} else {
				startActivity(new Intent(context,HealthUserList.class));
			}
			
			break;
		case 9:
			if (iszh) {
				Intent intent = new Intent(getActivity(),
						HistoryRecordActivity.class);
				intent.putExtra("Type", "-1");
				startActivity(intent);
			} 
			break;
		case 10:
			if (iszh) {
				startActivity(new Intent(context,HealthUserList.class));
			}
		}
	}

	/**
	 * Reloads the header whenever a "changeMember" broadcast arrives, so a member picked on
	 * another screen shows here without waiting for a resume.
	 */
	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initMember();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters with the context saved in onCreate, the same one the receiver was registered
		// with.
		if (refreshReceiver != null) {
			BroadcastUtil.unregisterBroadcast(refreshReceiver, context);
		}
	}

}
