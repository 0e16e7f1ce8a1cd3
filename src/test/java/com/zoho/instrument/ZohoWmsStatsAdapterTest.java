/*
 * Checks the adapter's filing rules through registerPort, add, addUDPStats, addSocketStats and one
 * ZohoWmsHandler pass, reading results back from BandWidthTracker.
 */
package com.zoho.instrument;

import static com.zoho.instrument.SocketRecords.tcp;
import static com.zoho.instrument.SocketRecords.udp;
import static com.zoho.instrument.SocketRecords.v1;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.WMSIOAnalytics;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZohoWmsStatsAdapterTest {

    @BeforeEach
    void startFresh() {
        BandWidthTracker.resetAndGetStats();
        BandWidthTracker.resetAndGetSocketsData();
        // The handler pass also reads the global UDP map, so it is emptied here along with the
        // tracker's trees and socket data.
        WMSIOAnalytics.getMap().clear();
    }

    @Test
    void collectionPassFilesPortsThenTcpAndUdpCountsUnderTheirLabels() {
        ZohoWmsStatsAdapter.registerPort(8443, "api", "https", "web");
        ConcurrentHashMap<String, Object> tcpMap = new ConcurrentHashMap<>();
        tcpMap.put("192.0.2.1", tcp("192.0.2.1", 8443, 100, 200));
        tcpMap.put("192.0.2.3", tcp("192.0.2.3", 7100, 1, 0));
        WMSIOAnalytics.getMap().put("192.0.2.2", udp("192.0.2.2", 5000, 7, 5));

        // One pass files TCP records from the given map and UDP records from
        // WMSIOAnalytics.getMap(): port 8443 goes under its labels, the unregistered UDP port 5000
        // under unknown/udp/unknown.
        new ZohoWmsHandler().handleTrafficStats(tcpMap);

        assertEquals(100, v1("api", "https", "web").get("totalread").get());
        assertEquals(200, v1("api", "https", "web").get("totalwrite").get());
        assertEquals(7, v1("unknown", "udp", "unknown").get("totalread").get());
        Map<String, Map<String, Set<Integer>>> sockets = BandWidthTracker.resetAndGetSocketsData();
        // Socket ports are keyed by schema label, or by tcp or udp when the port has none; all
        // count as outgoing since no destination is the local host.
        assertEquals(Set.of(8443), sockets.get("https").get(BandWidthTracker.MAP_KEY_OUTGOING));
        assertEquals(Set.of(7100), sockets.get("tcp").get(BandWidthTracker.MAP_KEY_OUTGOING));
        assertEquals(Set.of(5000), sockets.get("udp").get(BandWidthTracker.MAP_KEY_OUTGOING));
    }

    @Test
    void registeringAPortSetsAllThreeLabelsAndOverwrites() {
        ZohoWmsStatsAdapter.registerPort(7001, "api", "https");
        // Registering with two labels sets component to unknown and each registration replaces the
        // last, so reads are 1 + 4 = 5 under api/https/unknown and 2 under chat/xmpp/presence, the
        // UDP record following the port's labels.
        ZohoWmsStatsAdapter.add(tcp("192.0.2.1", 7001, 1, 0));
        ZohoWmsStatsAdapter.registerPort(7001, "chat", "xmpp", "presence");
        ZohoWmsStatsAdapter.add(tcp("192.0.2.1", 7001, 2, 0));
        ZohoWmsStatsAdapter.registerPort(7001, "api", "https");
        ZohoWmsStatsAdapter.addUDPStats(udp("192.0.2.1", 7001, 4, 0));

        assertEquals(5, v1("api", "https", "unknown").get("totalread").get());
        assertEquals(2, v1("chat", "xmpp", "presence").get("totalread").get());
    }

    @Test
    void badRecordsAreLoggedAndTheUdpSocketsStillRecorded() {
        assertDoesNotThrow(() -> ZohoWmsStatsAdapter.add(null));
        assertDoesNotThrow(() -> ZohoWmsStatsAdapter.addUDPStats(null));
        Map<String, Object> tcpMap = new HashMap<>();
        tcpMap.put("192.0.2.1", "not a socket record");

        // The String value files no tcp port, yet the UDP map in the second argument still records
        // port 7200, even with zero counts.
        ZohoWmsStatsAdapter.addSocketStats(tcpMap, Map.of("192.0.2.2", udp("192.0.2.2", 7200, 0, 0)));

        Map<String, Map<String, Set<Integer>>> sockets = BandWidthTracker.resetAndGetSocketsData();
        assertNull(sockets.get("tcp"));
        assertEquals(Set.of(7200), sockets.get("udp").get(BandWidthTracker.MAP_KEY_OUTGOING));
    }
}
