package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.fenronor.jedai.core.sensors.SensorType;

final class ForwardingLocationListener implements LocationListener {

    private static int keyOffset = 146;

    private LocationSource source;

    ForwardingLocationListener(LocationSource source) {
        this.source = source;
    }

    // Decodes an obfuscated string constant: shifts each char, then optionally rotates and reverses.
    private static String decode(int delta, int rotation, boolean reverse, String text, int length) {

        char[] input = text != null ? text.toCharArray() : null;

        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (input[i] + delta);
            chars[i] -= keyOffset;
        }

        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }

        char[] result;
        if (reverse) {
            result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = chars[length - i - 1];
            }
        } else {
            result = chars;
        }

        return new String(result);
    }

    @Override
    public final void onLocationChanged(final Location location) {

        LocationSnapshot2 fix = (LocationSnapshot2) source.owner.handlers.get(SensorType.LOCATION);
        fix.timestamp = System.currentTimeMillis();
        fix.location = location;

        source.getLogger().finest(decode(240, 13, false, "", 22).intern(), location.toString());

        for (final LocationListener listener : source.items) {

            ListenerRegistry registry = source;
            
            Runnable task = new Runnable() {

                /**
                 * @see Runnable#run()
                 */
                @Override
                public final void run() {
                    listener.onLocationChanged(location);
                }
            };
            
            registry.handler.post(task);
        }
    }

    @Override
    public final void onProviderDisabled(final String provider) {

        for (final LocationListener listener : source.items) {

            ListenerRegistry registry = source;
            ProviderDisabledTask task = new ProviderDisabledTask(this, listener, provider);
            registry.handler.post(task);
        }
    }

    @Override
    public final void onProviderEnabled(final String provider) {

        for (final LocationListener listener : source.items) {
            
            ListenerRegistry registry = source;
            
            Runnable task = new Runnable() {

                /**
                 * @see Runnable#run()
                 */
                @Override
                public final void run() {
                    listener.onProviderEnabled(provider);
                }
            };
            
            registry.handler.post(task);
        }
    }

    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras) {

        for (final LocationListener listener : source.items) {
            
            ListenerRegistry registry = source;
            
            Runnable task = new Runnable() {
                
                /**
                 * @see java.lang.Runnable#run()
                 */
                @Override
                public final void run() {
                    listener.onStatusChanged(provider, status, extras);
                }
            };

            registry.handler.post(task);
        }
    }
}
