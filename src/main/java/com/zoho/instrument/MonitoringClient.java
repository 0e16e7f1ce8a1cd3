package com.zoho.instrument;

import java.net.MIIOAnalytics;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Creates the handler named by the system property com.zoho.instrument.ioanalytics.Handler and
 * hands it the TCP socket records, at once and then once a minute, on one daemon thread.
 */
public class MonitoringClient {

    private static final Logger LOGGER = Logger.getLogger(MonitoringClient.class.getName());

    public static void initialize() throws ReflectiveOperationException {

        String handlerClass = System.getProperty("com.zoho.instrument.ioanalytics.Handler");
        if (handlerClass == null)
            throw new IllegalStateException("com.zoho.instrument.ioanalytics.Handler is not set");

        IOHandlerInterface handler = Class.forName(handlerClass).asSubclass(IOHandlerInterface.class).getDeclaredConstructor().newInstance();

        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "MonitoringClient");
            thread.setDaemon(true);
            return thread;
        });
        executor.scheduleAtFixedRate(() -> handler.handleTrafficStats(MIIOAnalytics.getMap()), 0, 1, TimeUnit.MINUTES);

        LOGGER.info("MC --> MonitoringClient started handler " + handlerClass);
    }
}
