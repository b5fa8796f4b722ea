/*
 * Stand-in for the app's own service (AdConfig.baseUrl): a small HTTP server on loopback that
 * serves the app lists kept in a data folder and keeps the push tokens it is sent.
 *   GET  <base>app_link/<tag>/<serviceId>  the list <tag>.json of the folder, "{base}" in it read as <base>
 *   GET  <base><file>                      a file of the folder (the icons)
 *   POST <base>token/<serviceId>           keeps the "token" of the JSON body; answers {"status":true}
 */
package appservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppService {
    private static final String PREFIX = "/app/service/";
    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"");

    public final List<String> tokens = new CopyOnWriteArrayList<>();
    public final String baseUrl;
    private final Path data;
    private final HttpServer server;

    public AppService(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        byte[] body = null;
        if (path[0].equals("token")) {
            Matcher token = TOKEN.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (token.find()) {
                tokens.add(token.group(1));
                body = "{\"status\":true}".getBytes(StandardCharsets.UTF_8);
            }
        } else if (path[0].equals("app_link") && path.length == 3) {
            Path list = data.resolve(path[1] + ".json");
            if (Files.isRegularFile(list)) {
                body = Files.readString(list).replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.length == 1 && Files.isRegularFile(data.resolve(path[0]))) {
            body = Files.readAllBytes(data.resolve(path[0]));
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
