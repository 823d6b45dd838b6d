/*
 * Screen for editing a stored camera: its name, domain, IP, port, user, password and room.
 * onCreate reads the OCamera and DeviceItem from the Intent, fills the fields and loads the room
 * list in the background. modify() checks each field in turn and stops at the first error. It then
 * compares the input against the camera stored in CameraDao and submits a changed camera through
 * TableManageAction on Constat.cameraEdit_action. The registered receiver takes the table result
 * (flag 132), a close request (flag -3) and the room picked in ChoiceRoomActivity (type 0), which
 * updates roomNo and the DeviceItem.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

/**
 *摄像头编辑界面
 */
public class CameraEditActivity extends BaseActivity
{   
    /**
     * 摄像头名称
     */
    private EditText updCameraName_et;
    
    /**
     * 修改摄像头IP
     */
    private EditText updCamera_ip_et;
    
    /**
     * 修改摄像头域名
     */
    private EditText updCamera_domain_et;
    
    /**
     * 修改摄像头端口号
     */
    private EditText updCamera_port_et;
    
    /**
     * 修改摄像头用户名
     */
    private EditText updCamera_user_et;
    
    /**
     * 修改摄像头密码
     */
    private EditText updCamera_pwd_et;
    
    /**
     * 修改摄像头选择房间
     */
    private TextView updCamera_selRoom_tv;
    
    /**
     * 需要编辑的摄像头
     */
    private OCamera camera;
    
    /**
     * Receives the chosen room's name and number when a room is picked.
     */
    private DeviceItem deviceItem;
    
    private Context context;
    
    /**
     * Sends the edited camera as a table operation; its result comes back as a flag-132 broadcast.
     */
    private TableManageAction tableManageAction;
    
    /**
     * Main-thread handler passed to ToastUtil for the failure toast in the receiver.
     */
    private Handler mHandler;
    
    /**
     * 查询房间出来的结果集
     */
    private List<Room> rooms;

    /**
     * Room currently chosen for the camera: it starts as the camera's room, changes on room
     * selection, and is forced to 0 when no rooms exist.
     */
    private int roomNo;

    /**
     * Room at entry, kept so modify() can tell whether the room choice changed.
     */
    private int oldRoomNo;
    
    private SkinSettingManager mSettingManager;

    /**
     * View ids that get the current skin in onResume; the layout array is rebuilt to match this
     * list on every resume.
     */
    private int[] layouts = { R.id.background_ll };

    private LinearLayout[] layout;

    private String TAG = "CameraEditActivity";
    
    /**
     * Shown while a table operation is pending and dismissed when its flag-132 result arrives.
     */
    private Dialog progDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.camera_manage);
        
        context = this;
        // DeviceItem and OCamera are both required extras; the camera is used right away, so a
        // missing one fails here.
        deviceItem = (DeviceItem) getIntent().getSerializableExtra("deviceItem");

        // The receiver field is created at construction, so it already exists when it is
        // registered here, even though it is declared below.
        BroadcastUtil.recBroadcast(receiver, context, Constat.cameraEdit_action);

        tableManageAction = new TableManageAction(context);
        
        mHandler = new Handler();
        
        camera = (OCamera)getIntent().getSerializableExtra("camera");

        roomNo = camera.getRoomNo();
        oldRoomNo = roomNo;
        
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.camera_edit_title);

        // Fills the edit fields from the camera and starts the background room lookup.
        initUpdCameraView();
        
        progDialog = MyDialog.getMyDialog(context);
    }
    
    /** 接收广播  */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            int flag = intent.getIntExtra("flag", -1);
            
            int event = intent.getIntExtra("event", -1);
            
            int Type = intent.getIntExtra("type", -1);
            
            LogUtil.d(TAG, "onReceive()-接收到广播。flag[" + flag + "],event[" + event + "],Type[" + Type + "]");
            
            // Flag 132 is the result of the edit request sent by modify(): 0 closes the screen
            // after a success toast, 256 reports a timeout, and any other code is shown after the
            // failure text.
            if (flag == 132)
            {
                LogUtil.d(TAG, "onReceive()-返回表操作结果event[" + event + "]");
                
                MyDialog.dismiss(progDialog);

                switch (event)
                {
                    case 0: // 成功
                        ToastUtil.show(context, R.string.update_success, Toast.LENGTH_SHORT);
                        finish();
                        
                        break;
                        
                    case 256: // 超时
                        ToastUtil.show(context, R.string.timeOut_error, Toast.LENGTH_LONG);

                        break;
                        
                    default:
                        ToastUtil.show(context, mHandler, context.getString(R.string.createDevice_fail) + "[" + event + "]", Toast.LENGTH_LONG);
                        
                        break;
                        
                }
                
            } else if (flag == -3)
            {
                
                // Flag -3 closes this screen whatever the event value is.
                finish();

            } else if (Type == 0)// 修改摄像头房间选择
            {
                // Type 0 is the reply from the room picker; it is checked only when the flag is
                // neither 132 nor -3.
                LogUtil.d(TAG, "BroadcastReceiver() - 摄像头房间选择");

                String roomName = intent.getStringExtra("roomName");
                int mroomNo = intent.getIntExtra("roomNo", -1);

                // A missing roomName leaves the displayed name alone, and a missing roomNo arrives
                // as -1.
                if (roomName != null)
                {

                    updCamera_selRoom_tv.setText(roomName);
                    deviceItem.setRoomName(roomName);
                }

                // The DeviceItem is updated only when the number really changes, so re-picking the
                // same room leaves it as is.
                if (mroomNo != roomNo)
                {
                    roomNo = mroomNo;
                    deviceItem.setRoomNo(roomNo);
                }
            }
        }
    };
    
    /**
     * 初始化界面 
     */
    private void initUpdCameraView()
    {
        // Looks up all input views, then starts the room query before filling the fields, so the
        // query runs while the fields are filled.
        LogUtil.d(TAG, "initUpdCameraView()");
        updCameraName_et = (EditText)findViewById(R.id.updCameraName_et);
        updCamera_domain_et = (EditText)findViewById(R.id.updCamera_domain_et);
        updCamera_ip_et = (EditText)findViewById(R.id.updCamera_ip_et);
        updCamera_port_et = (EditText)findViewById(R.id.updCamera_port_et);
        updCamera_user_et = (EditText)findViewById(R.id.updCamera_user_et);
        updCamera_pwd_et = (EditText)findViewById(R.id.updCamera_pwd_et);
        updCamera_selRoom_tv = (TextView)findViewById(R.id.device_room_select);
        
        initSelectRoom();
        
        // All text values from the camera are dereferenced for length, so each must be non-null;
        // the port is an int turned into text.
        String cameraName = camera.getName();
        String url = camera.getUrl();
        String ip = camera.getIp();
        String port = camera.getPort() + "";
        String user = camera.getUser();
        String pwd = camera.getPassword();
        
        updCameraName_et.setText(cameraName);
        // The cursor is placed after the existing text, so typing appends to the current value.
        updCameraName_et.setSelection(cameraName.length());
        
        updCamera_domain_et.setText(url);
        updCamera_domain_et.setSelection(url.length());
        
        updCamera_ip_et.setText(ip);
        updCamera_ip_et.setSelection(ip.length());
        
        updCamera_port_et.setText(port);
        updCamera_port_et.setSelection(port.length());
        
        updCamera_user_et.setText(user);
        updCamera_user_et.setSelection(user.length());
        
        updCamera_pwd_et.setText(pwd);
        updCamera_pwd_et.setSelection(pwd.length());
    }
    
    /**
     * 初始化房间信息
     */
    private void initSelectRoom()
    {
        // 异步去查询数据库中所有的房间
        new AsyncTask<Void, Void, List<Room>>()
        {
            // Reads every room from the database off the main thread.
            @Override
            protected List<Room> doInBackground(Void... params)
            {
                RoomDao roomDao = new RoomDao(context);
                
                List<Room> roomList = roomDao.selAllRoom();
                
                return roomList;
            }
            
            @Override
            protected void onPostExecute(List<Room> result)
            {

                // Runs on the main thread, so the room label can be set directly. It shows the
                // first room whose number matches roomNo and leaves the label unchanged if none
                // matches.
                rooms = result;
                
                if(rooms != null && rooms.size() > 0)
                {
                    for(Room room:result) 
                    {
                        if(room.getRoomNo() == roomNo) 
                        {
                            updCamera_selRoom_tv.setText(room.getName());
                            break;
                        }
                    }
                }else 
                {
                    // With no rooms in the database the camera is reassigned to room 0, which
                    // modify() later sends and counts as a change against oldRoomNo.
                    roomNo = 0;
                }
            }
            
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //根据主题切换不同的皮肤
        layout = new LinearLayout[layouts.length];
        // For each id a LinearLayout is found and skinned; mSettingManager ends up holding the
        // manager for the last layout.
        for(int i = 0;i< layouts.length;i++){
            layout[i] = (LinearLayout)findViewById(layouts[i]);
            mSettingManager = new SkinSettingManager(this,layout[i]);
            mSettingManager.initSkins();
        }
        
        // Records 153 as the app's current screen flag each time this screen comes to the front.
        BoYunApplication.getInstance().setActivityFlag(153);
    }
    
    /**
     *确定摄像头修改 
     */
    public void modify(View v)
    {
        // Validation runs in a fixed order: name, domain, IP, port, user, password. The first
        // failing field shows its own toast and nothing is sent.
        String updDeviceName = updCameraName_et.getText().toString().trim();//摄像头名称
        
        int updNameLen = 0;
        
        // Lengths are counted in GBK bytes, so a Chinese character counts 2 and an ASCII character
        // 1; if GBK is unavailable, the platform default charset is used.
        try {
            
            updNameLen = updDeviceName.getBytes("GBK").length;//摄像头名称长度
            
        } catch (Exception e) {
            
            updNameLen = updDeviceName.getBytes().length;
        }
        
        if (updDeviceName != null && !updDeviceName.equals(""))
        {
            
            // Name limit is 16 GBK bytes: 8 Chinese characters (16 bytes) pass, 9 (18 bytes) fail.
            if (updNameLen > 16) {

                ToastUtil.showToast(context, R.string.device_name_tooLong_error);

                LogUtil.e(TAG, "onClick()-修改设备-名称过长");

            } else if (StringUtil.checkInvalidChars(updDeviceName) == -1) {

                ToastUtil.showToast(context, R.string.device_name_illegal_error);

                LogUtil.e(TAG, "onClick()-修改设备-名称包含非法字符");

            } else {
                
                String domain = updCamera_domain_et.getText().toString().trim();//摄像头域名
                
                try {
                    
                    // updNameLen is reused for each field's byte length from here on.
                    updNameLen = domain.getBytes("GBK").length;//摄像头域名长度
                    
                } catch (Exception e) {
                    
                    updNameLen = domain.getBytes().length;
                    
                }
                
                if (domain != null && !"".equals(domain))
                {
                    
                    // Domain limit is 50 GBK bytes.
                    if (updNameLen > 50) {

                        ToastUtil.showToast(context, R.string.domain_tooLong_error);

                        LogUtil.e(TAG, "confirmEvent()-添加摄像头-域名过长");

                    } else {

                        String ip = updCamera_ip_et.getText().toString().trim();//摄像头IP地址
                        
                        if(ip != null && !"".equals(ip))
                        {
                            // The IP must be non-empty and pass StringUtil.isIPAddress.
                            if (!StringUtil.isIPAddress(ip)) {

                                ToastUtil.showToast(context, R.string.ip_form_error);

                                LogUtil.e(TAG, "IP格式错误");

                            } else {

                                String portStr = updCamera_port_et.getText().toString().trim();
                                
                                if(portStr != null && !"".equals(portStr))
                                {
                                    
                                    int port;//摄像头端口号
                                    try {
                                        // Text that is not a number becomes Integer.MAX_VALUE, so
                                        // it fails the port check just below instead of throwing.
                                        port = Integer.valueOf(portStr);
                                    } catch (NumberFormatException e) {
                                        port = Integer.MAX_VALUE;
                                    }
                                    
                                    // Only values above 65535 are rejected here; for example
                                    // "70000" and "abc" both show port_max_error.
                                    if(port > 65535)
                                    {
                                        
                                        ToastUtil.showToast(context, R.string.port_max_error);
                                        
                                        LogUtil.e(TAG, "端口号不正确");
                                    } else {
                                        
                                        String user = updCamera_user_et.getText().toString().trim();//摄像头用户名

                                        try {
                                            
                                            updNameLen = user.getBytes("GBK").length;//摄像头用户名长度
                                            
                                        } catch (Exception e) {
                                            
                                            updNameLen = user.getBytes().length;
                                            
                                        }
                                        
                                        if(user != null && !"".equals(user))
                                        {
                                            
                                            // User name limit is 20 GBK bytes.
                                            if (updNameLen > 20) {

                                                ToastUtil.showToast(context, R.string.userName_tooLong_error);

                                                LogUtil.e(TAG, "confirmEvent()-编辑摄像头用户名过长");

                                            } else {
                                                
                                                String pwd = updCamera_pwd_et.getText().toString().trim();//摄像头密码

                                                try {

                                                    updNameLen = pwd.getBytes("GBK").length;//摄像头密码长度

                                                } catch (Exception e) {

                                                    updNameLen = pwd.getBytes().length;

                                                }

                                                if(pwd != null && !"".equals(pwd))
                                                {
                                                    
                                                    // Password limit is 20 GBK bytes, the same as the
                                                    // user name.
                                                    if (updNameLen > 20) {

                                                        ToastUtil.showToast(context, R.string.password_tooLong_error);

                                                        LogUtil.e(TAG, "confirmEvent()-添加摄像头密码过长");

                                                    } else {

                                                        // Loads the stored copy of this camera by its index,
                                                        // both to keep uid and type and to detect whether
                                                        // anything changed.
                                                        OCamera oldCamera = new CameraDao(context).selCameraByCameraNo(camera.getIndex());

                                                        // The edited values are written into the camera
                                                        // object before the comparison, so the object
                                                        // already holds the new input even when no request
                                                        // is sent.
                                                        camera.setRoomNo(roomNo);
                                                        camera.setName(updDeviceName);
                                                        camera.setUrl(domain);
                                                        camera.setIp(ip);
                                                        camera.setPort(port);
                                                        camera.setUser(user);
                                                        camera.setPassword(pwd);
                                                        camera.setUid(oldCamera.getUid());
                                                        camera.setType(oldCamera.getType());
                                                        LogUtil.d(TAG, "要修改的摄像头信息：" + camera.toString());

                                                        // Every edited field is compared with the stored
                                                        // camera, and the room with its value at entry. Only
                                                        // when all match is the user told nothing changed
                                                        // and no request is made.
                                                        if (oldCamera.getName().equals(camera.getName()) && oldCamera.getRoomNo() == camera.getRoomNo()
                                                                && oldCamera.getUrl().equals(camera.getUrl())
                                                                && oldCamera.getIp().equals(camera.getIp()) && camera.getPort() == oldCamera.getPort()
                                                                && oldCamera.getUser().equals(camera.getUser())
                                                                && oldCamera.getPassword().equals(camera.getPassword()) && oldRoomNo == roomNo)
                                                        {
                                                            // 信息没有修改
                                                            ToastUtil.showToast(context, R.string.update_camera_error);

                                                            LogUtil.e(TAG, "摄像头信息没有修改");
                                                        } else {
                                                            
                                                            // The dialog stays up until the flag-132 result
                                                            // reaches the receiver.
                                                            MyDialog.show(context, progDialog);

                                                            // The result is broadcast on cameraEdit_action, the
                                                            // action this screen listens on.
                                                            tableManageAction.tableManage(camera,
                                                                                          10, 1, Constat.cameraEdit_action);
                                                        }
                                                    }
                                                    
                                                } else {
                                                    
                                                    ToastUtil.showToast(context, R.string.password_null_error);
                                                    
                                                    LogUtil.e(TAG, "密码不能为空");
                                                }
                                            }
                                        } else {
                                            
                                            ToastUtil.showToast(context, R.string.userName_null_error);
                                            
                                            LogUtil.e(TAG, "用户名不能为空");
                                        }
                                    }
                                } else {
                                    
                                    ToastUtil.showToast(context, R.string.port_null_error);
                                    
                                    LogUtil.e(TAG, "PORT不能为空");
                                }
                            }
                        } else {
                            
                            ToastUtil.showToast(context, R.string.ip_null_error);
                            
                            LogUtil.e(TAG, "IP不能为空");
                        }
                    }
                } else {
                    
                    ToastUtil.showToast(context, R.string.domain_null_error);
                    
                    LogUtil.e(TAG, "域名不能为空");
                }
            }
        } else
        {
            ToastUtil.showToast(context, R.string.device_name_null_error);

            LogUtil.e(TAG, "onClick()-修改设备-名称为空");
        }
    }
    
    /** 选择房间 */
    public void selRoom(View v)
    {
        // Opens the room picker with this screen's device type 14 and the current roomNo; the
        // choice returns as a type-0 broadcast.
        LogUtil.d(TAG, "showSelectRoomList()");
        Intent intent = new Intent(context, ChoiceRoomActivity.class);
        intent.putExtra("deviceType", 14);
        intent.putExtra("roomNo", roomNo);
        startActivity(intent);
    }
    
    public void back(View v) {

        // Back button: closes the screen without saving.
        finish();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so no result is delivered to a
        // destroyed screen.
        BroadcastUtil.unregisterBroadcast(receiver, context);
    }
    
}
