// Stand-in for the app's two outside servers (ads: /app/getAds; consent: /consent/privacy-policy and
// /consent/policy-button) and for the store page that VersionCheckTask reads (/store/apps/details).
// It answers each request from a file under its root folder: the request path plus ".json" or ".html"
// (stubs/server-data holds the default files). Point the app at it with the system properties
// ads.server.url, consent.server.url and store.page.url (see README).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubServer {

    private final File root;
    private HttpServer server;

    public StubServer(File root) {
        this.root = root;
    }

    /**
     * Starts serving on a free port of the loopback address and returns the base URL, ending in "/".
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        File json = new File(root, path + ".json");
        File html = new File(root, path + ".html");
        File file = json.isFile() ? json : html;
        if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", file == json ? "application/json" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
