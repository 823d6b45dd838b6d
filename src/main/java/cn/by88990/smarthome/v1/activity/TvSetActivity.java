/*
 * Screen where the user picks one television action to teach by infrared and then starts learning
 * it. tvControl tracks the single selected CheckBox and copies its tag into order. irSet runs
 * learnIr on a new thread, which builds a learning request through DeviceLearningAction, deletes
 * the stored infrared entry for tvNo and order, sends the request through CommunicateUtil and
 * opens IrLearnActivity. A receiver registered in onCreate for Constat.tvset_action releases
 * resources and finishes on flag -3, and back and onDestroy also call releaseResource.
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
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.CommunicateUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 电视设置
 *
 */
public class TvSetActivity extends BaseActivity {
    private String TAG = "TvSetActivity";
    private CheckBox previous_cb;
    private String tvName;
    private int tvNo;
    private String order;
    private Context context;
    private MyReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_settv_layout);
        context = this;
        if (receiver != null) {
            BroadcastUtil.unregisterBroadcast(receiver, context);
            receiver = null;
        }
        receiver = new MyReceiver();
        BroadcastUtil.recBroadcast(receiver, context, Constat.tvset_action);
        initTitleView();
        Intent intent = getIntent();
        // Device number from the deviceInfoNo extra, or -1 when the extra is absent. order is
        // preset from the order extra until a box is chosen.
        tvNo = intent.getIntExtra("deviceInfoNo", -1);
        order = intent.getStringExtra("order");
        tvName = intent.getStringExtra("deviceInfoName");
        LogUtil.d(TAG, "onCreate()-tvName=" + tvName + ",tvNo=" + tvNo
                + ",order=" + order);
    }

    /**
     * 学习所选动作的红外码
     **/
    public void irSet(View v) {
        LogUtil.d(TAG, "irSet()-order=" + order);
        // Only a box that is checked right now allows learning. A remembered but unchecked box
        // shows the bindDevice_title toast instead.
        if (previous_cb != null && previous_cb.isChecked()) {
            // learnIr runs off the UI thread and posts its error toast back through runOnUiThread.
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
    public void tvControl(View v) {
        // This method never calls setChecked(true), so the tapped box's checked state comes from
        // the tap itself. Only the previously selected box is cleared when a box with a different,
        // non-null-compared tag is tapped.
        if (previous_cb == null) {
            previous_cb = (CheckBox) v;
        } else if (!previous_cb.getTag().equals(v.getTag())) {
            previous_cb.setChecked(false);
            previous_cb = (CheckBox) v;
        }
        // If the tap left the box unchecked, order keeps its previous value.
        if (previous_cb.isChecked()) {
            order = (String) previous_cb.getTag();
            LogUtil.d(TAG, "tvControl()-order[" + order + "]");
        }
    }

    public void back(View v) {
        releaseResource();
        finish();
        System.gc();
    }

    // 设置顶部标题
    private void initTitleView() {
        TextView tv = (TextView) findViewById(R.id.title_tv);
        tv.setText(R.string.select_device_action);
    }

    // 设备学习
    private void learnIr() {
        // The buffer starts at 10 bytes and auto-expands, so the encoded request can be longer.
        IoBuffer irLearnBuf = IoBuffer.allocate(10);
        irLearnBuf.setAutoExpand(true);
        int ret = new DeviceLearningAction(context).deviceLearning(tvNo, order,
                irLearnBuf);
        // A non-zero result from deviceLearning stops here: nothing is deleted or sent, and only
        // the toast and log follow.
        if (ret != 0) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showToast(context, R.string.irs_learnning_error);
                }
            });
            Log.e(TAG, "同一时间只能有一个设备处于学习状态");
        } else {
            // Removes the stored infrared entry for this device number and action code before the
            // learning request is sent.
            new DeviceInfraredDao(context).delDeviceInfraredByDeviceNoandCoder(
                    tvNo, order);
            // The number of bytes written sets the array size. flip then limits reading to those
            // bytes; for example, a 12-byte request yields a 12-element array.
            byte[] irLearnOut = new byte[irLearnBuf.position()];
            irLearnBuf.flip();
            irLearnBuf.get(irLearnOut);
            CommunicateUtil.send(irLearnOut);
            // IrLearnActivity gets the action code, device name and number, and device type 6. No
            // orderName extra is passed from this screen.
            Intent intent = new Intent(this, IrLearnActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("deviceInfoName", tvName);
            intent.putExtra("deviceInfoNo", tvNo);
            intent.putExtra("deviceType", 6);
            startActivity(intent);
        }
    }

    private void releaseResource() {
        if (previous_cb != null) {
            previous_cb.destroyDrawingCache();
            previous_cb = null;
        }
        BroadcastUtil.unregisterBroadcast(receiver, context);
    }

    private LinearLayout[] layout;
    private int[] layouts = new int[]{R.id.background_ll};
    private SkinSettingManager mSettingManager;

    @Override
    protected void onResume() {
        super.onResume();
        // 设置皮肤
        layout = new LinearLayout[layouts.length];
        // Skins are reapplied on every resume, one SkinSettingManager per id in layouts. Only the
        // last manager stays in mSettingManager.
        for (int i = 0; i < layouts.length; i++) {
            layout[i] = (LinearLayout) findViewById(layouts[i]);
            mSettingManager = new SkinSettingManager(this, layout[i]);
            mSettingManager.initSkins();
        }
        // Records 123 as the current activity flag in the application object.
        BoYunApplication.getInstance().setActivityFlag(123);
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
            // Only flag -3 closes the screen. A missing extra reads as -1 and is ignored.
            if (flag == -3) {
                releaseResource();
                finish();
            }
        }

    }
}
