/*
 * Plain stand-in for the instrumented JDK's per-socket TCP counters, which can't be had here.
 * The real JDK fills these records as sockets read and write; here the caller makes them and adds
 * to rx and tx itself.
 */
package java.net;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MIIOAnalytics {

    private static final ConcurrentHashMap<String, MIIOAnalytics> map = new ConcurrentHashMap<>();

    private final AtomicLong rx = new AtomicLong();

    private final AtomicLong tx = new AtomicLong();

    private final String destination;

    private final int port;

    public MIIOAnalytics(String destination, int port) {
        this.destination = destination;
        this.port = port;
    }

    /** TCP sockets by destination. */
    public static ConcurrentHashMap<String, MIIOAnalytics> getMap() {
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
