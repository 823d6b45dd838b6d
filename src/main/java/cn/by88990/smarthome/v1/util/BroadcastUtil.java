/*
 * Wraps LocalBroadcastManager so that broadcasts stay inside the app process. It can register a
 * receiver for one action, unregister it, and send intents that carry an int "flag" and, in one
 * overload, an int "event". A receiver registered through recBroadcast gets the intents sent by
 * any sendBroadcast overload that uses the same action string.
 */
package cn.by88990.smarthome.v1.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class BroadcastUtil {

  private static final String TAG = BroadcastUtil.class.getSimpleName();

  /**
   * 注册广播
   * 
   * @param receiver
   * @param context
   * @param action
   */
  public static void recBroadcast(BroadcastReceiver receiver, Context context, String action) {
    LogUtil.d(TAG, "recBroadcast()-注册广播[" + action + "]");
    IntentFilter filter = new IntentFilter();
    filter.addAction(action);

    // Each call builds a fresh filter with this single action, so a receiver that listens to
    // several actions needs one call per action.
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
  }

  /**
   * 解绑广播
   * 
   * @param receiver
   * @param context
   */
  public static void unregisterBroadcast(BroadcastReceiver receiver, Context context) {
    LogUtil.d(TAG, "unregisterBroadcast()-解绑广播context=" + context + ",receiver=" + receiver);
    // A null receiver or context is logged and ignored. Otherwise LocalBroadcastManager drops the
    // receiver from every filter it was registered with.
    if (null != receiver && null != context) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    } else {
      LogUtil.e(TAG, "unregisterBroadcast()-解绑广播失败。context=" + context + ",receiver="
          + receiver);
    }
  }

  /**
   * 
   * @param context
   * @param flag
   * @param action
   */
  public static void sendBroadcast(Context context, int flag, String action) {

    Intent toServiceIntent = new Intent(action);

    // Only "flag" is attached, so a receiver that reads "event" gets its own default.
    toServiceIntent.putExtra("flag", flag);
    LocalBroadcastManager.getInstance(context).sendBroadcast(toServiceIntent);
  }

  /**
   * 
   * @param context
   * @param command
   * @param flag
   * @param action
   */
  public static void sendBroadcast(Context context, int command, int flag, String action) {

    LogUtil.d(TAG, "sendBroadcast()-发送广播到[" + action + "]");
    Intent toServiceIntent = new Intent(action);
    Log.e("sendevent", String.valueOf(command));
    // The command travels under the key "event", and flag keeps the key "flag".
    toServiceIntent.putExtra("event", command);
    toServiceIntent.putExtra("flag", flag);
    LocalBroadcastManager.getInstance(context).sendBroadcast(toServiceIntent);
    Log.e(TAG, "发送成功");
  }

  /**
   * 
   * @param context
   * @param intent
   */
  public static void sendBroadcast(Context context, Intent intent) {
    LogUtil.d(TAG, "sendBroadcast()");
    // The intent is sent as given, so the caller must set the action and extras.
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }
}
