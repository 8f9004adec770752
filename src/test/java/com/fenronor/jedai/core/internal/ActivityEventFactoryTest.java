package com.fenronor.jedai.core.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIEvent;
import com.fenronor.jedai.common.activity.ActivityEvent;
import org.junit.Test;

/**
 * The SDK's driving events as the app's find-my-car listener reads them: an in-vehicle start or end
 * is activity type 4 and falls within the event types the app asks for (start | end = 48).
 */
public class ActivityEventFactoryTest {

    @Test
    public void inVehicleEventsAreType4StartsAndEndsThatTheAppsFilterLetsThrough() {
        EventConfig appConfig = new EventConfig.Builder().onEventTypes(16L).onEventTypes(32L).build();
        assertEquals(48L, appConfig.getEventTypes());

        ActivityEvent start = ActivityEventFactory.createActivityInVehicleEvent(null, 1000L, true, 2, 1, 0);
        assertEquals(4, start.getActivityType());
        assertTrue(start.isStart());
        assertEquals(JedAIEvent.ACTIVITY_START_EVENT_TYPE, start.getType());
        assertNotEquals(0L, appConfig.getEventTypes() & start.getType());

        ActivityEvent end = ActivityEventFactory.createActivityInVehicleEvent(null, 2000L, false, 0, 1, 0);
        assertEquals(4, end.getActivityType());
        assertFalse(end.isStart());
        assertEquals(JedAIEvent.ACTIVITY_END_EVENT_TYPE, end.getType());
        assertNotEquals(0L, appConfig.getEventTypes() & end.getType());

        // Other activities keep their own type, which the app's listener ignores.
        ActivityEvent walking = ActivityEventFactory.createActivityEvent(null, 3000L, true, 16, 1);
        assertEquals(16, walking.getActivityType());
    }
}
