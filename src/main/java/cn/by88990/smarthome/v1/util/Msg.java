/*
 * Schedules and cancels delayed Handler messages that serve as resend and timeout timers for
 * two-letter commands. Each command maps to a pair of what codes: send posts the lower code
 * carrying the data and the higher code empty, as qa 1/2, qg 3/4, cl 5/6, cs 17/18, tm 21/22, dc
 * 23/24, iu 27/28, cp 30/31, sa 32/33, ic 34/35, am 36/37, rs 38/39 and zn 40/41. remove clears
 * both codes of a pair, and hasWhat reports whether the higher code is pending. Only code 24 is
 * scheduled for dc; iu is cleared and checked but never scheduled here.
 */
package cn.by88990.smarthome.v1.util;

import android.os.Handler;
import android.os.Message;

import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;

public class Msg {


	/**
	 * A null handler or cmd, or a command not listed, leaves the queue untouched.
	 */
	public static void remove(Handler handler, String cmd) {

		if (handler == null || cmd == null) {
			return;
		}

		if (cmd.equals("dc")) {
			if (handler.hasMessages(23)) {
				handler.removeMessages(23);
			}
			if (handler.hasMessages(24)) {
				handler.removeMessages(24);
			}
		} else if (cmd.equals("tm")) {
			if (handler.hasMessages(21)) {
				handler.removeMessages(21);
			}
			if (handler.hasMessages(22)) {
				handler.removeMessages(22);
			}
		} else if (cmd.equals("qa")) {
			if (handler.hasMessages(1)) {
				handler.removeMessages(1);
			}
			if (handler.hasMessages(2)) {
				handler.removeMessages(2);
			}
		} else if (cmd.equals("qg")) {
			if (handler.hasMessages(3)) {
				handler.removeMessages(3);
			}
			if (handler.hasMessages(4)) {
				handler.removeMessages(4);
			}
		} else if (cmd.equals("cl")) {
			if (handler.hasMessages(5)) {
				handler.removeMessages(5);
			}
			if (handler.hasMessages(6)) {
				handler.removeMessages(6);
			}
		} else if (cmd.equals("iu")) {
			if (handler.hasMessages(27)) {
				handler.removeMessages(27);
			}
			if (handler.hasMessages(28)) {
				handler.removeMessages(28);
			}
		} else if (cmd.equals("cp")) {
			if (handler.hasMessages(30)) {
				handler.removeMessages(30);
			}
			if (handler.hasMessages(31)) {
				handler.removeMessages(31);
			}
		} else if (cmd.equals("sa")) {
			if (handler.hasMessages(32)) {
				handler.removeMessages(32);
			}
			if (handler.hasMessages(33)) {
				handler.removeMessages(33);
			}
		} else if (cmd.equals("cs")) {
			if (handler.hasMessages(17)) {
				handler.removeMessages(17);
			}
			if (handler.hasMessages(18)) {
				handler.removeMessages(18);
			}
		} else if (cmd.equals("ic")) {
			if (handler.hasMessages(34)) {
				handler.removeMessages(34);
			}
			if (handler.hasMessages(35)) {
				handler.removeMessages(35);
			}
		} else if (cmd.equals("am")) {
			if (handler.hasMessages(36)) {
				handler.removeMessages(36);
			}
			if (handler.hasMessages(37)) {
				handler.removeMessages(37);
			}
		} else if (cmd.equals("rs")) {
			if (handler.hasMessages(38)) {
				handler.removeMessages(38);
			}
			if (handler.hasMessages(39)) {
				handler.removeMessages(39);
			}
		} else if (cmd.equals("zn")) {
			if (handler.hasMessages(40)) {
				handler.removeMessages(40);
			}
			if (handler.hasMessages(41)) {
				handler.removeMessages(41);
			}
		}
	}

	public static boolean hasWhat(Handler handler, String cmd) {

		boolean flag = false;

		if (handler == null || cmd == null) {
			return flag;
		}
		if (cmd.equals("qg")) {
			flag = handler.hasMessages(4);
		} else if (cmd.equals("cl")) {
			flag = handler.hasMessages(6);
		} else if (cmd.equals("dc")) {
			flag = handler.hasMessages(24);
		} else if (cmd.equals("tm")) {
			flag = handler.hasMessages(22);
		} else if (cmd.equals("qa")) {
			flag = handler.hasMessages(2);
		} else if (cmd.equals("qg")) {
			flag = handler.hasMessages(4);
		} else if (cmd.equals("iu")) {
			flag = handler.hasMessages(28);
		} else if (cmd.equals("sa")) {
			flag = handler.hasMessages(33);

		} else if (cmd.equals("cs")) {
			flag = handler.hasMessages(18);

		} else if (cmd.equals("cp")) {
			flag = handler.hasMessages(31);

		} else if (cmd.equals("ic")) {
			flag = handler.hasMessages(35);

		} else if (cmd.equals("am")) {
			flag = handler.hasMessages(37);

		} else if (cmd.equals("rs")) {
			flag = handler.hasMessages(39);

		} else if (cmd.equals("zn")) {
			flag = handler.hasMessages(41);
		}

		return flag;

	}

	// 先延迟发送带数据的重发消息，再延迟发送超时消息
	public static void send(Handler handler, String cmd, byte[] data) {
		if (handler == null || cmd == null) {
			return;
		}

		// Clearing first means that a repeated send for the same command does not leave older
		// resend or timeout messages queued alongside the new ones.
		remove(handler,cmd);
		
		if (cmd.equals("qa")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 1;
			// Both delays count from this call, so the resend at 3000 ms lands before the timeout
			// at 5000 ms; sending "qa" again at 1000 ms cancels both and restarts them, which
			// moves the timeout to 6000 ms after the first call.
			handler.sendMessageDelayed(msg, 3000);

			handler.sendEmptyMessageDelayed(2, 5000);
		} else if (cmd.equals("qg")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 3;
			// qg uses the shortest timers: 1500 ms for the resend and 2500 ms for the timeout.
			handler.sendMessageDelayed(msg, 1500);

			handler.sendEmptyMessageDelayed(4, 2500);
		} else if (cmd.equals("cl")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 5;
			handler.sendMessageDelayed(msg, 3000);

			handler.sendEmptyMessageDelayed(6, 5000);
		} else if (cmd.equals("dc")) {
			// dc posts only its timeout, code 24; its data is not queued, and code 23 is only ever
			// cleared by remove.
			handler.sendEmptyMessageDelayed(24, 5000);
		} else if (cmd.equals("tm")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 21;
			handler.sendMessageDelayed(msg, 3000);

			handler.sendEmptyMessageDelayed(22, 5000);
		} else if (cmd.equals("sa")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 32;
			handler.sendMessageDelayed(msg, 3000);

			handler.sendEmptyMessageDelayed(33, 5000);
		} else if (cmd.equals("cs")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 17;
			handler.sendMessageDelayed(msg, 3000);

			handler.sendEmptyMessageDelayed(18, 5000);
		} else if (cmd.equals("cp")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 30;
			handler.sendMessageDelayed(msg, 5000);

			// cp waits longer than the other commands, with the resend at 5000 ms and the timeout
			// at 9000 ms.
			handler.sendEmptyMessageDelayed(31, 9000);
		} else if (cmd.equals("ic")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 34;
			int delay = 0;

			// The delay depends on the MinaService socket type: 3000 ms for UDP and 4000 ms
			// otherwise. The timeout gets the same value, so the resend and the timeout fall due
			// at almost the same moment, with the resend queued first.
			if (MinaService.getSocketType() == SocketType.UDP) {
				delay = 3000;
			} else {
				delay = 4000;
			}

			handler.sendMessageDelayed(msg, delay);

			if (MinaService.getSocketType() == SocketType.UDP) {
				delay = 3000;
			} else {
				delay = 4000;
			}

			handler.sendEmptyMessageDelayed(35, delay);

		} else if (cmd.equals("am")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 36;
			int delay = 0;

			// Same socket-type rule as ic: codes 36 and 37 both wait 3000 ms under UDP and 4000 ms
			// otherwise.
			if (MinaService.getSocketType() == SocketType.UDP) {
				delay = 3000;
			} else {
				delay = 4000;
			}

			handler.sendMessageDelayed(msg, delay);

			if (MinaService.getSocketType() == SocketType.UDP) {
				delay = 3000;
			} else {
				delay = 4000;
			}

			handler.sendEmptyMessageDelayed(37, delay);

		} else if (cmd.equals("rs")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 38;
			handler.sendMessageDelayed(msg, 3000);

			handler.sendEmptyMessageDelayed(39, 5000);
		} else if (cmd.equals("zn")) {
			Message msg = handler.obtainMessage();
			msg.obj = data;
			msg.what = 40;
			handler.sendMessageDelayed(msg, 3000);

			// Any command not matched above, such as "iu", ends here with only its pair cleared by
			// remove.
			handler.sendEmptyMessageDelayed(41, 5000);
		}
	}
}
