/*
 * Stand-in for the university's info-session web API, a server that can't be had here. The tests
 * and the start use it; the app only reaches it through the "uwis.api" setting. It listens on
 * 127.0.0.1 and answers
 *   GET <root>/terms/list.json               {"data":{"previous_term":P,"current_term":C,"next_term":N}}
 *   GET <root>/terms/<code>/infosessions.json  {"data":[the data file's sessions dated in that term]}
 * A term's code is (year - 1900) * 10 + 1, 5 or 9 for the terms starting in January, May and
 * September; the current term is today's.
 */
package com.altetra.uwis;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

public class ApiStandIn {
    static int termCode(LocalDate date) {
        return (date.getYear() - 1900) * 10 + (date.getMonthValue() - 1) / 4 * 4 + 1;
    }

    /**
     * Serves the sessions of the JSON array in dataFile and points the app's loaders at it.
     */
    public static HttpServer start(String dataFile) throws Exception {
        final JSONArray sessions = new JSONArray(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/terms/", exchange -> {
            try {
                handle(exchange, sessions);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        server.start();
        System.setProperty("uwis.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2");
        return server;
    }

    private static void handle(HttpExchange exchange, JSONArray sessions) throws Exception {
        String path = exchange.getRequestURI().getPath().substring("/v2/terms/".length());
        LocalDate today = LocalDate.now();
        if (path.equals("list.json")) {
            answer(exchange, new JSONObject()
                    .put("previous_term", termCode(today.minusMonths(4)))
                    .put("current_term", termCode(today))
                    .put("next_term", termCode(today.plusMonths(4))));
        } else if (path.matches("\\d+/infosessions.json")) {
            int term = Integer.parseInt(path.substring(0, path.indexOf('/')));
            JSONArray inTerm = new JSONArray();
            for (int i = 0; i < sessions.length(); i++) {
                JSONObject session = sessions.getJSONObject(i);
                if (termCode(LocalDate.parse(session.getString("date"))) == term) {
                    inTerm.put(session);
                }
            }
            answer(exchange, inTerm);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static void answer(HttpExchange exchange, Object data) throws Exception {
        byte[] body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
