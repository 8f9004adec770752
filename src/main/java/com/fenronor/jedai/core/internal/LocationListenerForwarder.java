/*
 * Acts as the single LocationListener given to the platform for a LocationListenerBase and fans
 * every callback out to the base's registered listeners. Each listener call is wrapped in a
 * Runnable and posted to the base's Handler, so listeners run on that Handler's thread rather than
 * the caller's. A new fix is first stored, with the current wall-clock time, in the LOCATION entry
 * of the owner's handler map, and only then are listeners notified. unscramble builds the trace
 * message text from its arguments and a static table.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.fenronor.jedai.core.sensors.SensorType;

final class LocationListenerForwarder implements LocationListener {

    // Control-flow counters; some branches taken on their parity deliberately throw.
    private static int flowCounterA = 1;
    private static int flowCounterB = 0;
    /**
     * Supplies the listener list, the Handler and the owning registry; it is set once at
     * construction.
     */
    private LocationListenerBase base;


    LocationListenerForwarder(final LocationListenerBase base) {
        this.base = base;
    }

    @Override
    public final void onLocationChanged(Location newLocation) {
        int i = flowCounterB + 115;
        flowCounterA = i % 128;
        base.getLogger().finest(unscramble(-82, (byte) -112, -158217620, 1265509854, (short) 14).intern(), newLocation.toString());
        // The LOCATION entry has to be a LocationSnapshot2 or this cast throws; the stored
        // timestamp is the time of receipt, not the fix's own time.
        LocationSnapshot2 snapshot = (LocationSnapshot2) base.owner.handlers.get(SensorType.LOCATION);
        snapshot.timestamp = System.currentTimeMillis();
        snapshot.location = newLocation;
        // base.items is read at call time, so only the listeners registered now are notified, each
        // through its own posted task.
        for (final LocationListener listener : base.items) {
            ListenerRegistry registry = base;
            // The posted task holds this reference, so it delivers the fix that arrived here even
            // if a newer update comes before it runs.
            final Location location = newLocation;
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    listener.onLocationChanged(location);
                }

            };

            registry.handler.post(task);
            flowCounterB = (flowCounterA + 119) % 128;
        }
    }


    @Override
    public final void onProviderDisabled(final String provider) {
        int i = flowCounterA + 95;
        flowCounterB = i % 128;
        if (i % 2 != 0) {
            // Deliberately throws an ArithmeticException.
            int divide = 16 / 0;
        }
        // Each listener gets the provider name on the Handler's thread, one posted task per
        // listener.
        for (final LocationListener listener : base.items) {
            ListenerRegistry registry = base;
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    listener.onProviderDisabled(provider);
                }
            };
            registry.handler.post(task);
        }
    }

    @Override
    public final void onProviderEnabled(final String provider) {
        flowCounterA = (flowCounterB + 47) % 128;
        flowCounterA = (flowCounterB + 55) % 128;
        // Like onProviderDisabled, this posts one task per registered listener and calls nothing
        // directly.
        for (final LocationListener listener : base.items) {
            ListenerRegistry registry = base;
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    listener.onProviderEnabled(provider);
                }
            };
            registry.handler.post(task);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        int i = flowCounterA + 1;
        flowCounterB = i % 128;
        if (i % 2 != 0) {
            // Deliberately throws a NullPointerException.
            ((LocationListenerForwarder) null).hashCode();
        }
        // Uses the named StatusChangeRunnable rather than an anonymous class; the extras Bundle is
        // passed by reference, so a listener sees it as it is when the task runs.
        for (LocationListener listener : base.items) {
            base.handler.post(new StatusChangeRunnable(this, listener, provider, status, extras));
        }
        int i3 = flowCounterA + 107;
        flowCounterB = i3 % 128;
        if (i3 % 2 != 0) {
            // Deliberately throws a NullPointerException.
            ((LocationListenerForwarder) null).hashCode();
        }
    }


    private static short[] decodeTableShort;
    private static int decodeBase = -1265509854;
    private static int decodeShift = 104;

    /**
     * Builds a string whose length is lengthOffset plus decodeShift; for example, -82 plus 104
     * gives 22. Only when that sum is -1 is the length read from the table at decodeBase plus
     * index. The first char is firstChar plus keyOffset, and each following char adds a table
     * entry plus delta, XORed with mask.
     */
    private static String unscramble(int lengthOffset, byte mask, int firstChar, int index, short delta) {
        StringBuilder builder = new StringBuilder();
        int length = lengthOffset + decodeShift;
        boolean lengthFromTable;
        if (length == -1) {
            flowCounterA = (flowCounterB + 89) % 128;
            lengthFromTable = true;
        } else {
            lengthFromTable = false;
        }

        if (lengthFromTable) {
            byte[] bytes = decodeTableByte;
            if (bytes != null) {
                int counter = flowCounterA + 39;
                flowCounterB = counter % 128;
                length = (byte) (counter % 2 != 0
                        ? bytes[decodeBase + index] / decodeShift
                        : bytes[decodeBase + index] + decodeShift);
            } else {
                length = (short) (decodeTableShort[decodeBase + index] + decodeShift);
            }
        }

        if (length > 0) {
            flowCounterB = (flowCounterA + 79) % 128;
            // Reading starts near the end of the window and moves down one entry for each
            // character.
            int position = index + length - 2 + decodeBase;
            if (lengthFromTable) {
                flowCounterA = (flowCounterB + 103) % 128;
                position += 1;
            }

            char current = (char) (firstChar + keyOffset);
            builder.append(current);

            for (int i = 1; i < length; i++) {
                int counter = flowCounterA + 75;
                flowCounterB = counter % 128;
                if (counter % 2 != 0) {
                    // Deliberately throws an ArithmeticException.
                    int divide = 41 / 0;
                }
                short value;
                // The byte table is used while it is non-null and the short table otherwise; the
                // sum is narrowed to that table's type before the XOR.
                if (decodeTableByte == null) {
                    value = (short) (decodeTableShort[position] + delta);
                } else {
                    value = (byte) (decodeTableByte[position] + delta);
                }
                // The char addition wraps modulo 65536.
                current += value ^ mask;
                position--;
                builder.append(current);
            }
        }

        return builder.toString();
    }

    private static int keyOffset = 158217702;

    private static byte[] decodeTableByte = {-49, 23, -67, 104, 78, 97, -120, 87, 117, 96, 86, -123, -50, 30, 97, 113, -113, -122, -124, 96, 117, 0};
}
