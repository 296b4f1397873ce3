/*
 * Looks up addresses and host names, finds a local address by prefix, and asks a remote service
 * for this host's public IPv4 address. Each method is a separate static call, and the only shared
 * state is the logger. The lookup methods pass UnknownHostException up to the caller. getLocalIpv6
 * can throw SocketException. getExtranetIpv4 logs failures and returns a string instead.
 */
package org.renmeto.bedrock.util.network;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：网络相关
 *
 */
public class NetworkUtils {
    private static final Logger log = LoggerFactory.getLogger(NetworkUtils.class);

    private NetworkUtils() {
    }

    /**
     * 根据域名获取ipv4地址
     *
     * @param domain 外网域名
     * @return 公网IP
     * @throws UnknownHostException UnknownHostException
     */
    public static String getIpv4ByDomain(String domain) throws UnknownHostException {
        // A literal address string is parsed without a lookup. A null or empty domain gives the
        // loopback address rather than an error.
        InetAddress resultServer = InetAddress.getByName(domain);
        return resultServer.getHostAddress();
    }

    /**
     * 根据ipv4地址获取域名
     *
     * @param ipv4 公网ip
     * @return 公网域名
     * @throws UnknownHostException UnknownHostException
     */
    public static String getDomainByIpv4(String ipv4) throws UnknownHostException {
        if (ipv4 != null && !ipv4.isEmpty()) {
            // split drops trailing empty parts, so "1.2.3.4." still yields four parts and is
            // accepted, while "1.2.3" fails the length check.
            String[] ipStr = ipv4.split("\\.");
            if (ipStr.length != 4) {
                throw new UnknownHostException("Invalid IP address: " + ipv4);
            } else {
                byte[] ipBytes = new byte[4];

                try {
                    for (int i = 0; i < 4; ++i) {
                        int m = Integer.parseInt(ipStr[i]);
                        if (m >= 0 && m <= 255) {
                            // Values above 127 wrap into negative bytes, e.g. 200 becomes -56.
                            // getByAddress reads only the bit pattern, so the address is
                            // unchanged.
                            ipBytes[i] = (byte) (m & 255);
                        } else {
                            throw new UnknownHostException("Invalid IP address: " + ipv4);
                        }
                    }
                } catch (NumberFormatException e) {
                    throw new UnknownHostException("Invalid IP address: " + ipv4);
                }

                InetAddress inetAddressByIp = InetAddress.getByAddress(ipBytes);
                // If the reverse lookup fails, getCanonicalHostName returns the dotted address
                // text instead of throwing.
                return inetAddressByIp.getCanonicalHostName();
            }
        } else {
            throw new UnknownHostException("Invalid IP address: " + ipv4);
        }
    }

    /**
     * 获取本机ipv6地址
     *
     * @return 公网IP
     */
    public static String getLocalIpv6() throws SocketException {
        Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
        while (enumeration.hasMoreElements()) {
            NetworkInterface network = enumeration.nextElement();
            if (!network.isVirtual() && network.isUp()) {
                Enumeration<InetAddress> addresses = network.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first address on an up, non-virtual interface whose text starts with one
                    // of the four listed prefixes wins. The order follows the enumeration order of
                    // interfaces and addresses.
                    if ((address instanceof Inet4Address || address instanceof Inet6Address) &&
                            (address.getHostAddress().startsWith("2409") || address.getHostAddress().startsWith("2408")
                                    || address.getHostAddress().startsWith("240e") || address.getHostAddress().startsWith("240a"))) {
                        // This strips the scope suffix, e.g. "2409:8a00::1%eth0" becomes
                        // "2409:8a00::1". It relies on the text containing a "%".
                        return address.getHostAddress().substring(0, address.getHostAddress().lastIndexOf("%"));
                    }
                }
            }
        }
        // An empty string means no interface had a matching address.
        return "";
    }

    /**
     * 获取ipv4公网地址
     *
     * @return 公网IP
     */
    public static String getExtranetIpv4() {
        StringBuilder result = new StringBuilder();
        BufferedReader in = null;
        try {
            // The bedrock.extranet.ipv4.url system property can replace the default echo service.
            URL realUrl = new URL(System.getProperty("bedrock.extranet.ipv4.url", "https://ipv4.icanhazip.com"));
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 建立实际的连接
            connection.connect();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            // Lines are joined with no separator, so a multi-line reply runs together.
            while ((line = in.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            log.error("获取ipv4公网地址异常", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                log.error("获取ipv4公网地址异常", e2);
            }
        }
        // After an error this returns whatever was read before it, often "", never null.
        return result.toString().trim();
    }

}
