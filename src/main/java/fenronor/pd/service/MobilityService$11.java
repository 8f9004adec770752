/*
 * Handles GPS satellite-status events by counting satellites with a positive signal-to-noise ratio
 * and writing the results into the shared MobilityService.sensorState. Every such event bumps a
 * counter. From the eighth event on, satellites with signal also set a detection flag and have
 * their SNR stored in satelliteSnrs, keyed by PRN. The count for each event is appended to the
 * satelliteCounts string after a decoded string, so that string grows with every satellite-status
 * event.
 */
package fenronor.pd.service;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public final class MobilityService$11 implements GpsStatus.Listener {
    /**
     * Table from which decrypt copies its working sequence, so memory[0] plus memory[1] must stay
     * within its length.
     */
    private static char[] keyChars = {'\u0010'};
    private MobilityService service;

    // Decodes an obfuscated string from the character table using offset, length, increment and rotation.
    private static String decrypt(final String message, int[] memory) {
        final byte[]  secret                  = message.getBytes(StandardCharsets.ISO_8859_1);
        final int     sequenceOffset          = memory[0];
        final int     sequenceLength          = memory[1];
        final int     sequenceIncrement       = memory[2];
        final int     sequenceRepeat          = memory[3];
        final char[]  sequence                = new char[sequenceLength];
        {
            char[] key = keyChars;
            System.arraycopy(key, sequenceOffset, sequence, 0, sequenceLength);
        }
        final char[] result;
        if (secret == null) {
            result = sequence;
        }
        else {
            result = new char[sequenceLength];
            char previous = 0;
            for (int i=0; i<sequenceLength; i++) {
                // Each output char is twice the table char, plus 1 when the matching byte equals
                // 1, minus the previous output char; for example, table char 10, byte 1 and
                // previous 0 give 21.
                previous = result[i] = (char) (sequence[i]*2 + (secret[i] == 1 ? 1 : 0) - previous);
            }
        }
        if (sequenceRepeat > 0) {
            final char[] temporary = new char[sequenceLength];
            System.arraycopy(result, 0, temporary, 0, sequenceLength);
            // Rotates left by sequenceRepeat, so the first sequenceRepeat chars move to the end;
            // with length 5 and repeat 2, ABCDE becomes CDEAB.
            System.arraycopy(temporary, 0, result, sequenceLength-sequenceRepeat, sequenceRepeat);
            System.arraycopy(temporary, sequenceRepeat, result, 0, sequenceLength-sequenceRepeat);
        }
        if (sequenceIncrement > 0) {
            for (int i=0; i<sequenceLength; i++) {
                // memory[2] is the same value as sequenceIncrement, and it is subtracted from
                // every char.
                result[i] -= memory[2];
            }
        }
        return new String(result);
    }

    MobilityService$11(MobilityService paramMobilityService) {
        this.service = paramMobilityService;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            return;
        }
        // Passing null lets the location manager allocate a new GpsStatus; a null result ends
        // handling for this event.
        GpsStatus gpsStatus = this.service.locationManager.getGpsStatus(null);
        if (gpsStatus == null) {
            return;
        }
        int satellitesWithSignal = 0;
        Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
        // The counter is incremented before the loop, so on the eighth event it already reads 8
        // and the check below passes.
        MobilityService.sensorState.gpsStatusEventCount++;
        while (satellites.hasNext()) {
            GpsSatellite satellite = satellites.next();
            if (satellite.getSnr() > 0.0F) {
                // Signal strengths are stored only after more than seven status events
                if (MobilityService.sensorState.gpsStatusEventCount > 7) {
                    MobilityService.sensorState.gpsSignalDetected = true;
                    MobilityService.satelliteSnrs.put(satellite.getPrn(), satellite.getSnr());
                }
                // Counted whatever the event threshold, so the appended count covers early events
                // too.
                satellitesWithSignal++;
            }
        }
        MobilityService.SensorState state = MobilityService.sensorState;
        // With 3 satellites above zero SNR, the decoded string and then 3 are appended to the
        // existing text.
        state.satelliteCounts = state.satelliteCounts + decrypt("", new int[]{}).intern() + satellitesWithSignal;
    }
}
