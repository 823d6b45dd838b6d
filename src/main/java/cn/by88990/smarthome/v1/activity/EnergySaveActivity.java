/*
 * Shows a list of lights from EnergySaveDao.selAllOnLights for the current roomNo and lets the
 * user switch or dim each one. A tap on a row's checkbox calls turnOffLight, and a drag on a row's
 * slider drives DimingSeekbarListener. Both build a ZCL frame through ZCLAction and send it with
 * DcAction. Results arrive as broadcasts on Constat.light_action. The receiver uses them to
 * dismiss the progress dialog, show an error, move the slider back or reload the list. refreshList
 * queries the DAO off the UI thread and closes the activity once the list comes back empty.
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
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.EnergySaveAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.EnergySave;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.EnergySaveDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class EnergySaveActivity extends Activity {

    private final static String TAG = "EnergySaveActivity";
    private EnergySaveAdapter energySaveAdapter;
    private Context context;
    private EnergySaveDao energySaveDao;
    private ImageButton right_tv;
    private List<EnergySave> deviceItems;
    private Dialog progDialog;
    private DcAction dcAction;
    private ZCLAction zclAction;
    private CheckBox switch_cb;
    private SeekBar diming_seekbar;
    private ChoiceRoom choiceRoom;
    /**
     * Room filter passed to selAllOnLights; starts at -1 in onCreate and is replaced by ChoiceRoom
     * callbacks, each of which also reloads the list.
     */
    private int roomNo;
    /**
     * Device of the most recent command; the event 256 online check and the slider rollback both
     * rely on it, so every command path sets it before sending.
     */
    private int deviceInfoNo;
    private LinearLayout bar_ll;
    /**
     * 皮肤设置
     */
    private SkinSettingManager mSettingManager;
    /**
     * View ids whose backgrounds get the current skin in onResume.
     */
    private int[] layouts = new int[]{R.id.background_ll};
    private LinearLayout[] layout;

    /**
     * Slider position captured when a drag starts; restored when the command fails or the network
     * check fails.
     */
    private int oldProgress = 0;


    /**
     * Only a flag of 142 is handled as a command result. Event 257 is looked at only when the flag
     * is something else, and a flag of -3 closes the activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra("flag", -1);
            int event = intent.getIntExtra("event", -1);
            LogUtil.i(TAG, "onReceive()-灯光接收到广播flag[" + flag + "],event[" + event + "]");
            if (flag == 142) {
                MyDialog.dismiss(progDialog);
                switch (event) {
                    case 0:
                        // switch_cb is null after a slider drag starts, so a successful slider
                        // command does not refresh here; a property report (event 257) does.
                        if (switch_cb != null) {
                            refreshList();
                        }
                        break;
                    case 14:
                        ToastUtil.show(context, R.string.authentication_failed, Toast.LENGTH_LONG);
                        break;
                    // Asks in the background whether deviceInfoNo is online: a result of 0 shows
                    // the timeout message, and any other value shows the offline message.
                    case 256:
                        new AsyncTask<Void, Void, Integer>() {
                            @Override
                            protected Integer doInBackground(Void... params) {
                                BoYunAction action = new BoYunAction();
                                return action.isDeviceOnline(deviceInfoNo, EnergySaveActivity.this);
                            }

                            @Override
                            protected void onPostExecute(Integer result) {
                                if (EnergySaveActivity.this.context != null) {
                                    LogUtil.d(TAG, "检查结果result[" + result + "]");
                                    String tip = EnergySaveActivity.this.context.getString(R.string.timeOut_error);
                                    if (result != 0) {
                                        tip = EnergySaveActivity.this.context.getString(R.string.device_offLine_error);
                                    }
                                    ToastUtil.show(EnergySaveActivity.this.context, tip, Toast.LENGTH_LONG);
                                }

                            }
                        }.execute();
                        break;
                    default:
                        String tip = context.getString(R.string.fail);
                        ToastUtil.show(context, tip + "[" + event + "]", Toast.LENGTH_LONG);
                        break;
                }
                //控制之后回调失败,滑块直接回到原处
                if (event != 0 && diming_seekbar != null
                        && (deviceInfoNo + "").equals(diming_seekbar.getContentDescription())) {
                    diming_seekbar.setProgress(oldProgress);
                }
            } else if (event == 257) {
                LogUtil.d(TAG, "onReceive()-pr属性报告");
                if (mHandler != null) {
                    long[] param = intent.getLongArrayExtra("param");
                    if (param != null && param.length > 0) {
                        MyDialog.dismiss(progDialog);
                        // Removing any pending message before posting a new one 100 ms ahead
                        // merges a burst of property reports into a single list reload.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessageDelayed(0, 100);
                    }
                }
            } else if (flag == -3) {//关闭所有
                BroadcastUtil.unregisterBroadcast(receiver, context);
                finish();
            }
        }
    };

    /**
     * Message 0 reloads the list. The handler is set to null in onDestroy, which makes the
     * receiver's 257 branch do nothing afterwards.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                LogUtil.i(TAG, "handleMessage()-刷新列表");
                refreshList();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light);

        context = this;
        // The receiver is registered before initObj creates progDialog and dcAction, so a
        // broadcast that arrives this early finds those fields still unset.
        BroadcastUtil.recBroadcast(receiver, context, Constat.light_action);

        initObj();

        initBar();
        // The DAO is queried with -1 until a room is chosen through ChoiceRoom.
        roomNo = -1;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, it rebuilds one SkinSettingManager per id in layouts and
        // reloads the list, so edits made elsewhere show up.
        layout = new LinearLayout[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            layout[i] = (LinearLayout) findViewById(layouts[i]);
            mSettingManager = new SkinSettingManager(this, layout[i]);
            mSettingManager.initSkins();
        }

        BoYunApplication.getInstance().setActivityFlag(6);
        refreshList();
    }

    /**
     * The clicked checkbox's content description holds "deviceNo,lightType". For example, "12,1"
     * selects device 12, type 1, which is dimmed to level 0. Types 0 and 2 send the on/off command
     * "010012" with a dialog and vibration. Any other type sends nothing.
     */
    public void turnOffLight(View v) {
        CheckBox cb = (CheckBox) v;
        // Undoes the toggle the click just made, so the box keeps its old state until a reload
        // brings in the device's reported state.
        cb.setChecked(!cb.isChecked());

        if (NetUtil.checkNet(context) == -1) {
            ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
            return;
        }

        // Keeping the checkbox here is what lets a success event (event 0) reload the list.
        switch_cb = (CheckBox) v;
        String[] valueArray = ((String) v.getContentDescription()).split(",");
        deviceInfoNo = Integer.valueOf(valueArray[0]);
        int lightType = Integer.valueOf(valueArray[1]);
        if (lightType == 0 || lightType == 2) {
            // The buffer grows as needed, so 0x11 is only a starting size. position() after getZCL
            // is the frame length, and flip plus get copy exactly those bytes.
            IoBuffer lightCtrZcl = IoBuffer.allocate(0x11);
            lightCtrZcl.setAutoExpand(true);
            // on_off属性
            int lightCtrCode = zclAction.getZCL("010012", 0, 0, deviceInfoNo, lightCtrZcl);
            // A nonzero code from getZCL means no frame is sent; the user sees a system error
            // instead.
            if (lightCtrCode == 0) {
                VibratorUtil.setVirbrator(context);
                MyDialog.show(context, progDialog);
                byte[] out = new byte[lightCtrZcl.position()];
                lightCtrZcl.flip();
                lightCtrZcl.get(out);
                dcAction.zclControl(out, Constat.light_action, true);
            } else {
                ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
            }
        } else if (lightType == 1) {
            dimingCtrl(deviceInfoNo, 0, false);
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * 初始化自定义对象
     */
    private void initObj() {
        // Creates the helpers that the receiver, refreshList and the command methods use;
        // onDestroy releases or clears them.
        energySaveDao = new EnergySaveDao(context);
        choiceRoom = new ChoiceRoom(this);
        progDialog = MyDialog.getMyDialog(context);
        dcAction = new DcAction(context);
        zclAction = new ZCLAction(context);

    }

    private void initBar() {
        bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.energy_saving_remind);
        right_tv = (ImageButton) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        LogUtil.d(TAG, "refreshList()-start");
        new AsyncTask<Void, Void, List<EnergySave>>() {
            @Override
            protected List<EnergySave> doInBackground(Void... params) {
                List<EnergySave> backDeviceItems = null;
                if (energySaveDao != null) {
                    Log.e("roomNo", String.valueOf(roomNo));
                    deviceItems = energySaveDao.selAllOnLights(roomNo);
                    backDeviceItems = deviceItems;
                }
                return backDeviceItems;
            }

            @Override
            protected void onPostExecute(List<EnergySave> result) {
                if (context != null && result != null) {

                    // The adapter and divider are set up once, and later reloads only swap the
                    // data. The divider is scaled from the second value of obtainResolution: 1920
                    // gives 10*1920/1136 = 16 after integer division.
                    if (energySaveAdapter == null) {
                        ListView light_lv = (ListView) findViewById(R.id.light_lv);
                        int dividerHeight = 10 * PhoneTool.obtainResolution(EnergySaveActivity.this)[1] / 1136;
                        light_lv.setDividerHeight(dividerHeight);

                        energySaveAdapter = new EnergySaveAdapter((Activity) context, result);
                        light_lv.setAdapter(energySaveAdapter);
                    } else {
                        energySaveAdapter.setData(result);
                    }
                    Log.e(TAG, new StringBuilder(String.valueOf(String.valueOf(result.size()))).append("roomno").append(String.valueOf(roomNo)).toString());
                    // An empty result closes the activity, so it stays open only while the DAO
                    // still returns rows.
                    if (result.size() == 0) {
                        finish();
                    }
                }
                LogUtil.i(TAG, "refreshList()-end");
            }
        }.execute();

    }

    /**
     * Sends the level command "010001" with progress as its value. Unlike turnOffLight, it ignores
     * getZCL's return code and sends whatever bytes were written.
     */
    private void dimingCtrl(int deviceInfoNo, int progress, boolean isReconnect) {
        IoBuffer lightCtrZcl = IoBuffer.allocate(0x11);
        lightCtrZcl.setAutoExpand(true);
        // Level属性
        zclAction.getZCL("010001", progress, 0, deviceInfoNo, lightCtrZcl);
        byte[] out = new byte[lightCtrZcl.position()];
        lightCtrZcl.flip();
        lightCtrZcl.get(out);
        dcAction.zclControl(out, Constat.light_action, false);
    }

    /**
     * Unregisters the receiver and drops queued handler messages, so no reload runs after
     * teardown. It then clears views and helpers so late callbacks find null fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtil.unregisterBroadcast(receiver, context);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        MyDialog.dismiss(progDialog);
        progDialog = null;
        if (dcAction != null) {
            dcAction.mFinish();
            dcAction = null;
        }

        zclAction = null;
        energySaveDao = null;
        if (choiceRoom != null) {
            choiceRoom.release();
        }
        choiceRoom = null;
        energySaveAdapter = null;
        choiceRoom = null;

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

        if (diming_seekbar != null) {
            diming_seekbar.destroyDrawingCache();
            diming_seekbar = null;
        }
    }

    /**
     * Both callbacks behave the same: they store the chosen room number and reload the list for
     * it.
     */
    private class ChoiceRoom extends SelectRoom {

        public ChoiceRoom(Activity activity) {
            super(EnergySaveActivity.this);
        }

        @Override
        public void oldChoice(int choiceRoomNo) {
            EnergySaveActivity.this.roomNo = choiceRoomNo;
            EnergySaveActivity.this.refreshList();
        }

        @Override
        public void onChoice(int choiceRoomNo) {
            EnergySaveActivity.this.roomNo = choiceRoomNo;
            EnergySaveActivity.this.refreshList();
        }
    }

    /**
     * 调光条监听器
     */
    public class DimingSeekbarListener implements SeekBar.OnSeekBarChangeListener {
        int startProgress = 0;
        int curProgress = 0;

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            if (arg2) {
                curProgress = arg1;
                // A level is sent only when the slider has moved more than 10 from the last value
                // sent. Starting at 40, a move to 51 sends 51, and the next send happens at 62 or
                // above, or at 40 or below.
                if (Math.abs(curProgress - startProgress) > 10) {
                    deviceInfoNo = Integer.valueOf((String) arg0.getContentDescription());
                    startProgress = curProgress;
                    dimingCtrl(deviceInfoNo, curProgress, false);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

            // Records which slider is active for the receiver's rollback check. Clearing switch_cb
            // makes a success event skip the immediate reload.
            diming_seekbar = arg0;
            switch_cb = null;
            startProgress = arg0.getProgress();
            oldProgress = startProgress;
            VibratorUtil.setVirbrator(context);
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            // With no network, the slider goes back to where the drag started and nothing is sent.
            if (NetUtil.checkNet(context) == -1) {
                ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
                arg0.setProgress(oldProgress);
                return;
            }
            deviceInfoNo = Integer.valueOf((String) arg0.getContentDescription());
            MyDialog.show(context, progDialog);
            dimingCtrl(deviceInfoNo, arg0.getProgress(), true);
        }

    }


}
