/*
 * Screen where the user picks one set-top-box action to teach by infrared and then starts learning
 * it. stbControl keeps a single checked CheckBox and copies its tag and content description into
 * order and orderName. irSet runs learnIr on a new thread, which has DeviceLearningAction encode a
 * learning request for stbNo and order, sends the bytes through CommunicateUtil and opens
 * IrLearnActivity with the device and action. A receiver registered in onCreate for
 * Constat.stbSet_action finishes the screen on flag -3, and onDestroy unregisters it.
 */
package cn.by88990.smarthome.v1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DeviceLearningAction;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.CommunicateUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 机顶盒设置
 *
 */
public class StbSetActivity extends BaseActivity {
    private String TAG = "StbSetActivity";
    private CheckBox previous_cb;
    private String stbName;
    /**
     * Device number from the deviceInfoNo extra, or -1 when the extra is absent.
     */
    private int stbNo;
    /**
     * order starts as the order extra and is replaced by the tag of each newly checked box.
     * orderName is set only by stbControl, so it stays null until a box is picked.
     */
    private String order, orderName;
    private Context context;
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsetstb_layout);
        context = this;
        if (receiver != null) {
            BroadcastUtil.unregisterBroadcast(receiver, context);
            receiver = null;
        }
        receiver = new MyReceiver();
        BroadcastUtil.recBroadcast(receiver, context, Constat.stbSet_action);
        PhoneTool.setLinearLayoutTitleHeight(this,
                findViewById(R.id.newstb_layout), 640, 1435);
        initTitleView();
        Intent intent = getIntent();
        stbNo = intent.getIntExtra("deviceInfoNo", -1);
        order = intent.getStringExtra("order");
        stbName = intent.getStringExtra("deviceInfoName");
        LogUtil.d(TAG, "onCreate()-tvName=" + stbName + ",tvNo=" + stbNo
                + ",order=" + order);
    }

    public void irSet(View v) {
        LogUtil.d(TAG, "irSet()-order=" + order);
        // Learning needs a box that is checked right now. A non-null previous_cb is not enough,
        // because tapping the selected box again can uncheck it.
        if (previous_cb != null && previous_cb.isChecked()) {
            // learnIr runs on this worker thread and posts its failure toast back to the UI
            // thread.
            new Thread() {
                @Override
                public void run() {
                    learnIr();
                }
            }.start();
        } else {
            ToastUtil.showToast(context, R.string.bindDevice_title);
            LogUtil.e(TAG, "irSet()-没有选择要学习的动作");
        }
    }

    /**
     * 选择设备操作
     */
    public void stbControl(View v) {
        // The first tap adopts the tapped box. A tap on a box with a different tag unchecks the
        // old one, so at most one box stays checked. Tags are compared with equals, so the
        // selected box must carry a non-null tag.
        if (previous_cb == null) {
            previous_cb = (CheckBox) v;
            previous_cb.setChecked(true);
        } else if (!previous_cb.getTag().equals(v.getTag())) {
            previous_cb.setChecked(false);
            previous_cb = (CheckBox) v;
            previous_cb.setChecked(true);
        }
        // A second tap on the same box skips both branches and leaves the box in whatever state
        // the tap left it. If the box is now unchecked, order and orderName keep their last
        // values.
        if (previous_cb.isChecked()) {
            order = (String) previous_cb.getTag();
            orderName = (String) previous_cb.getContentDescription();
            Log.e("orderName", orderName);
            LogUtil.d(TAG, "stbControl()-order[" + order + "],orderName["
                    + orderName + "]");
        }
    }

    public void back(View v) {
        finish();
    }

    // 设置顶部标题
    private void initTitleView() {
        TextView tv = (TextView) findViewById(R.id.title_tv);
        tv.setText(R.string.select_device_action);
    }

    // 设备学习
    private void learnIr() {
        // The buffer starts at 10 bytes and auto-expands, so deviceLearning can write a longer
        // frame.
        IoBuffer irLearnBuf = IoBuffer.allocate(10);
        irLearnBuf.setAutoExpand(true);
        int ret = new DeviceLearningAction(context).deviceLearning(stbNo, order,
                irLearnBuf);
        // A non-zero result means no request is sent. The toast goes through runOnUiThread because
        // this method runs on the worker thread.
        if (ret != 0) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showToast(context, R.string.irs_learnning_error);
                }
            });
            Log.e(TAG, "同一时间只能有一个设备处于学习状态");
        } else {
            // position() equals the number of bytes written. flip sets the limit to that count and
            // rewinds, so get copies exactly the frame; for example, 14 written bytes give a
            // 14-byte array.
            byte[] irLearnOut = new byte[irLearnBuf.position()];
            irLearnBuf.flip();
            irLearnBuf.get(irLearnOut);
            CommunicateUtil.send(irLearnOut);
            // IrLearnActivity receives the action code, its label, the device name and number, and
            // device type 31.
            Intent intent = new Intent(this, IrLearnActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("orderName", orderName);
            intent.putExtra("deviceInfoName", stbName);
            intent.putExtra("deviceInfoNo", stbNo);
            intent.putExtra("deviceType", 31);
            startActivity(intent);
        }
    }

    private LinearLayout[] layout;
    private int[] layouts = new int[]{R.id.background_ll};
    private SkinSettingManager mSettingManager;

    private void releaseResource() {
        if (previous_cb != null) {
            previous_cb.destroyDrawingCache();
            previous_cb = null;
        }
        BroadcastUtil.unregisterBroadcast(receiver, context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置皮肤
        layout = new LinearLayout[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            layout[i] = (LinearLayout) findViewById(layouts[i]);
            mSettingManager = new SkinSettingManager(this, layout[i]);
            mSettingManager.initSkins();
        }
        // Records 140 as the current activity flag in the application object.
        BoYunApplication.getInstance().setActivityFlag(140);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResource();
        System.gc();
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra("flag", -1);
            // Any other flag, including the -1 default for a missing extra, leaves the screen
            // open.
            if (flag == -3) {
                finish();
            }
        }

    }
}
