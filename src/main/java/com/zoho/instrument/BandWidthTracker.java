/*
 * Sums byte counts from MIIOAnalytics and WMSIOAnalytics objects into two static trees of nested
 * maps, and records which ports each schema has seen in each direction. The tree bandwidth is
 * keyed by access, then schema, then component, then a counter name. bandwidthV2 adds a
 * "destination:port" level before the counter name. Each add calls addRx and then addTx. Each of
 * those replaces null labels with defaults, walks or creates every level, and adds the object's rx
 * or tx value to both trees. The resetAndGet methods return one tree and swap in empty maps, so
 * callers get the counts gathered since the last reset; resetAndGetSocketsData does the same for
 * socketsData.
 */
package com.zoho.instrument;

import java.net.InetAddress;
import java.net.MIIOAnalytics;
import java.net.WMSIOAnalytics;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BandWidthTracker {

	/**
	 * Direction key used in the inner maps of socketsData; addSocketData chooses incoming when the
	 * address matches this host and outgoing in every other case.
	 */
	public static final String MAP_KEY_INCOMING = "incoming";

	public static final String MAP_KEY_OUTGOING = "outgoing";

	/**
	 * Maps schema to direction key to the set of ports seen. The outer maps are Hashtables and the
	 * port sets come from ConcurrentHashMap.newKeySet, so a port added twice is stored once.
	 */
	private static Map<String, Map<String, Set<Integer>>> socketsData = new Hashtable<>();

	/**
	 * Totals keyed by access, then schema, then component, then counter name, where the name is
	 * "totalread" or "totalwrite". addRx and addTx write into the same component-level map, so one
	 * map holds both names.
	 */
	private static ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>> bandwidth = new ConcurrentHashMap<>();

	/**
	 * The same totals with one more level, access, schema, component, "destination:port", then
	 * counter name, so traffic is split per remote endpoint. Every addRx or addTx call updates
	 * this tree and bandwidth with the same labels.
	 */
	private static ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>>> bandwidthV2 = new ConcurrentHashMap<>();

	/**
	 * Records both directions for one MIIOAnalytics under component "unknown". The read total is
	 * added before the write total, each taken from the object's own rx and tx values.
	 */
	public static void add(String access, String schema, MIIOAnalytics miIOAnalytics) {
		addRx(access, schema, miIOAnalytics);
		addTx(access, schema, miIOAnalytics);
	}
	public static void add(String access, String schema, String component, MIIOAnalytics miIOAnalytics) {
		addRx(access, schema, component, miIOAnalytics);
		addTx(access, schema, component, miIOAnalytics);
	}
	/**
	 * WMSIOAnalytics variant. Unlike the MIIOAnalytics path, a null schema here is stored as "udp"
	 * rather than "unknown".
	 */
	public static void add(String access, String schema, WMSIOAnalytics wmsioAnalytics) {
		addRx(access, schema, wmsioAnalytics);
		addTx(access, schema, wmsioAnalytics);
	}
	public static void add(String access, String schema, String component, WMSIOAnalytics wmsioAnalytics) {
		addRx(access, schema, component, wmsioAnalytics);
		addTx(access, schema, component, wmsioAnalytics);
	}
	/**
	 * Passes a null component, which the four-argument addRx stores under "unknown".
	 */
	public static void addRx(String access, String schema ,MIIOAnalytics miioAnalytics) {
		addRx(access, schema, null, miioAnalytics);
	}

	/**
	 * Adds the object's rx value to the "totalread" counter in both trees. Example: access "a",
	 * schema null, component null and rx 100 raise
	 * bandwidth["a"]["unknown"]["unknown"]["totalread"] by 100. The same call raises the matching
	 * counter under the "destination:port" key in bandwidthV2 by 100. Counters only grow until a
	 * resetAndGet call swaps the trees out.
	 */
	public static void addRx(String access, String schema, String component, MIIOAnalytics miioAnalytics) {

		// ConcurrentHashMap rejects null keys with a NullPointerException, so each null label is
		// replaced with a default before any lookup.
		if (access == null)
			access = "unknown";

		if (schema == null)
			schema = "unknown";

		if (component == null)
			component = "unknown";

		// Each level is created on first use. If another thread put that level first, merge keeps
		// and returns its one, so all calls with the same keys add to the same AtomicLong.
		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>> schemamap = bandwidth.get(access);
		if(schemamap ==null)
		{
			schemamap= new ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>();
			schemamap = bandwidth.merge(access, schemamap, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>> componentmap = schemamap.get(schema);
		if(componentmap ==null)
		{
			componentmap= new ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>();
			componentmap = schemamap.merge(schema, componentmap, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, AtomicLong> readmap = componentmap.get(component);
		if(readmap ==null)
		{
			readmap = new ConcurrentHashMap<String, AtomicLong>();
			readmap = componentmap.merge(component, readmap, (existing, created) -> existing);
		}

		// This component-level map is shared with addTx, which puts "totalwrite" beside this key.
		AtomicLong readcount = readmap.get("totalread");
		if(readcount ==null)
		{
			readcount= new AtomicLong();
			readcount = readmap.merge("totalread", readcount, (existing, created) -> existing);
		}

		// addAndGet adds atomically, so concurrent calls that reach the same AtomicLong lose no
		// increments. getRx() is read here and again for bandwidthV2, once per tree.
		readcount.addAndGet(miioAnalytics.getRx().get());

		// Second walk, over bandwidthV2, with the same access, schema and component keys plus a
		// destination level.
		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>> schemamapV2 = bandwidthV2.get(access);
		if(schemamapV2 ==null)
		{
			schemamapV2= new ConcurrentHashMap<>();
			schemamapV2 = bandwidthV2.merge(access, schemamapV2, (existing, created) -> existing);
		}
		//schema
		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>> componentmapV2 = schemamapV2.get(schema);
		if(componentmapV2 ==null)
		{
			componentmapV2= new ConcurrentHashMap<>();
			componentmapV2 = schemamapV2.merge(schema, componentmapV2, (existing, created) -> existing);
		}
		//component
		ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>> destinationmapV2 = componentmapV2.get(component);
		if(destinationmapV2 ==null)
		{
			destinationmapV2 = new ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>();
			destinationmapV2 = componentmapV2.merge(component, destinationmapV2, (existing, created) -> existing);
		}
		//destination
		String dest = miioAnalytics.getDestination()+":"+miioAnalytics.getPort();

		// The key joins destination and port with a colon, so traffic to one destination on two
		// ports gets two separate counters.
		ConcurrentHashMap<String, AtomicLong> readmapV2 = destinationmapV2.get(dest);
		if(readmapV2 ==null)
		{
			readmapV2 = new ConcurrentHashMap<String, AtomicLong>();
			readmapV2 = destinationmapV2.merge(dest, readmapV2, (existing, created) -> existing);
		}

		AtomicLong readcountV2 = readmapV2.get("totalread");
		if(readcountV2 ==null)
		{
			readcountV2= new AtomicLong();
			readcountV2 = readmapV2.merge("totalread", readcountV2, (existing, created) -> existing);
		}

		readcountV2.addAndGet(miioAnalytics.getRx().get());

	}

	public static void addRx(String access, String schema ,WMSIOAnalytics wmsioAnalytics) {
		addRx(access, schema, null, wmsioAnalytics);
	}

	/**
	 * Same steps as the MIIOAnalytics addRx, fed from a WMSIOAnalytics object.
	 */
	public static void addRx(String access, String schema,String component,WMSIOAnalytics wmsioAnalytics) {

		if (access == null)
			access = "unknown";

		// A null schema becomes "udp" here. WMSIOAnalytics traffic without a schema therefore
		// lands in a different branch from MIIOAnalytics traffic, which uses "unknown".
		if (schema == null)
			schema = "udp";

		if (component == null)
			component = "unknown";

		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>> schemamap = bandwidth.get(access);
		if(schemamap ==null)
		{
			schemamap= new ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>();
			schemamap = bandwidth.merge(access, schemamap, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>> componentmap = schemamap.get(schema);
		if(componentmap ==null)
		{
			componentmap= new ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>();
			componentmap = schemamap.merge(schema, componentmap, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, AtomicLong> readmap = componentmap.get(component);
		if(readmap ==null)
		{
			readmap = new ConcurrentHashMap<String, AtomicLong>();
			readmap = componentmap.merge(component, readmap, (existing, created) -> existing);
		}

		AtomicLong readcount = readmap.get("totalread");
		if(readcount ==null)
		{
			readcount= new AtomicLong();
			readcount = readmap.merge("totalread", readcount, (existing, created) -> existing);
		}

		// When access, schema and component match, this adds to the same "totalread" counter that
		// MIIOAnalytics calls use.
		readcount.addAndGet(wmsioAnalytics.getRx().get());

		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>> schemamapV2 = bandwidthV2.get(access);
		if(schemamapV2 ==null)
		{
			schemamapV2= new ConcurrentHashMap<>();
			schemamapV2 = bandwidthV2.merge(access, schemamapV2, (existing, created) -> existing);
		}
		//schema
		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>> componentmapV2 = schemamapV2.get(schema);
		if(componentmapV2 ==null)
		{
			componentmapV2= new ConcurrentHashMap<>();
			componentmapV2 = schemamapV2.merge(schema, componentmapV2, (existing, created) -> existing);
		}
		//component
		ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>> destinationmapV2 = componentmapV2.get(component);
		if(destinationmapV2 ==null)
		{
			destinationmapV2 = new ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>();
			destinationmapV2 = componentmapV2.merge(component, destinationmapV2, (existing, created) -> existing);
		}

		// The destination key is built as in the MIIOAnalytics path, destination and port joined
		// by a colon.
		String dest = wmsioAnalytics.getDestination()+":"+wmsioAnalytics.getPort();

		ConcurrentHashMap<String, AtomicLong> readmapV2 = destinationmapV2.get(dest);

		if(readmapV2 ==null)
		{
			readmapV2 = new ConcurrentHashMap<String, AtomicLong>();
			readmapV2 = destinationmapV2.merge(dest, readmapV2, (existing, created) -> existing);
		}
		AtomicLong readcountV2 = readmapV2.get("totalread");
		if(readcountV2 ==null)
		{
			readcountV2= new AtomicLong();
			readcountV2 = readmapV2.merge("totalread", readcountV2, (existing, created) -> existing);
		}

		readcountV2.addAndGet(wmsioAnalytics.getRx().get());

	}

	public static void addTx(String access, String schema ,MIIOAnalytics miioAnalytics) {
		addTx(access, schema, null, miioAnalytics);
	}

	/**
	 * Write side of the MIIOAnalytics counters, in the same tree that addRx fills.
	 */
	public static void addTx(String access, String schema,String component,MIIOAnalytics miioAnalytics) {

		if (access == null)
			access = "unknown";

		if (schema == null)
			schema = "unknown";

		if (component == null)
			component = "unknown";

		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>> schemamap = bandwidth.get(access);
		if(schemamap ==null)
		{
			schemamap= new ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>();
			schemamap = bandwidth.merge(access, schemamap, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>> componentmap = schemamap.get(schema);
		if(componentmap ==null)
		{
			componentmap= new ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>();
			componentmap = schemamap.merge(schema, componentmap, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, AtomicLong> writemap = componentmap.get(component);
		if(writemap ==null)
		{
			writemap = new ConcurrentHashMap<String, AtomicLong>();
			writemap = componentmap.merge(component, writemap, (existing, created) -> existing);
		}

		// "totalwrite" lives in the same component map that addRx fills with "totalread", so a
		// reader finds both totals under one key path.
		AtomicLong writecount = writemap.get("totalwrite");
		if(writecount ==null)
		{
			writecount= new AtomicLong();
			writecount = writemap.merge("totalwrite", writecount, (existing, created) -> existing);
		}

		// Adds the tx value. As in addRx, getTx() is read once for each tree.
		writecount.addAndGet(miioAnalytics.getTx().get());

		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>> schemamapV2 = bandwidthV2.get(access);
		if(schemamapV2 ==null)
		{
			schemamapV2= new ConcurrentHashMap<>();
			schemamapV2 = bandwidthV2.merge(access, schemamapV2, (existing, created) -> existing);
		}
		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>> componentmapV2 = schemamapV2.get(schema);
		if(componentmapV2 ==null)
		{
			componentmapV2= new ConcurrentHashMap<>();
			componentmapV2 = schemamapV2.merge(schema, componentmapV2, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>> destinationmapV2 = componentmapV2.get(component);
		if(destinationmapV2 ==null)
		{
			destinationmapV2 = new ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>();
			destinationmapV2 = componentmapV2.merge(component, destinationmapV2, (existing, created) -> existing);
		}

		// This key matches the one addRx builds, so read and write totals for one endpoint share a
		// map in bandwidthV2.
		String dest = miioAnalytics.getDestination()+":"+miioAnalytics.getPort();
		ConcurrentHashMap<String, AtomicLong> writemapV2 = destinationmapV2.get(dest);
		if(writemapV2 ==null)
		{
			writemapV2 = new ConcurrentHashMap<String, AtomicLong>();
			writemapV2 = destinationmapV2.merge(dest, writemapV2, (existing, created) -> existing);
		}

		AtomicLong writecountV2 = writemapV2.get("totalwrite");
		if(writecountV2 ==null)
		{
			writecountV2= new AtomicLong();
			writecountV2 = writemapV2.merge("totalwrite", writecountV2, (existing, created) -> existing);
		}

		writecountV2.addAndGet(miioAnalytics.getTx().get());

	}

	public static void addTx(String access, String schema ,WMSIOAnalytics wmsioAnalytics) {
		addTx(access, schema, null, wmsioAnalytics);
	}

	/**
	 * WMSIOAnalytics write path. It mirrors addRx for this type, including the "udp" default for a
	 * null schema.
	 */
	public static void addTx(String access, String schema,String component,WMSIOAnalytics wmsioAnalytics) {

		if (access == null)
			access = "unknown";

		if (schema == null)
			schema = "udp";

		if (component == null)
			component = "unknown";

		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>> schemamap = bandwidth.get(access);
		if(schemamap ==null)
		{
			schemamap= new ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>();
			schemamap = bandwidth.merge(access, schemamap, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>> componentmap = schemamap.get(schema);
		if(componentmap ==null)
		{
			componentmap= new ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>();
			componentmap = schemamap.merge(schema, componentmap, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, AtomicLong> writemap = componentmap.get(component);
		if(writemap ==null)
		{
			writemap = new ConcurrentHashMap<String, AtomicLong>();
			writemap = componentmap.merge(component, writemap, (existing, created) -> existing);
		}

		AtomicLong writecount = writemap.get("totalwrite");
		if(writecount ==null)
		{
			writecount= new AtomicLong();
			writecount = writemap.merge("totalwrite", writecount, (existing, created) -> existing);
		}

		writecount.addAndGet(wmsioAnalytics.getTx().get());


		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>> schemamapV2 = bandwidthV2.get(access);
		if(schemamapV2 ==null)
		{
			schemamapV2= new ConcurrentHashMap<>();
			schemamapV2 = bandwidthV2.merge(access, schemamapV2, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>> componentmapV2 = schemamapV2.get(schema);
		if(componentmapV2 ==null)
		{
			componentmapV2= new ConcurrentHashMap<>();
			componentmapV2 = schemamapV2.merge(schema, componentmapV2, (existing, created) -> existing);
		}

		ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>> destinationmapV2 = componentmapV2.get(component);
		if(destinationmapV2 ==null)
		{
			destinationmapV2 = new ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>> ();
			destinationmapV2 = componentmapV2.merge(component, destinationmapV2, (existing, created) -> existing);
		}

		String dest = wmsioAnalytics.getDestination()+":"+wmsioAnalytics.getPort();
		ConcurrentHashMap<String, AtomicLong> writemapV2 = destinationmapV2.get(dest);
		if(writemapV2 ==null)
		{
			writemapV2 = new ConcurrentHashMap<String, AtomicLong>();
			writemapV2 = destinationmapV2.merge(dest, writemapV2, (existing, created) -> existing);
		}

		AtomicLong writecountV2 = writemapV2.get("totalwrite");
		if(writecountV2 ==null)
		{
			writecountV2= new AtomicLong();
			writecountV2 = writemapV2.merge("totalwrite", writecountV2, (existing, created) -> existing);
		}

		writecountV2.addAndGet(wmsioAnalytics.getTx().get());

	}

	/**
	 * Returns the V1 tree and installs empty maps for both trees, so the V2 counts gathered since
	 * the last reset are dropped. Later add calls that read the fields start fresh trees, and the
	 * returned map is no longer reached through the field.
	 */
	public static ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>> resetAndGetStats() {
		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>> temp = bandwidth;
		bandwidth = new ConcurrentHashMap<>();
		bandwidthV2 = new ConcurrentHashMap<>();
		return temp;
	}

	/**
	 * Always returns the V1 tree as it was on entry; the flags only choose which fields get fresh
	 * maps. With resetV1Map false, the returned map is the live tree and keeps changing as add
	 * calls arrive.
	 */
	public static ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>> resetAndGetStats(boolean resetV1Map , boolean resetV2Map) {
		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>> temp = bandwidth;
		if(resetV1Map)
		{
			bandwidth = new ConcurrentHashMap<>();
		}
		if(resetV2Map)
		{
			bandwidthV2 = new ConcurrentHashMap<>();
		}

		return temp;
	}

	/**
	 * V2 counterpart of resetAndGetStats(). It returns bandwidthV2 and replaces both trees, so the
	 * V1 counts are dropped.
	 */
	public static ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>>> resetAndGetStatsV2() {
		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>>> temp = bandwidthV2;
		bandwidthV2 = new ConcurrentHashMap<>();
		bandwidth = new ConcurrentHashMap<>();
		return temp;
	}

	/**
	 * Always returns the V2 tree as it was on entry. With resetV2Map false, the caller holds the
	 * live tree, which keeps changing.
	 */
	public static ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>>> resetAndGetStatsV2(boolean resetV1Map , boolean resetV2Map) {
		ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, AtomicLong>>>>> temp = bandwidthV2;
		if(resetV1Map)
		{
			bandwidth = new ConcurrentHashMap<>();
		}
		if(resetV2Map)
		{
			bandwidthV2 = new ConcurrentHashMap<>();
		}

		return temp;
	}

	/**
	 * The function adds socket details to the socketsData object.
	 *
	 * @param schema The "schema" parameter represents the schema or type of the socket.
	 * @param addr   The "addr" parameter represents the IP address of the socket connection.
	 * @param port   The `port` parameter represents the port number of the socket connection.
	 */
	public static void addSocketData(String schema, String addr, int port) {

		// Creates the direction map the first time a schema is seen. putIfAbsent keeps any map
		// another thread inserted after the containsKey check, and the get below returns whichever
		// map is stored. A null schema throws NullPointerException from Hashtable.
		if (!socketsData.containsKey(schema)) {
			socketsData.putIfAbsent(schema, new Hashtable<>());
		}

		Map<String, Set<Integer>> directionMap = socketsData.get(schema);

		InetAddress machineAddr = null;

		// getLocalHost can throw, for example when the host name does not resolve. The exception
		// is swallowed and machineAddr stays null, which sends every port to outgoing.
		try {
			machineAddr = InetAddress.getLocalHost();
		} catch (Exception ignored) {

		}

		// A port counts as incoming only when addr equals this host's address string exactly; any
		// other address, including one written in another form, counts as outgoing. Adding a port
		// already in the set changes nothing.
		if (machineAddr != null && machineAddr.getHostAddress().equals(addr)) {

			if (!directionMap.containsKey(MAP_KEY_INCOMING)) {
				directionMap.putIfAbsent(MAP_KEY_INCOMING, ConcurrentHashMap.newKeySet());
			}

			directionMap.get(MAP_KEY_INCOMING).add(port);

		} else {

			if (!directionMap.containsKey(MAP_KEY_OUTGOING)) {
				directionMap.putIfAbsent(MAP_KEY_OUTGOING, ConcurrentHashMap.newKeySet());
			}

			directionMap.get(MAP_KEY_OUTGOING).add(port);
		}
	}

	/**
	 * The function returns the current socketsData map and replaces it with a new empty one.
	 *
	 * @return The socketsData map collected so far.
	 */
	public static Map<String, Map<String, Set<Integer>>> resetAndGetSocketsData() {
		// Swaps in an empty Hashtable. The caller gets everything recorded since the previous
		// call, and later addSocketData calls write only to the new map.
		Map<String, Map<String, Set<Integer>>> temp = socketsData;
		socketsData = new Hashtable<>();
		return temp;
	}
}
