/*
 * Stand-in for the tracker's web service (Constants.HTTPS_URL), which commands the watches and is
 * not rebuilt here. One file on the JDK's com.sun.net.httpserver: accounts and watches live in
 * memory, seeded from stubs/tracker-data.txt, and only the addresses the app calls are answered.
 * Start: java stubs/TrackerServer.java PORT; point the app at it: -Dtracker.server=http://127.0.0.1:PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrackerServer {

	/** A member of a watch: role and nickname as the member gave them. */
	record Member(String role, String nickName) {
	}

	static final class Watch {
		final String password;
		String phone;
		final Map<String, Member> members = new LinkedHashMap<>();

		Watch(String password, String phone) {
			this.password = password;
			this.phone = phone;
		}
	}

	private final Map<String, String> accounts = new HashMap<>();
	private final Map<String, Watch> watches = new HashMap<>();
	private final HttpServer server;

	public TrackerServer(int port) throws IOException {
		for (String line : Files.readAllLines(Path.of("stubs", "tracker-data.txt"))) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("account")) {
				accounts.put(f[1], f[2]);
			} else if (f[0].equals("watch")) {
				watches.put(f[1], new Watch(f[2], f[3]));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/php/appif/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String reply = answer(path.substring(path.lastIndexOf('/') + 1), p);
		byte[] out = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private String answer(String script, Map<String, String> p) {
		String user = p.get("User");
		if (user == null || !p.get("Pwd").equals(accounts.get(user))) {
			return code(239);
		}
		Watch watch = watches.get(p.get("IMEI"));
		switch (script) {
		case "setuserpwd.php":
			accounts.put(user, p.get("NewPwd"));
			return code(1);
		case "adminsubscribe.php":
			if (watch == null || !md5(watch.password).equals(p.get("DevPwd"))) {
				return code(249);
			}
			if (watch.members.containsKey(user)) {
				return code(238);
			}
			watch.members.put(user, new Member(p.get("Role"), p.get("NickName")));
			if (!p.get("PN").isEmpty()) {
				watch.phone = p.get("PN");
			}
			return json("Code", "1", "IMEI", p.get("IMEI"), "Index", p.get("Index"), "Role", p.get("Role"),
					"NickName", p.get("NickName"), "PN", watch.phone);
		default:
			break;
		}
		if (watch == null || !watch.members.containsKey(user)) {
			return code(250);
		}
		switch (script) {
		case "getdevphone.php":
			return json("Code", "1", "PN", watch.phone);
		case "setting.php":
			watch.phone = p.get("PN");
			return json("Code", "1", "sp", "0");
		case "adminaddfamily.php":
			String phone = p.get("PN");
			if (!accounts.containsKey(phone)) {
				return code(237);
			}
			if (watch.members.containsKey(phone)) {
				return code(247);
			}
			watch.members.put(phone, new Member(p.get("Role"), ""));
			return code(1);
		default:
			return null;
		}
	}

	private static String code(int code) {
		return json("Code", "" + code);
	}

	/** A JSON object of the name-value pairs; Code and sp are numbers, the rest strings. */
	private static String json(String... pairs) {
		StringBuilder s = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			boolean number = pairs[i].equals("Code") || pairs[i].equals("sp");
			String value = pairs[i + 1] == null ? "" : pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"");
			s.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":")
					.append(number ? value : '"' + value + '"');
		}
		return s.append('}').toString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		TrackerServer server = new TrackerServer(Integer.parseInt(args[0]));
		System.out.println("Tracker service stand-in on http://127.0.0.1:" + server.port());
	}
}
