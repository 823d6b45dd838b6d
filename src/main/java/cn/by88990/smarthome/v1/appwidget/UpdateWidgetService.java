/*
 * Sends an update broadcast on a background thread every five seconds, from the moment the service
 * is created until it is destroyed, so receivers listening for that action can refresh. onCreate
 * raises the run flag and starts the thread. onDestroy lowers the flag and interrupts the thread
 * so it stops at once. START_STICKY asks the system to recreate the service if it is killed.
 */
package cn.by88990.smarthome.v1.appwidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class UpdateWidgetService extends Service
{
    private final String ACTION_UPDATE_ALL = "com.by.widget.UPDATE_ALL";
    /**
     * Pause between broadcasts, in milliseconds.
     */
    private static final int UPDATE_TIME = 5000;
    private UpdateThread mUpdateThread;
    private static final String TAG = "UpdateWidgetService";
    /**
     * Reset when the thread starts and raised once per broadcast; it is only logged.
     */
    private int count = 0;
    private Boolean isrun = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mUpdateThread = new UpdateThread();
        isrun = true;
        mUpdateThread.start();
    }

    @Override
    public void onDestroy() {
        isrun = false;
        Log.e("log", "service is stop");
        if(mUpdateThread != null){
            // The interrupt wakes the thread from its sleep, so it ends without waiting out the
            // rest of the five-second pause.
            mUpdateThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }
    private class UpdateThread extends Thread{
        @Override
        public void run() {
            super.run();
            // The try wraps the whole loop, so an interrupt during sleep ends the thread rather
            // than only skipping one round.
            try {
                count=0;
                while(isrun){
                    Log.d(TAG, "run ... count:" + count);
                    count++;
                    Intent updateIntent = new Intent(ACTION_UPDATE_ALL);
                    UpdateWidgetService.this.sendBroadcast(updateIntent);
                    Thread.sleep(UPDATE_TIME);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
