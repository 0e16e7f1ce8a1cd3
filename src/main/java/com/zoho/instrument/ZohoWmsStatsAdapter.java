/*
 * Labels local ports with access, schema and component names and forwards per-socket analytics to
 * BandWidthTracker under those labels. initialize sets a system property naming the handler class
 * and registers ports from an optional map. It then calls MonitoringClient.initialize and
 * WMSIOAnalytics.initialize, and marks itself initialized only if every step succeeds.
 * registerPort fills the three port maps that add, addUDPStats and addSocketStats read. A port
 * that was never registered gives null labels, which BandWidthTracker replaces with defaults.
 */
package com.zoho.instrument;

import java.net.MIIOAnalytics;
import java.net.WMSIOAnalytics;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoWmsStatsAdapter {

    /**
     * Labels keyed by local port. registerPort fills all three together, and the add methods read
     * them by the port of each analytics object.
     */
    private static ConcurrentHashMap<Integer,String> accessMap = new ConcurrentHashMap<>();

    private static ConcurrentHashMap<Integer,String> schemaMap = new ConcurrentHashMap<>();

    private static ConcurrentHashMap<Integer,String> componentMap = new ConcurrentHashMap<>();

    /**
     * Set to true only after every step in initialize succeeds. A failed initialize leaves it
     * false, so the next call runs all steps again.
     */
    private static boolean isInitialized = false;

    private static final Logger LOGGER = Logger.getLogger(ZohoWmsStatsAdapter.class.getName());
    public static void initialize(){

        initialize(null);
    }

    public static void initialize(HashMap<Integer,String> accessschemamap){

        if (!isInitialized) {

            // This is set before the try, so the property stays set even when a later step throws.
            System.setProperty("com.zoho.instrument.ioanalytics.Handler", "com.zoho.instrument.ZohoWmsHandler");

            try {

                if (accessschemamap != null) {

                    for (int port : accessschemamap.keySet()) {

                        // Values take the form access_schema or access_schema_component.
                        // "web_https" registers access "web", schema "https" and component
                        // "unknown", while "web_https_api" sets component "api". Any other part
                        // count is skipped. A null value throws, and the catch leaves the adapter
                        // uninitialized.
                        String[] accessSchema = accessschemamap.get(port).split("_");
                        if (accessSchema.length == 2)
                            registerPort(port, accessSchema[0], accessSchema[1], "unknown");
                        else if (accessSchema.length == 3)
                            registerPort(port, accessSchema[0], accessSchema[1], accessSchema[2]);

                    }

                }

                MonitoringClient.initialize();

                WMSIOAnalytics.initialize();

                isInitialized = true;

                LOGGER.info("PS ZWSA --> ZohoWmsStatsAdapter initialized");

            }
            catch (Exception ex){
                LOGGER.log(Level.SEVERE,"PS ZWSA --> ZohoWmsStatsAdapter not initialized, exception occurred",ex);
            }
        }
        else {
            LOGGER.info("ZWSA --> Already initialized ZohoWmsStatsAdapter");
        }

    }

    public static boolean isInitialized(){

        return isInitialized;
    }

    /**
     * Overwrites any earlier labels for the port. Null labels throw NullPointerException from
     * ConcurrentHashMap.put.
     */
    public static void registerPort(int port,String access,String schema){
        accessMap.put(port,access);
        schemaMap.put(port,schema);
        componentMap.put(port,"unknown");
    }

    public static void registerPort(int port,String access,String schema,String component){
        accessMap.put(port,access);
        schemaMap.put(port,schema);
        componentMap.put(port,component);
    }

    /**
     * An unregistered port yields null labels, which BandWidthTracker stores as "unknown".
     * Exceptions, including one from a null argument, are logged and not rethrown, so one bad
     * entry does not end the handler's loop.
     */
    public static void add(MIIOAnalytics miIOAnalytics){
        try {
            int port = miIOAnalytics.getPort();
            String access = accessMap.get(port);
            String schema = schemaMap.get(port);
            String component = componentMap.get(port);
            BandWidthTracker.add(access, schema, component, miIOAnalytics);
        }
        catch (Exception e){
            if(miIOAnalytics!=null)
                LOGGER.log(Level.SEVERE,"PS ZWSA -> Error while add MIIOAnalytics for port : "+miIOAnalytics.getPort(),e);
            else
                LOGGER.log(Level.SEVERE,"PS ZWSA -> Error while add MIIOAnalytics : miIOAnalytics is null",e);
        }
    }

    /**
     * Same lookup for UDP traffic. For an unregistered port, BandWidthTracker uses schema "udp"
     * rather than "unknown".
     */
    public static void addUDPStats(WMSIOAnalytics wmsioAnalytics){

        try {
            int port = wmsioAnalytics.getPort();
            String access = accessMap.get(port);
            String schema = schemaMap.get(port);
            String component = componentMap.get(port);
            BandWidthTracker.add(access,schema,component,wmsioAnalytics);
        }
        catch (Exception e){
            if(wmsioAnalytics!=null)
                LOGGER.log(Level.SEVERE,"PS ZWSA -> Error while add WMSIOAnalytics for port : "+wmsioAnalytics.getPort(),e);
            else
                LOGGER.log(Level.SEVERE,"PS ZWSA -> Error while add WMSIOAnalytics : wmsIOAnalytics is null",e);
        }
    }
    /**
     * The function records socket details of the TCP and UDP sockets.
     *
     * @param tcpSocketMap A Map containing MIIOAnalytics objects for TCP sockets.
     * @param udpSocketMap A Map containing WMSIOAnalytics objects for UDP sockets.
     */
    public static void addSocketStats(Map tcpSocketMap, Map<String, WMSIOAnalytics> udpSocketMap) {

        try {

            // tcp socket details population
            for (Object dest : tcpSocketMap.keySet()) {

                MIIOAnalytics miioAnalytics = (MIIOAnalytics) tcpSocketMap.get(dest);

                int port = miioAnalytics.getPort();

                // Unregistered TCP ports are filed under "tcp" here, while their byte counts go
                // under "unknown" in BandWidthTracker.
                String schema = schemaMap.getOrDefault(port, "tcp");

                BandWidthTracker.addSocketData(schema, miioAnalytics.getDestination(), miioAnalytics.getPort());
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "SOCKETS_STAT ZWSA --> Error while recording tcp socket stats --> ", e);
        }

        try {

            // udp socket details population
            for (String dest : udpSocketMap.keySet()) {

                WMSIOAnalytics wmsioAnalytics = udpSocketMap.get(dest);

                int port = wmsioAnalytics.getPort();

                // Unregistered UDP ports use "udp", the same schema BandWidthTracker gives their
                // byte counts.
                String schema = schemaMap.getOrDefault(port, "udp");

                BandWidthTracker.addSocketData(schema, wmsioAnalytics.getDestination(), wmsioAnalytics.getPort());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "SOCKETS_STAT ZWSA --> Error while recording udp socket stats --> ", e);
        }
    }

}
