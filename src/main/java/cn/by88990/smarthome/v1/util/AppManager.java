package cn.by88990.smarthome.v1.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities that are closed together (the alarm log and the local picture/video screens).
 * Kept apart from BoYunApplication's list, which holds MainActivity: exitApp runs from
 * AlarmLogAcitvity.onDestroy and must not close the main screen.
 */
public class AppManager {
	private static AppManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Finishes every activity added so far and forgets them. */
	public void exitApp() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
