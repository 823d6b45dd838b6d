/*
 * Edits the name, room and type of the device passed in the "deviceItem" extra, then asks
 * TableManageAction to save it and waits for a result broadcast. onCreate registers the receiver,
 * starts loading the room list in the background, fills the form from the DeviceItem and copies it
 * into the static deviceInfo. A background thread then replaces deviceInfo with the stored record.
 * Room clicks and the type returned by BgMusicTypeActivity update roomNo and deviceType. save
 * validates the name and sends the request, and the receiver closes the screen or shows an error
 * depending on the broadcast's flag and event.
 */
package cn.by88990.smarthome.v1.backgroundmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.ChoiceRoomAdapter;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.List;

public class BgMusicSetActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private TextView bgmusictype_tv;
	private ImageView choice_iv;
	private Context context;
	/**
	 * These are the layout ids that onResume applies the current skin to.
	 */
	private int[] layouts={R.id.background_ll};
	/**
	 * REQUEST_OK is the request code for the type picker and is checked again in onActivityResult.
	 */
	private int roomNo,REQUEST_OK=1;
	/**
	 * -1 means no type is known yet, and save refuses to send in that case.
	 */
	private int deviceType = -1;
	private ChoiceRoomAdapter choiceRoomAdapter;
	private DeviceInfoDao deviceInfoDao;
	/**
	 * Because this field is static, it is shared by every instance of this activity. It is filled
	 * in onCreate and later replaced by the database lookup.
	 */
	private static DeviceInfo deviceInfo;
	private TableManageAction tableManageAction;
	/**
	 * The receiver handles flag 132 only while this is 0, and save sets it to 0 before sending.
	 */
	private static int actionType=0; // 0  修改  ， 1 删除
	private SkinSettingManager mSettingManager;
	private LinearLayout[] layout;
	private EditText deviceName_et;
	private Dialog progDialog;
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bgmusicset);
		
		context=this;
		// The receiver listens under the same tag that save passes to tableManage, and onDestroy
		// unregisters it.
		BroadcastUtil.recBroadcast(receiver,context,Constat.backgroudMusicEditActivity);
		deviceInfoDao=new DeviceInfoDao(context);
		progDialog = MyDialog.getMyDialog(context);
		mHandler = new Handler();
		tableManageAction = new TableManageAction(context);
		inittitle();
		// onPostExecute runs on the main thread after onCreate has returned, so roomNo already
		// holds the device's room when the adapter is built.
		initRoomList();
		initWight();
		DeviceItem deviceItem= (DeviceItem) getIntent().getSerializableExtra("deviceItem");
		deviceInfo = new DeviceInfo();
		if(deviceItem!=null){
		   roomNo=deviceItem.getRoomNo();
		   deviceType = deviceItem.getDeviceType();
			if (deviceItem.getDeviceName() != null
					&& !"".equals(deviceItem.getDeviceName())) {
				deviceName_et.setText(deviceItem.getDeviceName());
				deviceName_et.setSelection(deviceItem.getDeviceName().length());
			} 
			// The choice icon is shown only for device type 272 and is hidden for every other
			// type.
			if (deviceType != 272// 仅该设备类型显示选择图标
	            ) {
		            choice_iv.setVisibility(View.INVISIBLE);
	            }
	     
	        // deviceInfo is filled from the item so it is usable before the database lookup below
	        // finishes.
	        deviceInfo.setDeviceInfoNo(deviceItem.getDeviceNo());
	        deviceInfo.setDeviceType(deviceItem.getDeviceType());
			deviceInfo.setDeviceName(deviceItem.getDeviceName());
			deviceInfo.setAppDeviceId(deviceItem.getAppDeviceId());
			deviceInfo.setRoomNo(deviceItem.getRoomNo());
			
			new Thread(){
				public void run() {
					// The lookup runs off the main thread, and its result replaces the prefilled
					// object as a whole.
					deviceInfo=deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfo.getDeviceInfoNo());
				};
			}.start();
			
		}
		
	}
	private void initWight(){
		bgmusictype_tv = (TextView) this.findViewById(R.id.bgmusictype_tv);
		bgmusictype_tv.setOnClickListener(this);
		deviceName_et = (EditText) this.findViewById(R.id.deviceName_et);
		choice_iv = (ImageView) this.findViewById(R.id.choice_iv);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The skin is reapplied on every resume, with one SkinSettingManager per layout id.
		layout = new LinearLayout[layouts.length];
		  for (int i = 0; i < layouts.length; i++) {
			   layout[i] = (LinearLayout) findViewById(layouts[i]);
			   mSettingManager = new SkinSettingManager(this, layout[i]);
			   mSettingManager.initSkins();
		  }
	}
	
	private void inittitle(){
		((TextView)findViewById(R.id.title_tv)).setText(R.string.device_edit_title);
		ImageButton right_tv=(ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BgMusicSetActivity.this.save();
			}
		});
		
	}
	private void initRoomList(){
		new AsyncTask<Void, Void, List<Room>>(){
			@Override
			protected List<Room> doInBackground(Void... arg0) {
				// The room table is read on a background thread.
				return new RoomDao(context).selAllRoom();
			}
			
			protected void onPostExecute(List<Room> result) {
				// The first result creates the adapter and wires the list. Later results only
				// refresh it with the current roomNo.
				if(choiceRoomAdapter==null){
					choiceRoomAdapter=new ChoiceRoomAdapter(BgMusicSetActivity.this, result, roomNo);
					ListView room_lv=(ListView) findViewById(R.id.room_lv);
					room_lv.setOnItemClickListener(BgMusicSetActivity.this);
					room_lv.setAdapter(choiceRoomAdapter);
				}else{
					choiceRoomAdapter.refreshList(result, roomNo);
				}	
			};
		}.execute();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The Room is read from the row view's tag. Tapping the room that is already selected
		// changes nothing.
		Room room=(Room) view.getTag(R.id.tag_room);
		int no=room.getRoomNo();
		if(no != roomNo){
			roomNo=no;
			deviceInfo.setRoomNo(roomNo);
			choiceRoomAdapter.refreshList(roomNo);
		}
	}
	public void back(View view){
		finish();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 carries a "deviceType" extra, and a missing extra gives -1. Other
		// result codes leave deviceType unchanged.
		if(requestCode==REQUEST_OK){
			switch (resultCode) {
			case 1:
				deviceType=data.getIntExtra("deviceType", -1);
				break;	
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bgmusictype_tv:
			Intent intent =new Intent();
			intent.setClass(BgMusicSetActivity.this, BgMusicTypeActivity.class);
			startActivityForResult(intent, REQUEST_OK);
			break;

		default:
			break;
		}
	}
	/**
	 * The name is trimmed and then checked in order: empty, more than 16 GBK bytes, invalid
	 * characters, and no type chosen. Each failure shows its own toast. Example: 8 Chinese
	 * characters take 16 GBK bytes and pass, while 9 take 18 and are rejected. If GBK is
	 * unavailable, the platform default charset is used to count the bytes.
	 */
	private void save() {
		String deviceName = deviceName_et.getText().toString().trim();
		int addNameLen = 0;
		try
		{
		  addNameLen = deviceName.getBytes("GBK").length;
		} catch(Exception e){
		   addNameLen = deviceName.getBytes().length;
		}
		if (deviceName != null && !deviceName.equals("")) {
		if (addNameLen > 16) {
		  ToastUtil.showToast(context, R.string.device_name_tooLong_error);
	    } else if (StringUtil.checkInvalidChars(deviceName)==-1) {
	      ToastUtil.showToast(context, R.string.device_name_illegal_error);
	    } else { 
	    	deviceInfo.setDeviceName(deviceName);
		   if(deviceType==-1){
			 ToastUtil.showToast(context, R.string.device_type_null_error);
		   }else{
			 deviceInfo.setDeviceType(deviceType);	
		 //---------------------------------------------通讯代码-----------------------------------------------------------
		     actionType=0;
		     // The progress dialog stays up until the receiver dismisses it.
		     MyDialog.show(context, progDialog);
		     VibratorUtil.setVirbrator(context);
			 tableManageAction.tableManage(deviceInfo, 3, 1,Constat.backgroudMusicEditActivity);
		   }
	    }
		} else {
		  ToastUtil.showToast(context, R.string.device_name_null_error);
		}
		
	}
	
	  private BroadcastReceiver receiver = new BroadcastReceiver() {
		      @Override
		      public void onReceive(Context context, Intent intent) {
			      // Both values default to -1 when the extra is missing, so such a broadcast falls
			      // through to the flag checks unmatched.
			      int flag = intent.getIntExtra("flag", -1);
			      int event = intent.getIntExtra("event", -1);
			      // For flag 127, event 0 closes the screen, event 1 shows an update error, and
			      // anything else shows a system error.
			      if (flag == 127) {
				      MyDialog.dismiss(progDialog);
				      if (event == 0) {
					      BgMusicSetActivity.this.finish();
			          } else if (event == 1) {
				          ToastUtil.showToast(context,R.string.update_device_error);
			          } else {
				          ToastUtil.showToast(context,R.string.system_error);
			          }
		          }else if (flag == 132) {
			          if(actionType==0){//修改操作
			    	      if (event == 0) {
				              MyDialog.dismiss(progDialog,mHandler);
				              ToastUtil.showToast(context,R.string.update_success);
				              BgMusicSetActivity.this.finish();
		                  } else if(event == 256){
				              MyDialog.dismiss(progDialog,mHandler);
				              ToastUtil.show(context, mHandler, R.string.timeOut_error, Toast.LENGTH_LONG);
			              }else{
				              MyDialog.dismiss(progDialog,mHandler);
				              ToastUtil.show(context, mHandler, context.getString(R.string.update_device_error)+"["+event+"]", Toast.LENGTH_LONG);
			              }
			            }
		         } else if(flag == -3){
		        	// Flag -3 closes the screen without a message.
		        	BgMusicSetActivity.this.finish();
		         }

		    }
	   };
		
	
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// The receiver is unregistered and the dialog is dismissed and released, so no late
			// broadcast reaches a destroyed screen.
			BroadcastUtil.unregisterBroadcast(receiver,context);
			MyDialog.dismiss(progDialog);
	        progDialog = null;
		}
		
		
}
