/*
 * Fans out activity, location, visit and POI geofence notifications to registered listeners,
 * filtering each listener by the bitmasks and POI name and type sets in its EventConfig. Listeners
 * and their configs share one map, listenerRegistry.eventConfigs: addEventListener and
 * removeEventListener change it, and every dispatch method walks it once per incoming sample.
 * startTracking and stopTracking attach and detach poiListener on poiMonitor, and its callbacks
 * route into dispatchPoiEvent. Each delivery logs at fine level, and every path except the POI one
 * also writes an INFO line through logInfo.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.util.Log;

import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIEventListener;
import com.fenronor.jedai.common.JedAILogLevel;
import com.fenronor.jedai.common.activity.ActivityEvent;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.poi.Point;
import com.fenronor.jedai.common.visit.GeofenceEvent;
import com.fenronor.jedai.common.visit.VisitEvent;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Map;

public class ActivityEventDispatcher implements LocationEventSink {

	/**
	 * Log settings looked up by a decoded tag in the shared KeyedValueRegistry; logInfo reads both
	 * its tag and its configured level.
	 */
	private static final TaggedLogger logSettings;
	private static final JedAILogger logger;
	private final PlaceholderHolder locationSource;
	private final EventConfigHolder listenerRegistry;
	private final EmptyHolder configProvider;
	private final PoiSource poiMonitor;
	private final Timestamped clock;
	private final ActivityEventFactory eventFactory;

	static {
		// Must run first, because decode reads __table and __key and the tag on the next line is
		// built with decode.
		initDecodeTable();
		String tag = decode(14, 1010, '\u4b99').intern();
		// Creates the shared registry on first use so the get below cannot run against a missing
		// instance.
		if (KeyedValueRegistry.instance == null) {
			KeyedValueRegistry.instance = new KeyedValueRegistry();
		}
		logSettings = KeyedValueRegistry.instance.get(tag);
		logger = JedAILogger.getLogger(ActivityEventDispatcher.class);
	}

	public ActivityEventDispatcher(final PlaceholderHolder locationSource, final EventConfigHolder listenerRegistry, final EmptyHolder configProvider, final PoiSource poiMonitor,
	                               final Timestamped clock, final ActivityEventFactory eventFactory) {
		this.locationSource = locationSource;
		this.listenerRegistry = listenerRegistry;
		this.configProvider = configProvider;
		this.poiMonitor = poiMonitor;
		this.clock = clock;
		this.eventFactory = eventFactory;
	}

	/**
	 * Builds each char by XOR-ing the table entry at offset plus i with i times __key, truncated
	 * to a char, and with mask. When mask is zero only the key term applies. The caller must keep
	 * offset plus length within the 1024 table slots.
	 */
	private static String decode(final int length, final int offset, final char mask) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (int) (__table[offset + i] ^ i * __key ^ mask);
		}
		return new String(chars);
	}

	/**
	 * Event type bit 0x10 admits samples without status and 0x20 admits samples with status, and
	 * an activityTypes value of zero accepts any activity. For example, eventTypes 0x10 and
	 * activityTypes 4 with activity 4: a sample without status passes, but the same sample with
	 * status is rejected.
	 */
	private static boolean isActivityWanted(final EventConfig config, final int activity, final boolean withStatus) {
		if ((config.getEventTypes() & 0x10L) == 0L) {
			if (withStatus) return false;
		}
		if ((config.getEventTypes() & 0x20L) == 0L) {
			if (!withStatus) return false;
		}
		if (config.getActivityTypes() != 0L) {
			if ((activity & config.getActivityTypes()) == 0L) return false;
		}
		return true;
	}

	/**
	 * A null name or type set means no filter on that field. A non-null set rejects a null poi,
	 * and when both sets are given the poi must match both.
	 */
	private static boolean isPoiWanted(final Poi poi, final EventConfig config) {
		if (config.getPoiNames() != null) {
			if (poi == null) return false;
			if (!config.getPoiNames().contains(poi.getName())) {
				return false;
			}
		}
		if (config.getPoiTypes() != null) {
			if (poi == null) return false;
			if (!config.getPoiTypes().contains(poi.getType())) {
				return false;
			}
		}
		return true;
	}

	// Writes to the Android log when the configured level allows INFO messages
	private static void logInfo(final String format, final Object... args) {
		TaggedLogger tagged = logSettings;
		// Lower ordinals are more verbose, so INFO passes whenever the configured level's ordinal
		// is at most INFO's.
		if (JedAILogLevel.INFO.ordinal() >= tagged.config.logLevel.ordinal()) {
			Log.println(Log.INFO, tagged.tag, String.format(Locale.ENGLISH, format, args));
		}
	}

	/**
	 * Sends a status-free activity event to each listener whose config accepts this activity,
	 * passing the given confidence and a trailing zero.
	 */
	@Override
	public void addLocationSample(final int activity, final long confidence, final Location location) {
		for (Map.Entry<JedAIEventListener, EventConfig> e : listenerRegistry.eventConfigs.entrySet()) {
			EventConfig config = e.getValue();
			JedAIEventListener listener = e.getKey();
			if (isActivityWanted(config, activity, false)) {
				logger.fine(decode(66, 944, '\u601e').intern(), activity, 0);
				ActivityEvent event = ActivityEventFactory.createActivityEvent(location, confidence, false, activity, 0);
				listener.onEvent(event);
				logInfo(decode(66, 944, '\u601e').intern(), event.getActivityType(), event.getConfidence());
			}

		}
	}

	/**
	 * Always tests activity value 4 against each config, so only listeners whose activityTypes is
	 * zero or include bit 4 receive the in-vehicle event built from this location and timestamp.
	 */
	@Override
	public void addLocation(final Location location, final long timestamp) {
		for (Map.Entry<JedAIEventListener, EventConfig> e : listenerRegistry.eventConfigs.entrySet()) {
			EventConfig config = e.getValue();
			JedAIEventListener listener = e.getKey();
			if (isActivityWanted(config, 4, false)) {
				logger.fine(decode(32, 740, '\ufcf9').intern());
				listener.onEvent(ActivityEventFactory.createActivityInVehicleEvent(location, timestamp, false, 0, 1, 0));
				logInfo(decode(26, 772, '\0').intern());
			}
		}
	}

	/**
	 * A departureTime of zero means the visit is still open, so an arrival event is sent under
	 * event bit 1, carrying arrivalTime and row id 0. Otherwise a departure event is sent under
	 * bit 2, carrying rowId and departureTime. For example, departureTime 0 with eventTypes 2
	 * sends nothing.
	 */
	@Override
	public void addSensorConfig(final VisitRecord record) {
		boolean machineInside = record.departureTime == 0L;
		for (Map.Entry<JedAIEventListener, EventConfig> e : listenerRegistry.eventConfigs.entrySet()) {
			EventConfig config = e.getValue();
			JedAIEventListener listener = e.getKey();
			final Poi poi = record.poi;
			if (machineInside ? (config.getEventTypes() & 1L) != 0L : (config.getEventTypes() & 2L) != 0L) {
				if (isPoiWanted(poi, config)) {
					if (!machineInside) {
						logger.fine(decode(94, 400, '\u1286').intern(), record.latitude, record.longitude, record.arrivalTime, record.poi);
						if (poi != null) {
							logInfo(decode(52, 494, '\0').intern(), poi.getName(), poi.getType(), record.latitude, record.longitude);
						} else {
							logInfo(decode(50, 546, '\u46e4').intern(), record.latitude, record.longitude);
						}

						listener.onEvent(new VisitEvent(record.rowId, record.departureTime, new Point(record.latitude, record.longitude), record.poi, false));
					} else {
						logger.fine(decode(95, 199, '\0').intern(), record.latitude, record.longitude, record.arrivalTime, record.poi);
						if (poi != null) {
							logInfo(decode(54, 294, '\u1ada').intern(), poi.getName(), poi.getType(), record.latitude, record.longitude);
						} else {
							logInfo(decode(52, 348, '\ub4b0').intern(), record.latitude, record.longitude);
						}

						listener.onEvent(new VisitEvent(0L, record.arrivalTime, new Point(record.latitude, record.longitude), record.poi, true));
					}
				}
			}
		}
	}

	/**
	 * Here type acts as the confidence compared with the listener's minimum. A positive in-vehicle
	 * confidence selects the value 2 for the event, and zero or less selects 1.
	 */
	@Override
	public void addLocationSampleWithAccuracy(final int type, final int inVehicleConfidence, final Location location, final long timestamp) {
		for (Map.Entry<JedAIEventListener, EventConfig> e : listenerRegistry.eventConfigs.entrySet()) {
			EventConfig config = e.getValue();
			JedAIEventListener listener = e.getKey();
			boolean assignConfidence = isActivityWanted(config, 4, true) && config.getMinimalActivityConfidence() <= type;
			if (assignConfidence) {
				logger.fine(decode(75, 596, '\u6b91').intern(), type, inVehicleConfidence);
				listener.onEvent(ActivityEventFactory.createActivityInVehicleEvent(location, timestamp, true, type, inVehicleConfidence > 0 ? 2 : 1, inVehicleConfidence));
				logInfo(decode(69, 671, '\0').intern(), type, inVehicleConfidence);
			}

		}
	}

	/**
	 * Does nothing when the listener was never added.
	 */
	@Override
	public void removeEventListener(final JedAIEventListener subscriber) {
		listenerRegistry.eventConfigs.remove(subscriber);
	}

	/**
	 * Detaches the same poiListener instance that startTracking attached, which ends POI
	 * deliveries.
	 */
	@Override
	public void stopTracking() {
		poiMonitor.removeListener(poiListener);
	}

	/**
	 * With a minimum of 1, status 2 is rejected and status 1 passes; with a minimum of 2, status 2
	 * passes.
	 */
	@Override
	public void addLocationSampleWithStatus(final int status, final int inVehicleStatus, final Location location, final long timestamp) {
		for (Map.Entry<JedAIEventListener, EventConfig> e : listenerRegistry.eventConfigs.entrySet()) {
			EventConfig config = e.getValue();
			JedAIEventListener listener = e.getKey();
			// status 2 is skipped for listeners that accept the lowest confidence
			boolean assignConfidence = isActivityWanted(config, 4, true)
					&& !(config.getMinimalActivityConfidence() <= 1 && status == 2)
					&& config.getMinimalActivityConfidence() <= status;
			if (assignConfidence) {
				logger.fine(decode(80, 798, '\0').intern(), status);
				listener.onEvent(ActivityEventFactory.createActivityInVehicleEvent(location, timestamp, true, status, 1, 0));
				logInfo(decode(69, 671, '\0').intern(), status, inVehicleStatus);
			}

		}
	}

	/**
	 * Map semantics apply, so adding a listener again replaces its earlier config.
	 */
	@Override
	public void addEventListener(final JedAIEventListener subscriber, final EventConfig geofencingConfig) {
		listenerRegistry.eventConfigs.put(subscriber, geofencingConfig);
	}

	/**
	 * POI geofence events reach listeners only after this call and until stopTracking.
	 */
	@Override
	public void startTracking() {
		poiMonitor.addListener(poiListener);
	}

	/**
	 * Status path: machineStatus serves both as the activity mask for filtering and as the event's
	 * activity, with confidence fixed at 1.
	 */
	@Override
	public void addTimedLocation(final int machineStatus, final long timestamp, final Location location) {
		for (Map.Entry<JedAIEventListener, EventConfig> e : listenerRegistry.eventConfigs.entrySet()) {
			EventConfig config = e.getValue();
			JedAIEventListener listener = e.getKey();
			if (isActivityWanted(config, machineStatus, true)) {
				logger.fine(decode(66, 878, '\uf52c').intern(), machineStatus, 1);
				ActivityEvent event = ActivityEventFactory.createActivityEvent(location, timestamp, true, machineStatus, 1);
				listener.onEvent(event);
				logInfo(decode(66, 878, '\uf52c').intern(), event.getActivityType(), event.getConfidence());
			}

		}
	}

	/**
	 * onChanged maps to event bit 4 (already visited) and onEntered maps to bit 8; onExited sends
	 * nothing.
	 */
	private PoiLocationListener.PoiListener poiListener = new PoiLocationListener.PoiListener() {
		@Override
		public void onChanged(Location location, Poi poi) {
			dispatchPoiEvent(location, poi, true);
		}

		@Override
		public void onEntered(Location location, Poi poi) {
			dispatchPoiEvent(location, poi, false);
		}

		@Override
		public void onExited() {
		}
	};

	/**
	 * The event time comes from clock, not from the location. Location must be non-null because
	 * its coordinates are read unconditionally.
	 */
	private void dispatchPoiEvent(Location location, Poi poi, boolean alreadyVisited) {
		for (Map.Entry<JedAIEventListener, EventConfig> e : listenerRegistry.eventConfigs.entrySet()) {
			EventConfig config = e.getValue();
			JedAIEventListener listener = e.getKey();
			boolean filterOut = false;
			if (alreadyVisited && ((config.getEventTypes() & 4L) == 0L)) {
				filterOut = true;
			} else if (!alreadyVisited && ((config.getEventTypes() & 8L) == 0L)) {
				filterOut = true;
			} else {
				filterOut = !isPoiWanted(poi, config);
			}
			if (!filterOut) {
				GeofenceEvent poiEvent;
				if (alreadyVisited) {
					poiEvent = new GeofenceEvent(clock.getTimestamp(), new Point(location.getLatitude(), location.getLongitude()), poi, true);
					logger.fine(decode(98, 0, '\0').intern(), (poiEvent.getLocation() != null) ? String.valueOf(poiEvent.getLocation().getLatitude()) : decode(4, 195, '\ua99e').intern(), (poiEvent.getLocation() != null) ? String.valueOf(poiEvent.getLocation().getLongitude()) : decode(4, 195, '\ua99e').intern(), poiEvent.getTimestamp(), poi);
				} else {
					poiEvent = new GeofenceEvent(clock.getTimestamp(), new Point(location.getLatitude(), location.getLongitude()), poi, false);
					logger.fine(decode(97, 98, '\0').intern(), (poiEvent.getLocation() != null) ? String.valueOf(poiEvent.getLocation().getLatitude()) : decode(4, 195, '\ua99e').intern(), (poiEvent.getLocation() != null) ? String.valueOf(poiEvent.getLocation().getLongitude()) : decode(4, 195, '\ua99e').intern(), poiEvent.getTimestamp(), poi);
				}
				listener.onEvent(poiEvent);
			}
		}
	}

	/**
	 * The unchecked cast is erased at runtime, so any Throwable, checked or not, is rethrown
	 * without a throws clause; the RuntimeException return type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * 1024 chars filled once during static initialization and read only by decode.
	 */
	private static char[] __table;
	private static long __key;

	/**
	 * Reads the ISO-8859-1 bytes two at a time as big-endian chars into a 1024-slot table. Any
	 * failure is rethrown unchecked, which makes class initialization fail.
	 */
	private static void initDecodeTable() {
		try {
			char[] result = new char[1024];
			ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(result, 0, 1024);
			__table = result;
			__key = -560389983510916395L;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
}
