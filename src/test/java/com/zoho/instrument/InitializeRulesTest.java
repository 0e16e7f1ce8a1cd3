/*
 * Checks how ZohoWmsStatsAdapter.initialize treats bad and good port labels and how
 * MonitoringClient.initialize fails on the handler property.
 */
package com.zoho.instrument;

import static com.zoho.instrument.SocketRecords.tcp;
import static com.zoho.instrument.SocketRecords.v1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Runs in a JVM of its own: ZohoWmsStatsAdapter initializes once per JVM. */
class InitializeRulesTest {

    @Test
    void aNullLabelAbortsInitializationAndALaterCallParsesTheLabels() {
        HashMap<Integer, String> broken = new HashMap<>();
        // A null label leaves the adapter uninitialized, and a later call with good labels still
        // succeeds.
        broken.put(7001, null);
        ZohoWmsStatsAdapter.initialize(broken);
        assertFalse(ZohoWmsStatsAdapter.isInitialized());

        ZohoWmsStatsAdapter.initialize(new HashMap<>(Map.of(7002, "api_https", 7003, "chat_xmpp_presence",
                7004, "one_two_three_four", 7005, "single")));
        assertTrue(ZohoWmsStatsAdapter.isInitialized());

        // Labels are read as parts between underscores: two parts give access and schema with
        // component unknown, three give all three, and the four-part and one-part labels both land
        // under unknown/unknown/unknown, hence 2.
        for (int port = 7002; port <= 7005; port++)
            ZohoWmsStatsAdapter.add(tcp("192.0.2.1", port, 1, 0));
        assertEquals(1, v1("api", "https", "unknown").get("totalread").get());
        assertEquals(1, v1("chat", "xmpp", "presence").get("totalread").get());
        assertEquals(2, v1("unknown", "unknown", "unknown").get("totalread").get());
    }

    @Test
    void monitoringClientThrowsWithoutAHandlerClass() {
        String property = "com.zoho.instrument.ioanalytics.Handler";
        System.clearProperty(property);
        // An unset property throws IllegalStateException; a name with no class makes Class.forName
        // throw.
        assertThrows(IllegalStateException.class, MonitoringClient::initialize);
        System.setProperty(property, "com.zoho.instrument.NoSuchHandler");
        assertThrows(ClassNotFoundException.class, MonitoringClient::initialize);
    }
}
