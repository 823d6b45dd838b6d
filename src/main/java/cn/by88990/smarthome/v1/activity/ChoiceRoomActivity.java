/*
 * Lets the user pick a room for a device and reports the choice by broadcast when the screen
 * closes. onCreate reads the device type and the preselected room number from the launching
 * intent, and the room list is loaded from RoomDao on a background thread. On the UI thread it is
 * then bound to a ChoiceRoomAdapter that highlights the current roomNo. Row clicks update roomNo
 * and roomName. back(), reached from the back button view or the hardware back key, broadcasts the
 * selection and finishes.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.ChoiceRoomAdapter;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.util.List;

/**
 * 选择房间Activity类
 */
public class ChoiceRoomActivity extends Activity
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
        // The layout must be set before initBar and showRoomList, since both look up views in it
        // by id.
        setContentView(R.layout.choice_lv);
        context = this;
        
        // 获取配置信息
        deviceType = getIntent().getIntExtra("deviceType", deviceType);
        // Without a "roomNo" extra the field keeps its default 0, which back() treats as no
        // selection and skips both broadcasts.
        roomNo = getIntent().getIntExtra("roomNo", roomNo);
        oldRoomNo = roomNo;
        LogUtil.d(TAG, "onCreate() - deviceType = " + deviceType + "roomNo" + roomNo);
        
        initBar();
        showRoomList();
    }
    
    /**
     * The skin is applied on every resume, not only in onCreate, so a skin changed on another
     * screen shows up on return here.
     */
    @Override
    protected void onResume()
    {
        
        // ************************* update skin **********************************//
        
        layout = new LinearLayout[layouts.length];
        
        for (int i = 0; i < layouts.length; i++)
        {
            /*************************** 皮肤设置 ***************************/
            layout[i] = (LinearLayout)this.findViewById(layouts[i]);
            // A new manager is created per layout and the field ends up holding only the last one;
            // with the single entry in layouts that is the background layout.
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
        titleTv.setText(R.string.select_room);
        TextView rightTv = (TextView)findViewById(R.id.right_tv);
        // Clearing the background leaves the title bar's right-hand view blank on this screen.
        rightTv.setBackgroundDrawable(null);
    }
    
    /**
     * 显示房间列表
     */
    private void showRoomList()
    {
        // The database query runs off the UI thread, and the list view is only touched in
        // onPostExecute, which runs back on the UI thread.
        new AsyncTask<Void, Void, List<Room>>()
        {
            @Override
            protected List<Room> doInBackground(Void... params)
            {
                RoomDao roomDao = new RoomDao(context);
                // 查询所有房间
                List<Room> roomList = roomDao.selAllRoom();
                return roomList;
            }
            
            @Override
            protected void onPostExecute(List<Room> result)
            {
                ListView addDevice_selRoom_lv = (ListView)findViewById(R.id.choice_lv);
                final ChoiceRoomAdapter choiceRoomAdapter =
                    new ChoiceRoomAdapter(ChoiceRoomActivity.this, result, roomNo);
                addDevice_selRoom_lv.setAdapter(choiceRoomAdapter);
                addDevice_selRoom_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The Room comes from the row view's tag under R.id.tag_room, not from the
                        // position argument. A row without that tag yields null, and the next
                        // calls would then fail.
                        Room room = (Room)view.getTag(R.id.tag_room);
                        LogUtil.d(TAG, "onItemClick()-选择房间[" + room + "]");
                        int mRoomNo = room.getRoomNo();
                        roomName = room.getName();
                        LogUtil.d(TAG, "onItemClick() - mRoomNo" + mRoomNo + "roomNo" + roomNo);
                        // roomNo and roomName are updated together here. When roomNo came only
                        // from the intent, roomName is still the empty string at back().
                        roomNo = mRoomNo;
                        // Passing the new number to the adapter moves the highlight to the clicked
                        // row.
                        choiceRoomAdapter.refreshList(roomNo);
                    }
                });
            }
        }.execute();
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
        // A room number of 0 or below counts as nothing chosen, so no broadcast is sent and the
        // screen just closes.
        if (roomNo > 0)
        {
            Intent intent = new Intent();
            intent.setAction(Constat.deviceAddActivity);
            intent.putExtra("roomName", roomName);
            intent.putExtra("type", 0);
            intent.putExtra("roomNo", roomNo);
            BroadcastUtil.sendBroadcast(context, intent);
        }
        // For device type 14, the same extras are also broadcast to the camera edit action, so
        // both receivers get the room.
        if (roomNo > 0 && deviceType == 14)
        {
            Intent intent = new Intent();
            intent.setAction(Constat.cameraEdit_action);
            intent.putExtra("roomName", roomName);
            intent.putExtra("type", 0);
            intent.putExtra("roomNo", roomNo);
            BroadcastUtil.sendBroadcast(context, intent);
        }
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back-key event is handled, so a held key does not repeat back().
        // Returning true consumes it, because back() already calls finish().
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
