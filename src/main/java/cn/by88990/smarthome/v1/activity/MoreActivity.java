/*
 * Shows the "more" menu as a list whose three rows open the about, Zigbee bridge and factory-reset
 * screens. Row taps are matched by position in onItemClick, so the order of rows in MoreAdapter
 * decides which screen each row opens. The list divider is scaled to the screen height, and the
 * title bar's right button is hidden.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.MoreAdapter;
import cn.by88990.smarthome.v1.util.PhoneTool;

/**
 * 更多
 */
public class MoreActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView morelistview;
	private MoreAdapter moreadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		morelistview = (ListView) findViewById(R.id.more_lv);
		moreadapter = new MoreAdapter(this);
		morelistview.setAdapter(moreadapter);
		// Divider height is 18/1136 of the screen height, for example 30 px on a 1920 px tall
		// screen.
		int dividerHeight = PhoneTool.obtainResolution(this)[1]*18/1136;
		morelistview.setDividerHeight(dividerHeight);
		morelistview.setOnItemClickListener(this);
		// 标题栏
		findViewById(R.id.right_tv).setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.title_tv)).setText(R.string.more);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 opens the about screen, 1 the Zigbee bridge and 2 factory reset; this must
		// match the adapter's row order, and other positions do nothing.
		switch (position) {
		case 0:
			// 跳到关于我们的界面
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case 1:
			// zigbee网桥
			Intent intent1 = new Intent(this, ZigbeeNetActivity.class);
			startActivity(intent1);
			break;
		case 2:
			//恢复出厂设置
			Intent intent2 = new Intent(this, ResetActivity.class);
			startActivity(intent2);
			break;
		}
	}
}
