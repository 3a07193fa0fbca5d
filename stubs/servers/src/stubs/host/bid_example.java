/*
 * Stand-in for the mediation's remote auction server (bid.example:6600, plain HTTP; DAUBidConstant.getBidRootUrl).
 * POST <any path> with the JSON ABAuction sends: {"id", "imp": {"<key>": [{"adzTag": platform id, "tagId":
 * placement id, ...}]}, "ext": {"buyerId": {"<key>": ...}}, "floor": the highest price of the waterfall sent}.
 * The demand side's bids are the data file stubs/servers/data/bid.example/bids.json ({"<tagId>": {"price": CPM,
 * "delayMs": how long that buyer takes to answer}}). The auction: an impression with a buyer id and a bid above the
 * floor takes part; the answer lists them highest first (the winner first) as {"adzTag", "tagId", "price", "token"},
 * then the others as {"adzTag", "tagId", "error": "nobid"}. A request with no impression gets 400.
 */
package stubs.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.StubServer;

public class bid_example implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            StubServer.send(exchange, 400, new byte[0]);
            return;
        }
        JsonObject bids = JsonParser.parseString(new String(Files.readAllBytes(
                new File(StubServer.ROOT, "data/bid.example/bids.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        double floor = request.has("floor") ? request.get("floor").getAsDouble() : 0;
        JsonObject buyers = request.has("ext") && request.getAsJsonObject("ext").has("buyerId")
                ? request.getAsJsonObject("ext").getAsJsonObject("buyerId") : new JsonObject();
        List<JsonObject> won = new ArrayList<>();
        List<JsonObject> lost = new ArrayList<>();
        long delay = 0;
        JsonObject imps = request.has("imp") ? request.getAsJsonObject("imp") : new JsonObject();
        for (Map.Entry<String, JsonElement> group : imps.entrySet()) {
            boolean buyer = buyers.has(group.getKey()) && !buyers.get(group.getKey()).getAsString().isEmpty();
            for (JsonElement e : group.getValue().getAsJsonArray()) {
                JsonObject imp = e.getAsJsonObject();
                String tagId = imp.has("tagId") ? imp.get("tagId").getAsString() : "";
                JsonObject seat = new JsonObject();
                seat.add("adzTag", imp.get("adzTag"));
                seat.addProperty("tagId", tagId);
                JsonObject bid = bids.has(tagId) ? bids.getAsJsonObject(tagId) : null;
                if (bid != null && bid.has("delayMs")) {
                    delay = Math.max(delay, bid.get("delayMs").getAsLong());
                }
                if (buyer && bid != null && bid.get("price").getAsDouble() > floor) {
                    seat.add("price", bid.get("price"));
                    seat.addProperty("token", request.get("id").getAsString() + ":" + imp.get("adzTag").getAsString() + ":" + tagId);
                    won.add(seat);
                } else {
                    seat.addProperty("error", "nobid");
                    lost.add(seat);
                }
            }
        }
        if (won.isEmpty() && lost.isEmpty()) {
            StubServer.send(exchange, 400, new byte[0]);
            return;
        }
        won.sort((a, b) -> Double.compare(b.get("price").getAsDouble(), a.get("price").getAsDouble()));
        JsonArray seatbid = new JsonArray();
        won.forEach(seatbid::add);
        lost.forEach(seatbid::add);
        JsonObject answer = new JsonObject();
        answer.add("id", request.get("id"));
        answer.add("seatbid", seatbid);
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        StubServer.json(exchange, answer.toString());
    }
}
