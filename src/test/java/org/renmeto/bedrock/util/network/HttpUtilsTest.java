/*
 * Runs a JDK HTTP server on loopback for the whole class and checks HttpUtils against it. The echo
 * context returns method, raw query, Content-Type, X-Token and body joined by bars, so each
 * assertion reads what the client sent; other contexts answer 201 and 404.
 */
package org.renmeto.bedrock.util.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpUtilsTest {

    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // 回显：方法|查询串|Content-Type|X-Token|请求体
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A missing query or header turns into the text null through string concatenation.
            String answer = exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "|"
                    + exchange.getRequestHeaders().getFirst("X-Token") + "|" + body;
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.createContext("/created", exchange -> {
            exchange.sendResponseHeaders(201, 4);
            exchange.getResponseBody().write("made".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            byte[] bytes = "no such thing".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void getSendsQueryParametersAndPostSendsAMapAsJson() {
        // Even a GET is expected to carry the JSON Content-Type.
        assertEquals("GET|id=7|application/json;charset=utf-8|null|", HttpUtils.httpGet(base + "/echo", Map.of("id", 7)));
        assertEquals("POST|null|application/json;charset=utf-8|null|{\"name\":\"Li\"}",
                HttpUtils.httpPost(base + "/echo", null, Map.of("name", "Li")));
    }

    @Test
    void severalParametersAreJoinedWithAmpersands() {
        // LinkedHashMap keeps insertion order so the joined query is a=1&b=x, not a hash order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", "x");
        assertEquals(base + "/echo?a=1&b=x", HttpUtils.setRequestParam(base + "/echo", params));
        assertEquals(base + "/echo", HttpUtils.setRequestParam(base + "/echo", new HashMap<>()));
        // Form-style encoding: space becomes +, & becomes %26 and = becomes %3D, so the value
        // stays one parameter.
        assertEquals("GET|q=a+b%26c%3Dd|application/json;charset=utf-8|null|", HttpUtils.httpGet(base + "/echo", Map.of("q", "a b&c=d")));
    }

    @Test
    void postWithOwnHeadersSendsAStringBodyAndAMapBodySkipsNulls() {
        // With a headers map, query map and string body, the expected Content-Type is
        // form-urlencoded instead of JSON.
        assertEquals("POST|q=1|application/x-www-form-urlencoded|abc|plain text",
                HttpUtils.httpPost(base + "/echo", Map.of("X-Token", "abc"), Map.of("q", 1), "plain text"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name", "Li");
        // A null value is expected to be left out of the JSON body.
        body.put("none", null);
        assertEquals("POST|null|application/json;charset=utf-8|null|{\"name\":\"Li\"}",
                HttpUtils.httpPost(base + "/echo", null, body));
    }

    @Test
    void aNon200AnswerGivesItsBodyAndAnUnreachableServerNull() {
        // The cast picks the map overload of httpGet for a null argument; a 404 still returns its
        // body rather than null.
        assertEquals("no such thing", HttpUtils.httpGet(base + "/missing", (Map<String, ?>) null));
        assertEquals("made", HttpUtils.httpPost(base + "/created", null, "x"));
        // Nothing is expected to listen on port 1, so the connection fails and the result is null.
        assertNull(HttpUtils.httpGet("http://127.0.0.1:1/echo", (Map<String, ?>) null));
    }
}
