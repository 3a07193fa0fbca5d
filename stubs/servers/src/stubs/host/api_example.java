/*
 * Stand-in for the in-house ad SDK's update and download host (api.example): POST /update decrypts the
 * request with the private half of the key in RsaUtil and answers with the newest dex under
 * www/api.example/dex (its version from the file name calbetor-VERSION.dex, its MD5 and its URL).
 * Every other path is a file of www/api.example; "?cut=N" on a request without a Range header
 * announces the whole file but sends only its first N bytes and closes, like a broken connection.
 */
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import stubs.StubServer;

public class api_example implements HttpHandler {

    private static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDldEy2MbCI2B+IR3WyV2Y0yNTRZhc09SjkjU9DjjSDXtcfRdQw2RWK6dxm6nNl+xhMU/DnonU3pKOg7GmdGDygVp+FjhVtYM4dw0Fi9BBFI/Ua/sxFLOwVb6GRmAmEjGd4ZjDnKz0+VKSzVIrW9eQZayc89BbeveTUxEOERXynB4xgjmhQX0Be8BmoX6ZJZkHphLKfZp7BefQ5kHMRRSy/n6hCiK5J6D84/dWMSSxpUBuzpl2WG6wp9xD1b0PB+P7TfC7A4vvhVHfdl7BbDPAfG4nyQGsxActXiqTlzv3Qon1BD4iPUTD9K9oZAPhRauf2rDaZIFM1wG8VrpO2rwmvAgMBAAECggEAWhWY8Ib9qhw/9P8pREVwCRU4CKYuQkpmLaUVE47HKzSW/N4reqof/RPnxjgR6l30ojLqh+aOYrQu0cU/ib+0PbcElii8XN7+zUyVZUYxBRQi7OBQTnBel+Pl6QVp5zJAhVKJrJibSNduekGc6NxNG3WoSBQEzpp7NtV/NHUbhW+A6wc4mMwjNwAzOZro+sQHVyjCI3YZwIGCYfRt/mf1R8+l0Q9s0RC4MhQFAX26LibdiHkwh15HZFRgVChiIDzeKn2OJzfigjbuloRQxBuIthOd29uvSOQZ+b7zF9PattWIKtsx1IXBv5xt/GWlqNywIEKxh1GgjozTIroqTm894QKBgQD0Sc1pgYWYuS1Hqk2uEbLOH1nw2+8DyaMV2h3glLirJAK3GQTvnS6WV0/3MbvvFPUkY2oQviWhN6mzT3CnhPWKSxyYbyPIBlFSlsezb3njbl6tWYdx0PCFRR0IvVzgwr3OaEFrz+HyHqUQG7ZA70HO+46Lz0DvVTf/rhr0YArIaQKBgQDwdG/PtP6B8pOoU3SLDh8+bcZ0CTsFV4VVdBg2Kr6nnf3fn8gZVFa1phRlpswVbu4P71w6Xy+zzY0YeW8JW6Xi5g93tQCiDg8Ebc4vLkXQR/JUsSSizyEvK3jD1CoN0yEWFCuH8j2dalrL5DkLpoKNrcfJDgPYpHG7zRaRLy++VwKBgERrAyfgib07Z84hiX4OIOkP6M3Hm0qRR6bQHvwOSyZLgKMtU6+Ucz7SF2hhOoR8dygI2+TyjHF5uIKq5h9U4rwny0t6HShhdJdP+YBs4VNsTwH4CDI9VY/NypLvDjs475YGpwP+BgccxBgd2s6W8/R3ifXoRwSA9p0acxwsZfi5AoGBAMdhZQ0voRGTWQhsGujqztFvKO0ycjQdvDt9Rk4z518JTGdPEBagrj109tjLE9J55wBjk2/7WYyX1nUCzCVQTx7zcMPr3BiD28PqYNsSXWU1IyVCtYQih/ua6kpG9I/+DyNFmkrhfGG4vIzwMrUMXpioDk8SRfIvePcmOZ4tKEOFAoGBAIUG1Em07IY/tl5nfcgmgqbia6nhIUBfUw2790Rg+4OuWj83qNNxUBn0hszc937FOeq/De+Ae2KoHL3BqNwOuj6yiGMsdmwM4v3HVKXJHdLcmaP1xBSem6EN0JnK9KLcwUSC/iB13UlBdQvZKRRDom28GVUC/Y4BYL9OzYotSUxV";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("/update".equals(path)) {
            update(exchange);
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        if (query != null && query.startsWith("cut=") && exchange.getRequestHeaders().getFirst("Range") == null) {
            File file = new File(StubServer.ROOT, "www/api.example" + path);
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                int cut = Math.min(Integer.parseInt(query.substring(4)), body.length);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body, 0, cut);
                out.flush();
                // shorter than announced: closing the exchange drops the connection
                exchange.close();
                return;
            }
        }
        StubServer.serveFile(exchange, "api.example");
    }

    private void update(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String request = decrypt(body);
            File dex = newestDex();
            if (!request.matches("(?s).*\"package\"\\s*:\\s*\"[^\"]+\".*")) {
                answer = "{\"code\":400}";
            } else if (dex == null) {
                answer = "{\"code\":200,\"request_interval\":60,\"update_switch\":1,\"need_update\":0}";
            } else {
                String name = dex.getName();
                answer = "{\"code\":200,\"request_interval\":60,\"update_switch\":1,\"need_update\":1"
                        + ",\"url\":\"https://api.example/dex/" + name + "\""
                        + ",\"md5\":\"" + md5(Files.readAllBytes(dex.toPath())) + "\""
                        + ",\"svr\":\"" + name.substring("calbetor-".length(), name.length() - ".dex".length()) + "\"}";
            }
        } catch (Exception e) {
            answer = "{\"code\":400}";
        }
        StubServer.send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String decrypt(String body) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.getDecoder().decode(body);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 256) {
            out.write(cipher.doFinal(data, offset, Math.min(256, data.length - offset)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static File newestDex() {
        File[] files = new File(StubServer.ROOT, "www/api.example/dex").listFiles((dir, name) -> name.startsWith("calbetor-") && name.endsWith(".dex"));
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (newest == null || file.getName().compareTo(newest.getName()) > 0) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
