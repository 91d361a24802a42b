package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the web service that reports whether a Minecraft server is up: answers
 * /server/status?ip=<address>&port=<port> on 127.0.0.1 with {"online":true} for the addresses
 * declared online, {"online":false} for any other.
 */
public class StatusService {
	public static final Set<String> online = ConcurrentHashMap.newKeySet();

	/**
	 * Starts the service on a free port and returns its base address.
	 */
	public static String start() throws IOException {
		System.setProperty("sun.net.httpserver.nodelay", "true"); //else each answer waits about 40 ms for a delayed ACK
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/server/status", exchange -> {
			String ip = "";
			for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
				if (pair.startsWith("ip=")) ip = pair.substring(3);
			}
			byte[] body = ("{\"online\":" + online.contains(ip) + "}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}
}
