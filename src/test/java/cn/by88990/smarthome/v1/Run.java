package cn.by88990.smarthome.v1;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.by88990.smarthome.v1.activity.GatewayLoginActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.mina.MinaService;
import http.HttpStandIn;
import gateway.GatewayStandIn;

/** Test helpers: the stand-in gateway, and the app driven as a user would drive it. */
public final class Run {
	public static final Path DATA = Paths.get("stubs/gateway/gateway.txt");
	public static final String ID = "0012A3B4C5D6E7F801020304";
	public static final String PASSWORD = "123456";
	/** The network namespace and address of the project's own test host for UDP (.ci/run and tests make it). */
	public static final String NETNS = "smarthome-gw", NETNS_IP = "10.231.0.2", HOST_IP = "10.231.0.1";

	private Run() {
	}

	/**
	 * A fresh stand-in gateway, holding also the extra data lines (format of stubs/gateway/gateway.txt),
	 * on the message server's address (the hosts file maps it to 127.0.0.1),
	 * at the port of the setting gateway.port (default 8088), which the app is pointed at too.
	 */
	public static GatewayStandIn gateway(String... extra) {
		GatewayStandIn g;
		try {
			g = new GatewayStandIn(data(extra));
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		MinaService.TCP_PORT = g.start("127.0.0.1", Integer.getInteger("gateway.port", 8088), false);
		return g;
	}

	/** The data file, or a copy of it with the extra lines added. */
	private static Path data(String... extra) throws java.io.IOException {
		if (extra.length == 0)
			return DATA;
		Path data = java.nio.file.Files.createTempFile("gateway", ".txt");
		data.toFile().deleteOnExit();
		java.util.List<String> lines = new java.util.ArrayList<>(java.nio.file.Files.readAllLines(DATA));
		lines.addAll(java.util.Arrays.asList(extra));
		java.nio.file.Files.write(data, lines);
		return data;
	}

	/** A fresh stand-in for the maker's HTTP services on 8888 and 80; waits while another run holds the ports. */
	public static HttpStandIn http() throws Exception {
		for (int i = 0;; i++) {
			HttpStandIn h = new HttpStandIn(Paths.get("stubs/http"));
			try {
				h.start(8888, 80);
				return h;
			} catch (java.net.BindException e) {
				h.stop();
				if (i == 300)
					throw e;
				Thread.sleep(1000);
			}
		}
	}

	/** Logs in over TCP with the stand-in's ID and password, and returns the main screen. */
	public static MainActivity main() {
		network(ConnectivityManager.TYPE_MOBILE);
		Activity next = login(launcher(), ID, PASSWORD);
		if (!(next instanceof MainActivity))
			throw new AssertionError("login did not reach the main screen: " + (next == null ? toast() : screen(next)));
		return (MainActivity) next;
	}

	/** Clicks the view and returns the screen that this starts, or null. */
	public static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		waitFor(() -> false, 300);
		return next(a);
	}

	/**
	 * A stand-in gateway with UDP, in its own network namespace, since the app binds UDP 8086 here.
	 * The app's broadcast setting (gateway.broadcast) points at it.
	 */
	public static Process udpGateway(String... extra) throws Exception {
		sh("ip netns list | grep -qw " + NETNS + " || { ip netns add " + NETNS
				+ " && ip link add shgw0 type veth peer name shgw1 && ip link set shgw1 netns " + NETNS
				+ " && ip addr add " + HOST_IP + "/24 dev shgw0 && ip link set shgw0 up"
				+ " && ip netns exec " + NETNS + " ip addr add " + NETNS_IP + "/24 dev shgw1"
				+ " && ip netns exec " + NETNS + " ip link set shgw1 up && ip netns exec " + NETNS + " ip link set lo up; }");
		Process p = new ProcessBuilder("ip", "netns", "exec", NETNS, System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"),
				"gateway.GatewayStandIn", "--data", data(extra).toString(), "--tcp", NETNS_IP + ":8088", "--udp")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line = out.readLine();
		if (line != null && line.contains("Address already in use"))
			return p; // another test run's stand-in serves the namespace already
		if (line == null || !line.contains("listening"))
			throw new IllegalStateException("stand-in gateway did not start: " + line);
		new Thread(() -> out.lines().forEach(l -> { })).start();
		return p;
	}

	private static void sh(String cmd) throws Exception {
		Process p = new ProcessBuilder("sh", "-c", cmd).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException(cmd);
	}

	/** The phone's active network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	private static final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();

	/** Creates and starts the services that the app asked the system for, as the system would. */
	@SuppressWarnings("unchecked")
	public static void services() {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = i.getComponent().getClassName();
			android.app.Service s = services.get(name);
			try {
				if (s == null || shadowOf(s).isStoppedBySelf()) {
					s = Robolectric.buildService((Class<android.app.Service>) Class.forName(name), i).create().get();
					services.put(name, s);
				}
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			s.onStartCommand(i, 0, 0);
		}
	}

	/** Runs the main looper (its clock in step with the real one) until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long last = System.currentTimeMillis(), end = last + millis;
		services();
		while (!condition.getAsBoolean()) {
			services();
			long now = System.currentTimeMillis();
			if (now > end)
				return false;
			ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
			last = now;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each test is a new process for the app: its sockets close, and the singletons that it keeps in
	 * statics (with the previous test's context, database and receivers) start anew.
	 */
	public static void fresh() {
		if (MinaService.udpAcceptor != null)
			MinaService.udpAcceptor.dispose(true);
		if (MinaService.session != null)
			MinaService.session.closeNow();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().matches(".*\\$(UpdateThread|HeartbeetThread)"))
				t.stop(); // the previous process's endless loops end with it
		MinaService.UDP_HOST = "";
		MinaService.UDP_PORT = 8086;
		try {
			java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
			f = MinaService.class.getDeclaredField("socketType");
			f.setAccessible(true);
			f.set(null, cn.by88990.smarthome.v1.mina.SocketType.UDP);
			Path classes = Paths.get(Run.class.getClassLoader().getResource("cn/by88990/smarthome/v1/R.class").toURI()).getParent();
			try (java.util.stream.Stream<Path> all = java.nio.file.Files.walk(classes)) {
				for (Path p : (Iterable<Path>) all.filter(x -> x.toString().endsWith(".class"))::iterator) {
					String name = "cn.by88990.smarthome.v1." + classes.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
					Class<?> c = Class.forName(name, false, Run.class.getClassLoader());
					if (c == cn.by88990.smarthome.v1.app.BoYunApplication.class)
						continue;
					for (java.lang.reflect.Field sf : c.getDeclaredFields()) {
						int m = sf.getModifiers();
						Class<?> t = sf.getType();
						if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m) && (t == c
								|| Context.class.isAssignableFrom(t) || android.widget.Toast.class.isAssignableFrom(t))) {
							sf.setAccessible(true);
							sf.set(null, null);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the launcher from the manifest. */
	public static GatewayLoginActivity launcher() {
		return launcher(null);
	}

	/** Starts the login screen with this intent (a widget button's), or as the launcher does if null. */
	public static GatewayLoginActivity launcher(Intent intent) {
		fresh();
		if (Boolean.getBoolean("app.log"))
			org.robolectric.shadows.ShadowLog.stream = System.out;
		services.clear();
		GatewayLoginActivity a = Robolectric.buildActivity(GatewayLoginActivity.class, intent).setup().get();
		services();
		return a;
	}

	/** Types the ID and password and presses login; returns the next screen, or null (then see the toast). */
	public static Activity login(GatewayLoginActivity login, String id, String password) {
		((EditText) login.findViewById(R.id.gatewayId_et)).setText(id);
		((EditText) login.findViewById(R.id.gateway_pwd_et)).setText(password);
		login.findViewById(R.id.login_gateway_btn).performClick();
		ShadowToast.reset();
		if (!waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null, 40000))
			throw new AssertionError("no answer to the login");
		return next(login);
	}

	/** The screen that the activity started last, created and resumed; null if it started none. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the last toast (the app shows its toasts as a TextView). */
	public static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		return t == null ? null : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString()
				: ShadowToast.getTextOfLatestToast();
	}

	/** What a person sees on the screen: the shown texts, in order. */
	public static String screen(Activity a) {
		StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append(':');
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
