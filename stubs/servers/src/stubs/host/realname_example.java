/*
 * Stand-in for the real-name certification service (host realname.example): checks a posted name
 * and 18-digit resident ID number (birth date and check digit) and answers {"code":0,"age":N} or
 * {"code":1,"msg":...}. It holds no register of people, so any well-formed number passes.
 */
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stubs.StubServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class realname_example implements HttpHandler {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().equals("/certification/check")) {
            StubServer.send(exchange, 404, new byte[0]);
            return;
        }
        Map<String, String> form = StubServer.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String name = form.getOrDefault("name", "").trim();
        String id = form.getOrDefault("idNum", "").trim().toUpperCase();
        String answer;
        Integer age = name.length() < 2 ? null : age(id);
        if (age == null) {
            answer = "{\"code\":1,\"msg\":\"实名信息不正确\"}";
        } else {
            answer = "{\"code\":0,\"age\":" + age + "}";
        }
        StubServer.json(exchange, answer);
    }

    /** The holder's age when the number is well formed, else null. */
    static Integer age(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate today = LocalDate.now();
            return birth.isAfter(today) ? null : Period.between(birth, today).getYears();
        } catch (Exception e) {
            return null;
        }
    }
}
