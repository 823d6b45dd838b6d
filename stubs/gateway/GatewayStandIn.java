// Stand-in for the home gateway and its relay server: speaks the app's "hd" frames (shared/docs/protocol.md) over TCP (and UDP 8086), holding its tables in memory.
package gateway;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A plain stand-in for one gateway (model BYH005) reached through its relay server.
 * <p>
 * It answers every request from what the request carries and what the tables hold. Tables are kept
 * as rows in the rt/tm encoding (2-byte LE length N, then N bytes), keyed by the row index (table 4
 * by kind and index, table 15 by deviceInfoNo). Offsets in comments are frame offsets.
 * <p>
 * Run: {@code java stubs/gateway/GatewayStandIn.java [--data stubs/gateway/gateway.txt] [--tcp HOST:PORT] [--udp]}
 */
public class GatewayStandIn {

	private static final Charset GBK = Charset.forName("GBK");
	private static final int MAX_FRAME = 1024;
	private static final int UDP_PORT = 8086;
	/** NTP seconds = unix seconds + this. */
	private static final long NTP = 2208988800L;
	/** Tables listed in table 14 (13 has no reader in the app). */
	private static final int[] TABLES = { 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22 };

	/** One device line of the data file: its table-3 row, table-15 row and table-22 arm status. */
	private record Dev(byte[] info, byte[] status, int arm, boolean sensor) {
	}

	// what the gateway is
	private byte[] id12 = new byte[12];
	private String password = "";
	private String model = "BYH005";
	private String name = "";
	private String mac = "";
	private final Map<String, String> users = new HashMap<>(); // user name in upper case (names match without regard to case) -> password
	// what it holds
	private final Map<Integer, TreeMap<Integer, byte[]>> tables = new HashMap<>();
	private final int[] versions = new int[23];
	private final List<Dev> joinable = new ArrayList<>();
	// how it is reached
	private String tcpHost = "127.0.0.1";
	private int tcpPort;
	private ServerSocket server;
	private DatagramSocket udp;
	private volatile Peer lastUdpPeer;
	private final Set<Peer> sessions = ConcurrentHashMap.newKeySet();
	private ScheduledExecutorService timer;

	public GatewayStandIn(Path data) {
		Arrays.fill(versions, 1);
		try {
			load(Files.readAllLines(data, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		String data = "stubs/gateway/gateway.txt", tcp = "127.0.0.1:8088";
		boolean udp = false;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--data")) data = args[++i];
			else if (args[i].equals("--tcp")) tcp = args[++i];
			else if (args[i].equals("--udp")) udp = true;
			else throw new IllegalArgumentException("usage: [--data FILE] [--tcp HOST:PORT] [--udp]");
		}
		int colon = tcp.lastIndexOf(':');
		new GatewayStandIn(Paths.get(data)).start(tcp.substring(0, colon), Integer.parseInt(tcp.substring(colon + 1)), udp);
		Thread.currentThread().join();
	}

	// ------------------------------------------------------------------ public API

	/** Opens the TCP server (and UDP 0.0.0.0:8086 if udp); returns the TCP port bound (useful with port 0). */
	public synchronized int start(String tcpHost, int tcpPort, boolean udp) {
		try {
			timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "gateway-timer"));
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(tcpHost, tcpPort));
			this.tcpHost = tcpHost;
			this.tcpPort = server.getLocalPort();
			daemon(this::acceptLoop, "gateway-accept").start();
			if (udp) {
				this.udp = new DatagramSocket(null);
				this.udp.setReuseAddress(true);
				this.udp.setBroadcast(true);
				this.udp.bind(new InetSocketAddress(UDP_PORT));
				daemon(this::udpLoop, "gateway-udp").start();
			}
			System.out.println("gateway " + hex(id12) + " listening on tcp " + tcpHost + ":" + this.tcpPort + (udp ? " and udp *:" + UDP_PORT : ""));
			return this.tcpPort;
		} catch (IOException e) {
			stop();
			throw new UncheckedIOException(e);
		}
	}

	public synchronized void stop() {
		close(server);
		close(udp);
		for (Peer p : sessions) close(p.socket);
		sessions.clear();
		if (timer != null) timer.shutdownNow();
	}

	/** Pushes an IAS alarm (cd) for a device, and logs it in table 17 (alarmNo, deviceInfoNo, zoneStatus, NTP time LE32, disarmFlag, bak). */
	public synchronized void alarm(int deviceInfoNo) {
		byte[] dev = row3(deviceInfoNo);
		int idx = freeIdx(17);
		table(17).put(idx, buf(14).putShort((short) 12).putShort((short) idx).putShort((short) deviceInfoNo).putShort((short) 0x22)
				.putInt((int) (System.currentTimeMillis() / 1000 + NTP)).put((byte) 0).put((byte) 0xFF).array());
		bump(17);
		byte[] f = frame("cd", 17);
		p16(f, 7, deviceInfoNo);
		System.arraycopy(dev, 4, f, 9, 8);
		pushAll(f);
	}

	/** Pushes an am report (status 0, arm type) as sent by the gateway with this ID (24 hex digits), e.g. another on the same relay. */
	public synchronized void armReport(String gatewayId, int type) {
		byte[] f = frame("am", 21);
		System.arraycopy(unhex(gatewayId.toUpperCase()), 0, f, 8, 12);
		f[20] = (byte) type;
		pushAll(f);
	}

	/** Marks every row of the device's address online/offline and pushes a do frame. */
	public synchronized void offline(int deviceInfoNo, boolean online) {
		byte[] addr = Arrays.copyOfRange(row3(deviceInfoNo), 4, 12);
		for (byte[] dev : withAddr(3, addr)) {
			byte[] st = table(15).get(u16(dev, 2));
			if (st != null) st[7] = (byte) (online ? 1 : 0);
		}
		byte[] f = frame("do", 16);
		System.arraycopy(addr, 0, f, 7, 8);
		f[15] = (byte) (online ? 1 : 0);
		pushAll(f);
	}

	/** Sets a device's battery byte in its table-15 row (128 = low) and pushes a tu notice for table 15. */
	public synchronized void battery(int deviceInfoNo, int value) {
		table(15).get(deviceInfoNo)[9] = (byte) value;
		bump(15);
		byte[] f = frame("tu", 13);
		f[8] = 1;
		p16(f, 9, 15);
		p16(f, 11, versions[15]);
		pushAll(f);
	}

	/**
	 * Pushes an attribute report (pr). For the health clusters 0x0650 (blood pressure) and 0x0651
	 * (weight) the number is a table-21 deviceNo, otherwise a table-3 deviceInfoNo, whose status row
	 * takes the reported value as the app would.
	 */
	public synchronized void report(int deviceInfoNo, int cluster, byte[] payload) {
		byte[] addr;
		int ep = 1;
		if (cluster == 0x0650 || cluster == 0x0651) {
			addr = Arrays.copyOfRange(table(21).get(deviceInfoNo), 20, 28);
		} else {
			byte[] dev = row3(deviceInfoNo);
			addr = Arrays.copyOfRange(dev, 4, 12);
			ep = dev[12] & 0xFF;
			byte[] st = table(15).get(deviceInfoNo);
			if (st != null) absorb(st, cluster, payload);
		}
		pushAll(pr(addr, ep, cluster, payload));
	}

	/** A copy of one stored row (N + data), or null. For table 4 a room is preferred to a floor. */
	public synchronized byte[] row(int table, int idx) {
		byte[] r = table(table).get(table == 4 && table(4).containsKey(1 << 16 | idx) ? 1 << 16 | idx : idx);
		return r == null ? null : r.clone();
	}

	/** A copy of the floor row (table 4, kind 0) with this index, or null. */
	public synchronized byte[] floor(int idx) {
		byte[] r = table(4).get(idx);
		return r == null ? null : r.clone();
	}

	public synchronized int version(int table) {
		return table > 0 && table < versions.length ? versions[table] : 0;
	}

	public synchronized String password() {
		return password;
	}

	// ------------------------------------------------------------------ data file

	private void load(List<String> lines) {
		List<Dev> devs = new ArrayList<>();
		for (String line : lines) {
			String l = line.replaceFirst("#.*", "").trim();
			if (l.isEmpty()) continue;
			String[] w = l.split("\\s+");
			switch (w[0]) {
			case "id" -> id12 = unhex(w[1].toUpperCase());
			case "password" -> password = rest(w, 1);
			case "model" -> model = w[1];
			case "name" -> name = rest(w, 1);
			case "mac" -> mac = w[1];
			case "user" -> users.put(w[1].toUpperCase(Locale.ROOT), w[2]);
			case "floor" -> table(4).put(num(w[1]), floorRoom(num(w[1]), 0, 0, rest(w, 2)));
			case "room" -> table(4).put(1 << 16 | num(w[1]), floorRoom(num(w[1]), 1, num(w[2]), rest(w, 3)));
			case "device" -> {
				Dev d = device(w);
				if (Arrays.asList(w).contains("joinable")) {
					joinable.add(d);
				} else {
					devs.add(d);
					table(3).put(u16(d.info, 2), d.info); // now, so that ir lines can refer to it
				}
			}
			case "ir" -> {
				byte[] code = unhex(w[4]);
				byte[] addr = Arrays.copyOfRange(row3(num(w[2])), 4, 12);
				table(8).put(num(w[1]), irRow(num(w[1]), num(w[2]), w[3], addr, code));
			}
			case "scene" -> { // "user" before the name: a scene of the user's own (onOffFlag 2, as SelectDeviceActionActivity makes them)
				boolean user = w[6].equals("user");
				table(5).put(num(w[1]), buf(28).putShort((short) 26).putShort((short) num(w[1])).put(text(rest(w, user ? 7 : 6), 16))
						.putShort((short) num(w[2])).put((byte) (user ? 2 : 0)).put((byte) num(w[3])).putShort((short) num(w[4]))
						.put((byte) num(w[5])).put((byte) 0).array());
			}
			case "bind" -> table(6).put(num(w[1]), buf(18).putShort((short) 16).putShort((short) num(w[1])).putShort((short) num(w[2]))
					.putShort((short) num(w[3])).put(text(w[4], 6)).put((byte) num(w[5])).put((byte) num(w[6]))
					.putShort((short) num(w[7])).array());
			case "remotebind" -> table(7).put(num(w[1]), buf(20).putShort((short) 18).putShort((short) num(w[1])).putShort((short) num(w[2]))
					.putShort((short) num(w[3])).put((byte) num(w[4])).putShort((short) num(w[5])).put(text(w[6], 6))
					.put((byte) num(w[7])).put((byte) 0).put((byte) 0).array());
			case "camera" -> table(10).put(num(w[1]), buf(164).putShort((short) 162).putShort((short) num(w[1])).put(new byte[56])
					.put((byte) num(w[2])).put(text(w[4], 45)).put(text(w[5], 20)).put(text(w[6], 20)).putShort((short) num(w[3]))
					.put(text(rest(w, 7), 16)).array());
			case "health" -> table(21).put(num(w[1]), buf(34).putShort((short) 32).putShort((short) num(w[1])).put(text(rest(w, 4), 16))
					.put(unhex(w[2])).putShort((short) num(w[3])).putInt(0).array());
			default -> throw new IllegalArgumentException("unknown data line: " + line);
			}
		}
		admit(devs, 3);
	}

	/** device <no> <addr> <endpoint> <appDeviceId> <deviceType> <roomNo> [options] <name> */
	private static Dev device(String[] w) {
		Map<String, Integer> opt = new HashMap<>();
		int k = 7;
		for (; k < w.length; k++) {
			if (w[k].equals("offline")) opt.put("online", 0);
			else if (w[k].matches("\\w+=\\d+")) opt.put(w[k].split("=")[0], num(w[k].split("=")[1]));
			else if (!w[k].equals("joinable")) break;
		}
		int no = num(w[1]), type = num(w[5]), value = opt.getOrDefault("value", 0);
		boolean sensor = type == 18 || type == 27 || type >= 37 && type <= 45 || type == 60;
		byte[] info = buf(42).putShort((short) 40).putShort((short) no).put(unhex(w[2])).put((byte) num(w[3]))
				.put(text(rest(w, k), 16)).putShort((short) num(w[4])).putShort((short) type).put((byte) num(w[6]))
				.put((byte) (int) opt.getOrDefault("min", 0)).put((byte) (int) opt.getOrDefault("max", 0))
				.putInt(opt.getOrDefault("ir", 0)).put(new byte[2]).array();
		byte[] status = { 8, 0, (byte) no, (byte) (no >> 8), (byte) (int) opt.getOrDefault("status", value & 0xFF),
				(byte) (int) opt.getOrDefault("sat", value >> 8), (byte) (int) opt.getOrDefault("hue", 0),
				(byte) (int) opt.getOrDefault("online", 1), (byte) (int) opt.getOrDefault("lq", 200),
				(byte) (int) opt.getOrDefault("battery", sensor ? 100 : 0) };
		return new Dev(info, status, opt.getOrDefault("arm", 0), sensor);
	}

	private static byte[] floorRoom(int no, int kind, int floor, String name) {
		return buf(24).putShort((short) 22).putShort((short) no).put((byte) kind).put((byte) 0).put(text(name, 16))
				.order(ByteOrder.BIG_ENDIAN).putShort((short) floor).array();
	}

	private static byte[] irRow(int idx, int devNo, String order, byte[] addr, byte[] code) {
		return buf(22 + code.length).putShort((short) (20 + code.length)).putShort((short) idx).putShort((short) devNo)
				.put(text(order, 6)).put(addr).putShort((short) code.length).put(code).array();
	}

	/**
	 * Puts devices into tables 3 and 15, gives every new address a table-1 row (with the given
	 * activeType) and sensors a table-22 row.
	 */
	private void admit(List<Dev> devs, int activeType) {
		Map<String, List<Dev>> byAddr = new LinkedHashMap<>();
		for (Dev d : devs) {
			table(3).put(u16(d.info, 2), d.info);
			table(15).put(u16(d.info, 2), d.status);
			byAddr.computeIfAbsent(hex(Arrays.copyOfRange(d.info, 4, 12)), a -> new ArrayList<>()).add(d);
		}
		for (List<Dev> group : byAddr.values()) {
			byte[] addr = Arrays.copyOfRange(group.get(0).info, 4, 12);
			boolean sensor = group.stream().anyMatch(Dev::sensor);
			if (withAddr(1, addr).isEmpty()) {
				int eps = (int) withAddr(3, addr).stream().filter(r -> u16(r, 29) != 255).count();
				int idx = freeIdx(1);
				table(1).put(idx, buf(19).putShort((short) 17).putShort((short) idx).put(addr).put((byte) (sensor ? 0x80 : 0x8E))
						.put((byte) activeType).put((byte) eps).put((byte) eps).put((byte) 1).putShort((short) 0).array());
			}
			if (sensor && withAddr(22, addr).isEmpty()) {
				int idx = freeIdx(22);
				table(22).put(idx, buf(13).putShort((short) 11).putShort((short) idx).put(addr)
						.put((byte) group.stream().filter(Dev::sensor).findFirst().get().arm()).array());
			}
		}
	}

	// ------------------------------------------------------------------ requests

	private synchronized void handle(byte[] r, Peer p) {
		String cmd = new String(r, 4, 2, StandardCharsets.ISO_8859_1);
		switch (cmd) {
		case "qa" -> {
			byte[] f = frame("qa", 57);
			System.arraycopy(id12, 0, f, 7, 12);
			put(f, 19, text(mac, 12));
			put(f, 31, text(model, 6));
			put(f, 37, text(name, 16));
			p32(f, 53, System.currentTimeMillis() / 1000 + NTP);
			p.send(f);
		}
		case "qg" -> {
			if (!Arrays.equals(Arrays.copyOfRange(r, 6, 18), id12)) return;
			byte[] f = frame("qg", 33);
			put(f, 7, text(model, 6));
			put(f, 13, text(name, 16));
			p32(f, 29, System.currentTimeMillis() / 1000 + NTP);
			p.send(f);
		}
		case "cl" -> {
			int status;
			if (r.length >= 33 && r[31] == 0x10) { // user name + password
				String user = str(r, 7, 12).toUpperCase(Locale.ROOT);
				status = !users.containsKey(user) ? 15 : users.get(user).equals(str(r, 19, 12)) ? 0 : 16;
			} else { // gateway ID + password; an unknown ID is reported as an offline gateway
				status = !Arrays.equals(Arrays.copyOfRange(r, 7, 19), id12) ? 2 : password.equals(str(r, 19, 12)) ? 0 : 1;
			}
			byte[] f = frame("cl", 25);
			f[6] = (byte) status;
			System.arraycopy(id12, 0, f, 13, 12);
			p.loggedIn |= status == 0;
			p.send(f);
		}
		case "hb" -> { // a relay answers the heartbeat of a TCP session only once that session has logged in
			if (p.socket == null || p.loggedIn) p.send(frame("hb", 8));
		}
		case "rt" -> readTable(r, p);
		case "tm" -> manageTable(r, p);
		case "dc" -> control(r, p);
		case "am" -> {
			for (byte[] row : table(22).values()) row[12] = r[8];
			byte[] f = frame("am", 21);
			System.arraycopy(id12, 0, f, 8, 12);
			f[20] = r[8];
			p.send(f);
		}
		case "sa" -> {
			List<byte[]> rows = withAddr(22, Arrays.copyOfRange(r, 8, 16));
			for (byte[] row : rows) row[12] = r[16];
			byte[] f = frame("sa", 29);
			f[7] = (byte) (rows.isEmpty() ? 3 : 0);
			System.arraycopy(r, 8, f, 8, 8);
			System.arraycopy(id12, 0, f, 16, 12);
			f[28] = r[16];
			p.send(f);
		}
		case "cp" -> {
			boolean ok = password.equals(str(r, 9, 12));
			if (ok) password = str(r, 21, 12);
			p.send(ack(r, ok ? 0 : 1));
		}
		case "zn" -> {
			p.send(ack(r, 0));
			if ((r[17] & 0xFF) > 0) later(1000, this::joinWindow);
		}
		case "rs" -> {
			p.send(ack(r, 0));
			if (r[8] == 1) { // factory reset
				for (TreeMap<Integer, byte[]> t : tables.values()) t.clear();
				for (int t : TABLES) bump(t);
			}
		}
		case "rd" -> {
			byte[] addr = Arrays.copyOfRange(r, 8, 16);
			boolean found = false;
			for (int t : new int[] { 1, 3, 22 }) {
				for (byte[] row : withAddr(t, addr)) {
					table(t).remove(u16(row, 2));
					if (t == 3) table(15).remove(u16(row, 2));
					found = true;
				}
			}
			if (found) for (int t : new int[] { 1, 3, 15, 22 }) bump(t);
			p.send(ack(r, found ? 0 : 3));
		}
		case "ic" -> p.send(ack(r, table(8).containsKey(u16(r, 8)) ? 0 : 12));
		case "ls" -> {
			p.send(ack(r, 0));
			byte[] req = Arrays.copyOf(r, 25);
			later(1500, () -> learn(req));
		}
		case "ur" -> {
			String user = str(r, 6, 12).toUpperCase(Locale.ROOT);
			byte[] f = frame("ur", 7);
			f[6] = (byte) (users.containsKey(user) ? 2 : 0);
			users.putIfAbsent(user, str(r, 18, 12));
			p.send(f);
		}
		case "cs" -> p.send(frame("cs", 7));
		default -> {
		}
		}
	}

	/** rt: type 0/2 = every packet of the table, type 1/3 = the one packet asked for (R[13..14] / R[17..18]). */
	private void readTable(byte[] r, Peer p) {
		int table = u16(r, 8), type = r[12] & 0xFF;
		int only = type == 1 ? u16(r, 13) : type == 3 && r.length >= 19 ? u16(r, 17) : 0;
		List<byte[]> rows = new ArrayList<>();
		if (table == 14) {
			for (int i = 0; i < TABLES.length; i++)
				rows.add(buf(8).putShort((short) 6).putShort((short) (i + 1)).putShort((short) TABLES[i]).putShort((short) versions[TABLES[i]]).array());
		} else if (table == 16) {
			rows.add(gatewayRow());
		} else {
			rows.addAll(table(table).values());
		}
		if (table == 17 && type == 2) { // only the alarms logged after the time asked for (R[13..16], LE32)
			long after = ByteBuffer.wrap(r, 13, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
			rows.removeIf(row -> (ByteBuffer.wrap(row, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL) <= after);
		}
		List<ByteArrayOutputStream> packets = new ArrayList<>(List.of(new ByteArrayOutputStream()));
		for (byte[] row : rows) {
			if (12 + row.length > MAX_FRAME) continue; // cannot be sent in one frame
			if (packets.get(packets.size() - 1).size() + row.length > MAX_FRAME - 12) packets.add(new ByteArrayOutputStream());
			packets.get(packets.size() - 1).writeBytes(row);
		}
		for (int i = 1; i <= packets.size(); i++) {
			if (only != 0 && only != i) continue;
			byte[] body = packets.get(i - 1).toByteArray();
			byte[] f = frame("rt", 12 + body.length);
			p16(f, 7, table);
			p16(f, 9, i);
			f[11] = (byte) (i == packets.size() ? 0 : 1);
			put(f, 12, body);
			p.send(f);
			if (only == 0 && i < packets.size()) pause(5);
		}
	}

	/** tm: add (0), modify (1), delete (2) one row; result 0, 250 (no such row), 251 (index in use), 1 (not writable). */
	private void manageTable(byte[] r, Peer p) {
		int table = u16(r, 8), op = r[10] & 0xFF, result;
		if (table == 13) table = 17; // the app's tm builder sends alarm rows with table id 13
		TreeMap<Integer, byte[]> t = table > 0 && table <= 22 && table != 2 && table != 14 && table != 15 && table != 16 ? table(table) : null;
		if (t == null || op > 2) {
			result = 1;
		} else if (op == 2) {
			int idx = u16(r, 11);
			int key = table == 4 && t.containsKey(1 << 16 | idx) ? 1 << 16 | idx : idx;
			result = t.remove(key) == null ? 250 : 0;
			if (result == 0 && table == 3 && table(15).remove(idx) != null) bump(15);
		} else {
			int n = u16(r, 11), idx = u16(r, 13);
			int key = table == 4 ? (r[15] & 0xFF) << 16 | idx : idx;
			if (r.length < 13 + n || n < 2) result = 1;
			else if (op == 0 && t.containsKey(key)) result = 251;
			else if (op == 1 && !t.containsKey(key)) result = 250;
			else {
				t.put(key, Arrays.copyOfRange(r, 11, 13 + n));
				result = 0;
				if (table == 3 && !table(15).containsKey(idx)) {
					table(15).put(idx, buf(10).putShort((short) 8).putShort((short) idx).put(new byte[] { 0, 0, 0, 1, (byte) 200, 0 }).array());
					bump(15);
				}
			}
		}
		if (result == 0) bump(table);
		byte[] f = frame("tm", 13);
		f[7] = (byte) result;
		System.arraycopy(r, 8, f, 8, 5);
		p.send(f);
	}

	/** dc: 26-byte ack (status at [25]: 0, 3 no such device, 4 device offline), then the state change is pushed as a pr report. */
	private void control(byte[] r, Peer p) {
		byte[] dev = null;
		int addrType = r[8] & 0xFF, cluster = u16(r, 22), cmd = r[25] & 0xFF, status = 0;
		byte[] q = Arrays.copyOfRange(r, 26, r.length);
		if (addrType == 0) {
			dev = devAt(Arrays.copyOfRange(r, 9, 17), r[17] & 0xFF);
			if (dev == null) status = 3;
			else if (table(15).containsKey(u16(dev, 2)) && table(15).get(u16(dev, 2))[7] == 0) { // offline: not reachable
				status = 4;
				dev = null;
			}
		}
		byte[] f = frame("dc", 26);
		System.arraycopy(r, 7, f, 6, 19);
		f[25] = (byte) status;
		p.send(f);
		if (dev != null) {
			byte[] report = apply(dev, cluster, cmd, q);
			// the device reports its new state a little after the gateway's ack, as a real one does
			byte[] pr = report == null ? null : pr(Arrays.copyOfRange(dev, 4, 12), dev[12] & 0xFF, cluster, report);
			if (pr != null) later(200, () -> pushAll(pr));
		} else if (addrType == 2 && cluster == 0x0005 && cmd == 5 && q.length >= 3) {
			recallScene(u16(q, 0), q[2] & 0xFF);
		}
	}

	/**
	 * Applies a ZCL command to a device's status row and returns the report payload (attrId,
	 * type, value...) in the layout ZCLAction.dealZCL reads, or null when nothing is reported.
	 */
	private byte[] apply(byte[] dev, int cluster, int cmd, byte[] q) {
		byte[] st = table(15).get(u16(dev, 2));
		if (st == null) return null;
		byte[] report;
		switch (cluster) {
		case 0x0006 -> { // on/off: 0 off, 1 on, 2 toggle
			if (cmd > 2) return null;
			report = new byte[] { 0, 0, 0x10, (byte) (cmd == 2 ? (st[4] != 0 ? 0 : 1) : cmd) };
		}
		case 0x0008 -> // level: move to level (with on/off) sets it, other commands report the current one
			report = new byte[] { 0, 0, 0x20, (cmd == 0 || cmd == 4) && q.length > 0 ? q[0] : st[4] };
		case 0x0102 -> { // curtain: 0 open, 1 close, 2 stop
			if (cmd > 2) return null;
			report = new byte[] { 0, 0, 0x10, (byte) cmd };
		}
		case 0x0101 -> { // lock: 0 lock -> 1 locked, 1 unlock -> 2 open
			if (cmd > 1) return null;
			report = new byte[] { 0, 0, 0x30, (byte) (cmd == 0 ? 1 : 2) };
		}
		case 0x0104 -> { // window opener: status = command (0 open, 1 close, 2 stop)
			if (cmd > 2) return null;
			report = new byte[] { 0, 0, 0x20, (byte) cmd };
		}
		case 0x0103 -> { // manipulator: 0 (030101) switches it on = status 1, 1 (030102) off = 0, 2 stops where it is
			if (cmd > 2) return null;
			report = new byte[] { 0, 0, 0x20, (byte) (cmd == 0 ? 1 : cmd == 1 ? 0 : st[4]) };
		}
		case 0x0300 -> { // colour: hue (cmd 0), saturation (cmd 3), both (cmd 6); move hue (cmd 1: mode, rate) reports one step on
			byte hue = cmd == 0 || cmd == 6 ? q[0] : cmd == 1 && q.length > 1 && q[0] != 0 ? (byte) (st[6] + q[1]) : st[6];
			byte sat = cmd == 3 ? q[0] : cmd == 6 ? q[1] : st[5];
			// dealZCL scans 3-byte steps and takes the value 3 bytes after "00 01" (saturation) or "00 00" (hue)
			report = new byte[] { 0, 1, 0x20, sat, (byte) 0xFF, (byte) 0xFF, 0, 0, 0x20, hue };
		}
		case 0x0660 -> { // background music: [0] callbackId, then FA id id len 10 key crc FE
			int key = q.length > 6 ? q[6] : -1;
			if (key == 0x00) st[4] = 0;
			else if (key == 0x01 || key == 0x02 || key == 0x0A) st[4] = 1;
			else if (key == 0x03) st[4] = 2;
			return null; // the app has no report handler for this cluster
		}
		default -> {
			return null;
		}
		}
		absorb(st, cluster, report);
		return report;
	}

	/** Updates a table-15 row from a report payload the way ZCLAction.dealZCL updates the app's row. */
	private static void absorb(byte[] st, int cluster, byte[] p) {
		int n = p.length;
		if (n < 4) return;
		boolean attr0 = p[0] == 0 && p[1] == 0;
		switch (cluster) {
		case 0x0006, 0x0008, 0x0101 -> {
			if (attr0) st[4] = p[3];
		}
		case 0x0102 -> {
			if (attr0) st[4] = (byte) (p[2] != 0x10 ? p[3] : p[3] == 0 ? 100 : p[3] == 1 ? 0 : 50);
		}
		case 0x0017 -> {
			if (p[0] == 0x10 && p[1] == 0) st[4] = p[3];
		}
		case 0x0300 -> {
			byte hue = 0, sat = 0;
			for (int i = 0; i + 3 < n; i += 3) {
				if (p[i] == 0 && p[i + 1] == 0) hue = p[i + 3];
				else if (p[i] == 0 && p[i + 1] == 1) sat = p[i + 3];
			}
			st[6] = hue;
			st[5] = sat;
		}
		case 0x0400, 0x0402, 0x0405, 0x0420, 0x0500 -> {
			if (attr0 && n > 4) {
				st[4] = p[3];
				st[5] = p[4];
				st[6] = 0;
			}
		}
		case 0x0421, 0x0422 -> {
			if (attr0) {
				st[4] = p[3];
				st[5] = 0;
				st[6] = 0;
			}
		}
		case 0x0104 -> { // 4-byte records: type LE16 (0 status, 1 hue, 2 saturation), 1 byte, value
			if (n % 4 != 0) return;
			byte status = -1, hue = 0, sat = 0;
			for (int i = 0; i < n; i += 4) {
				if (u16(p, i) == 0) status = p[i + 3];
				else if (u16(p, i) == 1) hue = p[i + 3];
				else if (u16(p, i) == 2) sat = p[i + 3];
			}
			st[4] = status;
			st[5] = sat;
			st[6] = hue;
		}
		case 0x0103 -> {
			if (n == 4) {
				st[4] = p[3];
				st[5] = 0;
				st[6] = 0;
			}
		}
		case 0x0408, 0x040B -> {
			if (n == 4) st[5] = p[3];
		}
		default -> {
		}
		}
	}

	/** Scene recall: every table-6 bind of the scene is applied (after its delay, 0.5 s units) and reported. */
	private void recallScene(int group, int sceneId) {
		byte[] scene = null;
		for (byte[] s : table(5).values()) {
			if ((s[23] & 0xFF) == sceneId && (scene == null || u16(s, 24) == group)) scene = s;
		}
		if (scene == null) return;
		for (byte[] bind : table(6).values()) {
			if (u16(bind, 4) != u16(scene, 2)) continue;
			int devNo = u16(bind, 6), value = bind[14] & 0xFF, dir = bind[15] & 0xFF;
			String order = new String(bind, 8, 6, StandardCharsets.ISO_8859_1);
			later(u16(bind, 16) * 500L, () -> {
				synchronized (this) {
					byte[] dev = table(3).get(devNo);
					int[] z = orderToZcl(order);
					if (dev == null || z == null) return;
					byte[] report = apply(dev, z[0], z[1], new byte[] { (byte) (z[0] == 0x0660 ? 0 : value), (byte) dir, 0, 0, 0, 0x10, (byte) z[2] });
					if (report != null) pushAll(pr(Arrays.copyOfRange(dev, 4, 12), dev[12] & 0xFF, z[0], report));
				}
			});
		}
	}

	/** Order code (core/Order.java, ZCLBase.getSwitchControlZCL/getRGBControlZCL) -> {cluster, command, music key}. */
	private static int[] orderToZcl(String order) {
		switch (order) {
		case "010007": return new int[] { 0x0006, 1, 0 };
		case "010008": return new int[] { 0x0006, 0, 0 };
		case "010012": return new int[] { 0x0006, 2, 0 };
		case "010001": return new int[] { 0x0008, 0, 0 };
		case "010017": return new int[] { 0x0102, 0, 0 };
		case "010018": return new int[] { 0x0102, 1, 0 };
		case "010019": return new int[] { 0x0102, 2, 0 };
		case "020002": return new int[] { 0x0101, 0, 0 };
		case "020003": return new int[] { 0x0101, 1, 0 };
		case "030001": return new int[] { 0x0104, 0, 0 };
		case "030002": return new int[] { 0x0104, 1, 0 };
		case "030003": return new int[] { 0x0104, 2, 0 };
		case "030101": return new int[] { 0x0103, 0, 0 };
		case "030102": return new int[] { 0x0103, 1, 0 };
		case "030103": return new int[] { 0x0103, 2, 0 };
		case "010009": return new int[] { 0x0300, 0, 0 };
		case "010010": return new int[] { 0x0300, 3, 0 };
		case "010011": return new int[] { 0x0300, 6, 0 };
		case "310300": return new int[] { 0x0660, 0, 0x01 }; // DeviceTool.getBgMusicKey
		case "310301": return new int[] { 0x0660, 0, 0x00 };
		case "310302": return new int[] { 0x0660, 0, 0x0A };
		case "310307": return new int[] { 0x0660, 0, 0x02 };
		case "310308": return new int[] { 0x0660, 0, 0x03 };
		default: return null; // IR orders and the rest change no status
		}
	}

	/** zn window: every joinable device not yet in table 1 joins (activeType 2) and is announced with dj. */
	private synchronized void joinWindow() {
		Map<String, List<Dev>> byAddr = new LinkedHashMap<>();
		for (Dev d : joinable) byAddr.computeIfAbsent(hex(Arrays.copyOfRange(d.info, 4, 12)), a -> new ArrayList<>()).add(d);
		for (List<Dev> group : byAddr.values()) {
			byte[] first = group.get(0).info, addr = Arrays.copyOfRange(first, 4, 12);
			if (!withAddr(1, addr).isEmpty()) continue;
			List<Dev> fresh = new ArrayList<>();
			for (Dev d : group) fresh.add(new Dev(d.info.clone(), d.status.clone(), d.arm, d.sensor));
			admit(fresh, 2);
			for (int t : new int[] { 1, 3, 15, 22 }) bump(t);
			byte[] f = frame("dj", 20);
			System.arraycopy(addr, 0, f, 6, 8);
			System.arraycopy(first, 29, f, 14, 2); // appDeviceId
			f[16] = (byte) group.size();
			System.arraycopy(first, 31, f, 18, 2); // deviceType
			pushAll(f);
		}
	}

	/** ls: the learned code is stored in table 8 (replacing the device's code for that order) and pushed as iu. */
	private synchronized void learn(byte[] r) {
		int devNo = u16(r, 17);
		String order = str(r, 19, 6);
		byte[] code = ByteBuffer.allocate(16).put((byte) 0x26).put((byte) 0).putShort((short) devNo).put(text(order, 6))
				.putInt(order.hashCode() * 31 + devNo).putShort((short) 0x0D05).array();
		int idx = freeIdx(8);
		for (byte[] row : table(8).values()) {
			if (u16(row, 4) == devNo && str(row, 6, 6).equals(order)) idx = u16(row, 2);
		}
		table(8).put(idx, irRow(idx, devNo, order, Arrays.copyOfRange(r, 8, 16), code));
		bump(8);
		byte[] f = frame("iu", 20 + code.length);
		p16(f, 7, idx);
		System.arraycopy(r, 8, f, 9, 9); // addr8 + endpoint
		p16(f, 18, code.length);
		put(f, 20, code);
		pushAll(f);
	}

	/** The table-16 row (N=146), built from the configuration. */
	private byte[] gatewayRow() {
		byte[] ip = new byte[4];
		String[] parts = tcpHost.split("\\.");
		if (parts.length == 4 && tcpHost.matches("[\\d.]+")) for (int i = 0; i < 4; i++) ip[i] = (byte) Integer.parseInt(parts[i]);
		return buf(148).putShort((short) 146).putShort((short) 1).putShort((short) 38005).putInt(1).putInt(1)
				.putShort((short) tcpPort).put(ip).putShort((short) tcpPort).put(text(tcpHost, 40))
				.put(ip).put(new byte[4]).put(new byte[4]).putShort((short) 1)
				.put(text("", 12)).put(text(password, 12)).put(text(model, 6)).put(text(name, 16))
				.put(id12).put(text(password, 12)).put((byte) 0).put((byte) (TimeZone.getDefault().getRawOffset() / 3600000)).array();
	}

	// ------------------------------------------------------------------ table helpers

	private TreeMap<Integer, byte[]> table(int t) {
		return tables.computeIfAbsent(t, k -> new TreeMap<>());
	}

	private void bump(int t) {
		versions[t] = versions[t] % 65535 + 1;
	}

	private int freeIdx(int t) {
		int i = 1;
		while (table(t).containsKey(i)) i++;
		return i;
	}

	/** Rows of table 1, 3 or 22 whose address (row bytes 4..11) is addr. */
	private List<byte[]> withAddr(int t, byte[] addr) {
		List<byte[]> out = new ArrayList<>();
		for (byte[] row : table(t).values()) if (Arrays.equals(row, 4, 12, addr, 0, 8)) out.add(row);
		return out;
	}

	private byte[] row3(int deviceInfoNo) {
		byte[] dev = table(3).get(deviceInfoNo);
		if (dev == null) throw new IllegalArgumentException("no device " + deviceInfoNo + " in table 3");
		return dev;
	}

	/** The device at (addr, endpoint); an IR appliance (appDeviceId 255) only when nothing else matches. */
	private byte[] devAt(byte[] addr, int ep) {
		byte[] found = null;
		for (byte[] row : withAddr(3, addr)) {
			if ((row[12] & 0xFF) == ep && (found == null || u16(found, 29) == 255)) found = row;
		}
		return found;
	}

	// ------------------------------------------------------------------ frames

	private static byte[] frame(String cmd, int len) {
		byte[] f = new byte[len];
		f[0] = 0x68;
		f[1] = 0x64;
		f[2] = (byte) (len >> 8);
		f[3] = (byte) len;
		f[4] = (byte) cmd.charAt(0);
		f[5] = (byte) cmd.charAt(1);
		return f;
	}

	/** The request echoed with [7] = status (the reply form of ic, rs, zn, rd, cp, ls). */
	private static byte[] ack(byte[] r, int status) {
		byte[] f = r.clone();
		f[7] = (byte) status;
		return f;
	}

	/** An attribute report in the ZCL receive layout (ZCLBase.reverseZCL), command 0x0A. */
	private static byte[] pr(byte[] addr, int ep, int cluster, byte[] payload) {
		byte[] f = frame("pr", 25 + payload.length);
		System.arraycopy(addr, 0, f, 8, 8);
		f[16] = (byte) ep;
		f[19] = 0x04;
		f[20] = 0x01;
		p16(f, 21, cluster);
		f[24] = 0x0A;
		put(f, 25, payload);
		return f;
	}

	private void pushAll(byte[] f) {
		for (Peer p : sessions) p.send(f);
		Peer u = lastUdpPeer;
		if (u != null) u.send(f);
	}

	// ------------------------------------------------------------------ transport

	/** A TCP session or a UDP peer (answered from :8086 to its IP at :8086). */
	private final class Peer {
		final Socket socket;
		final InetAddress udpAddr;
		final String label;
		boolean loggedIn;

		Peer(Socket socket, InetAddress udpAddr) {
			this.socket = socket;
			this.udpAddr = udpAddr;
			label = socket != null ? "tcp " + socket.getRemoteSocketAddress() : "udp " + udpAddr.getHostAddress();
		}

		void send(byte[] f) {
			log(this, "->", f);
			try {
				if (socket != null) {
					synchronized (this) {
						OutputStream out = socket.getOutputStream();
						out.write(f);
						out.flush();
					}
				} else {
					udp.send(new DatagramPacket(f, f.length, new InetSocketAddress(udpAddr, UDP_PORT)));
				}
			} catch (IOException e) {
				System.out.println(label + " send failed: " + e);
				if (socket != null) {
					sessions.remove(this);
					close(socket);
				}
			}
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				Peer p = new Peer(s, null);
				sessions.add(p);
				System.out.println(p.label + " connected");
				daemon(() -> tcpLoop(p), "gateway-" + p.label).start();
			} catch (IOException e) {
				if (!server.isClosed()) System.out.println("accept failed: " + e);
			}
		}
	}

	private void tcpLoop(Peer p) {
		try (DataInputStream in = new DataInputStream(p.socket.getInputStream())) {
			while (true) {
				int b = in.read();
				if (b < 0) break;
				if (b != 0x68 || in.read() != 0x64) continue; // resynchronise on the "hd" head
				int len = in.readUnsignedShort();
				if (len < 6) continue;
				byte[] f = new byte[len];
				f[0] = 0x68;
				f[1] = 0x64;
				f[2] = (byte) (len >> 8);
				f[3] = (byte) len;
				in.readFully(f, 4, len - 4);
				received(f, p);
			}
		} catch (IOException e) {
			// closed
		}
		sessions.remove(p);
		close(p.socket);
		System.out.println(p.label + " closed");
	}

	private void udpLoop() {
		byte[] buf = new byte[2048];
		while (!udp.isClosed()) {
			try {
				DatagramPacket d = new DatagramPacket(buf, buf.length);
				udp.receive(d);
				byte[] f = Arrays.copyOf(d.getData(), d.getLength());
				// the app sends from ephemeral ports; a datagram from :8086 is our own reply looping back (same host)
				if (d.getPort() == UDP_PORT || f.length < 6 || f[0] != 0x68 || f[1] != 0x64) continue;
				Peer p = lastUdpPeer;
				if (p == null || !p.udpAddr.equals(d.getAddress())) lastUdpPeer = p = new Peer(null, d.getAddress());
				received(f, p);
			} catch (IOException e) {
				if (!udp.isClosed()) System.out.println("udp receive failed: " + e);
			}
		}
	}

	private void received(byte[] f, Peer p) {
		log(p, "<-", f);
		try {
			handle(f, p);
		} catch (RuntimeException e) {
			System.out.println(p.label + " bad frame: " + e);
		}
	}

	private void later(long ms, Runnable task) {
		timer.schedule(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				System.out.println("push failed: " + e);
			}
		}, ms, TimeUnit.MILLISECONDS);
	}

	private static void log(Peer p, String dir, byte[] f) {
		System.out.println(LocalTime.now().truncatedTo(ChronoUnit.MILLIS) + " " + p.label + " " + dir + " " + (char) f[4] + (char) f[5] + " " + hex(f));
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	private static void close(AutoCloseable c) {
		try {
			if (c != null) c.close();
		} catch (Exception e) {
			// already closed
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ------------------------------------------------------------------ bytes

	private static ByteBuffer buf(int n) {
		return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static int u16(byte[] b, int o) {
		return (b[o] & 0xFF) | (b[o + 1] & 0xFF) << 8;
	}

	private static void p16(byte[] b, int o, int v) {
		b[o] = (byte) v;
		b[o + 1] = (byte) (v >> 8);
	}

	private static void p32(byte[] b, int o, long v) {
		for (int i = 0; i < 4; i++) b[o + i] = (byte) (v >> 8 * i);
	}

	private static void put(byte[] f, int o, byte[] v) {
		System.arraycopy(v, 0, f, o, v.length);
	}

	/** A fixed GBK text field, zero padded or cut to n bytes. */
	private static byte[] text(String s, int n) {
		return Arrays.copyOf(s.getBytes(GBK), n);
	}

	/** A fixed text field read back, trailing zeros dropped. */
	private static String str(byte[] b, int o, int n) {
		int end = Math.min(o + n, b.length);
		while (end > o && b[end - 1] == 0) end--;
		return new String(b, o, end - o, GBK);
	}

	private static String rest(String[] w, int from) {
		return String.join(" ", Arrays.copyOfRange(w, Math.min(from, w.length), w.length));
	}

	private static int num(String s) {
		return Integer.parseInt(s);
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02X", x));
		return s.toString();
	}

	private static byte[] unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
