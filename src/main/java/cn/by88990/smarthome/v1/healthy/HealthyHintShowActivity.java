/*
 * Activity whose onCreate only calls the framework's onCreate and sets no layout; its intent,
 * cursor, reminder list and DAO fields are declared but never assigned here.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import cn.by88990.smarthome.v1.healthy.bo.HealthRemind;
import cn.by88990.smarthome.v1.healthy.dao.HealthremindDao;

import java.util.List;

public class HealthyHintShowActivity extends Activity {
	private Intent getAlarmAgainSetting;
	private Cursor cursor;
	private List<HealthRemind> healthReminds;
	private HealthremindDao healthremindDao;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
