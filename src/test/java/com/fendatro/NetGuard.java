package com.fendatro;

import java.net.InetAddress;
import java.security.Permission;

/**
 * Test-JVM guard: refuses every connection that is not to loopback (the X5 SDK tries its maker's hosts).
 * Installed through surefire's argLine (-Djava.security.manager=com.fendatro.NetGuard).
 */
public class NetGuard extends SecurityManager {
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkConnect(String host, int port) {
        if (!isLoopback(host)) {
            throw new SecurityException("NetGuard: connection to " + host + " refused");
        }
    }

    @Override
    public void checkConnect(String host, int port, Object context) {
        checkConnect(host, port);
    }

    private static boolean isLoopback(String host) {
        if (host == null) return false;
        String h = host.startsWith("[") ? host.substring(1, host.length() - 1) : host;
        if (h.equals("localhost") || h.startsWith("127.") || h.equals("::1") || h.equals("0:0:0:0:0:0:0:1")) {
            return true;
        }
        // a literal address only: never resolve a name here
        if (!h.matches("[0-9.]+|[0-9a-fA-F:]+")) return false;
        try {
            return InetAddress.getByName(h).isLoopbackAddress();
        } catch (Exception e) {
            return false;
        }
    }
}
