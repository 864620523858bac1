/*
 * Stand-in for the app's backend (backend.example), which can't be had here: a small HTTP server
 * on loopback that answers getBebidas from bebidas.json, getRandomBanner from banners.txt and the
 * images of this folder. The app reaches it through the JVM's proxy setting, so the proxy-form
 * requests for backend.example are answered by their path.
 *
 * Run from the project's root: java stubs/Backend.java [port]   (default 8080)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class Backend {
	private static final Random RANDOM = new Random();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, new File("stubs"));
		System.out.println("Backend stand-in on http://localhost:" + port);
	}

	/**
	 * Serves the data files and images of dir on the loopback port (0 takes a free one).
	 */
	public static HttpServer start(int port, File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, dir);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, File dir) throws IOException {
		String path = exchange.getRequestURI().getPath();
		System.out.println("backend: GET " + exchange.getRequestURI());
		int width = path.lastIndexOf("/w:");
		File image = width > 0 ? new File(dir, path.substring(path.lastIndexOf('/', width - 1) + 1, width)) : null;
		if (path.endsWith("/Cebolla/getBebidas")) {
			send(exchange, 200, "application/json; charset=UTF-8", Files.readAllBytes(new File(dir, "bebidas.json").toPath()));
		} else if (path.endsWith("/CebollaAdmin/getRandomBanner")) {
			List<String> urls = Files.readAllLines(new File(dir, "banners.txt").toPath()).stream().map(String::trim)
					.filter(line -> !line.isEmpty()).collect(Collectors.toList());
			String url = urls.get(RANDOM.nextInt(urls.size()));
			send(exchange, 200, "text/plain; charset=UTF-8", url.getBytes(StandardCharsets.UTF_8));
		} else if (image != null && image.isFile()) {
			send(exchange, 200, "image/png", image(image, Integer.parseInt(path.substring(width + 3))));
		} else {
			send(exchange, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The file's bytes, or for a width above 0 the image scaled to it, keeping its proportions.
	 */
	private static byte[] image(File file, int width) throws IOException {
		if (width <= 0)
			return Files.readAllBytes(file.toPath());
		BufferedImage source = ImageIO.read(file);
		int height = Math.max(1, source.getHeight() * width / source.getWidth());
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		scaled.getGraphics().drawImage(source.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(scaled, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
