package com.zoho.instrument;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A handler for the socket counters of the instrumented JDK, named by the system property
 * com.zoho.instrument.ioanalytics.Handler.
 */
public interface IOHandlerInterface {

    /**
     * @param map MIIOAnalytics records of the TCP sockets, by destination.
     */
    void handleTrafficStats(ConcurrentHashMap map);
}
