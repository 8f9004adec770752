package com.fenronor.jedai.common;

import java.util.Collection;

/**
 * Which events a {@link JedAIEventListener} receives: a bit mask of the JedAIEvent types, and the
 * activity, confidence and POI filters (0 or null: no filter).
 */
public final class EventConfig {
    private final long mEventTypes;
    private long mActivityTypes;
    private int mMinimalActivityConfidence;
    private Collection<String> mPoiNames;
    private Collection<String> mPoiTypes;

    private EventConfig(Builder builder) {
        mEventTypes = builder.mEventTypes;
    }

    public long getEventTypes() {
        return mEventTypes;
    }

    public long getActivityTypes() {
        return mActivityTypes;
    }

    public int getMinimalActivityConfidence() {
        return mMinimalActivityConfidence;
    }

    public Collection<String> getPoiNames() {
        return mPoiNames;
    }

    public Collection<String> getPoiTypes() {
        return mPoiTypes;
    }

    public static final class Builder {
        private long mEventTypes;

        public Builder() {
        }

        /**
         * Adds event types to receive: JedAIEvent.*_EVENT_TYPE values OR-ed together.
         */
        public Builder onEventTypes(long eventTypes) {
            mEventTypes |= eventTypes;
            return this;
        }

        public EventConfig build() {
            return new EventConfig(this);
        }
    }
}
