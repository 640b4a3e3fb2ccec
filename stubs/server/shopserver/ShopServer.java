// 商城服务器的替身: the stand-in for the app's shop server (test-side code, not part of the app).
// It answers the app's endpoints on http://localhost:8345/ from its own in-memory state, seeded from
// shop.json on the class path, and answers NTP on UDP 127.0.0.1:123 for HomeFragment's countdown.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The stand-in for the app's shop server. {@link #start()} starts it in this JVM (or returns the
 * running one); {@link #stop()} ends it, and the next start begins again from shop.json.
 */
public class ShopServer implements HttpHandler {
	public static final String HOST = "http://localhost:8345/";
	private static final Set<String> NEEDS_LOGIN = Set.of("logout", "centerIndex", "changeNickname", "changePWD",
			"changeHeadPIC", "changeBackPIC", "couponCollect", "myCouponCollect", "productCollect", "attention", "review");
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
	private static ShopServer running;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final JsonObject data;
	private final JsonObject reviews; // 商品id -> 评论
	private final Map<String, JsonObject> users = new LinkedHashMap<>(); // 用户名 -> member
	private final Map<String, String> sessions = new HashMap<>(); // JSESSIONID -> 用户名
	private final Map<String, Set<String>> productCollects = new HashMap<>(), couponCollects = new HashMap<>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>(); // "upload/..." -> 图片
	/** Feedback texts in the order they arrived. */
	public final List<String> feedback = new ArrayList<>();
	private String newestVersion;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final HttpServer http;
	private final DatagramSocket ntp;

	public static synchronized ShopServer start() throws IOException {
		if (running == null) {
			running = new ShopServer();
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.pool.shutdownNow();
			running.ntp.close();
			running = null;
		}
	}

	/** The version versionUrl treats as the newest (shop.json's "version" after a start). */
	public synchronized void setNewestVersion(String version) {
		newestVersion = version;
	}

	private ShopServer() throws IOException {
		try (Reader r = new InputStreamReader(ShopServer.class.getResourceAsStream("/shop.json"), UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
		for (JsonElement u : arr("users")) {
			users.put(s(u, "username"), u.getAsJsonObject());
		}
		reviews = data.getAsJsonObject("review");
		newestVersion = s(data, "version");
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, 8345), 0);
		ntp = new DatagramSocket(new InetSocketAddress(lo, 123));
		http.createContext("/", this);
		http.setExecutor(pool);
		http.start();
		Thread t = new Thread(this::answerNtp, "shopserver-ntp");
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1), type = "application/json;charset=UTF-8";
		byte[] body;
		try {
			if (path.startsWith("pic/")) {
				body = png(path.hashCode() & 0xffffff | 0x303030);
				type = "image/png";
			} else if (path.startsWith("upload/")) {
				body = uploads.get(path);
				type = body == null ? type : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
			} else {
				Map<String, byte[]> files = new HashMap<>();
				Map<String, String> p = params(ex, files);
				String text;
				synchronized (this) {
					text = reply(path, p, files, ex);
				}
				body = text == null ? null : text.getBytes(UTF_8);
				type = text != null && text.startsWith("<") ? "text/html;charset=UTF-8" : type;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	/** The reply to one call, computed from the state; null when there is no such page. */
	private String reply(String path, Map<String, String> p, Map<String, byte[]> files, HttpExchange ex) {
		String sid = cookie(ex), user = sid == null ? null : sessions.get(sid);
		JsonObject me = user == null ? null : users.get(user), o = new JsonObject();
		if (me == null && NEEDS_LOGIN.contains(path)) {
			return status("5");
		}
		String id = p.get("id");
		switch (path) {
		case "index":
			o.add("looppic", data.get("looppic"));
			o.add("productcommend", data.get("productcommend"));
			o.add("promotion", arr("promotion").get(0));
			o.add("shoprecommend", data.get("shoprecommend"));
			o.add("seckill", seckill());
			return json(o);
		case "login": {
			JsonObject u = users.get(p.get("username"));
			if (u == null || !s(u, "password").equals(p.get("password"))) {
				return status("0");
			}
			String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sessions.put(session, s(u, "username"));
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			return status("1");
		}
		case "register": {
			String name = p.get("username");
			if (name == null || name.isEmpty() || p.get("password") == null || users.containsKey(name)) {
				return status("0");
			}
			JsonObject u = new JsonObject();
			u.addProperty("username", name);
			u.addProperty("password", p.get("password"));
			u.addProperty("nickname", p.getOrDefault("nickname", name));
			u.addProperty("headpicpath", HOST + "pic/head-" + name + ".png");
			u.addProperty("backpicpath", HOST + "pic/back-" + name + ".png");
			users.put(name, u);
			return status("1");
		}
		case "logout":
			sessions.remove(sid);
			return status("1");
		case "centerIndex":
			o.add("member", me);
			return json(o);
		case "changeNickname":
			me.addProperty("nickname", p.getOrDefault("nickname", ""));
			return status("1");
		case "changePWD":
			if (!s(me, "password").equals(p.get("password")) || p.get("newPassword") == null) {
				return status("0");
			}
			me.addProperty("password", p.get("newPassword"));
			return status("1");
		case "changeHeadPIC":
		case "changeBackPIC": {
			boolean head = path.equals("changeHeadPIC");
			byte[] f = files.get(head ? "headPIC" : "backPIC");
			if (f == null || f.length == 0) {
				return status("0");
			}
			String at = "upload/" + (uploads.size() + 1) + (head ? "-head" : "-back");
			uploads.put(at, f);
			me.addProperty(head ? "headpicpath" : "backpicpath", HOST + at);
			return status("1");
		}
		case "version":
			o.addProperty("url", newestVersion.equals(p.get("currentVersion")) ? "" : s(data, "download"));
			return json(o);
		case "push":
			o.add("push", data.get("push"));
			return json(o);
		case "coupon":
			return page("coupon", arr("coupon"), p, true);
		case "couponCollect": {
			Set<String> mine = couponCollects.computeIfAbsent(user, k -> new LinkedHashSet<>());
			if ("1".equals(p.get("type"))) {
				return status(find("coupon", id) == null ? "0" : mine.add(id) ? "1" : "2");
			}
			return status(mine.remove(id) ? "1" : "0");
		}
		case "myCouponCollect":
			return page("coupon", picked("coupon", couponCollects.get(user)), p, true);
		case "productCollect":
			return page("product", picked("product", productCollects.get(user)), p, true);
		case "oneProduct": {
			JsonObject pr = find("product", id);
			if (pr == null) {
				return status("0");
			}
			JsonArray rv = reviews(id);
			o.add("product", bare(pr));
			o.add("productexp", pr.get("exp"));
			o.add("review", rv);
			o.addProperty("isCollect", user != null && productCollects.getOrDefault(user, Set.of()).contains(id) ? "1" : "0");
			o.addProperty("reviewCount", rv.size());
			return json(o);
		}
		case "attention": {
			Set<String> mine = productCollects.computeIfAbsent(user, k -> new LinkedHashSet<>());
			if (!mine.add(id)) {
				mine.remove(id);
			}
			o.addProperty("isCollect", mine.contains(id) ? "1" : "0");
			return json(o);
		}
		case "getReview":
			return page("review", reviews(id), p, false);
		case "review": {
			String content = p.get("content");
			if (find("product", id) == null || content == null || content.isEmpty()) {
				return status("0");
			}
			JsonObject r = new JsonObject();
			r.addProperty("nickname", s(me, "nickname"));
			r.addProperty("content", content);
			r.addProperty("createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			reviews(id).add(r);
			return status("1");
		}
		case "feedback": {
			String content = p.get("content");
			if (content == null || content.trim().isEmpty()) {
				return status("0");
			}
			feedback.add(content);
			return status("1");
		}
		case "qrcode":
			o.add("qrCode", data.get("qrCode"));
			return json(o);
		case "shopcommend":
			return page("shoprecommend", arr("shoprecommend"), p, true);
		case "promotion":
			return page("promotion", arr("promotion"), p, false);
		case "jingcaituijian":
			o.add("jingcaituijian", data.get("jingcaituijian"));
			return json(o);
		case "sort":
			o.add("custemCat", data.get("custemCat"));
			return json(o);
		case "search":
			return search(p.getOrDefault("keyword", ""));
		case "nearby":
			return nearby(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng")));
		default:
			return path.startsWith("page/") ? itemPage(path) : null;
		}
	}

	// ---------------------------------------------------------------- 列表与数据

	private JsonArray arr(String key) {
		return data.getAsJsonArray(key);
	}

	private static String s(JsonElement o, String key) {
		JsonElement v = o.getAsJsonObject().get(key);
		return v == null || !v.isJsonPrimitive() ? null : v.getAsString();
	}

	private JsonObject find(String key, String id) {
		for (JsonElement e : arr(key)) {
			if (s(e, "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A product as the app's bean sees it: the seed's "exp" (freight, act) is left out. */
	private static JsonObject bare(JsonObject product) {
		JsonObject c = product.deepCopy();
		c.remove("exp");
		return c;
	}

	/** The items of a list whose ids are in the given set, in the set's order. */
	private JsonArray picked(String key, Set<String> ids) {
		JsonArray a = new JsonArray();
		for (String id : ids == null ? Set.<String>of() : ids) {
			JsonObject e = find(key, id);
			if (e != null) {
				a.add(key.equals("product") ? bare(e) : e);
			}
		}
		return a;
	}

	private JsonArray reviews(String productId) {
		if (!reviews.has(productId)) {
			reviews.add(productId, new JsonArray());
		}
		return reviews.getAsJsonArray(productId);
	}

	/** The seckill rows with a start and end time that hold now: from two hours ago to three hours on, within today. */
	private JsonArray seckill() {
		int hour = LocalTime.now().getHour();
		String today = LocalDate.now().toString();
		JsonArray a = arr("seckill").deepCopy();
		for (JsonElement e : a) {
			e.getAsJsonObject().addProperty("starttime", String.format("%s %02d:00:00", today, Math.max(0, hour - 2)));
			e.getAsJsonObject().addProperty("endtime", String.format("%s %02d:59:59", today, Math.min(23, hour + 3)));
		}
		return a;
	}

	/** Page currentPage (from 1) of showCount items (0: all), with nextCurrentPage ("0" after the last page) if asked. */
	private String page(String key, JsonArray all, Map<String, String> p, boolean next) {
		int cur = Math.max(1, Integer.parseInt(p.getOrDefault("currentPage", "1")));
		int count = Integer.parseInt(p.getOrDefault("showCount", "0"));
		int from = count <= 0 ? 0 : Math.min(all.size(), (cur - 1) * count);
		int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
		JsonArray a = new JsonArray();
		for (int i = from; i < to; i++) {
			a.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add(key, a);
		if (next) {
			o.addProperty("nextCurrentPage", String.valueOf(to < all.size() ? cur + 1 : 0));
		}
		return json(o);
	}

	private String json(JsonObject o) {
		return gson.toJson(o);
	}

	private static String status(String s) {
		JsonObject o = new JsonObject();
		o.addProperty("status", s);
		return o.toString();
	}

	// ---------------------------------------------------------------- 网页

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String link(String url, String text) {
		return "<a href=\"" + esc(url) + "\">" + esc(text) + "</a>";
	}

	private String search(String keyword) {
		StringBuilder b = new StringBuilder();
		int n = 0;
		for (JsonElement e : arr("product")) {
			if (s(e, "title").contains(keyword)) {
				n++;
				b.append("<li>").append(link(s(e, "url"), s(e, "title"))).append(" ").append(esc(s(e, "price"))).append("</li>");
			}
		}
		return html("搜索: " + keyword, "<p>找到 " + n + " 件商品</p><ul>" + b + "</ul>");
	}

	private String nearby(double lat, double lng) {
		List<JsonObject> shops = new ArrayList<>();
		arr("shops").forEach(e -> shops.add(e.getAsJsonObject()));
		shops.sort(Comparator.comparingDouble(o -> km(lat, lng, o)));
		StringBuilder b = new StringBuilder();
		for (JsonObject o : shops) {
			b.append("<li>").append(esc(s(o, "name"))).append(" - ").append(esc(s(o, "address")))
					.append(String.format(" - %.1f km", km(lat, lng, o))).append("</li>");
		}
		return html("附近的店铺", "<p>" + lat + ", " + lng + "</p><ol>" + b + "</ol>");
	}

	/** Great-circle distance in km from (lat, lng) to a shop. */
	private static double km(double lat, double lng, JsonObject shop) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(shop.get("latitude").getAsDouble());
		double dla = la2 - la1, dlo = Math.toRadians(shop.get("longitude").getAsDouble() - lng);
		double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** page/&lt;list&gt;/&lt;n&gt;: the item of that list in shop.json whose link is this page; page/download/...: the newest version. */
	private String itemPage(String path) {
		String[] k = path.split("/");
		if (k[1].equals("download")) {
			return html("下载最新版本", "<p>最新版本: " + esc(newestVersion) + "</p>");
		}
		JsonElement list = data.get(k[1]);
		for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
			Map<String, JsonElement> fields = e.getAsJsonObject().asMap();
			if (!fields.values().contains(new JsonPrimitive(HOST + path))) {
				continue;
			}
			StringBuilder b = new StringBuilder();
			String title = null;
			for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
				String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : null;
				if (v == null || f.getKey().equals("id")) {
					continue;
				}
				if (v.startsWith(HOST + "pic/")) {
					b.append("<img src=\"").append(esc(v)).append("\">");
				} else if (!v.startsWith(HOST)) {
					title = title == null ? v : title;
					b.append("<p>").append(esc(f.getKey())).append(": ").append(esc(v)).append("</p>");
				}
			}
			return html(title == null ? path : title, b.toString());
		}
		return null;
	}

	// ---------------------------------------------------------------- 请求

	/** The first name=value pair of the Cookie header: its value is the session. */
	private static String cookie(HttpExchange ex) {
		String c = ex.getRequestHeaders().getFirst("Cookie");
		if (c == null) {
			return null;
		}
		String first = c.split(";")[0].trim();
		int i = first.indexOf('=');
		return i < 0 ? null : first.substring(i + 1);
	}

	/** Query and form fields; the files of a multipart body go to files. */
	private static Map<String, String> params(HttpExchange ex, Map<String, byte[]> files) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!type.startsWith("multipart/form-data")) {
			form(new String(body, UTF_8), p);
			return p;
		}
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher name = NAME.matcher(h < 0 ? "" : part.substring(0, h));
			if (!name.find() || !part.endsWith("\r\n")) {
				continue;
			}
			byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
			if (FILE.matcher(part.substring(0, h)).find()) {
				files.put(name.group(1), value);
			} else {
				p.put(name.group(1), new String(value, UTF_8));
			}
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, UTF_8);
	}

	// ---------------------------------------------------------------- 图片

	/** A 64x64 PNG of one colour (0xRRGGBB). */
	static byte[] png(int rgb) throws IOException {
		int w = 64, h = 64;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (1 + w * 3) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(data);
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------- NTP

	/** Mode 4 replies: stratum 1, originate = the request's transmit time, receive and transmit = now. */
	private void answerNtp() {
		byte[] q = new byte[48];
		while (!ntp.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(q, 48);
				ntp.receive(in);
				byte[] r = new byte[48];
				// Unlike a real NTP server, which reports how precise its own clock is, this stub
				// always claims a precision of 2^-20 seconds, about one microsecond. It also
				// leaves root delay and root dispersion, bytes 4 to 11, at zero, and it reports
				// stratum 1 with a reference id of LOCL whatever clock it runs on.
				r[0] = (byte) ((q[0] & 0x38) | 4);
				r[1] = 1;
				r[2] = q[2];
				r[3] = (byte) -20;
				System.arraycopy("LOCL".getBytes(ISO_8859_1), 0, r, 12, 4);
				long now = Instant.now().toEpochMilli();
				// Under the NTP standard, the reference timestamp at offset 16 gives when the
				// server's clock was last set. Here it is stamped with the current time, the same
				// as receive (32) and transmit (40). Because receive and transmit are identical,
				// the server's processing time always reads as zero to the client.
				for (int at : new int[] { 16, 32, 40 }) {
					ByteBuffer.wrap(r, at, 8).putInt((int) (now / 1000 + 2208988800L)).putInt((int) ((now % 1000) * 0x100000000L / 1000));
				}
				System.arraycopy(q, 40, r, 24, 8);
				ntp.send(new DatagramPacket(r, 48, in.getSocketAddress()));
			} catch (IOException e) {
				// the socket was closed by stop()
			}
		}
	}
}
