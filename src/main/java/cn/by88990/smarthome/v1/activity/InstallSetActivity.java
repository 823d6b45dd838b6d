/*
 * Shows the installation menu: a header with the current gateway's UDP id and a list whose rows
 * open other screens. onCreate registers the activity with BoYunApplication, fills the header,
 * sizes the list divider and wires row taps to onItemClick. onItemClick maps rows 0 to 4 to room
 * management, device management, self-networking, reset and password change, and ignores any other
 * row. onResume reapplies the skin each time the screen returns.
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
import cn.by88990.smarthome.v1.adapter.InstallSetAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 * 安装设置
 */
public class InstallSetActivity extends Activity implements AdapterView.OnItemClickListener {
	private InstallSetAdapter installSetAdapter;
	private TextView title_tv;
    private ListView more_lv;
    private TextView main_engine;
    
    private SkinSettingManager mSettingManager;
    private int[] layouts = {R.id.background_ll};
    private LinearLayout[] layout;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.installset_layout);
		
		main_engine=(TextView)findViewById(R.id.main_engine);
		more_lv=(ListView)findViewById(R.id.more_lv);

		BoYunApplication.getInstance().addActivity(this);
		installSetAdapter=new InstallSetAdapter(InstallSetActivity.this);
		
		new GatewayDao(InstallSetActivity.this);
		 
		// Left empty when no gateway is known, so the header then shows only the label text.
		String Gatewayid="";
		if(BoYunApplication.getInstance().getGateway()!=null){
			Gatewayid=BoYunApplication.getInstance().getGateway().getUdpGatewayId();
		}
		main_engine.setText(getResources().getString(R.string.gatwayid)+Gatewayid);
		//分割线为高度的18/1136
		int[] resolu = PhoneTool.obtainResolution(this);
		// Divider is 18/1136 of the reported height, e.g. 1136 px gives exactly 18 px.
		int dividerHeight=18*resolu[1]/1136;
		more_lv.setDividerHeight(dividerHeight);
		more_lv.setAdapter(installSetAdapter);
		more_lv.setOnItemClickListener(this);
		// INVISIBLE keeps the unused right button's space in the title bar.
		findViewById(R.id.right_tv).setVisibility(View.INVISIBLE);
		title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText(R.string.installation_set);
	}
	
	@Override
	protected void onResume()
	{
	  // Rebuilt on each resume so a skin changed on another screen shows on return.
	  layout =new LinearLayout[layouts.length];
	  for(int i=0;i<layouts.length;i++){ 
	    layout[i] = (LinearLayout)findViewById(layouts[i]);
	    mSettingManager = new SkinSettingManager(this,layout[i]);
	    mSettingManager.initSkins();
	   }
	  super.onResume();
	}

	
	
	public void back(View v) { 
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i;
		// The case numbers must follow the adapter's row order; adding a row there without adding
		// a case here makes that row do nothing.
		switch(position)
		{
			case 0://房间管理
				i=new Intent(this,RoomListActivity.class);
				startActivity(i);
				break;
			case 1://设备管理
				i=new Intent(this,DeviceInfoListActivity.class);
				startActivity(i);
				break;
			case 2://自组网
				i=new Intent(this,ZigbeeNetActivity.class);
				startActivity(i);
				break;
			case 3://重置
				i=new Intent(this,ResetActivity.class);
				startActivity(i);
				break;
			case 4://修改密码
				i=new Intent(this,ModifyPasswordActivity.class);
				startActivity(i);
				break;
			default:
				break;
		}

	}

	
}
