/*
 * Stand-in for the app's content server (not part of this repository): a small HTTP server on
 * 127.0.0.1 serving a folder with one sub-folder per category of PNG images. GET /data.json answers
 * the JSON the app loads (state plus one {"url": ...} list per category, built from the folder
 * listing at request time); GET /<Category>/<file> answers the file.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ContentServer {
    public static final String[] CATEGORIES = {"Background", "ORANGE", "RED", "PINK", "GREY", "GREEN", "GOLD", "BROWN", "BLUE",
            "GirlyOtherList", "GirlyAnimalList", "GirlyFoodList", "GirlyTextList", "GirlyCrownsList"};

    private final HttpServer server;
    private final File contentDir;

    private ContentServer(HttpServer server, File contentDir) {
        this.server = server;
        this.contentDir = contentDir;
    }

    /** Starts serving contentDir on 127.0.0.1; port 0 picks a free port. */
    public static ContentServer start(File contentDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer contentServer = new ContentServer(server, contentDir);
        server.createContext("/", contentServer::handle);
        server.start();
        return contentServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The category's PNG files, sorted by name; none for an empty or absent folder. */
    public String[] files(String category) {
        String[] names = new File(contentDir, category).list((dir, name) -> name.endsWith(".png") && new File(dir, name).isFile());
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    public String dataJson() {
        StringBuilder json = new StringBuilder("{\"state\":\"1\"");
        for (String category : CATEGORIES) {
            json.append(",\"").append(category).append("\":[");
            String[] names = files(category);
            for (int i = 0; i < names.length; i++) {
                json.append(i == 0 ? "" : ",").append("{\"url\":\"").append(getBaseUrl()).append(category).append('/').append(names[i]).append("\"}");
            }
            json.append(']');
        }
        return json.append('}').toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            if ("GET".equals(exchange.getRequestMethod()) && path.equals("/data.json")) {
                send(exchange, 200, "application/json", dataJson().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(exchange.getRequestMethod()) && parts.length == 2
                    && Arrays.asList(CATEGORIES).contains(parts[0]) && Arrays.asList(files(parts[0])).contains(parts[1])) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(new File(contentDir, parts[0]), parts[1]).toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the content folder (default stubs/content) and the port (default 8080). */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/content");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ContentServer server = start(dir, port);
        System.out.println("Content server on " + server.getBaseUrl() + " serving " + dir.getAbsolutePath());
    }
}
