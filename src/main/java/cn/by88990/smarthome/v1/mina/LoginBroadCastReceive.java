/*
 * Shows or removes a floating, draggable warning button above other windows when a broadcast
 * arrives, its "isadd" extra choosing the action. The window manager, layout parameters and button
 * sit in static fields, so a later removal reaches the button an earlier call added. Adding builds
 * the button's overlay parameters and a touch listener that moves the window by the finger's
 * offset.
 */
package cn.by88990.smarthome.v1.mina;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;

import cn.by88990.smarthome.v1.R;

public class LoginBroadCastReceive extends BroadcastReceiver {
	private static WindowManager wm;
	private static WindowManager.LayoutParams params;
	private static Button btn_floatView;
	private final String TAG = "LoginBroadCastReveice";

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		wm = (WindowManager) arg0.getSystemService(Context.WINDOW_SERVICE);
		// isadd 0 builds and shows the button, 1 removes it; any other value, or a missing extra
		// read as -1, does nothing.
		int isadd = arg1.getIntExtra("isadd", -1);
		switch (isadd) {
		case 0:
			btn_floatView = new Button(arg0);
			createFloatView(arg0);
			break;
		case 1:
			// Only a button that is shown is removed, once.
			if (btn_floatView != null) {
				wm.removeView(btn_floatView);
				btn_floatView = null;
			}
			break;
		default:
			break;
		}
	}

	private void createFloatView(Context context) {
		// createFloatView需要传一个上下文进来
		// 2:取得LayoutParams引用
		btn_floatView.setText("警告");
		btn_floatView.setBackgroundResource(R.drawable.aaa);
		params = new WindowManager.LayoutParams();
		params.gravity = Gravity.CENTER_VERTICAL| Gravity.TOP;
		params.x = 100;
		params.y = 100;
		// 3:设置窗口类型为TYPE_PHONE
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 设置button的格式
		params.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE表示该窗口不需要获得焦点,也不需要接收各种输入事件;此标记会同时启用FLAG_NOT_TOUCH_MODAL
		// FLAG_NOT_TOUCH_MODAL表示该窗口可以使用非模式窗口的事件,将输入法未使用事件传递到下面的窗口
		// FLAG_NOT_TOUCHABLE表示该窗口不接收触摸事件
		// 总而言之:按键事件可以传递到下面，不要让他拦截窗口以外的事件
		// 如果不设置，面板在别的窗口之上，其他窗口无法进行点击操作
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = 80;
        params.height = 80;
		// 设置button监听
		btn_floatView.setOnTouchListener(new OnTouchListener() {
			// ACTION_DOWN saves the raw touch point and window position; each ACTION_MOVE places
			// the window at that position plus the finger's offset, so down at (300,400) with
			// position (100,100) then a move to (350,380) gives (150,80).
			int lastX, lastY;
			int paramX, paramY;

			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) arg1.getRawX();
					lastY = (int) arg1.getRawY();
					paramX = params.x;
					paramY = params.y;
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) arg1.getRawX() - lastX;
					int dy = (int) arg1.getRawY() - lastY;
					params.x = paramX + dx;
					params.y = paramY + dy;
					// 更新悬浮所在窗口的位置
					wm.updateViewLayout(btn_floatView, params);
					break;
				}
				return true;
			}
		});

		wm.addView(btn_floatView, params);
	}
}
