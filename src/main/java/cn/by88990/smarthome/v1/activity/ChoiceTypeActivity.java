/*
 * Lets the user pick a device type from a list and broadcasts the choice when the screen closes.
 * onCreate reads the incoming device type, defaulting to 6, and fills a ChoiceTypeAdapter marked
 * with that type. Each row click parses the row's tag into deviceType and refreshes the marker.
 * back(), from the button view or the first hardware back-key press, always broadcasts the current
 * type with type code 11 and finishes.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.ChoiceTypeAdapter;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

public class ChoiceTypeActivity extends Activity
{
	/**
     * log TAG
     */
    private static final String TAG = "ChoiceRoomActivity";
    
    /**
     * context变量
     */
    Context context;
    
    /***********************************************update skin*************************************************/
    private int[] layouts = new int[] { R.id.background_ll, };
    private LinearLayout[] layout;
    private SkinSettingManager mSettingManager;
    /********************************************  end *************************************************/
    
    private int oldRoomNo;
    
    /**
     * roomNo变量
     */
    private int roomNo;
    
    /**
     * deviceType变量
     */
    private int deviceType = 6;
    
    /**
     * roomName变量
     */
    private String roomName = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBar and showTypeList look up the title views and the
        // list by id.
        setContentView(R.layout.choice_lv);
        context = this;
        
        // 获取配置信息
        deviceType = getIntent().getIntExtra("deviceType", deviceType);
        roomNo = getIntent().getIntExtra("roomNo", roomNo);
        oldRoomNo = roomNo;
        LogUtil.d(TAG, "onCreate() - deviceType = " + deviceType + "roomNo" + roomNo);
        
        initBar();
        showTypeList();
    }
    
    @Override
    protected void onResume()
    {
        
        // ************************* update skin **********************************//
        
        layout = new LinearLayout[layouts.length];
        
        for (int i = 0; i < layouts.length; i++)
        {
            /*************************** 皮肤设置 ***************************/
            layout[i] = (LinearLayout)this.findViewById(layouts[i]);
            // The manager field is overwritten per layout; with one id in layouts it ends up
            // skinning the background layout only.
            mSettingManager = new SkinSettingManager(this, layout[i]);
            mSettingManager.initSkins();
        }
        super.onResume();
    }
    
    /**
     * 初始化标题信息
     */
    private void initBar()
    {
        TextView titleTv = (TextView)findViewById(R.id.title_tv);
        titleTv.setText(R.string.select_device_type);
        TextView rightTv = (TextView)findViewById(R.id.right_tv);
        // Clearing the right view's background leaves that part of the title bar empty on this
        // screen.
        rightTv.setBackgroundDrawable(null);

    }
    
    /**
     * 选择添加的设备类型
     */
    private void showTypeList()
    {
        // Unlike the room screen, no database is involved: the adapter builds the list from the
        // current type directly on the UI thread.
        ListView addDevice_selRoom_lv = (ListView)findViewById(R.id.choice_lv);
        final ChoiceTypeAdapter choiceTypeAdapter =
            new ChoiceTypeAdapter(ChoiceTypeActivity.this, deviceType);
        addDevice_selRoom_lv.setAdapter(choiceTypeAdapter);
        addDevice_selRoom_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// The type is read from the row view's tag as a String, not from the position. For
            	// example, a tag of "14" sets deviceType to 14.
            	String devicetypestring=(String) view.getTag(R.id.tag_room);
            	try {
					// A null or non-numeric tag makes parseInt throw; the exception is swallowed,
					// so deviceType keeps its previous value and the highlight does not move.
					deviceType=Integer.parseInt(devicetypestring);
				} catch (Exception e) {
				}
          	                
            	choiceTypeAdapter.refreshList(deviceType);
            }
        });
    }
    
    /**
     * 返回事件
     * 
     * @param v
     *            触发的视图
     */
    public void back(View v)
    {
        back();
    }
    
    /**
     * 返回事件
     */
    public void back()
    {
        LogUtil.d(TAG, "back() - deviceType = " + deviceType);
        // The broadcast is sent on every back, even if no row was clicked, in which case it
        // carries the type that came in with the intent or the default 6.
        Intent intent = new Intent();
        intent.setAction(Constat.deviceAddActivity);
        intent.putExtra("devicetype", deviceType);
        // Type code 11 is what distinguishes this result from the room screen's result, which uses
        // 0 on the same action.
        intent.putExtra("type", 11);
        BroadcastUtil.sendBroadcast(context, intent);
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back-key event triggers back(). Returning true stops the default
        // handling, since back() already finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
