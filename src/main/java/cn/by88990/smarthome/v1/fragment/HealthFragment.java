/*
 * Shows the selected family member's latest weight, BMI, blood pressure and pulse, plus badges
 * counting measurements not yet assigned to any member. onResume and each Constat.healthFragment
 * broadcast call refresh(). refresh() reads the member number from preferences and queries the
 * databases in a background AsyncTask, then hands the results to showData on the UI thread.
 * showData also stores memberNo, which the click handler checks before opening the chart screens.
 * The receiver lives from onCreate to onDestroy, so it also runs while no view exists.
 */
package cn.by88990.smarthome.v1.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.healthy.BloodPressureChartActivity;
import cn.by88990.smarthome.v1.healthy.HealthUserList;
import cn.by88990.smarthome.v1.healthy.HealthWeightChartActivity;
import cn.by88990.smarthome.v1.healthy.HistoryRecordActivity;
import cn.by88990.smarthome.v1.healthy.bo.Member;
import cn.by88990.smarthome.v1.healthy.bo.UserHealthRecord;
import cn.by88990.smarthome.v1.healthy.dao.MemberDao;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordDao;
import cn.by88990.smarthome.v1.healthy.utils.BMIUtils;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.HealthDataUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NumericUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

/**
 * 健康主页：当前选中的家庭成员（SharedPreferences "SELECTEDMEMBER"/"MEMBERNO"）最新的体重、BMI
 * 和血压、脉率，以及还没有归属到成员的测量数据条数（点击进入历史记录去分配）。
 * 健康设备上报新的测量数据或历史记录界面分配数据后，会发Constat.healthFragment广播，收到后刷新。
 */
public class HealthFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "HealthFragment";

	private Context context;
	private View mView;
	private ImageView member_icon;
	private TextView member_name;
	private TextView weight_tv;
	private TextView weightRemind_tv;
	private TextView bmi_tv;
	private TextView bmiHint_tv;
	private TextView blood_tv;
	private TextView bloodRemind_tv;
	private TextView pulse_tv;

	/**
	 * layouts lists the ids of the views whose background the skin manager sets; layout is rebuilt
	 * from these ids on every resume.
	 */
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };
	private SkinSettingManager mSettingManager;

	/**
	 * -1 means no member is selected; only showData changes it.
	 */
	private int memberNo = -1;
	private RefreshReceiver refreshReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		refreshReceiver = new RefreshReceiver();
		// Registered before any view exists, which is why the receiver and onResume check mView.
		BroadcastUtil.recBroadcast(refreshReceiver, context, Constat.healthFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.health_fm, container, false);
		TextView title = (TextView) mView.findViewById(R.id.title_content);
		title.setText(R.string.main_health);
		ImageView leftMenu = (ImageView) mView.findViewById(R.id.leftMenu);
		leftMenu.setImageResource(R.drawable.left_menu_health);
		leftMenu.setOnClickListener(this);
		ImageView rightMenu = (ImageView) mView.findViewById(R.id.rightMenu);
		rightMenu.setImageResource(R.drawable.byunlefttitle);
		rightMenu.setOnClickListener(this);

		mView.findViewById(R.id.healthMember_ll).setOnClickListener(this);
		member_icon = (ImageView) mView.findViewById(R.id.healthMember_icon);
		member_name = (TextView) mView.findViewById(R.id.healthMember_name);

		mView.findViewById(R.id.healthWeight_ll).setOnClickListener(this);
		weight_tv = (TextView) mView.findViewById(R.id.healthWeight_tv);
		weightRemind_tv = (TextView) mView.findViewById(R.id.healthWeightRemind_tv);
		weightRemind_tv.setOnClickListener(this);
		bmi_tv = (TextView) mView.findViewById(R.id.healthBMI_tv);
		bmiHint_tv = (TextView) mView.findViewById(R.id.healthBMIHint_tv);

		mView.findViewById(R.id.healthBlood_ll).setOnClickListener(this);
		blood_tv = (TextView) mView.findViewById(R.id.healthBlood_tv);
		bloodRemind_tv = (TextView) mView.findViewById(R.id.healthBloodRemind_tv);
		bloodRemind_tv.setOnClickListener(this);
		pulse_tv = (TextView) mView.findViewById(R.id.healthPulse_tv);
		return mView;
	}

	/**
	 * MainActivity切换到健康页时也直接调用
	 */
	@Override
	public void onResume() {
		super.onResume();
		// onResume can be called directly by MainActivity, so this guards against running before
		// onCreateView has built the views.
		if (mView == null) {
			return;
		}
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) mView.findViewById(layouts[i]);
			// The skin is reapplied on every resume, so the background matches the current skin
			// setting each time the page returns.
			mSettingManager = new SkinSettingManager((Activity) context, layout[i]);
			mSettingManager.initSkins();
		}
		// The activity flag is set only while this fragment is shown, since a hidden fragment is
		// resumed along with its host too.
		if (!isHidden()) {
			BoYunApplication.getInstance().setActivityFlag(Constat.HEALTHFRAGMENT);
		}
		refresh();
	}

	/**
	 * 读取选中成员最新的体重、血压和未分配的测量数据条数
	 */
	private void refresh() {
		new AsyncTask<Void, Void, Object[]>() {
			@Override
			protected Object[] doInBackground(Void... params) {
				// Runs off the UI thread; the order of the returned array must match the casts in
				// onPostExecute.
				String gatewayId = BoYunApplication.getInstance().getGateway().getUdpGatewayId();
				UserHealthRecordDao healthRecordDao = new UserHealthRecordDao(context);
				int no = context.getSharedPreferences("SELECTEDMEMBER", Activity.MODE_PRIVATE)
						.getInt("MEMBERNO", -1);
				Member member = null;
				UserHealthRecord weight = null;
				UserHealthRecord blood = null;
				UserHealthRecord pulse = null;
				// A stored number whose member no longer exists gives a null member. No records
				// are read then, and the page shows the no-member state.
				if (no != -1) {
					member = new MemberDao(context).selMemberByMemberNo(no);
				}
				if (member != null) {
					// 类型 0 血压, 1 体重, 2 心率（血压计的脉率另存为类型2）
					weight = healthRecordDao.selnewUserNewestRecord(no, gatewayId, 1);
					blood = healthRecordDao.selnewUserNewestRecord(no, gatewayId, 0);
					pulse = healthRecordDao.selnewUserNewestRecord(no, gatewayId, 2);
				}
				// Unassigned counts are read whether or not a member is selected, so the badges
				// show even with no member.
				long unsaveWeight = healthRecordDao.selunsaveHealthData(gatewayId, 1);
				long unsaveBlood = healthRecordDao.selunsaveHealthData(gatewayId, 0);
				// The long counts are boxed to Long here and unboxed by the casts in
				// onPostExecute.
				return new Object[] { member, weight, blood, pulse, unsaveWeight, unsaveBlood };
			}

			@Override
			protected void onPostExecute(Object[] result) {
				// The task can finish after the fragment is detached; its results are then
				// dropped.
				if (mView == null || getActivity() == null) {
					return;
				}
				showData((Member) result[0], (UserHealthRecord) result[1],
						(UserHealthRecord) result[2], (UserHealthRecord) result[3], (Long) result[4],
						(Long) result[5]);
			}
		}.execute();
	}

	private void showData(Member member, UserHealthRecord weight, UserHealthRecord blood,
			UserHealthRecord pulse, long unsaveWeight, long unsaveBlood) {
		LogUtil.d(TAG, "showData()-member=" + member + ",weight=" + weight + ",blood=" + blood
				+ ",unsaveWeight=" + unsaveWeight + ",unsaveBlood=" + unsaveBlood);
		showRemind(weightRemind_tv, unsaveWeight);
		showRemind(bloodRemind_tv, unsaveBlood);
		if (member == null) {
			memberNo = -1;
			member_icon.setImageResource(R.drawable.healthuser_acquiescein_bigicon);
			member_name.setText(R.string.health_no_mumber);
		} else {
			memberNo = member.getMemberNo();
			member_icon.setImageResource(HealthDataUtil.getMemberBigIcon(member.getImgNo()));
			member_name.setText(member.getName());
		}
		if (weight != null) {
			// 体重以0.1kg保存
			float kg = weight.getWeight() / 10f;
			weight_tv.setText(kg + "kg");
			// member is non-null here, because weight is only queried when a member was found.
			float height = member.getHeight() / 100f;
			// A zero or missing height shows "--" instead of dividing by zero.
			if (height > 0) {
				float bmi = kg / (height * height);
				int[] bmiResult = BMIUtils.getBMIValueString(bmi, member.getSex());
				bmi_tv.setText("BMI:" + NumericUtil.RoundingDouble(bmi, 2));
				// Only the first entry of the BMIUtils result is used; setText(int) treats it as a
				// string resource id.
				bmiHint_tv.setText(bmiResult[0]);
			} else {
				bmi_tv.setText("BMI:--");
				bmiHint_tv.setText("");
			}
		} else {
			weight_tv.setText("--kg");
			bmi_tv.setText("BMI:--");
			bmiHint_tv.setText("");
		}
		if (blood != null) {
			// The pulse shown below comes from a separate type-2 record, not from this
			// blood-pressure record.
			blood_tv.setText(blood.getBooldHigh() + "/" + blood.getBooldLow() + "mmHg");
		} else {
			blood_tv.setText("--/--mmHg");
		}
		if (pulse != null) {
			pulse_tv.setText(pulse.getPulse() + "");
		} else {
			pulse_tv.setText("--");
		}
	}

	/** 还没分配给成员的测量数据条数，没有时隐藏 */
	private void showRemind(TextView remind_tv, long count) {
		// Zero or negative counts hide the badge.
		if (count > 0) {
			remind_tv.setText(count + "");
			remind_tv.setVisibility(View.VISIBLE);
		} else {
			remind_tv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.leftMenu:// 健康菜单
			if (getActivity() != null) {
				((MainActivity) getActivity()).showLeftOrRightMenu(1);
			}
			break;
		case R.id.rightMenu:// 主菜单
			if (getActivity() != null) {
				((MainActivity) getActivity()).showLeftOrRightMenu(2);
			}
			break;
		case R.id.healthMember_ll:// 选择成员
			startActivity(new Intent(context, HealthUserList.class));
			break;
		case R.id.healthWeight_ll:
			// memberNo reflects the last finished refresh; until the first one completes it is -1,
			// and a toast is shown instead.
			if (memberNo != -1) {
				intent = new Intent(context, HealthWeightChartActivity.class);
				intent.putExtra("memberNo", memberNo);
				startActivity(intent);
			} else {
				ToastUtil.show(context, R.string.health_no_mumber, Toast.LENGTH_LONG);
			}
			break;
		case R.id.healthBlood_ll:
			if (memberNo != -1) {
				intent = new Intent(context, BloodPressureChartActivity.class);
				intent.putExtra("memberNo", memberNo);
				startActivity(intent);
			} else {
				ToastUtil.show(context, R.string.health_no_mumber, Toast.LENGTH_LONG);
			}
			break;
		case R.id.healthWeightRemind_tv:// 分配体重数据
			intent = new Intent(context, HistoryRecordActivity.class);
			// This Type extra uses "0" for weight and "1" for blood, the reverse of the record
			// type codes used in refresh().
			intent.putExtra("Type", "0");
			startActivity(intent);
			break;
		case R.id.healthBloodRemind_tv:// 分配血压数据
			intent = new Intent(context, HistoryRecordActivity.class);
			intent.putExtra("Type", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-event=" + intent.getIntExtra("event", -1) + ",flag="
					+ intent.getIntExtra("flag", -1) + ",healthType=" + intent.getIntExtra("healthType", -1));
			// Broadcasts can arrive before onCreateView, and refresh() needs the views that
			// onCreateView creates.
			if (mView != null) {
				refresh();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering keeps a repeated onDestroy from unregistering the
		// receiver twice.
		if (refreshReceiver != null) {
			BroadcastUtil.unregisterBroadcast(refreshReceiver, context);
			refreshReceiver = null;
		}
	}
}
