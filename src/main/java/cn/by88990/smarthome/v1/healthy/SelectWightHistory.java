/*
 * Lets the user pick one weight record and hands it back through a local broadcast. onCreate
 * registers a receiver on Constat.historyRecord_action and starts a gateway table read on a worker
 * thread while a progress dialog shows. The read's outcome arrives as a broadcast on that action;
 * flag 10002 with event 255 loads the weights from WeightDao into the list. The check listener
 * keeps at most one row checked and tracks the chosen Weight. select() broadcasts that Weight and
 * finishes, and the receiver is unregistered in select, back and onDestroy.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.healthy.adapter.SelectWightAdapter;
import cn.by88990.smarthome.v1.healthy.bo.Weight;
import cn.by88990.smarthome.v1.healthy.dao.WeightDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重历史记录选择
 */
public class SelectWightHistory extends Activity {

	private ListView selectwightrecord_lv;
	private SelectWightAdapter selectwidgetadapter;
	private Context context;
	/**
	 * The currently checked record, or null when no row is checked; select() refuses to proceed
	 * while it is null.
	 */
	private Weight weight;
	private List<Weight> allweights;
	/**
	 * One flag per row, in the same order as allweights; the adapter receives this list.
	 */
	private List<Boolean> checkboolean;
	private WeightDao weightdao;
	private LinearLayout[] layout;
	private int[] layouts = {
			R.id.background_ll };
	private SkinSettingManager mSettingManager;
	private DeleteDataReceiver deleteDataReceiver;
	private ReadTables readTables;
	private Dialog progDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = SelectWightHistory.this;
		readTables = new ReadTables(context);
		progDialog = MyDialog.getMyDialog(SelectWightHistory.this);
		setContentView(R.layout.select_wight_layout);
		
		
		selectwightrecord_lv = (ListView) this
				.findViewById(R.id.selectwightrecord_lv);
		weightdao = new WeightDao(this);
		// Unregistering any existing receiver first keeps at most one registered.
		if (deleteDataReceiver != null) {
			BroadcastUtil.unregisterBroadcast(deleteDataReceiver, context);
			deleteDataReceiver = null;
		}
		deleteDataReceiver = new DeleteDataReceiver();
		BroadcastUtil.recBroadcast(deleteDataReceiver, context,
				Constat.historyRecord_action);
		// The list stays empty until the receiver sees a successful read event.
		readTables();

	}
	/*
	 * 读网关
	 */
	public void readTables() {
		// The dialog is dismissed by the receiver on every flag-10002 event.
		MyDialog.show(context, progDialog);
		new Thread() {
			public void run() {
				int[] tables = new int[] { 19,20 };
				// Passing the action makes the read report back on historyRecord_action, which
				// DeleteDataReceiver handles.
				readTables.read(tables, Constat.historyRecord_action, 1);
			}
		}.start();
	}
	/**
	 * 从数据获取用户体重
	 */
	private void initWeightData() {
		AsyncTask<Void, Void, List<Weight>> task = new AsyncTask<Void, Void, List<Weight>>() {
			@Override
			protected List<Weight> doInBackground(Void... params) {
				// allweights is also read by the check listener to map a row position to its
				// record.
				allweights = weightdao.selAllWeights();
				return allweights;
			}

			@Override
			protected void onPostExecute(List<Weight> result) {
				// When the DAO returns null, one placeholder record (weight 30, number 1, current
				// time) is shown. allweights is set to it so that checking row 0 resolves to that
				// record.
				if(result == null){
					result = new ArrayList<Weight>();
					Weight weight = new Weight();
					weight.setTime(DateUtil.dateStrToMillisecond(DateUtil.getNowStr()));
					weight.setWeight(30);
					weight.setWeightNo(1);
					result.add(weight);
					allweights = result;
				}
				if (result != null) {
					checkboolean = null;
					// Each load rebuilds the flags, all false, with one entry per record.
					checkboolean = new ArrayList<Boolean>(result.size());
					for (int i = 0; i < result.size(); i++) {
						checkboolean.add(i, false);
					}
					// The adapter is created on the first load; later loads pass the new data
					// through setData.
					if (selectwidgetadapter != null) {
						selectwidgetadapter.setData(result, checkboolean);
					} else {
						selectwidgetadapter = new SelectWightAdapter(context,
								result, new ItemCheckedChangeListener(),
								checkboolean);
						selectwightrecord_lv.setAdapter(selectwidgetadapter);
					}
				}
			}
		};
		task.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 皮肤
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(SelectWightHistory.this, layout[i]);
			mSettingManager.initSkins();
		}
	}

	@Override
	protected void onDestroy() {
		if (deleteDataReceiver != null) {
			BroadcastUtil.unregisterBroadcast(deleteDataReceiver, context);
			deleteDataReceiver = null;
		}
		MyDialog.dismiss(progDialog);
		super.onDestroy();
	}

	public void select(View view) {
		if (weight == null) {
			ToastUtil.show(context, "请选择数据", Toast.LENGTH_SHORT);
		} else {
			// 发回标识和选择的数据
			Intent intent = new Intent(Constat.historyRecord_action);
			intent.putExtra("type", "mumweight");
			// putExtra with a Weight compiles only because Weight is Serializable or Parcelable;
			// listeners tell this result apart by type "mumweight".
			intent.putExtra("result", weight);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			// The receiver is unregistered before finishing, as back() and onDestroy also do.
			if (deleteDataReceiver != null) {
				BroadcastUtil.unregisterBroadcast(deleteDataReceiver, context);
				deleteDataReceiver = null;
			}
			finish();

		}
	}

	public void back(View v) {
		if (deleteDataReceiver != null) {
			BroadcastUtil.unregisterBroadcast(deleteDataReceiver, context);
			deleteDataReceiver = null;
		}
		finish();
	}

	public class ItemCheckedChangeListener implements OnCheckedChangeListener {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean ischecked) {
			// The row position comes from the button's tag, which must be a numeric String or
			// parseInt throws.
			int pos = Integer.parseInt((String) buttonView.getTag());

			// 记录原状态刷新列表
			boolean state = checkboolean.get(pos);

			// The stored flag, not ischecked, decides the toggle. With flags [false,true,false],
			// tapping row 0 gives [true,false,false] and weight = allweights.get(0); tapping row 0
			// again clears every flag and sets weight to null.
			if (state == false) {
				for (int i = 0; i < checkboolean.size(); i++) {
					checkboolean.set(i, false);
				}
				weight = allweights.get(pos);
				checkboolean.set(pos, true);
			} else {
				for (int i = 0; i < checkboolean.size(); i++) {
					checkboolean.set(i, false);
				}
				weight = null;
				checkboolean.set(pos, false);
			}
			// Redraws the rows so they reflect the updated flags.
			selectwidgetadapter.notifyDataSetChanged();

		}
	}

	/**
	 * 读表广播
	 *
	 */
	private class DeleteDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context contex, Intent intent) {
			int flag = intent
					.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event",
					-1);
			// Flag -3 closes the screen regardless of event.
			if (flag == -3) {
				finish();
			}
			if (flag == 10002) {
				// Every event dismisses the progress dialog. 255 loads the weights, 10 shows the
				// timeout message, 15 shows the host-offline message, and anything else shows a
				// generic system error.
				switch (event) {
				case 10:
					MyDialog.dismiss(progDialog);
					String str = context.getString(R.string.timeOut_error)
							+ "["+10+"]";
					ToastUtil.show(context, str, Toast.LENGTH_LONG);
					break;
				case 255:
					MyDialog.dismiss(progDialog);
					initWeightData();
					break;
				case 15:
					MyDialog.dismiss(progDialog);
					ToastUtil.show(context,R.string.host_off_line,Toast.LENGTH_LONG);
					break;
				default:
					MyDialog.dismiss(progDialog);
					String strE = context.getString(R.string.system_error)
							+ "[rt-default]";
					ToastUtil.show(context, strE, Toast.LENGTH_LONG);
					break;
				}
			}

		}
	}
}
