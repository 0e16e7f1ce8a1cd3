package com.zoho.instrument;

import java.net.MIIOAnalytics;
import java.net.WMSIOAnalytics;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Socket records for the tests. Kept out of the test classes so that no test method names a type
 * of the stand-in: surefire discovers the test classes in its own JVM, where java.base is not
 * patched.
 */
class SocketRecords {

    static MIIOAnalytics tcp(String destination, int port, long rx, long tx) {
        MIIOAnalytics socket = new MIIOAnalytics(destination, port);
        socket.getRx().set(rx);
        socket.getTx().set(tx);
        return socket;
    }

    static WMSIOAnalytics udp(String destination, int port, long rx, long tx) {
        WMSIOAnalytics socket = new WMSIOAnalytics(destination, port);
        socket.getRx().set(rx);
        socket.getTx().set(tx);
        return socket;
    }

    /** The V1 leaf for the given labels, without resetting anything. */
    static Map<String, AtomicLong> v1(String access, String schema, String component) {
        return BandWidthTracker.resetAndGetStats(false, false).get(access).get(schema).get(component);
    }
}
