/*
 * Checks name and address lookups and the extranet IPv4 query, which reads its service URL from a
 * system property so a local server can answer. The property is cleared after each test so no URL
 * leaks into the next.
 */
package org.renmeto.bedrock.util.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NetworkUtilsTest {

    private static final String URL_PROPERTY = "bedrock.extranet.ipv4.url";

    @AfterEach
    void clearProperty() {
        System.clearProperty(URL_PROPERTY);
    }

    @Test
    void looksUpAddressesNamesAndTheExtranetIpv4() throws Exception {
        assertTrue(InetAddress.getByName(NetworkUtils.getIpv4ByDomain("localhost")).isLoopbackAddress());
        assertFalse(NetworkUtils.getDomainByIpv4("127.0.0.1").isEmpty());
        // Passes for an empty string or one beginning 2408, 2409, 240a or 240e.
        assertTrue(NetworkUtils.getLocalIpv6().matches("|240[89ae].*"));

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            // The server answers the client address plus a newline, so the newline is expected to
            // be trimmed.
            assertEquals("127.0.0.1", NetworkUtils.getExtranetIpv4());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void anUnreachableExtranetServiceGivesAnEmptyAnswer() {
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:1");
        // A failed request gives an empty string here, not null.
        assertEquals("", NetworkUtils.getExtranetIpv4());
    }

    @Test
    void invalidIpv4TextIsRejected() {
        // Covers null, empty, too few and too many parts, an octet above 255 and a non-digit.
        for (String text : new String[]{null, "", "1.2.3", "1.2.3.256", "1.2.x.4", "1.2.3.4.5"}) {
            assertThrows(UnknownHostException.class, () -> NetworkUtils.getDomainByIpv4(text), String.valueOf(text));
        }
    }
}
