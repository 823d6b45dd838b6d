/*
 * Vibrates the device for a fixed 50 ms or for a given number of milliseconds. It vibrates when no
 * software settings are loaded, or when the loaded settings report getIsVibrate() as 0; any other
 * value suppresses vibration. Both methods read the settings from the BoYunApplication instance on
 * each call.
 */
package cn.by88990.smarthome.v1.util;

import android.content.Context;
import android.os.Vibrator;

import cn.by88990.smarthome.v1.app.BoYunApplication;

public class VibratorUtil {

	public static void setVirbrator(Context context) {
		if (BoYunApplication.getInstance().getSoftwareSettings() != null) {
			if (BoYunApplication.getInstance().getSoftwareSettings()
					.getIsVibrate() == 0) {
				Vibrator vibrator = (Vibrator) context
						.getSystemService(context.VIBRATOR_SERVICE);
				vibrator.vibrate(50);
			}
		} else {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(context.VIBRATOR_SERVICE);
			vibrator.vibrate(50);
		}
	}

	public static void setVirbrator(Context context, long time) {
		if (BoYunApplication.getInstance().getSoftwareSettings() != null) {
			if (BoYunApplication.getInstance().getSoftwareSettings()
					.getIsVibrate() == 0) {
				Vibrator vibrator = (Vibrator) context
						.getSystemService(context.VIBRATOR_SERVICE);
				vibrator.vibrate(time);
			}
		} else {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(context.VIBRATOR_SERVICE);
			vibrator.vibrate(time);
		}
	}
}
