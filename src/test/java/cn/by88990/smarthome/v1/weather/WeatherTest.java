package cn.by88990.smarthome.v1.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.Run;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.constat.Constat;
import gateway.GatewayStandIn;
import http.HttpStandIn;

/** Weather on the home page's first pager page, shown when the phone is set to Chinese. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class WeatherTest {
	private GatewayStandIn gateway;
	private HttpStandIn http;
	private ServerSocket silent;

	@Before
	public void setUp() throws Exception {
		System.setProperty("location.city", "北京");
		System.setProperty("location.district", "海淀区");
		gateway = Run.gateway();
		http = Run.http();
	}

	@After
	public void tearDown() throws Exception {
		if (silent != null)
			silent.close();
		http.stop();
		gateway.stop();
		System.clearProperty("location.city");
		System.clearProperty("location.district");
	}

	/** The district from the location service, its current weather, and the three-day forecast behind the weather icon. */
	@Test
	public void locatedDistrictAndItsForecast() throws Exception {
		MainActivity main = located();
		JSONObject now = JSON.parseObject(prefs().getString("nowweatherjson", ""));
		assertEquals(now.getString("temp") + "℃", text(main, R.id.temperatureshow));
		assertTrue(broadcast("notificationbr", "海淀区") && broadcast("widget_sensor_value", null));

		Run.click(main, R.id.weatherimageviewly);
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutc).getVisibility());
		assertForecast(main, service("getWeatherData", "海淀区"));
	}

	/** A search with no match keeps the hot cities; a match lists the city and its districts, and picking one moves the weather there. */
	@Test
	public void citySearch() throws Exception {
		MainActivity main = located();
		Run.click(main, R.id.weatherlocationsettext);
		GridView grid = (GridView) main.findViewById(R.id.citygridview);
		assertEquals(40, grid.getAdapter().getCount());

		search(main, "纽约");
		assertTrue(Run.waitFor(() -> main.getString(R.string.get_city_name_fail).equals(Run.toast()), 10000));
		assertEquals(40, grid.getAdapter().getCount());

		search(main, "广州");
		assertTrue(Run.waitFor(() -> grid.getAdapter().getCount() == 3, 10000));
		View tianhe = grid.getAdapter().getView(1, null, grid);
		assertEquals("天河区", tianhe.getContentDescription());
		grid.performItemClick(tianhe, 1, 1);
		assertTrue(Run.waitFor(() -> broadcast("notificationbr", "天河区"), 10000));
		assertEquals("天河区", text(main, R.id.weatherlocationsettext));
		assertEquals("天河区", prefs().getString("location", ""));
	}

	/** When the weather service does not answer, a refresh says so and the forecast shown is the cached one. */
	@Test
	public void cachedForecastWhenTheServiceDoesNotAnswer() throws Exception {
		MainActivity main = located();
		JSONObject forecast = service("getWeatherData", "海淀区");
		http.stop();
		silence(8888);

		ShadowToast.reset();
		Run.click(main, R.id.weatherrefresh);
		assertTrue(Run.waitFor(() -> main.getString(R.string.update_weather_fail).equals(Run.toast()), 10000));
		Run.click(main, R.id.weatherimageviewly);
		assertForecast(main, forecast);
	}

	/** Logs in and waits until the first page shows the located district and both answers are cached. */
	private MainActivity located() {
		MainActivity main = Run.main();
		assertTrue(Run.waitFor(() -> prefs().contains("weatherjson") && prefs().contains("nowweatherjson"), 20000));
		assertEquals("海淀区", text(main, R.id.weatherlocationsettext));
		return main;
	}

	private static void assertForecast(Activity main, JSONObject forecast) {
		JSONArray days = forecast.getJSONArray("f1");
		int[] weeks = { R.id.weatherweeka, R.id.weatherweekb, R.id.weatherweekc };
		int[] temps = { R.id.weathertemperaturea, R.id.weathertemperatureb, R.id.weathertemperaturec };
		for (int i = 0; i < 3; i++) {
			JSONObject day = days.getJSONObject(i);
			int a = day.getIntValue("fc"), b = day.getIntValue("fd");
			assertEquals(day.getString("week"), text(main, weeks[i]));
			assertEquals(Math.min(a, b) + "~" + Math.max(a, b) + "℃", text(main, temps[i]));
		}
	}

	private static void search(Activity main, String name) {
		((EditText) main.findViewById(R.id.cityedit)).setText(name);
		ShadowToast.reset();
		Run.click(main, R.id.sosuo);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constat.SaveWeather, Context.MODE_PRIVATE);
	}

	/** Whether the app has sent this broadcast (for "notificationbr": the current weather of this city). */
	private static boolean broadcast(String action, String city) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(i.getAction()) && (city == null || ("weather".equals(i.getStringExtra("result")) && city.equals(i.getStringExtra("city")))))
				return true;
		return false;
	}

	/** What the weather service answers for the city, asked as the app asks it. */
	private static JSONObject service(String path, String city) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://weather.example:8888/mweather/" + path + "?cityName="
				+ URLEncoder.encode(city, "UTF-8")).openConnection();
		c.setRequestMethod("POST");
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return JSON.parseObject(out.toString(StandardCharsets.UTF_8));
		}
	}

	/** Holds the port (waiting while another run holds it) and closes every connection unanswered. */
	private void silence(int port) throws Exception {
		while (silent == null) {
			try {
				silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			} catch (BindException e) {
				Thread.sleep(200);
			}
		}
		ServerSocket s = silent;
		Thread t = new Thread(() -> {
			while (!s.isClosed()) {
				try (Socket c = s.accept()) {
					c.setSoLinger(true, 0);
				} catch (Exception e) {
					// closed
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
