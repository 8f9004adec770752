package com.fenronor.jedai.common;

import com.fenronor.jedai.common.poi.Point;

/**
 * 
 * The data sent to listeners when JedAI detects an event.
 *
 */
public abstract class JedAIEvent {

	/**
	 * Each type is a distinct power of two (1, 2, 4, 8, 16, 32), so several types can be OR-ed
	 * into one long without overlap. A new type must take the next unused bit, 64, not the next
	 * integer.
	 */
	public static final long VISIT_START_EVENT_TYPE   = 1;
	public static final long VISIT_END_EVENT_TYPE     = 2;
	public static final long GEOFENCE_ENTER_EVENT_TYPE= 4;
	public static final long GEOFENCE_EXIT_EVENT_TYPE = 8;
	public static final long ACTIVITY_START_EVENT_TYPE= 16;
	public static final long ACTIVITY_END_EVENT_TYPE  = 32;
		
	private long mEventTimestamp;
	private Point mLocation; 
	private long mEventType;
	
	/**
	 * Create an JedAI event with the specific timestamp on the specific location.
	 * @param timestamp the time of the event.
	 * @param location the location of the event.
	 * @param eventType the type of the event.
	 */
	protected JedAIEvent(long timestamp, Point location, long eventType){
		mEventTimestamp = timestamp;
		mLocation = location;
		mEventType = eventType;
	}	
	
	/**
	 * @return the location in which the event occurred.
	 */
	public Point getLocation() {
		return mLocation;
	}
	/**
	 * @return the timestamp in which the event occurred.
	 */
	public long getTimestamp(){
		return mEventTimestamp;
	}
	/**
	 * @return the type of the event.
	 */	
	public long getType(){
		return mEventType;
	}	
}
