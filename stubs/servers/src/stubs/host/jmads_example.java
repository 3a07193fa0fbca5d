/*
 * Stand-in for the in-house ad SDK's config, ad and report server (com.calbetor NetConfig.HOST, plain HTTP).
 * GET /config?slot_id=S answers the slot's platform list, GET /ads?slot_id=S its ads in the JSON shape
 * AdListParser reads, both from www/jmads.example/slots/S.json ({"platforms":[...],"ad_type":..,"ads":[...]}),
 * 404 for a slot it does not know. POSTs to /report/* and GETs of /track (the ads' monitor URLs) are kept in
 * memory; GET /report/log?slot_id=S lists them, one a line. Anything else is a file under www/jmads.example.
 */
package stubs.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StubServer;

public class jmads_example implements HttpHandler {
    static final String HOST = "jmads.example";
    private final List<String> log = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StubServer.query(exchange.getRequestURI().getRawQuery());
        switch (path) {
            case "/config":
            case "/ads": {
                JsonObject slot = slot(query.get("slot_id"));
                if (slot == null) {
                    StubServer.send(exchange, 404, new byte[0]);
                    return;
                }
                JsonObject answer = new JsonObject();
                if (path.equals("/config")) {
                    answer.addProperty("code", 200);
                    answer.add("platforms", slot.getAsJsonArray("platforms"));
                } else {
                    answer.add("ad_type", slot.get("ad_type"));
                    answer.add("adEntityList", slot.has("ads") ? slot.getAsJsonArray("ads") : new JsonArray());
                }
                StubServer.json(exchange, answer.toString());
                return;
            }
            case "/report/event":
            case "/report/record":
            case "/report/reward": {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                log.add(path.substring("/report/".length()) + " " + body);
                StubServer.json(exchange, "{\"code\":200}");
                return;
            }
            case "/track":
                log.add("track " + exchange.getRequestURI().getRawQuery());
                StubServer.send(exchange, 200, new byte[0]);
                return;
            case "/report/log": {
                String slotId = query.get("slot_id");
                StringBuilder out = new StringBuilder();
                for (String line : log) {
                    if (slotId == null || line.contains("\"slot_id\":\"" + slotId + "\"") || line.contains("slot=" + slotId + "&")) {
                        out.append(line).append('\n');
                    }
                }
                StubServer.send(exchange, 200, out.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            default:
                StubServer.serveFile(exchange, HOST);
        }
    }

    static JsonObject slot(String slotId) throws IOException {
        if (slotId == null || !slotId.matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        File file = new File(StubServer.ROOT, "www/" + HOST + "/slots/" + slotId + ".json");
        if (!file.isFile()) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
