/*
 * Stand-in for the update strategy server (remotecfg.example:8445). GET
 * /DbtRemoteConfig/appUpgrade/getStrategyInfo?ENCODE_DATA=... reads the request (the JSON the app encodes into
 * ENCODE_DATA, Base64), looks its "pkg" up in stubs/servers/data/remotecfg.example/strategies.json and answers
 * {"code":0,"data":{...}} encrypted as the app decrypts it (AES/ECB/PKCS5, Base64, the key ConfigManager names):
 * "update" is true when "currentVersion" is older than the strategy's "new_version", and "constraint" is 0
 * (forced) when it is older than "force_below". A bad request gets code 1. Other paths (the APK named in the
 * strategy) are served from stubs/servers/www/remotecfg.example/.
 */
package stubs.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.StubServer;

public class remotecfg_example implements HttpHandler {
    private static final String KEY = "YOUR_AES_KEY_16B";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/DbtRemoteConfig/appUpgrade/getStrategyInfo".equals(exchange.getRequestURI().getPath())) {
            StubServer.serveFile(exchange, "remotecfg.example");
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(decodeRequest(exchange.getRequestURI().getRawQuery())).getAsJsonObject();
            String pkg = request.get("pkg").getAsString();
            String current = request.get("currentVersion").getAsString();
            JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(
                    new File(StubServer.ROOT, "data/remotecfg.example/strategies.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("update", false);
            if (all.has(pkg)) {
                JsonObject app = all.getAsJsonObject(pkg);
                JsonObject strategy = app.getAsJsonObject("strategy");
                if (compare(current, strategy.get("new_version").getAsString()) < 0) {
                    data = strategy.deepCopy();
                    data.addProperty("update", true);
                    data.addProperty("constraint", compare(current, app.get("force_below").getAsString()) < 0 ? 0 : 1);
                }
            }
            answer.addProperty("code", 0);
            answer.add("data", data);
        } catch (RuntimeException e) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "bad request: " + e);
        }
        StubServer.send(exchange, 200, encrypt(answer.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON carried in ENCODE_DATA (Base64, plain or URL-safe alphabet). */
    private static String decodeRequest(String query) {
        String value = StubServer.query(query).get("ENCODE_DATA");
        if (value == null) {
            throw new IllegalArgumentException("no ENCODE_DATA");
        }
        return new String(Base64.getMimeDecoder().decode(value.replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
    }

    /** Compares dotted version names number by number ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
