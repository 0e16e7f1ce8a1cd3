/*
 * Checks the static tallies of BandWidthTracker: add, addRx and addTx file counts under access,
 * schema and component labels into a V1 tree summed per label and a V2 tree split further by
 * destination:port, and addSocketData keeps ports by schema. Each read goes through a reset
 * method, so reads meant to clear nothing pass both flags false.
 */
package com.zoho.instrument;

import static com.zoho.instrument.SocketRecords.tcp;
import static com.zoho.instrument.SocketRecords.udp;
import static com.zoho.instrument.SocketRecords.v1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BandWidthTrackerTest {

    @BeforeEach
    void startFresh() {
        // No-argument resetAndGetStats clears both trees, so with the socket reset no tally
        // carries over from another test.
        BandWidthTracker.resetAndGetStats();
        BandWidthTracker.resetAndGetSocketsData();
    }

    @Test
    void addFillsBothTreesAndTheSameLabelsAddUp() {
        // Reads are 100 + 250 + 7 = 357, with addRx ignoring the tx of 999; writes are 10 + 5 + 20
        // = 35, with addTx ignoring the rx of 999; the UDP record stays under https because its
        // schema is given.
        BandWidthTracker.add("api", "https", "web", tcp("192.0.2.1", 8443, 100, 10));
        BandWidthTracker.addRx("api", "https", "web", tcp("192.0.2.1", 8443, 250, 999));
        BandWidthTracker.add("api", "https", "web", udp("192.0.2.1", 8443, 7, 5));
        BandWidthTracker.addTx("api", "https", "web", tcp("192.0.2.1", 8443, 999, 20));

        assertEquals(357, v1("api", "https", "web").get("totalread").get());
        assertEquals(35, v1("api", "https", "web").get("totalwrite").get());
        Map<String, AtomicLong> v2 = BandWidthTracker.resetAndGetStatsV2(false, false)
                .get("api").get("https").get("web").get("192.0.2.1:8443");
        assertEquals(357, v2.get("totalread").get());
        assertEquals(35, v2.get("totalwrite").get());
    }

    @Test
    void missingLabelsAreFiledUnderUnknownAndUdpSchema() {
        // Null labels become unknown, but a UDP record gets schema udp; the two-label calls set
        // component unknown, giving reads 5 + 7 = 12 and writes 6 + 8 = 14.
        BandWidthTracker.add(null, null, null, tcp("192.0.2.1", 80, 1, 2));
        BandWidthTracker.add(null, null, null, udp("192.0.2.1", 53, 3, 4));
        BandWidthTracker.add("api", "https", tcp("192.0.2.1", 443, 5, 6));
        BandWidthTracker.addRx("api", "https", udp("192.0.2.1", 443, 7, 0));
        BandWidthTracker.addTx("api", "https", udp("192.0.2.1", 443, 0, 8));

        assertEquals(1, v1("unknown", "unknown", "unknown").get("totalread").get());
        assertEquals(4, v1("unknown", "udp", "unknown").get("totalwrite").get());
        assertEquals(12, v1("api", "https", "unknown").get("totalread").get());
        assertEquals(14, v1("api", "https", "unknown").get("totalwrite").get());
    }

    @Test
    void resetMethodsReturnOneTreeAndStartTheChosenTreesFresh() {
        // In both reset methods the first flag clears V1 and the second clears V2, whichever tree
        // is returned; here V2 is cleared and V1 keeps its 1.
        BandWidthTracker.add("api", "https", "web", tcp("192.0.2.1", 8443, 1, 1));
        assertTrue(BandWidthTracker.resetAndGetStats(false, true).get("api").get("https").get("web").containsKey("totalread"));
        assertTrue(BandWidthTracker.resetAndGetStatsV2(false, false).isEmpty());
        assertEquals(1, v1("api", "https", "web").get("totalread").get());

        BandWidthTracker.add("api", "https", "web", tcp("192.0.2.1", 8443, 1, 1));
        // Now V1 is cleared while V2 keeps its one top-level key.
        assertTrue(BandWidthTracker.resetAndGetStatsV2(true, false).get("api").get("https").get("web").containsKey("192.0.2.1:8443"));
        assertTrue(BandWidthTracker.resetAndGetStats(false, false).isEmpty());
        assertEquals(1, BandWidthTracker.resetAndGetStatsV2(false, false).size());

        BandWidthTracker.add("api", "https", "web", tcp("192.0.2.1", 8443, 1, 1));
        // Without arguments each method returns its tree and clears both.
        assertEquals(1, BandWidthTracker.resetAndGetStats().get("api").get("https").get("web").get("totalread").get());
        assertTrue(BandWidthTracker.resetAndGetStats(false, false).isEmpty());
        assertTrue(BandWidthTracker.resetAndGetStatsV2(false, false).isEmpty());

        BandWidthTracker.add("api", "https", "web", tcp("192.0.2.1", 8443, 1, 1));
        assertEquals(1, BandWidthTracker.resetAndGetStatsV2().get("api").get("https").get("web").get("192.0.2.1:8443").get("totalwrite").get());
        assertTrue(BandWidthTracker.resetAndGetStats(false, false).isEmpty());
        assertTrue(BandWidthTracker.resetAndGetStatsV2(false, false).isEmpty());
    }

    @Test
    void socketPortsAreSplitIntoIncomingAndOutgoingAndKeptOnce() throws Exception {
        String localHost = InetAddress.getLocalHost().getHostAddress();
        // The local host address counts as incoming and any other as outgoing; the repeated port
        // is kept once, and reading the socket data clears it.
        BandWidthTracker.addSocketData("https", localHost, 8443);
        BandWidthTracker.addSocketData("https", localHost, 8443);
        BandWidthTracker.addSocketData("https", "192.0.2.1", 443);

        Map<String, Set<Integer>> https = BandWidthTracker.resetAndGetSocketsData().get("https");
        assertEquals(Set.of(8443), https.get(BandWidthTracker.MAP_KEY_INCOMING));
        assertEquals(Set.of(443), https.get(BandWidthTracker.MAP_KEY_OUTGOING));
        assertTrue(BandWidthTracker.resetAndGetSocketsData().isEmpty());
    }
}
