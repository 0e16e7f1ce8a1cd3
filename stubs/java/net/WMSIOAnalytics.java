/*
 * Plain stand-in for the instrumented JDK's per-socket UDP counters, which can't be had here.
 * The real JDK fills these records as sockets read and write; here the caller makes them and adds
 * to rx and tx itself.
 */
package java.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class WMSIOAnalytics {

    private static final ConcurrentHashMap<String, WMSIOAnalytics> map = new ConcurrentHashMap<>();

    private final AtomicLong rx = new AtomicLong();

    private final AtomicLong tx = new AtomicLong();

    private final String destination;

    private final int port;

    public WMSIOAnalytics(String destination, int port) {
        this.destination = destination;
        this.port = port;
    }

    /** The real JDK turns UDP counting on here; the stand-in has nothing to turn on. */
    public static void initialize() {
    }

    /** UDP sockets by destination. */
    public static Map<String, WMSIOAnalytics> getMap() {
        return map;
    }

    public AtomicLong getRx() {
        return rx;
    }

    public AtomicLong getTx() {
        return tx;
    }

    public String getDestination() {
        return destination;
    }

    public int getPort() {
        return port;
    }
}
