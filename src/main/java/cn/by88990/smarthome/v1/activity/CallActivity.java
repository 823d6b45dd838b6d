/*
 * Shows a call screen for one device, identified by the Intent's deviceInfoNo, and offers two
 * buttons: go on to DoorLockActivity or cancel. onCreate registers MyReceiver on
 * Constat.call_action and can start a repeating vibration. onDestroy cancels the vibration,
 * unregisters the receiver, and broadcasts deviceInfoNo with 121 on that same action. Each
 * broadcast is unpacked in MyReceiver and handed to receive() on a new thread. receive() toasts
 * unlock results and finishes the screen when a close request carries this device number.
 * ACTIVITY_STATUS and isFinished are static, so every instance of the screen shares them.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.Msg;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class CallActivity extends BaseActivity {
    
    /**
     * Log tag shared by every log call in this class, including those made from the background
     * receive thread.
     */
    private static String TAG = "CallActivity";

    private Context context;

    private DcAction dcAction;
    
    /**
     * Static registry of devices that currently have a visible call screen: onResume puts
     * deviceInfoNo as both key and value, and onDestroy removes it, so other code can test
     * containsKey for a device.
     */
    public static Map<Integer, Integer> ACTIVITY_STATUS = new HashMap<Integer, Integer>();

    /**
     * Stays null when the Intent asked for no vibration; onDestroy cancels only a non-null
     * instance.
     */
    private Vibrator vibrator = null;
    
    /**
     * Progress dialog built once in onCreate; the timeout message, the unlock results and
     * onDestroy all dismiss it.
     */
    private Dialog progDialog;
    
    /**
     * 此设备编号
     */
    private int deviceInfoNo;
    
    /**
     * 接收开锁结果用的Receiver
     */
    private MyReceiver receiver;
    
    /**
     * Static, so it is shared across instances; onResume resets it to false, and the finish paths
     * set it only once per reset.
     */
    private static boolean isFinished = false;

    /**
     * 处理命令重发和通信超时消息
     */
    private Handler mHandler = new Handler() {
        
        // Runs on the main thread; message 26 acts as the overall deadline, and message 25 is a
        // resend request that only goes out while that deadline is still queued.
        @Override
        public void handleMessage(Message msg) {
            // Guards against messages that arrive after the handler reference has been cleared.
            if (mHandler == null) {
                return;
            }
            
            switch (msg.what) {
            
                // The command bytes travel in msg.obj; if message 26 is no longer pending, the
                // deadline has passed, so the resend is dropped and only logged.
                case 25 : // 未超时则重发命令
                    mHandler.removeMessages(25);
                    if (mHandler.hasMessages(26)) {
                        byte[] cmd = (byte[]) msg.obj;
                        send(cmd);
                    } else {
                        LogUtil.e(TAG, "handleMessage()-过了uk超时时间");
                    }
                    break;
                    
                // Deadline reached: both pending messages are removed so no late resend fires,
                // then the user sees a timeout toast and the progress dialog closes.
                case 26 : // 通信超时
                    mHandler.removeMessages(25);
                    mHandler.removeMessages(26);
                    ToastUtil.showToast(context, R.string.timeOut_error);
                    new MyDialog().dismissProgressDialog(progDialog);
                    break;
                    
                default :
                    break;
                    
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.call_out);
        
        LogUtil.d(TAG, "start onCreate()");
        
        // The Activity doubles as the Context passed to the receiver, the dialog, DcAction and the
        // toasts.
        context = this;

        // Any earlier receiver is unregistered first, so one instance never has two receivers on
        // call_action.
        if (receiver != null) {
            
            BroadcastUtil.unregisterBroadcast(receiver, context);
            
            receiver = null;
        }
        
        receiver = new MyReceiver();
        
        BroadcastUtil.recBroadcast(receiver, context, Constat.call_action);
        
        if (progDialog == null) {
            
            progDialog = new Dialog(context, R.style.theme_dialog_alert);
            
            progDialog.setContentView(R.layout.progress_dialog);
            
        }

        Intent intent = getIntent();

        // Defaults to -1 when no number is supplied; the close branch of receive() ignores events
        // equal to -1.
        deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
        
        LogUtil.d(TAG, "onCreate()-deviceInfoNo=" + deviceInfoNo);
        
        dcAction = new DcAction(context);

        // Vibration is on unless the caller passes needVibrate=false.
        boolean needVibrator = intent.getBooleanExtra("needVibrate", true);

        if (needVibrator) {

            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            // Pattern values are off/on times in milliseconds: wait 400, vibrate 800, pause 1200.
            // Repeat index 0 loops back to the start until onDestroy calls cancel().
            vibrator.vibrate(new long[] { 400, 800, 1200 }, 0);
        }
        
        LogUtil.d(TAG, "end onCreate()");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        LogUtil.d(TAG, "onResume()");
        
        // Marks 121 as the app's current screen flag; the same value is written again below.
        BoYunApplication.getInstance().setActivityFlag(121);
        
        // The device is registered on every resume; the entry lives until onDestroy.
        ACTIVITY_STATUS.put(deviceInfoNo, deviceInfoNo);
        
        isFinished = false;
        
        BoYunApplication.getInstance()
                        .setActivityFlag(121);
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        LogUtil.d(TAG, "onPause()");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        LogUtil.d(TAG, "onDestroy()-context=" + context);
        
        // The vibration repeats forever, so it must be cancelled here or it would outlive the
        // screen.
        if (vibrator != null) {

            vibrator.cancel();
        }
        
        ACTIVITY_STATUS.remove(deviceInfoNo);
        
        removeAllMsg();
        
        // The receiver is unregistered before the broadcast below is sent, so this instance does
        // not receive its own close notice.
        BroadcastUtil.unregisterBroadcast(receiver, context);
        
        // Other CallActivity instances with the same deviceInfoNo see flag 121 in receive() and
        // finish too.
        BroadcastUtil.sendBroadcast(context, deviceInfoNo, 121, Constat.call_action);
        
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }

    public void call(View v) {
        
        // Click handler for both buttons: unlock_ok hands over to DoorLockActivity and closes this
        // screen, while unlock_cancel only closes it.
        if (v.getId() == R.id.unlock_ok) {

            Intent intent = new Intent(this, DoorLockActivity.class);
            
            startActivity(intent);
            
            finish();
            
        } else if (v.getId() == R.id.unlock_cancel) {
            
            finish();
            
        }
    }
    
    /**
     * 接收数据
     * @param buf 数据缓冲区
     * @param flag
     * @param event
     * @param status 
     */
    private void receive(byte[] buf, int flag, int event, int status) {
        
        // Runs on a worker thread started by MyReceiver. A non-null buf is a raw reply whose
        // command text sits at offset 2. A null buf means a control broadcast described by flag,
        // event and status.
        LogUtil.d(TAG, "start receive()");
        
        if (buf != null) {
            
            String CMD = StringUtil.bytesToString(buf, 2, 4);
            
            // A "dc" reply counts only while message 24 is still queued; once it has expired, the
            // reply is logged and dropped.
            if (CMD.equals("dc")) {
                
                if (mHandler.hasMessages(24)) {
                    
                    removeAllMsg();
                
                    // Byte 25 of the reply holds the unlock result, read unsigned (0 to 255); 0
                    // means the door opened.
                    int result = buf[25] & 0xff;
                    
                    if (result == 0) {

                        ToastUtil.showToast(context, mHandler, R.string.opend_door_success);
                        
                        // The dialog is dismissed through the handler, because this code runs off
                        // the main thread.
                        mHandler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                new MyDialog().dismissProgressDialog(progDialog);

                            }
                        });

                        // Finishing is delayed by 50 ms, after the dismiss posted just above.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                
                                finish();

                                if (!isFinished) {
                                    
                                    isFinished = true;

                                    mFinish();
                                }
                            }

                        }, 50);

                    } else {
                        ToastUtil.showToast(context, mHandler, R.string.opend_door_failed);
                    }
                    
                } else {
                    LogUtil.e(TAG, "receive()-过了dc超时时间");
                }
                
            } else if (CMD.equals("pr")) {
                
                LogUtil.d(TAG, "receive()-属性报告，这里的属性报告已在DealResultUitl中处理了");
            }
            
        } else {
            
            // Flag -3 is a request to close the screen for one device; it is obeyed only when
            // event equals this deviceInfoNo and is not -1.
            if (flag == -3) {
                
                if (event == deviceInfoNo && event != -1) {
                    
                    LogUtil.d(TAG, "receive()-接收到销毁本身Activity广播通知status[" + status + "]");
                    
                    finish();
                    
                    if (!isFinished) {
                        
                        isFinished = true;

                        mFinish();
                    }
                    
                } else {
                    
                    LogUtil.e(TAG, "receive()-其它门锁编号=" + event);
                }
                
            } else if (flag == 142) {

                LogUtil.d(TAG, "receive()-接收到dc结果");
                
                MyDialog.dismiss(progDialog, mHandler);
                
                switch (event) {
                
                    case 0:

                        ToastUtil.showToast(context, mHandler, R.string.opend_door_success);

                        // On success, every call screen for this device is told to close, using
                        // the same -3 path that this class handles above.
                        BroadcastUtil.sendBroadcast(context, deviceInfoNo, -3, Constat.call_action);//发广播销毁CallActivity
                        
                        finish();

                        break;

                    case 14:
                        ToastUtil.showToast(context, mHandler, R.string.authentication_failed);
                        break;
                        
                    case 256:
                        ToastUtil.showToast(context, mHandler, R.string.timeOut_error);
                        break;
                        
                    default:
                        ToastUtil.showToast(context, mHandler, context.getString(R.string.opend_door_failed) + "[" + event + "]");
                        break;
                }
                
            } else if (flag == 121) {
                
                if (event == deviceInfoNo) {
                    
                    LogUtil.d(TAG, "receive()-接收到CallActivity发送过来的广播deviceInfoNo[" + deviceInfoNo + "]");
                    
                    finish();
                }
            }
        }
        
        LogUtil.d(TAG, "end receive()");
    }
    
    /**
     * 发送数据，失败时重发一次
     * @param cmd 命令
     */
    private void send(byte[] cmd) {

        // A non-zero return is treated as a failed send: after a 50 ms pause the command is sent
        // once more, and the second result is not checked.
        int sendRet = MinaService.send(cmd);
        
        if (sendRet != 0) {
            
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            
            MinaService.send(cmd);
        }
    }
    
    /**
     * 清除所有消息
     */
    private void removeAllMsg() {
        // Clears this screen's pending handler messages through Msg under the "dc" key; it is
        // called both when a dc reply is handled and in onDestroy.
        if (mHandler != null) {
            
            Msg.remove(mHandler, "dc");
        }
    }
    
    /**
     * Reads receData, flag, event and status from the broadcast, each defaulting to null or -1,
     * and passes them to receive() on a new thread so the broadcast callback returns at once.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.d(TAG, "onReceive()-接收到广播");

            final byte[] buf = intent.getByteArrayExtra("receData");

            final int flag = intent.getIntExtra("flag", -1);

            final int event = intent.getIntExtra("event", -1);
            
            final int status = intent.getIntExtra("status", -1);

            new Thread() {
                
                public void run() {
                    
                    receive(buf, flag, event, status);
                    
                }
            }.start();

        }

    }
    
    /**
     * Only sets the shared isFinished flag; the callers have already called finish().
     */
    private void mFinish() {

        isFinished = true;
    }
}
