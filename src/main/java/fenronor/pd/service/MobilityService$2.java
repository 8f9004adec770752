/*
 * Forwards every broadcast it receives to MobilityService.access$2800 on the owning service,
 * whatever its action or extras; the context and intent go unused.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MobilityService$2 extends BroadcastReceiver {
    private MobilityService service;

    MobilityService$2(MobilityService paramMobilityService) {
        this.service = paramMobilityService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MobilityService.access$2800(this.service);
    }
}
