/*
 * Tracks the headset profile proxy. On connect it stores the proxy on the service and calls
 * access$4700; on disconnect it clears the reference, so later code sees null. Other profile types
 * are ignored.
 */
package fenronor.pd.service;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

final class MobilityService$24 implements BluetoothProfile.ServiceListener {
    private MobilityService service;

    MobilityService$24(MobilityService paramMobilityService) {
        this.service = paramMobilityService;
    }

    @Override
    public final void onServiceConnected(int profileType, BluetoothProfile profile) {
        // 1 is the headset profile
        if (profileType == 1) {
            // The cast depends on the profile type check above.
            this.service.bluetoothHeadset = (BluetoothHeadset)profile;
            MobilityService.access$4700(this.service);
        }
    }

    @Override
    public final void onServiceDisconnected(int profileType) {
        if (profileType == 1) {
            this.service.bluetoothHeadset = null;
        }
    }
}
