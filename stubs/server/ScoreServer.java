// Stand-in for the game's online scores server (not part of the app): run as `java server.ScoreServer [port]`.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves /idestroyer/face1.do?imei=&name=&score= on 127.0.0.1. A score above 0 is stored
 * (the game asks for the list with score 0); every call answers the best ten, best first.
 */
public class ScoreServer {
	private static final Charset GB2312 = Charset.forName("GB2312");	/// the game's name encoding

	private static final List<String[]> sEntries = new ArrayList<String[]>();	/// imei, name, score, dates
	private static HttpServer sServer = null;

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ScoreServer listening on 127.0.0.1:" + port);
	}

	/**
	 * Starts with an empty table; port 0 takes any free port.
	 *@return the bound port
	 */
	public static synchronized int start(int port) throws IOException {
		stop();
		sEntries.clear();
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		sServer.createContext("/idestroyer/face1.do", ScoreServer::face1);
		sServer.start();
		return sServer.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	private static void face1(HttpExchange ex) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		int score;
		try {
			String raw = ex.getRequestURI().getRawQuery();
			for (String pair : (raw == null ? "" : raw).split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), GB2312));
				}
			}
			score = Integer.parseInt(query.getOrDefault("score", "0"));
		} catch (IllegalArgumentException e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<list>\n");
		synchronized (sEntries) {
			if (score > 0) {
				String dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				sEntries.add(new String[] { query.getOrDefault("imei", ""),
						query.getOrDefault("name", ""), Integer.toString(score), dates });
				// stable sort: equal scores keep the earlier one first
				sEntries.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
			}
			for (int i = 0; i < sEntries.size() && i < 10; i++) {
				String[] e = sEntries.get(i);
				xml.append("<entity imei=\"").append(escape(e[0])).append("\" name=\"").append(escape(e[1]))
					.append("\" score=\"").append(e[2]).append("\" dates=\"").append(e[3]).append("\"/>\n");
			}
		}
		xml.append("</list>\n");

		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
