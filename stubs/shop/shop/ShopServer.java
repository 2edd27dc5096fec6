/*
 * Stand-in for the shop's web server: serves the files under a folder on 127.0.0.1 port 80 by
 * request path alone, whichever shop host the request names (stubs/hosts points them all here).
 * A path ending in / serves index.json in that folder; a missing file answers 404.
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public final class ShopServer {
	private final HttpServer server;

	private ShopServer(HttpServer server) {
		this.server = server;
	}

	public static ShopServer start(final File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				File file = new File(root, path.endsWith("/") ? path + "index.json" : path);
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return new ShopServer(server);
	}

	private static String contentType(String name) {
		if (name.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if (name.endsWith(".png")) {
			return "image/png";
		}
		return "application/json; charset=utf-8";
	}

	public void stop() {
		server.stop(0);
	}
}
