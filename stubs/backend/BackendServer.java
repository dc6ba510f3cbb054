/*
 * Stand-in for the app's own backend server (the eCatalog API at url_host: storage, category, cms/content, event,
 * media, the checkin/analytics/vcard/avatar/e-mail posts, core/login.php, core/reg.php, and the PDF/image/video
 * downloads), which cannot be had here. JDK only (com.sun.net.httpserver). It serves the sample data in
 * stubs/backend/data/ (data.json, blank.png) and a PDF it generates for each file, hands out absolute URLs that point
 * at itself, keeps what is posted in memory (received(kind)) and can be told to fail (setFailNext). A file's PDF is at
 * files/<uuid>: the app names its local copy after the URL's last segment and also looks that copy up by uuid
 * (BookStoreActivity).
 *
 *   java -cp <classes> backend.BackendServer <port>            (run from the project root)
 *   BackendServer s = BackendServer.start(0); s.baseUrl(); s.received("checkin"); s.stop();
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	private static final String BASE = "{base}"; // in data.json strings: replaced by this server's base URL

	private final HttpServer server;
	private final ExecutorService pool;
	private final File dataDir;
	private final Map<String, Object> data;
	private final Map<String, byte[]> pdfs = new ConcurrentHashMap<>(); // file uuid -> bytes
	private final byte[] png;
	private final byte[] video;
	private final Map<String, String> users = new ConcurrentHashMap<>(); // uid -> password
	private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
	private int failStatus, failTimes;
	private volatile CountDownLatch pdfGate; // holdPdfs(): ranged PDF answers stop half-way until releasePdfs()

	@SuppressWarnings("unchecked")
	private BackendServer(int port) throws IOException {
		dataDir = new File("stubs/backend/data");
		if (!dataDir.isDirectory())
			throw new IOException("no " + dataDir.getAbsolutePath() + " (run from the project root)");
		data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8));
		for (Map<String, Object> f : list("files"))
			pdfs.put((String) f.get("uuid"), samplePdf((String) f.get("name"), ((Number) f.get("pages")).intValue()));
		for (Map<String, Object> u : list("users"))
			users.put((String) u.get("uid"), (String) u.get("psd"));
		png = Files.readAllBytes(new File(dataDir, "blank.png").toPath());
		video = sampleMp4(64 * 1024);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on the port (0 = a free one). */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT/" */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/**
	 * What was sent to an endpoint, oldest first; one map of fields per request (multipart text fields plus query
	 * parameters). kind: "checkin", "analytics", "vcard", "avatar", "email", "backup". A binary part (backup) gives
	 * name -> file name and name + "#base64" -> its content.
	 */
	public List<Map<String, String>> received(String kind) {
		List<Map<String, String>> l = received.get(kind);
		if (l == null)
			return new ArrayList<>();
		synchronized (l) {
			return new ArrayList<>(l);
		}
	}

	public void clearReceived() {
		received.clear();
	}

	/** The next `times` requests under /api/ or /core/ are answered with `status`; (0, 0) clears. */
	public synchronized void setFailNext(int status, int times) {
		failStatus = status;
		failTimes = times;
	}

	private synchronized int takeFailure() {
		if (failTimes <= 0)
			return 0;
		failTimes--;
		return failStatus;
	}

	/** Changes the file_key served for a file (as if a new version were uploaded). */
	public void setFileKey(String uuid, String key) {
		file(uuid).put("file_key", key);
	}

	/** From now on, ranged PDF downloads send their first half and then wait for releasePdfs(). */
	public void holdPdfs() {
		pdfGate = new CountDownLatch(1);
	}

	public void releasePdfs() {
		CountDownLatch gate = pdfGate;
		pdfGate = null;
		if (gate != null)
			gate.countDown();
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) data.get(key);
	}

	private Map<String, Object> file(String uuid) {
		for (Map<String, Object> f : list("files"))
			if (f.get("uuid").equals(uuid))
				return f;
		return null;
	}

	/** A file as the app reads it (ApkBase.parseApkBase). */
	private Map<String, Object> fileJson(Map<String, Object> f) {
		String uuid = (String) f.get("uuid");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("uuid", uuid);
		m.put("name", f.get("name"));
		m.put("desc", f.get("desc"));
		m.put("screenshot_url", BASE + "img/" + uuid + ".png");
		m.put("file_url", BASE + "files/" + uuid);
		m.put("size", (long) pdfs.get(uuid).length);
		m.put("updated_at", f.get("updated_at"));
		m.put("file_key", f.get("file_key"));
		m.put("cover", BASE + "img/" + uuid + "-cover.png");
		return m;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/";
			String path = ex.getRequestURI().getRawPath();
			String[] seg = path.substring(1).split("/");
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/api/") || path.startsWith("/core/")) {
				int fail = takeFailure();
				if (fail != 0) {
					send(ex, fail, "text/plain", "stand-in backend: failure on request".getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			switch (seg[0]) {
			case "files":
				byte[] pdf = seg.length == 2 ? pdfs.get(seg[1]) : null; // files/<uuid>
				if (pdf != null)
					sendRange(ex, "application/pdf", pdf);
				else
					send(ex, 404, "text/plain", new byte[0]);
				return;
			case "img":
				sendRange(ex, "image/png", png);
				return;
			case "video":
				sendRange(ex, "video/mp4", video);
				return;
			case "page":
				Object page = seg.length == 2 ? ((Map<?, ?>) data.get("pages")).get(seg[1]) : null;
				html(ex, page == null ? null : seg[1], (String) page, base);
				return;
			case "core":
				core(ex, seg.length == 2 ? seg[1] : "", form(ex, new LinkedHashMap<>()));
				return;
			case "backup":
				record(ex, "backup", q, "{}");
				return;
			case "api":
				api(ex, seg, q, base);
				return;
			default:
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	@SuppressWarnings("unchecked")
	private void api(HttpExchange ex, String[] seg, Map<String, String> q, String base) throws IOException {
		if (seg.length == 2 && seg[1].equals("event")) {
			json(ex, 200, data.get("events"), base);
			return;
		}
		if (seg.length == 2 && seg[1].equals("media")) {
			json(ex, 200, data.get("media"), base);
			return;
		}
		String rest = seg.length > 2 ? String.join("/", java.util.Arrays.copyOfRange(seg, 2, seg.length)) : "";
		Matcher m;
		if (rest.equals("storage")) {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> f : list("files"))
				if ("catalog".equals(q.get("bucket")) && (!"featured".equals(q.get("sort")) || Boolean.TRUE.equals(f.get("featured"))))
					out.add(fileJson(f));
			json(ex, 200, out, base);
		} else if ((m = Pattern.compile("storage/([^/]+)").matcher(rest)).matches()) {
			if (file(m.group(1)) == null)
				refuse(ex, 404, "文件不存在");
			else
				json(ex, 200, Collections.singletonMap("url", BASE + "files/" + m.group(1)), base);
		} else if (rest.equals("category")) {
			json(ex, 200, data.get("categories"), base);
		} else if (rest.equals("cms/content")) {
			Object l = ((Map<String, Object>) data.get("content")).get(q.get("category_name"));
			json(ex, 200, l == null ? new ArrayList<>() : l, base);
		} else if (rest.equals("checkin") || rest.equals("analytics")) {
			record(ex, rest, q, "{}");
		} else if ((m = Pattern.compile("device/[^/]+/(vcard|avatar)").matcher(rest)).matches()) {
			record(ex, m.group(1), q, m.group(1).equals("vcard") ? "{}" : null);
		} else if (rest.equals("share/email")) {
			record(ex, "email", q, "{\"status\":\"ok\"}");
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	/** Keeps the query parameters and multipart fields of a request under `kind` and answers. */
	private void record(HttpExchange ex, String kind, Map<String, String> q, String answer) throws IOException {
		Map<String, String> fields = form(ex, new LinkedHashMap<>(q));
		received.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>())).add(fields);
		if (answer == null) // avatar: the stored avatar is handed back
			answer = Json.write(Collections.singletonMap("vcard_avatar", fields.getOrDefault("avatar_data", "")), "");
		send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	/** Adds the multipart fields of the request's body to `fields`. */
	private static Map<String, String> form(HttpExchange ex, Map<String, String> fields) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (type != null && type.startsWith("multipart/form-data"))
			multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), fields);
		return fields;
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> fields) {
		String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes are byte offsets
		String delim = "--" + boundary;
		int at = s.indexOf(delim);
		while (at >= 0) {
			int start = at + delim.length();
			if (s.startsWith("--", start))
				break;
			int next = s.indexOf("\r\n" + delim, start);
			if (next < 0)
				break;
			String part = s.substring(start + 2, next); // skip the CRLF after the delimiter
			int h = part.indexOf("\r\n\r\n");
			String head = h < 0 ? part : part.substring(0, h);
			byte[] content = h < 0 ? new byte[0] : part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
			Matcher fname = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (fname.find()) {
					fields.put(name.group(1), fname.group(1));
					fields.put(name.group(1) + "#base64", Base64.getEncoder().encodeToString(content));
				} else {
					fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next + 2;
		}
	}

	/** core/login.php and core/reg.php (fields posted as a form): {"results":{"z":token}}; a refusal is its status with a short message. */
	private void core(HttpExchange ex, String page, Map<String, String> q) throws IOException {
		int status = 200;
		String refusal = "";
		if (page.equals("login.php")) {
			String psd = users.get(q.getOrDefault("uid", ""));
			if (psd == null || !psd.equals(q.get("psd"))) {
				status = 401;
				refusal = "用户名或密码错误";
			}
		} else if (page.equals("reg.php")) {
			String uid = q.getOrDefault("mobile", "");
			if (uid.isEmpty())
				uid = "u" + System.currentTimeMillis();
			if (users.putIfAbsent(uid, q.getOrDefault("psd", "")) != null) {
				status = 409;
				refusal = "该手机号已注册";
			}
		} else {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		if (status != 200)
			refuse(ex, status, refusal);
		else
			json(ex, 200, Collections.singletonMap("results", Collections.singletonMap("z", UUID.randomUUID().toString().replace("-", ""))), "");
	}

	private static void refuse(HttpExchange ex, int status, String message) throws IOException {
		send(ex, status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty())
					q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static void json(HttpExchange ex, int status, Object value, String base) throws IOException {
		send(ex, status, "application/json; charset=utf-8", Json.write(value, base).getBytes(StandardCharsets.UTF_8));
	}

	private static void html(HttpExchange ex, String title, String body, String base) throws IOException {
		if (title == null) {
			send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
		send(ex, 200, "text/html; charset=utf-8", page.replace(BASE, base).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
	}

	/** Whole file (200) or one byte range "bytes=a-b", "a-", "-n" (206 + Content-Range; 416 if outside). */
	private void sendRange(HttpExchange ex, String type, byte[] all) throws IOException {
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
		if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
			send(ex, 200, type, all);
			return;
		}
		long len = all.length, from, to;
		if (m.group(1).isEmpty()) {
			from = Math.max(0, len - Long.parseLong(m.group(2)));
			to = len - 1;
		} else {
			from = Long.parseLong(m.group(1));
			to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
		}
		if (from >= len || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
			send(ex, 416, type, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		byte[] part = java.util.Arrays.copyOfRange(all, (int) from, (int) to + 1);
		CountDownLatch gate = type.equals("application/pdf") ? pdfGate : null;
		if (gate == null) {
			send(ex, 206, type, part);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(206, part.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(part, 0, part.length / 2);
			out.flush();
			try {
				gate.await();
			} catch (InterruptedException e) {
				return;
			}
			out.write(part, part.length / 2, part.length - part.length / 2);
		}
	}

	/** A valid PDF with `pages` pages of text (about 5 KB a page): the PDF of a file of data.json. */
	static byte[] samplePdf(String title, int pages) {
		StringBuilder sb = new StringBuilder("%PDF-1.4\n% sample file of the stand-in backend\n");
		List<Integer> offsets = new ArrayList<>();
		StringBuilder kids = new StringBuilder();
		for (int p = 0; p < pages; p++)
			kids.append(4 + 2 * p).append(" 0 R ");
		String[] objs = new String[3 + 2 * pages];
		objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
		objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
		objs[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
		String ascii = title.replaceAll("[^ -~]", "?").replaceAll("[()\\\\]", "");
		for (int p = 0; p < pages; p++) {
			StringBuilder c = new StringBuilder("BT /F1 20 Tf 60 780 Td (" + ascii + " - page " + (p + 1) + ") Tj ET\n");
			for (int l = 0; l < 60; l++)
				c.append("BT /F1 9 Tf 60 ").append(750 - l * 11).append(" Td (Item ").append(p * 60 + l + 1)
						.append(": sample catalog text of the stand-in backend, page filler line.) Tj ET\n");
			objs[3 + 2 * p] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ (5 + 2 * p) + " 0 R >>";
			objs[4 + 2 * p] = "<< /Length " + c.length() + " >>\nstream\n" + c + "endstream";
		}
		for (int i = 0; i < objs.length; i++) {
			offsets.add(sb.length());
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int o : offsets)
			sb.append(String.format("%010d 00000 n \n", o));
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** An MP4 container (ftyp box + free box of padding) of `size` bytes: no playable track, only for downloads. */
	private static byte[] sampleMp4(int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] ftyp = { 0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm' };
		out.write(ftyp, 0, ftyp.length);
		int free = size - ftyp.length;
		out.write(new byte[] { (byte) (free >>> 24), (byte) (free >>> 16), (byte) (free >>> 8), (byte) free, 'f', 'r', 'e', 'e' }, 0, 8);
		out.write(new byte[free - 8], 0, free - 8);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
	}

	/** Minimal JSON reader (objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long/Double) and writer. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json j = new Json(text);
			Object v = j.value();
			j.ws();
			if (j.i != text.length())
				throw new IllegalArgumentException("JSON: trailing text at " + j.i);
			return v;
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		private Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				ws();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					ws();
					String k = string();
					ws();
					expect(':');
					m.put(k, value());
					ws();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != '}')
					throw new IllegalArgumentException("JSON: '}' expected at " + (i - 1));
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				ws();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
					ws();
				} while (s.charAt(i++) == ',');
				if (s.charAt(i - 1) != ']')
					throw new IllegalArgumentException("JSON: ']' expected at " + (i - 1));
				return l;
			}
			if (c == '"')
				return string();
			for (String w : new String[] { "true", "false", "null" })
				if (s.startsWith(w, i)) {
					i += w.length();
					return w.equals("null") ? null : Boolean.valueOf(w);
				}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
				i++;
			String n = s.substring(start, i);
			if (n.isEmpty())
				throw new IllegalArgumentException("JSON: value expected at " + start);
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		}

		private void expect(char c) {
			if (s.charAt(i++) != c)
				throw new IllegalArgumentException("JSON: '" + c + "' expected at " + (i - 1));
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			for (char c; (c = s.charAt(i++)) != '"';) {
				if (c != '\\') {
					b.append(c);
					continue;
				}
				char e = s.charAt(i++);
				switch (e) {
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'r': b.append('\r'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				default: b.append(e);
				}
			}
			return b.toString();
		}

		/** Writes `v`; "{base}" inside strings becomes `base`. */
		static String write(Object v, String base) {
			StringBuilder b = new StringBuilder();
			write(v, base, b);
			return b.toString();
		}

		private static void write(Object v, String base, StringBuilder b) {
			if (v instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					b.append(sep);
					write(String.valueOf(e.getKey()), "", b);
					b.append(':');
					write(e.getValue(), base, b);
					sep = ",";
				}
				b.append('}');
			} else if (v instanceof List) {
				b.append('[');
				String sep = "";
				for (Object o : (List<?>) v) {
					b.append(sep);
					write(o, base, b);
					sep = ",";
				}
				b.append(']');
			} else if (v instanceof String) {
				b.append('"');
				for (char c : ((String) v).replace(BASE, base).toCharArray()) {
					if (c == '"' || c == '\\')
						b.append('\\').append(c);
					else if (c < 0x20)
						b.append(String.format("\\u%04x", (int) c));
					else
						b.append(c);
				}
				b.append('"');
			} else {
				b.append(v); // numbers, booleans, null
			}
		}
	}
}
