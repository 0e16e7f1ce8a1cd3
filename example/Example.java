import com.zoho.instrument.BandWidthTracker;
import com.zoho.instrument.ZohoWmsStatsAdapter;

import java.net.InetAddress;
import java.net.MIIOAnalytics;
import java.net.WMSIOAnalytics;
import java.util.HashMap;

/**
 * Plays the instrumented JDK's part: puts a few socket records into the stand-in, starts the
 * library, and prints what it filed. Run after the build with
 * java --patch-module java.base=target/stubs -cp target/classes example/Example.java
 */
public class Example {

    public static void main(String[] args) throws Exception {

        String localHost = InetAddress.getLocalHost().getHostAddress();
        MIIOAnalytics incoming = new MIIOAnalytics(localHost, 8443);
        incoming.getRx().addAndGet(1200);
        incoming.getTx().addAndGet(3400);
        MIIOAnalytics.getMap().put(localHost, incoming);

        MIIOAnalytics outgoing = new MIIOAnalytics("192.0.2.10", 5222);
        outgoing.getRx().addAndGet(56);
        outgoing.getTx().addAndGet(78);
        MIIOAnalytics.getMap().put("192.0.2.10", outgoing);

        WMSIOAnalytics udp = new WMSIOAnalytics("192.0.2.20", 3478);
        udp.getRx().addAndGet(90);
        udp.getTx().addAndGet(12);
        WMSIOAnalytics.getMap().put("192.0.2.20", udp);

        HashMap<Integer, String> ports = new HashMap<>();
        ports.put(8443, "api_https");
        ports.put(5222, "chat_xmpp_presence");
        ZohoWmsStatsAdapter.initialize(ports);

        Thread.sleep(1000);

        System.out.println("sockets: " + BandWidthTracker.resetAndGetSocketsData());
        System.out.println("V2: " + BandWidthTracker.resetAndGetStatsV2(false, false));
        System.out.println("V1: " + BandWidthTracker.resetAndGetStats());
    }
}
