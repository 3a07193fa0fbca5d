/*
 * Stand-in for the recipe file server's host cdn.example (category list sort.json, the recipe archive
 * caipu.zip, header pictures). It serves the files of the data version currently published: a path is
 * answered from www/cdn.example/v<N>/ when version N (above 1) is published and holds that file, else from
 * www/cdn.example/. "GET /_stub/publish/<N>" publishes version N (tests use it to put out an update).
 */
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import stubs.StubServer;

public class cdn_example implements HttpHandler {
    private static final String HOST = "cdn.example";
    private static volatile int published = 1;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/_stub/publish/")) {
            published = Integer.parseInt(path.substring("/_stub/publish/".length()));
            StubServer.send(exchange, 200, ("published " + published).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String versioned = HOST + "/v" + published;
        if (published > 1 && new File(StubServer.ROOT, "www/" + versioned + path).isFile()) {
            StubServer.serveFile(exchange, versioned);
        } else {
            StubServer.serveFile(exchange, HOST);
        }
    }
}
