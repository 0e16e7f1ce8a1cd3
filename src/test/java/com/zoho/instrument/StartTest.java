/*
 * Checks that initialize registers the port labels, names ZohoWmsHandler in the handler property
 * and starts a first collection pass that files records already present in the TCP and UDP socket
 * maps.
 */
package com.zoho.instrument;

import static com.zoho.instrument.SocketRecords.tcp;
import static com.zoho.instrument.SocketRecords.udp;
import static com.zoho.instrument.SocketRecords.v1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.MIIOAnalytics;
import java.net.WMSIOAnalytics;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Runs in a JVM of its own: ZohoWmsStatsAdapter initializes once per JVM. */
class StartTest {

    @Test
    void initializeRegistersLabelsAndTheFirstPassFilesExistingSockets() throws Exception {
        MIIOAnalytics.getMap().put("192.0.2.1", tcp("192.0.2.1", 8443, 100, 200));
        WMSIOAnalytics.getMap().put("192.0.2.2", udp("192.0.2.2", 5222, 7, 5));

        ZohoWmsStatsAdapter.initialize(new HashMap<>(Map.of(8443, "api_https", 5222, "chat_xmpp_presence")));

        assertTrue(ZohoWmsStatsAdapter.isInitialized());
        assertEquals("com.zoho.instrument.ZohoWmsHandler", System.getProperty("com.zoho.instrument.ioanalytics.Handler"));
        // The first pass runs on the MonitoringClient thread, so the test polls up to 500 times at
        // 10 ms, about 5 seconds, until the chat label filed from the UDP record appears.
        for (int wait = 0; wait < 500 && !BandWidthTracker.resetAndGetStats(false, false).containsKey("chat"); wait++)
            Thread.sleep(10);
        assertEquals(100, v1("api", "https", "unknown").get("totalread").get());
        assertEquals(200, v1("api", "https", "unknown").get("totalwrite").get());
        assertEquals(7, v1("chat", "xmpp", "presence").get("totalread").get());

        // A second initialize keeps the first labels: after clearing the trees and running one
        // pass by hand, port 8443 still files its 100 read bytes under api/https/unknown and
        // nothing goes under other.
        ZohoWmsStatsAdapter.initialize(new HashMap<>(Map.of(8443, "other_label")));
        BandWidthTracker.resetAndGetStats();
        new ZohoWmsHandler().handleTrafficStats(MIIOAnalytics.getMap());

        assertTrue(ZohoWmsStatsAdapter.isInitialized());
        assertNull(BandWidthTracker.resetAndGetStats(false, false).get("other"));
        assertEquals(100, v1("api", "https", "unknown").get("totalread").get());
    }
}
