// Stand-in for the maker's HTTP services (weather, health articles/diets, images, health tip pages, app update, error-log upload): answers from the JSON data files beside it and the request's parameters.
package http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One server per port, all ports answer the same routes (no two hosts share a path, so the Host
 * header is only logged). Data files: weather.json, health.json, pages.json, version.json.
 */
public class HttpStandIn {
	private static final ZoneId CN = ZoneId.of("Asia/Shanghai");
	private static final String WEEK = "一二三四五六日";

	private record Place(String code, String name, Map<String, Object> city) {}
	private record Reply(int status, String type, byte[] body) {}

	private final Map<String, Object> weather, health, pages, versions;
	private final List<Place> places = new ArrayList<>();
	private final Set<String> images = new HashSet<>();
	private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
	private final List<HttpServer> servers = new ArrayList<>();
	private ExecutorService pool;
	Clock clock = Clock.system(CN);

	public HttpStandIn(Path dataDir) {
		try {
			weather = map(parse(Files.readString(dataDir.resolve("weather.json"))));
			health = map(parse(Files.readString(dataDir.resolve("health.json"))));
			pages = map(parse(Files.readString(dataDir.resolve("pages.json"))));
			versions = map(parse(Files.readString(dataDir.resolve("version.json"))));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read data in " + dataDir, e);
		}
		for (Object o : list(weather.get("cities"))) {
			Map<String, Object> city = map(o);
			places.add(new Place(str(city.get("code")), str(city.get("name")), city));
			for (Object d : list(city.get("districts"))) {
				places.add(new Place(str(map(d).get("code")), str(map(d).get("name")), city));
			}
		}
		collectImages(health);
	}

	public synchronized void start(int... ports) throws IOException {
		if (pool == null) {
			pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "HttpStandIn");
				t.setDaemon(true);
				return t;
			});
		}
		for (int port : ports) {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", this::handle);
			server.setExecutor(pool);
			server.start();
			servers.add(server);
			System.out.println("[HttpStandIn] listening on 127.0.0.1:" + server.getAddress().getPort());
		}
	}

	/** The ports actually bound, in start order (useful after start(0)). */
	public synchronized List<Integer> ports() {
		List<Integer> out = new ArrayList<>();
		for (HttpServer s : servers) {
			out.add(s.getAddress().getPort());
		}
		return out;
	}

	public synchronized void stop() {
		for (HttpServer s : servers) {
			s.stop(0);
		}
		servers.clear();
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	/** Every error report received so far, oldest first: its form fields as name=value lines. */
	public List<String> errorReports() {
		synchronized (reports) {
			return new ArrayList<>(reports);
		}
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			byte[] in = ex.getRequestBody().readAllBytes();
			Map<String, String> p = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(in, StandardCharsets.UTF_8), p);
			r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), p, ex.getRequestHeaders().getFirst("Host"));
		} catch (RuntimeException e) {
			r = text(500, "error: " + e);
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body);
		}
		System.out.println("[HttpStandIn] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
				+ ex.getRequestURI() + " -> " + r.status + " " + r.body.length + "B");
	}

	private Reply route(String method, String path, Map<String, String> p, String host) {
		switch (path) {
		case "/mweather/getWeatherCity":
			return json(Map.of("c", searchCities(p.get("cityName"))));
		case "/mweather/getWeatherData": {
			Place place = place(p.get("cityName"));
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("f0", LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyyMMddHH00")));
			List<Object> days = new ArrayList<>();
			// Forecasts are synthetic, not real data: the high follows a cosine between the city's
			// jan and jul values, lowest around day 15 and highest about half a year later, plus a
			// hashed jitter of −2 to +2. Codes, winds and the low are also hashed from the place
			// code, the date and a salt, so the same city and day always give the same reply.
			for (int i = 0; place != null && i < 3; i++) {
				days.add(forecast(place, LocalDate.now(clock).plusDays(i)));
			}
			out.put("f1", days);
			return json(out);
		}
		case "/mweather/getWeatherObserve": {
			Place place = place(p.get("cityName"));
			return place == null ? text(404, "unknown city") : json(observe(place));
		}
		case "/mHealth/getHealthItem":
			return json(health.get("groups"));
		case "/mHealth/getHealthMain": {
			List<Object> out = new ArrayList<>();
			for (Object g : list(health.get("groups"))) {
				for (Object it : list(map(g).get("items"))) {
					Map<String, Object> m = pick(map(it), "id", "name", "img", "imgSmall");
					m.put("id", Long.parseLong(str(m.get("id"))));
					m.put("type", map(g).get("type"));
					out.add(m);
				}
			}
			return json(Map.of("healthMain", out));
		}
		case "/mHealth/getHealthNextItem": {
			List<Object> out = new ArrayList<>();
			for (Object c : list(health.get("crowds"))) {
				if (str(map(c).get("pid")).equals(p.get("pid"))) {
					out.add(pick(map(c), "id", "name", "img", "imgSmall"));
				}
			}
			return json(out);
		}
		case "/mHealth/getHealthDiet": {
			Map<String, Object> c = byId(health.get("crowds"), p.get("itemId"));
			if (c == null) {
				return text(404, "unknown itemId");
			}
			Map<String, Object> out = pick(c, "name", "img", "memo");
			List<Object> diet = new ArrayList<>();
			for (Object d : list(c.get("diet"))) {
				diet.add(pick(map(d), "id", "name", "material", "img"));
			}
			out.put("diet", diet);
			return json(out);
		}
		case "/mHealth/getHealthDietById":
			for (Object c : list(health.get("crowds"))) {
				Map<String, Object> d = byId(map(c).get("diet"), p.get("id"));
				if (d != null) {
					return json(pick(d, "name", "img", "material", "step"));
				}
			}
			return text(404, "unknown id");
		case "/mHealth/getHealthLife": {
			Map<String, Object> life = byId(health.get("lives"), p.get("itemId"));
			if (life == null) {
				return text(404, "unknown itemId");
			}
			Map<String, Object> out = new LinkedHashMap<>();
			for (Object g : list(health.get("groups"))) {
				Map<String, Object> it = byId(map(g).get("items"), p.get("itemId"));
				if (it != null) {
					out.put("name", it.get("name"));
				}
			}
			out.putAll(pick(life, "img", "memo"));
			List<Object> array = new ArrayList<>();
			for (Object a : list(life.get("array"))) {
				array.add(pick(map(a), "id", "name"));
			}
			out.put("array", array);
			return json(out);
		}
		case "/mHealth/getHealthLifeById":
			for (Object life : list(health.get("lives"))) {
				Map<String, Object> a = byId(map(life).get("array"), p.get("id"));
				if (a != null) {
					return json(pick(a, "name", "img", "content"));
				}
			}
			return text(404, "unknown id");
		case "/mHealth/getHealthRecommend": {
			Object byType = map(health.get("recommend")).get(p.get("type"));
			Object id = byType == null ? null : map(byType).get(p.get("key"));
			return id == null ? text(404, "unknown type/key") : json(Map.of("id", id));
		}
		case "/mUpdate/getVersion": {
			Object v = versions.get(p.get("packageName"));
			if (v == null) {
				return text(404, "unknown package");
			}
			Map<String, Object> out = pick(map(v), "versionCode", "versionName", "memo");
			out.put("url", "http://" + host + "/mUpdate/download/" + map(v).get("apk"));
			return json(out);
		}
		case "/errorLogUpload/errorUpLoad": {
			if (!method.equals("POST")) {
				return text(405, "POST only");
			}
			StringBuilder sb = new StringBuilder();
			p.forEach((k, v) -> sb.append(sb.length() > 0 ? "\n" : "").append(k).append('=').append(v));
			reports.add(sb.toString());
			System.out.println("[HttpStandIn] error report #" + reports.size() + " from " + host + ":\n" + sb);
			return json(Map.of("result", "0", "count", reports.size()));
		}
		default:
		}
		if (path.startsWith("/mUpdate/download/")) {
			String apk = path.substring("/mUpdate/download/".length());
			for (Map.Entry<String, Object> e : versions.entrySet()) {
				if (apk.equals(map(e.getValue()).get("apk"))) {
					return new Reply(200, "application/vnd.android.package-archive", apk(e.getKey(), map(e.getValue())));
				}
			}
		} else if (path.startsWith("/release/health/") && path.endsWith(".html")) {
			Object page = pages.get(path.substring("/release/health/".length(), path.length() - 5));
			if (page != null) {
				return new Reply(200, "text/html;charset=UTF-8", html(map(page)).getBytes(StandardCharsets.UTF_8));
			}
		} else if (images.contains(path)) {
			// Any image path named under an img or imgSmall key in health.json is answered with a
			// generated 16×16 solid-colour PNG instead of a stored picture. The colour comes from
			// the mixed hash of the path, with the 0x40 bit set in each channel, so no channel
			// falls below 0x40.
			return new Reply(200, "image/png", png(16, 16, mix(path.hashCode()) & 0xFFFFFF | 0x404040));
		}
		return text(404, "not found: " + path);
	}

	// ---------------------------------------------------------------- weather

	private static String norm(String name) {
		name = name == null ? "" : name.trim();
		return name.length() >= 3 && "市区县".indexOf(name.charAt(name.length() - 1)) >= 0
				? name.substring(0, name.length() - 1) : name;
	}

	private List<Object> searchCities(String q) {
		String n = norm(q);
		List<Object> out = new ArrayList<>();
		for (Place pl : places) {
			if (!n.isEmpty() && (pl.name.contains(n) || str(pl.city.get("name")).contains(n))) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("cityCode", pl.code);
				m.put("cityName", pl.name);
				out.add(m);
			}
		}
		return out;
	}

	private Place place(String name) {
		for (Place pl : places) {
			if (!norm(name).isEmpty() && norm(pl.name).equals(norm(name))) {
				return pl;
			}
		}
		return null;
	}

	/** Deterministic pick in [0, n) from the place, the date and a salt. */
	private static int roll(Place pl, LocalDate d, String salt, int n) {
		return Math.floorMod(mix((pl.code + "|" + d + "|" + salt).hashCode()), n);
	}

	private static int mix(int h) {
		h ^= h >>> 16;
		h *= 0x45d9f3b;
		h ^= h >>> 16;
		h *= 0x45d9f3b;
		return h ^ (h >>> 16);
	}

	private String code(Place pl, LocalDate d, String salt, int temp) {
		boolean wet = roll(pl, d, salt + "w", 100) < num(pl.city.get("wet"));
		List<Object> set = list(weather.get(!wet ? "dry" : temp <= 1 ? "snow" : "rain"));
		return str(set.get(roll(pl, d, salt, set.size())));
	}

	private Map<String, Object> forecast(Place pl, LocalDate d) {
		Map<String, Object> codes = map(weather.get("codes"));
		List<Object> dirs = list(weather.get("windDirs")), forces = list(weather.get("windForces"));
		double jan = num(pl.city.get("jan")), jul = num(pl.city.get("jul"));
		double season = jan + (jul - jan) * (1 - Math.cos(2 * Math.PI * (d.getDayOfYear() - 15) / 365.0)) / 2;
		int high = (int) Math.round(season) + roll(pl, d, "h", 5) - 2;
		String fa = code(pl, d, "a", high);
		if (!list(weather.get("dry")).contains(fa)) {
			high -= 3;
		}
		int low = high - 5 - roll(pl, d, "l", 5);
		String fb = code(pl, d, "b", low);
		int fe = roll(pl, d, "e", dirs.size()), ff = roll(pl, d, "f", dirs.size());
		int fg = roll(pl, d, "g", forces.size()), fh = roll(pl, d, "i", forces.size());
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("week", "星期" + WEEK.charAt(d.getDayOfWeek().getValue() - 1));
		m.put("fa", fa);
		m.put("faName", codes.get(fa));
		m.put("fb", fb);
		m.put("fbName", codes.get(fb));
		m.put("fc", String.valueOf(high));
		m.put("fd", String.valueOf(low));
		m.put("fe", String.valueOf(fe));
		m.put("feName", dirs.get(fe));
		m.put("ff", String.valueOf(ff));
		m.put("ffName", dirs.get(ff));
		m.put("fg", String.valueOf(fg));
		m.put("fgName", forces.get(fg));
		m.put("fh", String.valueOf(fh));
		m.put("fhName", forces.get(fh));
		// sunrise|sunset in GMT+8 from latitude, longitude and day of year (no equation of time)
		double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + d.getDayOfYear()) / 365.0);
		double lat = Math.toRadians(num(pl.city.get("lat")));
		double half = Math.toDegrees(Math.acos(-Math.tan(lat) * Math.tan(decl))) / 15;
		double noon = 12 + (120 - num(pl.city.get("lon"))) / 15;
		m.put("fi", hhmm(noon - half) + "|" + hhmm(noon + half));
		return m;
	}

	private static String hhmm(double h) {
		int min = (int) Math.round(h * 60);
		return String.format("%02d:%02d", min / 60, min % 60);
	}

	private Map<String, Object> observe(Place pl) {
		LocalDateTime now = LocalDateTime.now(clock);
		Map<String, Object> today = forecast(pl, now.toLocalDate());
		int high = Integer.parseInt(str(today.get("fc"))), low = Integer.parseInt(str(today.get("fd")));
		double h = now.getHour() + now.getMinute() / 60.0;
		// coldest at 05:00, warmest at 14:00
		double f = h >= 5 && h <= 14 ? (h - 5) / 9 : 1 - ((h - 14 + 24) % 24) / 15;
		boolean wet = !list(weather.get("dry")).contains(today.get("fa"));
		int hum = (int) num(pl.city.get("hum")) + (wet ? 20 : 0) + roll(pl, now.toLocalDate(), "u" + now.getHour(), 21) - 10;
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("hum", String.valueOf(Math.max(10, Math.min(100, hum))));
		m.put("temp", String.valueOf(Math.round(low + (high - low) * Math.max(0, f))));
		m.put("date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		for (String k : new String[] { "fa", "faName", "fb", "fbName" }) {
			m.put(k, today.get(k));
		}
		m.put("winddire", today.get("fe"));
		m.put("winddirename", today.get("feName"));
		m.put("windforce", today.get("fgName"));
		return m;
	}

	// ---------------------------------------------------------------- health, pages, update

	private void collectImages(Object o) {
		if (o instanceof Map<?, ?> m) {
			m.forEach((k, v) -> {
				if ((k.equals("img") || k.equals("imgSmall")) && v instanceof String s) {
					images.add(s);
				}
				collectImages(v);
			});
		} else if (o instanceof List<?> l) {
			l.forEach(this::collectImages);
		}
	}

	private static Map<String, Object> byId(Object items, String id) {
		for (Object o : list(items)) {
			if (str(map(o).get("id")).equals(id)) {
				return map(o);
			}
		}
		return null;
	}

	private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : keys) {
			out.put(k, from.get(k));
		}
		return out;
	}

	private static String html(Map<String, Object> page) {
		String title = esc(str(page.get("title")));
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>\n<body><h1>" + title + "</h1>\n");
		for (Object p : list(page.get("paragraphs"))) {
			sb.append("<p>").append(esc(str(p))).append("</p>\n");
		}
		return sb.append("</body></html>\n").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A zip (the shape of an APK) holding a note of the version it stands for. */
	private static byte[] apk(String pkg, Map<String, Object> v) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("stand-in-version.txt"));
				zip.write((pkg + " " + v.get("versionName") + " (" + v.get("versionCode") + ")\n").getBytes(StandardCharsets.UTF_8));
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						z.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(out);
			data.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(data, "IHDR", ihdr.toByteArray());
			chunk(data, "IDAT", raw.toByteArray());
			chunk(data, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		out.writeInt(body.length);
		out.writeBytes(type);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------- HTTP helpers

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static Reply json(Object o) {
		return new Reply(200, "application/json;charset=UTF-8", toJson(o, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply text(int status, String s) {
		return new Reply(status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- minimal JSON (data files may hold // comments)

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o == null ? List.of() : (List<Object>) o;
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static double num(Object o) {
		return ((Number) o).doubleValue();
	}

	static Object parse(String s) {
		int[] at = { 0 };
		Object v = value(s, at);
		if (skip(s, at) < s.length()) {
			throw new IllegalArgumentException("JSON: trailing text at " + at[0]);
		}
		return v;
	}

	private static int skip(String s, int[] at) {
		while (at[0] < s.length()) {
			char c = s.charAt(at[0]);
			if (c == '/' && s.startsWith("//", at[0])) {
				int nl = s.indexOf('\n', at[0]);
				at[0] = nl < 0 ? s.length() : nl;
			} else if (Character.isWhitespace(c) || c == '\uFEFF') {
				at[0]++;
			} else {
				break;
			}
		}
		return at[0];
	}

	private static Object value(String s, int[] at) {
		char c = s.charAt(skip(s, at));
		if (c == '{' || c == '[') {
			boolean obj = c == '{';
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			at[0]++;
			while (s.charAt(skip(s, at)) != (obj ? '}' : ']')) {
				if (obj) {
					String k = (String) value(s, at);
					if (s.charAt(skip(s, at)) != ':') {
						throw new IllegalArgumentException("JSON: ':' expected at " + at[0]);
					}
					at[0]++;
					m.put(k, value(s, at));
				} else {
					l.add(value(s, at));
				}
				if (s.charAt(skip(s, at)) == ',') {
					at[0]++;
				}
			}
			at[0]++;
			return obj ? m : l;
		}
		if (c == '"') {
			StringBuilder sb = new StringBuilder();
			for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
				char ch = s.charAt(at[0]);
				if (ch == '\\') {
					ch = s.charAt(++at[0]);
					switch (ch) {
					case 'n': ch = '\n'; break;
					case 't': ch = '\t'; break;
					case 'r': ch = '\r'; break;
					case 'b': ch = '\b'; break;
					case 'f': ch = '\f'; break;
					case 'u': ch = (char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16); at[0] += 4; break;
					default:
					}
				}
				sb.append(ch);
			}
			at[0]++;
			return sb.toString();
		}
		int start = at[0];
		while (at[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(at[0])) < 0) {
			at[0]++;
		}
		String word = s.substring(start, at[0]);
		switch (word) {
		case "true": return Boolean.TRUE;
		case "false": return Boolean.FALSE;
		case "null": return null;
		default:
			return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
		}
	}

	static StringBuilder toJson(Object o, StringBuilder sb) {
		if (o instanceof Map<?, ?> m) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : m.entrySet()) {
				toJson(String.valueOf(e.getKey()), sb.append(sep)).append(':');
				toJson(e.getValue(), sb);
				sep = ",";
			}
			return sb.append('}');
		}
		if (o instanceof Collection<?> c) {
			sb.append('[');
			String sep = "";
			for (Object e : c) {
				toJson(e, sb.append(sep));
				sep = ",";
			}
			return sb.append(']');
		}
		if (o instanceof String s) {
			sb.append('"');
			for (char ch : s.toCharArray()) {
				switch (ch) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (ch < 0x20) {
						sb.append(String.format("\\u%04x", (int) ch));
					} else {
						sb.append(ch);
					}
				}
			}
			return sb.append('"');
		}
		if (o instanceof Double d && d == Math.rint(d) && !d.isInfinite()) {
			return sb.append(d.longValue());
		}
		return sb.append(o);
	}

	// ---------------------------------------------------------------- command line

	/** java stubs/http/HttpStandIn.java [--port 8888] [--port 80] [--data stubs/http] */
	public static void main(String[] args) throws Exception {
		List<Integer> ports = new ArrayList<>();
		Path data = Paths.get("stubs/http");
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) {
				ports.add(Integer.parseInt(args[i + 1]));
			} else if (args[i].equals("--data")) {
				data = Paths.get(args[i + 1]);
			} else {
				throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		if (ports.isEmpty()) {
			ports = List.of(8888, 80);
		}
		HttpStandIn server = new HttpStandIn(data);
		server.start(ports.stream().mapToInt(Integer::intValue).toArray());
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		Thread.currentThread().join();
	}
}
