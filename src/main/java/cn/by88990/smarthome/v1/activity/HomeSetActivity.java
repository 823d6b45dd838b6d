/*
 * Keeps one selected row position (0 to 4, default 0) for a list screen and saves it per gateway.
 * onCreate reads the saved position from the "saveweather" preferences and passes it to
 * HomeSetAdapter. Checkbox taps in the list come to nocheckclick, which moves the adapter's
 * selection, writes the position under the same key and redraws the list. onResume applies the
 * current skin to the root layout each time the screen comes back.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.HomeSetAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 * 主页设置
 */
public class HomeSetActivity extends Activity
{
    private TextView title_tv;
    private ListView more_lv;
    private HomeSetAdapter homesetadapter;
    
    private SkinSettingManager mSettingManager;
    private int[] layouts = {R.id.background_ll};
    private LinearLayout[] layout;
    private SharedPreferences choosehomesp;
    private int choosehome;
    /**
     * Stays empty when no gateway is set, so the key is then just "choosehome" and the choice is
     * shared by every gateway-less session.
     */
    private String updateid="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeset_layout);
       
        choosehomesp =this.getSharedPreferences("saveweather", 0);
        
        if (BoYunApplication.getInstance().getGateway() != null) {
            updateid =BoYunApplication.getInstance().getGateway().getUdpGatewayId();
        }
        // The key is the gateway's UDP id followed by "choosehome", e.g. id "A1" gives
        // "A1choosehome"; 0 is returned when nothing was saved yet.
        choosehome=choosehomesp.getInt(updateid+"choosehome",0);
        
       
        title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText(R.string.homepage_set);
        
        more_lv=(ListView)findViewById(R.id.more_lv);
        homesetadapter=new HomeSetAdapter(this,choosehome);
        //分割线为高度的18/1136
        int[] resolu = PhoneTool.obtainResolution(this);
        // Multiplying before dividing keeps precision: a 1920 px height gives 18*1920/1136 = 30
        // after integer truncation.
        int dividerHeight=18*resolu[1]/1136;
        more_lv.setDividerHeight(dividerHeight);
        more_lv.setAdapter(homesetadapter);
        

         // INVISIBLE rather than GONE keeps the button's space, so the title bar layout does not
         // shift.
         findViewById(R.id.right_tv).setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected void onResume()
    {
    	// Rebuilt on every resume so the background matches the skin in force now; mSettingManager
    	// keeps only the last layout's manager.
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
    
    /**
     * The row index comes from the checkbox's content description, which must be a numeric string
     * or Integer.valueOf throws. Checking a box selects that row, and unchecking any box falls
     * back to row 0.
     */
    public void nocheckclick(View view) {
		CheckBox cb = (CheckBox) view;
		int position=Integer.valueOf((String) view.getContentDescription());
		if (cb.isChecked()) {
			if(position==0){
				homesetadapter.setwhatpositon(0); 
			}else if(position==1){
				homesetadapter.setwhatpositon(1); 
			}else if(position==2){
				homesetadapter.setwhatpositon(2); 
			}else if(position==3){
				homesetadapter.setwhatpositon(3); 
			}else if(position==4){
				homesetadapter.setwhatpositon(4); 
			}
			// A checked position outside 0 to 4 leaves the adapter unchanged but is still saved;
			// commit writes the preferences synchronously before returning.
			choosehomesp.edit().putInt(updateid+"choosehome", position).commit();
             
		}else {
			homesetadapter.setwhatpositon(0); 
			choosehomesp.edit().putInt(updateid+"choosehome", 0).commit();
		}
		// Redraws every row so each checkbox reflects the adapter's single new selection.
		homesetadapter.notifyDataSetChanged();
	}
    
 
}
