/*
 * Stand-in for the portal's web server (NetInfo.HOST), which can't be had here. It answers only what
 * the app calls: the attachment upload, and a small page for any other portal path.
 *
 *   java stubs/portal/PortalStub.java [port] [upload folder]
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalStub {
	static final String APP = "/12345_publicAppWeb/";
	static final String UPLOAD = APP + "order/upLoadAttach.do";
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File uploads = new File(args.length > 1 ? args[1] : "uploads");
		HttpServer server = start(port, uploads);
		System.out.println("portal stub on port " + server.getAddress().getPort() + ", uploads in " + uploads);
	}

	/** Starts the stub on 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(int port, File uploads) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				String path = exchange.getRequestURI().getPath();
				if (path.equals(UPLOAD)) {
					upload(exchange, uploads);
				} else if (path.startsWith(APP)) {
					String query = exchange.getRequestURI().getRawQuery();
					String asked = path + (query == null ? "" : "?" + query);
					answer(exchange, 200, "text/html", "<html><head><title>" + asked + "</title></head><body><p>"
							+ exchange.getRequestMethod() + " " + asked + "</p></body></html>");
				} else {
					answer(exchange, 404, "text/plain", "not found: " + path);
				}
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void upload(HttpExchange exchange, File uploads) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			answer(exchange, 400, "text/plain", "multipart/form-data expected");
			return;
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> fields = new LinkedHashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();
		String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
		byte[] delimiter = boundary.getBytes(StandardCharsets.ISO_8859_1);
		byte[] nextDelimiter = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headersEndMark = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			int headersEnd = indexOf(body, headersEndMark, start);
			int next = indexOf(body, nextDelimiter, headersEnd);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
			Matcher name = NAME.matcher(headers);
			if (name.find()) {
				if (headers.contains("filename=")) {
					files.put(name.group(1), content);
				} else {
					fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
		String appId = fields.get("appId");
		if (appId == null || appId.isEmpty()) {
			answer(exchange, 400, "text/plain", "appId missing");
			return;
		}
		StringBuilder line = new StringBuilder("appId=" + appId);
		File folder = new File(uploads, appId);
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			folder.mkdirs();
			Files.write(new File(folder, file.getKey()).toPath(), file.getValue());
			line.append(' ').append(file.getKey()).append('=').append(file.getValue().length).append(" bytes");
		}
		line.append(" httpUrls=").append(fields.getOrDefault("httpUrls", ""));
		System.out.println(line);
		answer(exchange, 200, "text/plain", line.toString());
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}

	private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
