// Stand-in for the maker's server, which can't be had. It answers the app's feedback
// (/cpic/useradvise.aspx), update check (/cpic/softupdate.aspx) and ads strip (/cpic/softlist.aspx)
// in the XML form that BllXmlPull reads, from the maker's apps in stubs/server/apps.txt
// (id|name|versionCode|versionName|download link, a line each).
// Run from the project's root: java stubs/server/makerserver/MakerServer.java [port, 18765]
package makerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MakerServer {
	// 收到的意见, "appid:内容"
	public static final List<String> advice = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
	}

	public static HttpServer start(int port) throws IOException {
		List<String> apps = Files.readAllLines(Paths.get("stubs/server/apps.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cpic/useradvise.aspx", exchange -> {
			Map<String, String> query = query(exchange);
			String content = query.getOrDefault("content", "");
			advice.add(query.get("appid") + ":" + content);
			System.out.println("advice from " + query.get("appid") + ": " + content);
			reply(exchange, content.isEmpty() ? 0 : 1, "");
		});
		// the app asked for (appid), or all of the maker's apps
		HttpHandler soft = exchange -> {
			String id = query(exchange).get("appid");
			StringBuilder items = new StringBuilder();
			for (String app : apps) {
				if (id == null || app.startsWith(id + "|")) {
					items.append(item(app));
				}
			}
			reply(exchange, items.length() > 0 ? 1 : 0, items.toString());
		};
		server.createContext("/cpic/softupdate.aspx", soft);
		server.createContext("/cpic/softlist.aspx", soft);
		server.start();
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static String item(String app) {
		String[] f = app.split("\\|");
		return "<item id=\"" + attr(f[0]) + "\" name=\"" + attr(f[1]) + "\" versionCode=\"" + attr(f[2])
				+ "\" versionName=\"" + attr(f[3]) + "\" url=\"" + attr(f[4]) + "\"/>";
	}

	private static String attr(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static void reply(HttpExchange exchange, int code, String items) throws IOException {
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result code=\"" + code + "\">" + items + "</result>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
