/*
 * Shows the sockets (device types 4 and 100) of the chosen room in a list and lets the user switch
 * them. A tap builds the ZCL command "010012" through ZCLAction and sends it with DcAction while a
 * progress dialog waits. Results and reports come in as broadcasts on Constat.socketActivity: flag
 * 142 carries the command outcome, and event 257 a property report that triggers a delayed list
 * refresh through mHandler. roomNo starts at -1 and is changed by the ChoiceRoom popup; each room
 * change and each resume reloads the list from DeviceItemDao in a background task.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.SocketAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 插座控制
 *
 */
public class SocketActivity extends Activity {

    private static final String TAG = "SocketActivity";
    private Context context;
    private DeviceItemDao deviceItemDao;//设备数据库辅助类
    private DeviceInfoDao deviceInfoDao;//设备扩展属性
    private ChoiceRoom choiceRoom; // 选择房间

    private ImageButton right_tv;
    /**
     * -1 until a room is chosen; refreshList passes it to the DAO and picks the empty-list toast
     * by whether it is -1.
     */
    private int roomNo;
    private List<DeviceItem> deviceItems;
    private SocketAdapter socketAdapter;
    private Map<String, Integer> socketStatus;


    private Dialog progDialog;//对话框
    private DcAction dcAction;
    private ZCLAction zclAction;
    /**
     * Box of the last toggleLight tap; it is only read again in onDestroy to release it.
     */
    private CheckBox switch_cb;
    /**
     * Device of the last command; the event 256 online check reads it, so it refers to whichever
     * device was tapped last.
     */
    private int deviceInfoNo;
    private SkinSettingManager mSettingManager;
    private int layouts[] = {R.id.background_ll};
    private LinearLayout[] layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socket);
        context = this;
        // receiver is a field initializer, so it already exists when it is registered here, before
        // initObj runs.
        BroadcastUtil.recBroadcast(receiver, context, Constat.socketActivity);//广播
        initObj();
        initBar();
        roomNo = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        layout = new LinearLayout[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            layout[i] = (LinearLayout) findViewById(layouts[i]);
            mSettingManager = new SkinSettingManager(this, layout[i]);
            mSettingManager.initSkins();
        }
        // 设置当前活动标记
        BoYunApplication.getInstance().setActivityFlag(148);
        // Reloads the list on every resume, including the first, so it shows data changed while
        // the screen was hidden.
        refreshList(false);

    }

    /**
     * 推灯拉亮灭
     */
    public void toggleLight(View v) {
        CheckBox cb = (CheckBox) v;
        // Reverts the toggle the click just made, so the box keeps its old state until a property
        // report refreshes the list.
        cb.setChecked(!cb.isChecked());
        // A checkNet result of -1 means no network; no command is built and a toast is shown.
        int networkFlag = NetUtil.checkNet(context);
        if (networkFlag == -1) {
            ToastUtil.show(context, R.string.network_error,
                    Toast.LENGTH_LONG);
        } else {
            switch_cb = cb;
            // The device number travels as the view's content description; a non-numeric
            // description makes valueOf throw NumberFormatException.
            deviceInfoNo = Integer
                    .valueOf((String) v.getContentDescription());
            // The buffer starts at 17 bytes but may grow, so getZCL can write a longer frame.
            IoBuffer lightCtrZcl = IoBuffer.allocate(17);// 命令zigbee网关
            lightCtrZcl.setAutoExpand(true);
            // getZCL writes the frame into lightCtrZcl and returns 0 on success; any other value
            // shows a system error and sends nothing.
            int ret = zclAction.getZCL("010012", 0, 0,
                    deviceInfoNo, lightCtrZcl);
            if (ret == 0) {
                VibratorUtil.setVirbrator(context);
                MyDialog.show(context, progDialog);
                // out is sized from position() before flip, because flip resets position to 0 and
                // sets the limit to the written length, which get then copies in full.
                byte[] out = new byte[lightCtrZcl.position()];
                lightCtrZcl.flip();
                lightCtrZcl.get(out);
                // Constat.socketActivity is passed as the reply action; the receiver registered on
                // it closes the dialog shown above on flag 142 or on a property report.
                dcAction.zclControl(out, Constat.socketActivity, true);
            } else {
                ToastUtil.show(context, R.string.system_error,
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 推灯切换开关
     *
     * @param v
     */
    public void nightLightSwitch(View v) {
        // Same command path as toggleLight, but the box is neither reverted nor kept in switch_cb.
        int networkFlag = NetUtil.checkNet(context);
        if (networkFlag == -1) {
            ToastUtil.show(context, R.string.network_error,
                    Toast.LENGTH_LONG);
        } else {
            deviceInfoNo = Integer
                    .valueOf((String) v.getContentDescription());
            IoBuffer lightCtrZcl = IoBuffer.allocate(17);// 命令zigbee网关
            lightCtrZcl.setAutoExpand(true);
            int ret = zclAction.getZCL("010012", 0, 0,
                    deviceInfoNo, lightCtrZcl);
            if (ret == 0) {
                VibratorUtil.setVirbrator(context);
                MyDialog.show(context, progDialog);
                byte[] out = new byte[lightCtrZcl.position()];
                lightCtrZcl.flip();
                lightCtrZcl.get(out);
                dcAction.zclControl(out, Constat.socketActivity, true);
            } else {
                ToastUtil.show(context, R.string.system_error,
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 返回
     *
     * @param v
     */
    public void back(View v) {
        finish();
    }


    /**
     * 初始化对象
     */
    private void initObj() {
        deviceItemDao = new DeviceItemDao(context);
        deviceInfoDao = new DeviceInfoDao(context);
        choiceRoom = new ChoiceRoom(SocketActivity.this); // 选择房间
        progDialog = MyDialog.getMyDialog(context);
        dcAction = new DcAction(context);
        zclAction = new ZCLAction(context);

    }

    /**
     * 初始化标题
     */
    private void initBar() {
        final LinearLayout bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.socket);
        right_tv = (ImageButton) findViewById(R.id.right_tv);
        right_tv.setImageResource(R.drawable.home_selector);
        right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtil.d(TAG, "initBar()");
                choiceRoom.showSelectRoomPopup(bar_ll);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshList(final boolean isPR) {
        // Captures the DAO in a final local so the background task can use it.
        final DeviceItemDao dao = deviceItemDao;

        new AsyncTask<Void, Void, List<DeviceItem>>() {

            @Override
            protected List<DeviceItem> doInBackground(Void... params) {
                int[] deviceTypes = new int[]{4, 100};
                // Queries types 4 and 100 for the current roomNo and also stores the list in
                // deviceItems so onDestroy can clear it.
                deviceItems = dao.selSensorByRoomNo(deviceTypes, roomNo);

                return deviceItems;
            }

            protected void onPostExecute(List<DeviceItem> result) {
                // A null context or null result skips the update entirely.
                if (context != null && result != null) {
                    // The list view and adapter are set up once; later refreshes only replace the
                    // adapter's data.
                    if (socketAdapter == null) {
                        ListView socket_lv = (ListView) findViewById(R.id.socket_lv);
                        int heightpix = PhoneTool.obtainResolution(SocketActivity.this)[1];
                        // The divider scales with screen height against a 1136-pixel reference: a
                        // 1920-pixel screen gives 19200 / 1136 = 16 after integer division.
                        int dividerHeight = heightpix * 10 / 1136;
                        socket_lv.setDividerHeight(dividerHeight);

                        socketAdapter = new SocketAdapter(SocketActivity.this, result,
                                socketStatus);
                        socket_lv.setAdapter(socketAdapter);
                    } else {
                        socketAdapter.setData(result, socketStatus);
                    }
                    // An empty result with room -1 shows the general no-socket toast; with a
                    // chosen room it shows the no-socket-in-room toast.
                    if (result.size() == 0) {
                        if (roomNo == -1) {
                            ToastUtil.show(context, R.string.null_socket, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.show(context, R.string.null_socket_in_room, Toast.LENGTH_SHORT);
                        }
                    }
                }
            };
        }.execute();
    }

    /**
     * 选择房间
     */
    private class ChoiceRoom extends SelectRoom {
        /**
         * The activity argument is not used; the enclosing activity is passed to SelectRoom.
         */
        public ChoiceRoom(Activity activity) {
            super(SocketActivity.this);
        }

        /**
         * Both callbacks act the same way: store the room number and reload the list.
         */
        @Override
        public void oldChoice(int roomNo) {
            SocketActivity.this.roomNo = roomNo;
            refreshList(false);
        }

        @Override
        public void onChoice(int roomNo) {
            SocketActivity.this.roomNo = roomNo;
            refreshList(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtil.unregisterBroadcast(receiver, context);
        // Pending refresh messages are removed before the handler is nulled, so a late property
        // report finds mHandler null and skips the refresh.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        MyDialog.dismiss(progDialog);
        progDialog = null;

        if (dcAction != null) {
            dcAction.mFinish();
            dcAction = null;
        }
        zclAction = null;
        deviceItemDao = null;
        deviceInfoDao = null;
        if (deviceItems != null) {
            if (deviceItems.size() > 0) {
                deviceItems.clear();
            }
            deviceItems = null;
        }

        if (right_tv != null) {
            right_tv.destroyDrawingCache();
            right_tv = null;
        }

        if (switch_cb != null) {
            switch_cb.destroyDrawingCache();
            switch_cb = null;
        }

        if (choiceRoom != null) {
            choiceRoom.release();
        }
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            int flag = intent.getIntExtra("flag", -1);
            int event = intent.getIntExtra("event", -1);
            LogUtil.i(TAG, "onReceive()-插座接收到广播flag[" + flag + "],event[" + event + "]");
            // Flag 142 is a command result: the dialog closes and event picks the message, with 0
            // silent success, 14 an authentication failure, 256 an online check and anything else
            // a generic failure showing the event code.
            if (flag == 142) {

                MyDialog.dismiss(progDialog);

                switch (event) {
                    case 0:
                        break;
                    case 14:
                        ToastUtil.show(context, R.string.authentication_failed, Toast.LENGTH_LONG);
                        break;
                    case 256:
                        // Event 256 checks in the background whether the last commanded device is
                        // online: result 0 reports a timeout, any other value reports the device
                        // offline.
                        new AsyncTask<Void, Void, Integer>() {
                            @Override
                            protected Integer doInBackground(Void... arg0) {
                                int result = new BoYunAction().isDeviceOnline(
                                        deviceInfoNo, SocketActivity.this);
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Integer result) {
                                if (SocketActivity.this.context != null) {
                                    LogUtil.d(TAG, "检查结果result[" + result + "]");
                                    String error = SocketActivity.this.context
                                            .getString(R.string.timeOut_error);
                                    if (result != 0) {
                                        error = SocketActivity.this.context.getString(R.string.device_offLine_error);
                                    }
                                    ToastUtil.show(SocketActivity.this.context, error,
                                            Toast.LENGTH_LONG);
                                }
                            }
                        }.execute();

                        break;
                    default:
                        String fail = context.getString(R.string.fail);
                        ToastUtil.show(context, fail + "[" + event + "]",
                                Toast.LENGTH_LONG);
                }
            } else if (event == 257) {
                // 设备属性上报
                 LogUtil.d(TAG, "onReceive()-pr属性报告");
                // A report is handled only while mHandler exists and param holds at least one
                // value, whose first entry is the reporting device number.
                if (mHandler != null) {
                    long[] param = intent.getLongArrayExtra("param");
                    if (param != null && param.length > 0) {
                        int paramNo = (int) param[0];
                        LogUtil.d(TAG, "onReceive()-设备[" + paramNo + "]的pr属性报告");
                        MyDialog.dismiss(progDialog);
                        // Removing the pending message before re-sending debounces reports:
                        // several reports within 100 ms lead to a single list refresh.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessageDelayed(0, 100);
                    }
                }
            } else if (flag == -3) {
                // Flag -3 unregisters this receiver and finishes the screen.
                BroadcastUtil.unregisterBroadcast(receiver, context);
                finish();
            }
        }
    };

    /**
     * 事件处理
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 is the delayed refresh posted for property reports.
            if (msg.what == 0) {
                LogUtil.d(TAG, "handleMessage()-刷新列表");
                refreshList(true);
            }
        };
    };

}
