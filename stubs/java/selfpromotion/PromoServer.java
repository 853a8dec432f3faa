/*
 * Stand-in for the self-promotion server, an ad service that is not rebuilt here: a small HTTP server
 * that answers the four paths of com.sg.calnovan.Util from a data file of promoted apps (apps.tsv:
 * package, name, description) and a solid orange placeholder image (blank.png).
 * Start: java -cp <classpath> selfpromotion.PromoServer [port] [data folder]
 */
package selfpromotion;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PromoServer {

	/** Seconds until the app asks for its next banner or icon. */
	static final String TIMER = "60";

	private final List<String[]> apps = new ArrayList<String[]>();
	private final byte[] image;

	private PromoServer(File folder) throws IOException {
		for (String line : Files.readAllLines(new File(folder, "apps.tsv").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty()) {
				apps.add(line.split("\t"));
			}
		}
		image = Files.readAllBytes(new File(folder, "blank.png").toPath());
	}

	/** Serves the data folder's apps on 127.0.0.1 at the given port, under /selfpromotion/. */
	public static HttpServer start(int port, File folder) throws IOException {
		final PromoServer promo = new PromoServer(folder);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/selfpromotion/", exchange -> {
			try {
				promo.answer(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/selfpromotion/".length());
		String imageUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/selfpromotion/blank.png";
		Map<String, String> form = readForm(exchange);
		Object answer;
		if (path.equals("blank.png")) {
			send(exchange, "image/png", image);
			return;
		} else if (path.equals("banner/banner_web_services.php") || path.equals("icon/icon_web_services.php")) {
			int index = nextIndex(form);
			answer = json("index", "" + index, "pkgName", apps.get(index - 1)[0], "timer", TIMER, "url", imageUrl);
		} else if (path.equals("instantialadd/fullpage_index.php")) {
			int index = nextIndex(form);
			answer = json("index", "" + index, "packageName", apps.get(index - 1)[0], "thumbnail", imageUrl);
		} else if (path.equals("iconintertial/icon_intertials.php")) {
			List<Object> list = new ArrayList<Object>();
			for (String[] app : apps) {
				list.add(json("pkgName", app[0], "app_name", app[1], "desc", app[2], "url", imageUrl));
			}
			answer = list;
		} else {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		send(exchange, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The 1-based index of the app after the posted id, wrapping round and
	 * never the caller's own package.
	 */
	private int nextIndex(Map<String, String> form) {
		int id = Integer.parseInt(form.getOrDefault("id", "0"));
		for (int step = 1; step <= apps.size(); step++) {
			int index = Math.floorMod(id + step - 1, apps.size()) + 1;
			if (!apps.get(index - 1)[0].equals(form.get("package_name"))) {
				return index;
			}
		}
		throw new IllegalStateException("no app to promote but the caller itself");
	}

	private static Map<String, String> json(String... pairs) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		File folder = new File(args.length > 1 ? args[1] : "stubs/promo");
		start(port, folder);
		System.out.println("Self-promotion stand-in at http://127.0.0.1:" + port + "/selfpromotion/");
	}
}
