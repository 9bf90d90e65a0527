/*
 * Stand-in for the city-guide web server, written from the app's requests.
 * It answers the app's JSON addresses from a small data file (stubs/data.tsv) and serves the
 * pictures of a folder (stubs/ui) under /ui/. JDK only.
 * Run (port 80 needs root): java stubs/server/cityguide/CityGuideServer.java stubs/data.tsv stubs/ui [port]
 */
package cityguide;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityGuideServer {

	// section name -> rows; a row maps column -> value, in file order
	private final Map<String, List<Map<String, String>>> data;
	private final Path ui;

	private CityGuideServer(Map<String, List<Map<String, String>>> data, Path ui) {
		this.data = data;
		this.ui = ui;
	}

	/** Reads the data file and starts serving on 127.0.0.1:port. */
	public static HttpServer start(File data, File uiDir, int port) throws IOException {
		CityGuideServer s = new CityGuideServer(read(data), uiDir.toPath().toAbsolutePath().normalize());
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", s::handle);
		http.start();
		return http;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: CityGuideServer DATA_FILE UI_DIR [PORT]");
			System.exit(2);
		}
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 80;
		start(new File(args[0]), new File(args[1]), port);
		System.out.println("city-guide stand-in on http://127.0.0.1:" + port + "/");
	}

	/** Parses the data file: [section], a header line, then tab-separated rows. */
	static Map<String, List<Map<String, String>>> read(File f) throws IOException {
		Map<String, List<Map<String, String>>> out = new HashMap<>();
		List<Map<String, String>> rows = null;
		String[] cols = null;
		int n = 0;
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			n++;
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				rows = new ArrayList<>();
				out.put(line.substring(1, line.length() - 1), rows);
				cols = null;
			} else if (rows == null) {
				throw new IOException(f + ":" + n + ": line before any [section]");
			} else if (cols == null) {
				cols = line.split("\t");
			} else {
				String[] v = line.split("\t", -1);
				if (v.length > cols.length)
					throw new IOException(f + ":" + n + ": " + v.length + " fields, " + cols.length + " columns");
				// missing trailing fields are empty; \n stands for a newline
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < cols.length; i++)
					row.put(cols[i], i < v.length ? v[i].replace("\\n", "\n") : "");
				rows.add(row);
			}
		}
		return out;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (!ex.getRequestMethod().equals("GET"))
				send(ex, 405, "text/plain", "method not allowed\n".getBytes(StandardCharsets.US_ASCII));
			else if (path.equals("/PHP_XML_JSON/androidJSON.php"))
				sendJson(ex, table(q.get("tag"), q.get("id_ciudad")));
			else if (path.equals("/PHP_XML_JSON/info_update_ar.php"))
				sendJson(ex, info(q.get("ciudad"), q.get("fecha")));
			else if (path.equals("/PHP_XML_JSON/update_ar.php"))
				sendJson(ex, update(q.get("ciudad"), q.get("fecha")));
			else if (path.startsWith("/ui/"))
				file(ex, path.substring(4));
			else
				notFound(ex);
		} catch (IllegalArgumentException e) {
			// a malformed %-escape in the query
			send(ex, 400, "text/plain", "bad request\n".getBytes(StandardCharsets.US_ASCII));
		} finally {
			ex.close();
		}
	}

	/** {"tag": [rows of the city]}; hd_clima and hd_cambio give one row, not an array; {} when none. */
	private Object table(String tag, String city) {
		Map<String, Object> out = new LinkedHashMap<>();
		if (tag == null || !tag.startsWith("hd_"))
			return out;
		List<Map<String, String>> rows = ofCity(tag, city, null);
		if (rows.isEmpty())
			return out;
		boolean one = tag.equals("hd_clima") || tag.equals("hd_cambio");
		out.put(tag, one ? rows.get(0) : rows);
		return out;
	}

	/** Whether anything of the city changed after the date, and how much. */
	private Object info(String city, String date) {
		int m = ofCity("update_registros", city, date).size();
		int e = ofCity("eliminados", city, date).size();
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("actualizar", m + e > 0 ? "1" : "0");
		out.put("modificados", String.valueOf(m));
		out.put("eliminados", String.valueOf(e));
		return out;
	}

	/** Records of the city changed after the date, with their pictures, videos and coupons; and the deleted ids. */
	private Object update(String city, String date) {
		List<Object> changed = new ArrayList<>();
		for (Map<String, String> r : ofCity("update_registros", city, date)) {
			Map<String, Object> rec = new LinkedHashMap<>(r);
			rec.put("imagenes", ofRecord("update_fotos", r.get("id")));
			rec.put("videos", ofRecord("update_videos", r.get("id")));
			rec.put("cupones", ofRecord("update_cupones", r.get("id")));
			changed.add(rec);
		}
		List<Object> deleted = new ArrayList<>();
		for (Map<String, String> r : ofCity("eliminados", city, date))
			deleted.add(Map.of("id", r.get("id")));
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("Modificados", changed);
		out.put("Eliminados", deleted);
		return out;
	}

	/** Rows of a section: where it has an id_ciudad column only the city's, and with a date only those with a later fecha. */
	private List<Map<String, String>> ofCity(String section, String city, String date) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : data.getOrDefault(section, List.of())) {
			if (r.containsKey("id_ciudad") && !r.get("id_ciudad").equals(city))
				continue;
			// yyyy-MM-dd dates compare as strings
			if (date != null && r.getOrDefault("fecha", "").compareTo(date) <= 0)
				continue;
			out.add(r);
		}
		return out;
	}

	/** Rows of a section that belong to a record, without the id_registro column. */
	private List<Object> ofRecord(String section, String id) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> r : data.getOrDefault(section, List.of())) {
			if (!r.get("id_registro").equals(id))
				continue;
			Map<String, String> copy = new LinkedHashMap<>(r);
			copy.remove("id_registro");
			out.add(copy);
		}
		return out;
	}

	/** Sends a file of the ui folder, or 404; never anything outside that folder. */
	private void file(HttpExchange ex, String rel) throws IOException {
		Path p;
		try {
			p = ui.resolve(rel).normalize();
		} catch (RuntimeException e) {
			p = null;
		}
		if (p == null || Arrays.asList(rel.split("/")).contains("..") || !p.startsWith(ui) || !Files.isRegularFile(p)) {
			notFound(ex);
			return;
		}
		String name = p.getFileName().toString().toLowerCase();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
				: name.endsWith(".gif") ? "image/gif" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(p));
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.US_ASCII));
	}

	// The app reads its JSON as ISO-8859-1; characters beyond it are sent as \\u escapes
	private static void sendJson(HttpExchange ex, Object value) throws IOException {
		send(ex, 200, "application/json; charset=ISO-8859-1", json(value).getBytes(StandardCharsets.ISO_8859_1));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** Writes maps, lists and strings as JSON. */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() > 1 ? "," : "").append(quote(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			for (Object e : (List<?>) o)
				b.append(b.length() > 1 ? "," : "").append(json(e));
			b.append(']');
		} else {
			b.append(quote(String.valueOf(o)));
		}
		return b.toString();
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				// other control characters, and those ISO-8859-1 lacks, as \\uXXXX
				if (c < 0x20 || c > 0xff)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
		}
		return b.append('"').toString();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null)
			return q;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return q;
	}
}
