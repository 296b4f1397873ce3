/*
 * Stand-in for the public-IPv4 lookup service (https://ipv4.icanhazip.com) that
 * NetworkUtils.getExtranetIpv4 asks. It is not that service: an HTTP server on 127.0.0.1 that
 * answers every GET with the requesting client's IP address as plain text and a newline.
 *
 * Start: java stubs/ExtranetIpv4Server.java PORT
 * Use:   -Dbedrock.extranet.ipv4.url=http://127.0.0.1:PORT
 */
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class ExtranetIpv4Server {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("ExtranetIpv4Server listening on http://127.0.0.1:" + args[0]);
    }
}
