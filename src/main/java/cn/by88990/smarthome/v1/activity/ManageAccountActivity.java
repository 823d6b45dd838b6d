/*
 * Shows the account-management menu, whose list rows open the registration and password-change
 * screens. Sizes are scaled from the screen resolution against a 1136-pixel reference height.
 * onResume re-applies the current skin to the background layout each time the screen comes to the
 * front. The exit row gets a click handler that closes this screen and the settings fragment's
 * host, but the row is hidden at the end of onCreate.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.AccountAdapter;
import cn.by88990.smarthome.v1.fragment.SetFragment;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 * 管理账号
 */
public class ManageAccountActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private View accountviewone;
	private ListView manageaccount_lv;
	private AccountAdapter accountadapter;
	private LinearLayout exitly;
	private TextView exittext;
	private LinearLayout[] layout;
	/**
	 * View ids whose backgrounds are re-skinned in onResume; only the background layout is listed
	 * here.
	 */
	private int[] layouts = { R.id.background_ll };
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageaccount_layout); 
		findViewById(R.id.right_tv).setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.title_tv)).setText(R.string.manage_account);
		manageaccount_lv = (ListView) findViewById(R.id.manageaccount_lv);
		accountadapter = new AccountAdapter(this);
		// Divider height is 18/1136 of the screen height (resolution[1]), using integer division:
		// a 1136 px tall screen gives 18, a 1920 px one gives 34560/1136 = 30.
		int dividerHeight = PhoneTool.obtainResolution(this)[1]*18/1136;
		manageaccount_lv.setDividerHeight(dividerHeight);
		manageaccount_lv.setAdapter(accountadapter);
		manageaccount_lv.setOnItemClickListener(this);  
		exitly = (LinearLayout) findViewById(R.id.exitly);
		accountviewone = findViewById(R.id.accountviewone);
		// -1 is MATCH_PARENT, so the separator view above the list spans the full width and is as
		// tall as the list dividers.
		LinearLayout.LayoutParams accountviewlp = new LinearLayout.LayoutParams(-1,dividerHeight);
		accountviewone.setLayoutParams(accountviewlp);
		int[] resolution = PhoneTool.obtainResolution(this);
		int itemW = resolution[0];
		// Exit row is the full screen width (resolution[0]) and 89/1136 of the height: 1136 gives
		// 89, 1920 gives 170880/1136 = 150.
		int itemH = resolution[1]*89/1136;
		LinearLayout.LayoutParams exitlylp = new LinearLayout.LayoutParams(itemW,itemH);
		exitly.setLayoutParams(exitlylp);
		
		exittext = (TextView) findViewById(R.id.exittext);
		exittext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ManageAccountActivity.this.finish();
				// Closes the settings fragment's host as well as this activity, so the user does
				// not land back on the settings page.
				finishsetfragment();
			}
		});
		// The row is hidden after its size and listener are set, so the exit action stays
		// unreachable unless something shows the row again.
		exitly.setVisibility(View.GONE);
	}
	

	@Override
	protected void onResume() {
		// Views are looked up and skinned again on every resume, so a skin chosen on another
		// screen shows up when the user returns here.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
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
		// Positions must follow the row order of AccountAdapter; any other position is ignored.
		switch (position) {
		case 0:
			// 注册账号
			Intent intent1 = new Intent(this, RegisterActivity.class);
			startActivity(intent1);
			break;
		case 1:
			// 修改密码
			Intent intent2 = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent2);
			break;
	
		}
	}
	private void finishsetfragment(){
		// The static reference is checked first because no settings instance may be held.
		if (SetFragment.instance != null) {
			SetFragment.instance.finish();
		}
	}
	
}
