/*
 * Shows the background music screen: onCreate inflates its layout and hides the title bar's right
 * button, onResume reapplies the current skin to the background layout each time the screen
 * returns, and back closes it.
 */
package cn.by88990.smarthome.v1.security.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

public class BackGroundMusicActivity extends Activity {

	private int[] layouts={R.id.background_ll};
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private Context context;
	private ImageButton right_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_music); 
		context = this;
		initBar();
	}
	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		// INVISIBLE hides the button but keeps its space, so the title stays in the same position.
		right_tv.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onResume() {
		layout= new LinearLayout[layouts.length];
		
		// Each listed layout id gets its own SkinSettingManager, and the field keeps only the last
		// one.
		for(int i=0;i<layouts.length;i++){
			layout[i] = (LinearLayout) findViewById(layouts[i]);
		mSettingManager = new SkinSettingManager(this, layout[i]);
		mSettingManager.initSkins();
		}
		super.onResume();
	}
	public void back(View v) {
		finish();
	}

}
