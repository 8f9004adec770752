package com.fenronor.jedai.common;

import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.stats.Stats;

import java.util.List;
import java.util.Map;

/**
 * The external API to control the JedAI framework like starting or stopping JedAI,
 * or setting its parameters.
 */
public interface JedAIApi {
    /**
     * Configures advanced JedAI parameters. <br>
     * Warning:<br>
     * Use this for development purposes only.
     * @param fields the parameters to set, by name.
     */
    void setInternal(Map<String, Object> fields);
    /**
     * Sets the location gathering rate when in or out of a vehicle.<br>
     * Warning:<br>
     * Use this for development purposes only.
     * @param location rate in seconds.
     * @param inVehicle true/false update the rate when in or out of vehicle.
     */
    void setInVehicleLocationRate(int location, boolean inVehicle);
    /**
     * All development tools like logging, debugging, localization etc.<br>
     * Warning:<br>
     * Use this for development purposes only.
     * @return DevTools object
     */
    DevTools getDevTools();
	/**
	 * Starts the JedAI framework.
	 */
	void start();
	/**
	 * Stops the JedAI framework.
	 */
	void stop();

	/**
	 * @return the JedAI version.
	 */
	String getVersion();

	/**
	 * Retrieves the counter values for a requested period, for summaries display purposes.
	 * @param periodType the period to retrieve the counters for.
	 * @return the counters of the requested period.
	 */
	Stats getStats(Stats.Type periodType);

	/**
	 * Register a listener to the JedAI internal events with this {@link EventConfig}.
	 * @param jedAIEventListener the listener to register.
	 * @param eventConfig the event configuration.
	 */
	void registerEvents(JedAIEventListener jedAIEventListener, EventConfig eventConfig);

	/**
	 * Unregister one listener or all listeners from the JedAI internal events.
	 * @param jedAIEventListener to unregister or null in order to remove all listeners.
	 */
	void unregisterEvents(JedAIEventListener jedAIEventListener);
	
	/**
	 * @return the list of the POIs in the JedAI's database.
	 */
	List<Poi> getPoiList();
	
	/**
	 * @return the JedAI database instance.
	 */
	SQLiteDatabase getJedAIDb();
	
	/**
	 * Updates the POI associated with a trip.
	 * @param tripId the trip the POI relates to.
	 * @param poi the POI associated to a Trip.
     * @param isAssociated is POI associated with the trip
	 */
	void updateAssociatedPoi(long tripId, Poi poi, boolean isAssociated);
	
	/**
	 * Updates the POI DB.
     * @param callback notified when the POI database was updated.
     * @return whether the refresh was started.
     */
    boolean refreshPoiDB(Callback callback);

    /**
     * used for updating activity event with type and state.
     */
    void updateActivityWithType(long timestamp, int type, int state, int stillDurationInSec);

    /**
     * For internal use only
     * @return the country
     */
	String getCountry();

    /**
     * Callers of refreshPoiDB pass this in. onPoiDatabaseUpdated is the only signal that the
     * asynchronous POI refresh has finished. The boolean returned by refreshPoiDB says only
     * whether the refresh started, so code that needs the new POI data should wait for this
     * callback rather than act when refreshPoiDB returns.
     */
    interface Callback {
        /**
         * called when async operation is finished
         */
        void onPoiDatabaseUpdated();
    }
}
