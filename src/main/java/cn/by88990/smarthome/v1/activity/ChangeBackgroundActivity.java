/*
 * Shows a grid of background choices and applies the one tapped. onCreate sizes the grid spacing
 * from the screen width, loads the skin settings, and gives the adapter the value from
 * getSkinType. Each tap passes its position first to the SkinSettingManager and then to the
 * adapter's refresh, so the grid shows the new pick.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.changebgAdapter;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 * 更换背景
 */
public class ChangeBackgroundActivity extends Activity {
	
	private TextView title_tv;
	private TextView right_tv;
	private GridView more_lv;
	private changebgAdapter changebgadapter;
	private SkinSettingManager settingManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changebg_layout);
		more_lv = (GridView) findViewById(R.id.more_lv);
		int[] resolution = PhoneTool.obtainResolution(ChangeBackgroundActivity.this);
		// Spacing scales with screen width against a 640-pixel base using integer math: a width of
		// 1080 gives 1080*10/640 = 16 pixels, and 480 gives 7.
		int wSpace = resolution[0] * 10 / 640;
		more_lv.setHorizontalSpacing(wSpace);
		more_lv.setVerticalSpacing(wSpace);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.GONE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getString(R.string.set_the_background));
		//设置背景
		settingManager = new SkinSettingManager(ChangeBackgroundActivity.this);
		settingManager.initSkins();
		changebgadapter = new changebgAdapter(ChangeBackgroundActivity.this,settingManager.getSkinType());
		more_lv.setAdapter(changebgadapter);
		
		more_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The same position goes to both calls, keeping the stored choice and the marked
				// cell in step.
				settingManager.toggleSkins(position);
				changebgadapter.refresh(position);
			}
		});
	}
	public void back(View view){
		finish();
	}
	
}
