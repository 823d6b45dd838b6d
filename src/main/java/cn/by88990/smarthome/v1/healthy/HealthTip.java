/*
 * Shows one of four health-tip web pages in a WebView, chosen by four radio buttons. onCreate
 * reads the "type" extra, then findView binds the views and registers a listener that maps the
 * checked button to its page address and loads it. initData then checks the button for type 0 to 3
 * and loads the same page. The same button-to-page mapping appears in both methods and has to stay
 * in step.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.by88990.smarthome.v1.R;

/**
 * 健康贴士
 * 
 * 
 */
public class HealthTip extends Activity {

	private String url;
	private RadioGroup health_rg;
	private RadioButton fourSeasonsHealth, beautyThinBody, HighBloodEat,
			babyDevelop;
	private WebView web_view;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthtip);
		// Defaults to 0, which selects the first button and its page.
		type = getIntent().getIntExtra("type", 0);
		findView();
		initData();
	}

	private void findView() {
		web_view = (WebView) findViewById(R.id.web_view);
		health_rg = (RadioGroup) findViewById(R.id.health_rg);
		// The listener is registered before initData calls setChecked. The check change therefore
		// already triggers a load here, and initData loads the same address again.
		health_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.fourSeasonsHealth:
							url = "http://media.vendor.example:80/release/health/8580ef8f-26a2-11e4-952e-40f2e99807c3.html";
							break;
						case R.id.beautyThinBody:
							url = "http://media.vendor.example:80/release/health/9b13d821-26a2-11e4-952e-40f2e99807c3.html";
							break;
						case R.id.HighBloodEat:
							url = "http://media.vendor.example:80/release/health/41f521d5-26a2-11e4-952e-40f2e99807c3.html";
							break;
						case R.id.babyDevelop:
							url = "http://media.vendor.example:80/release/health/aa690dd9-26a2-11e4-952e-40f2e99807c3.html";
							break;
						}
						// Each listed id sets url first; any other id reloads whatever url already
						// holds.
						web_view.loadUrl(url);
					}
				});
		fourSeasonsHealth = (RadioButton) findViewById(R.id.fourSeasonsHealth);
		beautyThinBody = (RadioButton) findViewById(R.id.beautyThinBody);
		HighBloodEat = (RadioButton) findViewById(R.id.HighBloodEat);
		babyDevelop = (RadioButton) findViewById(R.id.babyDevelop);
	}

	private void initData() {
		// Each case checks the button and sets the same address that the listener assigns to that
		// button.
		switch (type) {
		case 0:
			fourSeasonsHealth.setChecked(true);
			url = "http://media.vendor.example:80/release/health/8580ef8f-26a2-11e4-952e-40f2e99807c3.html";
			break;
		case 1:
			beautyThinBody.setChecked(true);
			url = "http://media.vendor.example:80/release/health/9b13d821-26a2-11e4-952e-40f2e99807c3.html";
			break;
		case 2:
			HighBloodEat.setChecked(true);
			url = "http://media.vendor.example:80/release/health/41f521d5-26a2-11e4-952e-40f2e99807c3.html";
			break;
		case 3:
			babyDevelop.setChecked(true);
			url = "http://media.vendor.example:80/release/health/aa690dd9-26a2-11e4-952e-40f2e99807c3.html";
			break;
		}
		web_view.loadUrl(url);
	}

	/**
	 * 返回键监听器
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}
}
