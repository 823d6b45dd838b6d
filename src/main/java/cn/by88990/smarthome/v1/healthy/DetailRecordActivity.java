/*
 * Lists one member's health records of one type and lets the user tick rows to delete them.
 * memberNo and type come from the Intent, and type also picks the title. Each onResume reapplies
 * the skin and reloads the records on an AsyncTask, through UserHealthRecordDao, filtered by
 * member, type and the current gateway's UDP id. The checkbox listener keeps selectedHealthRecords
 * and the delete icon's visibility in step. Deleting removes the ticked records through both DAOs,
 * clears the selection and reloads the list.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.healthy.adapter.HealthDetailRecordAdapter;
import cn.by88990.smarthome.v1.healthy.bo.UserHealthRecord;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordDao;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordSDDao;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.util.ArrayList;

/**
 * <p>
 * 
 * 健康记录明细，可勾选删除
 * </p>
 * 
 */
public class DetailRecordActivity extends Activity {

	private Context context;
	private UserHealthRecordDao healthRecordDao;
	private UserHealthRecordSDDao healthRecordSDDao;

	private int memberNo;
	/**
	 * -1 also means no "type" extra was passed; that value falls through to the heart-rate title.
	 */
	private int type = -1;

	private HealthDetailRecordAdapter detailRecordAdapter;

	private ListView healthDetailRecord_lv;
	private UserHealthRecord selectedHealthRecord;
	private ArrayList<UserHealthRecord> selectedHealthRecords;

	private ImageView detailRecord_delete;
	private ArrayList<UserHealthRecord> healthRecords;

	private TextView title_tv;
	private BoYunApplication boYunApplication;

	// 换肤
	private SkinSettingManager mSettingManager;
	private int[] layouts = new int[] { R.id.background_ll };
	private LinearLayout[] layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_detail_record);
		context = this;
		boYunApplication = BoYunApplication.getInstance();
		Intent intent = getIntent();
		// Defaults to -1 when the Intent carries no "memberNo".
		memberNo = intent.getIntExtra("memberNo",-1);
		type = intent.getIntExtra("type", -1);

		title_tv = (TextView) findViewById(R.id.title_tv);
		// 1 picks R.string.tizhongjilu and 0 picks R.string.BP_Record; any other value, including
		// the default -1, picks R.string.heart_rate_record.
		if (type == 1) {
			title_tv.setText(R.string.tizhongjilu);
		} else if (type == 0) {
			title_tv.setText(R.string.BP_Record);
		} else {
			title_tv.setText(R.string.heart_rate_record);
		}

		healthRecordDao = new UserHealthRecordDao(context);
		healthRecordSDDao = new UserHealthRecordSDDao(context);

		healthDetailRecord_lv = (ListView) findViewById(R.id.healthDetailRecord_lv);
		selectedHealthRecords = new ArrayList<UserHealthRecord>();
		detailRecord_delete = (ImageView) findViewById(R.id.detailRecord_delete);
		// Hidden until at least one row is ticked; ItemCheckedChangeListener toggles it
		// afterwards.
		detailRecord_delete.setVisibility(View.INVISIBLE);
		detailRecord_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same list is removed from both stores, then cleared before the reload, so
				// the refreshed list starts with nothing selected.
				if (selectedHealthRecords.size() > 0) {
					healthRecordDao.delDataUserHealthRecords(selectedHealthRecords);
					healthRecordSDDao.delSDUserHealthRecords(selectedHealthRecords);
					selectedHealthRecords.clear();
					initWeightData();
					detailRecord_delete.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	protected void onResume() {

		// Reloading on every resume means records added on another screen appear when the user
		// returns here.
		super.onResume();
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) this.findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		initWeightData();
	}

	private void initWeightData() {
		new AsyncTask<Void, Void, ArrayList<UserHealthRecord>>() {

			@Override
			protected ArrayList<UserHealthRecord> doInBackground(Void... params) {
				// Runs off the main thread and also stores the list in healthRecords. It reads the
				// gateway from BoYunApplication, which must have one set.
				healthRecords = (ArrayList<UserHealthRecord>) healthRecordDao
						.selUserAllRecordByType(memberNo, type,boYunApplication.getGateway().getUdpGatewayId());
				return healthRecords;
			}

			@Override
			protected void onPostExecute(ArrayList<UserHealthRecord> result) {
				// A null result leaves the list as it was. Later loads reuse the adapter through
				// setData, so the row listener stays attached.
				if (result != null) {
					if (detailRecordAdapter != null) {
						detailRecordAdapter.setData(result);
					} else {
						detailRecordAdapter = new HealthDetailRecordAdapter(
								context,result,new ItemCheckedChangeListener());
						healthDetailRecord_lv.setAdapter(detailRecordAdapter);
					}
				}
			}

		}.execute();

	}

	public void back(View v) {
		this.finish();
	}

	/**
	 * Shared by every row of the adapter. The row's CompoundButton tag must hold its
	 * UserHealthRecord.
	 */
	private class ItemCheckedChangeListener implements
			android.widget.CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			selectedHealthRecord = (UserHealthRecord) buttonView.getTag();
			if (isChecked) {
				selectedHealthRecords.add(selectedHealthRecord);
			} else {
				// List.remove(Object) matches through UserHealthRecord.equals, so unticking finds
				// the record only if equals matches the tagged object.
				selectedHealthRecords.remove(selectedHealthRecord);
			}
			// Visibility follows the list size: after ticking two rows and unticking one, the icon
			// stays visible; after unticking both, it hides.
			if (selectedHealthRecords.size() > 0) {
				detailRecord_delete.setVisibility(View.VISIBLE);
			} else {
				detailRecord_delete.setVisibility(View.INVISIBLE);
			}
		}
	}

}
