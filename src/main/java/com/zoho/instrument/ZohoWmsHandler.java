/*
 * Handles a traffic-stats callback. It first records socket details for the given map of
 * MIIOAnalytics values and for WMSIOAnalytics.getMap(). It then adds each TCP entry's counters and
 * each UDP entry's counters through the stats adapter. An exception stops the remaining steps and
 * is logged together with the map.
 */
package com.zoho.instrument;

import java.net.MIIOAnalytics;
import java.net.WMSIOAnalytics;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoWmsHandler implements IOHandlerInterface{

    private static final Logger LOGGER = Logger.getLogger(ZohoWmsHandler.class.getName());

    public void handleTrafficStats(ConcurrentHashMap map){
        try {
            Map<String, WMSIOAnalytics> udpMap = WMSIOAnalytics.getMap();
            ZohoWmsStatsAdapter.addSocketStats(map,udpMap);
            for (Object destination : map.keySet()) {
                ZohoWmsStatsAdapter.add((MIIOAnalytics) map.get(destination));
            }
            for (String destination : udpMap.keySet()) {
                ZohoWmsStatsAdapter.addUDPStats(udpMap.get(destination));
            }
        }
        catch (Exception e){
            LOGGER.log(Level.SEVERE,"MIIOEXP ZWSA --> issue while processing miIOAnalytics for map : "+map,e);
        }
    }
}
