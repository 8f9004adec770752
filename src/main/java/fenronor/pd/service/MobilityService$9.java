package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class MobilityService$9 extends BroadcastReceiver {

	private MobilityService service;
	private static int offsetB = -1360044814;
	private static int xorKey = -705415498;
	private static byte[] data = {};
	private static int delta = 4;

	// Builds a string whose chars are running sums over the data table,
	// read backwards from the given index.
	private static String decode(int base, int index) {
		StringBuilder sb = new StringBuilder();
		int count = delta - 5;
		boolean fromTable = count == -1;
		if (fromTable) {
			if (data != null)
				count = (byte) (data[offsetB + index] + delta);
			else
				count = (short) (((short[]) null)[offsetB + index] + delta);
		}
		if (count > 0) {
			int position = offsetB + (index + count - 2) + (fromTable ? 1 : 0);
			char c = (char) (xorKey + base);
			sb.append(c);
			for (int i = 1; i < count; i++) {
				if (data != null)
					c = (char) (data[position] + c);
				else
					c = (char) ((short) ((short[]) null)[position] + c);
				position--;
				sb.append(c);
			}
		}
		return sb.toString();
	}

	MobilityService$9(MobilityService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		long nanoTime = System.nanoTime();
		String action = intent.getAction();
		if (action.equals(decode(705415595, 1360044814).intern())) {
			NetworkInfo netInfo = null;
			try {
				netInfo = (NetworkInfo) intent
						.getParcelableExtra(decode(705415608, 1360044843).intern());
			} catch (Exception ignored) {
				// an unreadable extra is treated as missing
			}
			if (netInfo != null) {
				if (netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
					MobilityService.networkState.wifiConnected = true;
					MobilityService.networkState.wifiConnectedAt = System.currentTimeMillis();
					MobilityService.mobilityStatus.wifiConnected = true;
					WifiManager wifiManager = (WifiManager) service
							.getSystemService(decode(705415617, 1360044854).intern());
					MobilityService.access$1300(service, wifiManager);
				}
				if (netInfo.getState().equals(
						NetworkInfo.State.DISCONNECTED)) {
					MobilityService.networkState.wifiConnected = false;
					MobilityService.mobilityStatus.wifiConnected = false;
					MobilityService.networkState.wifiName = "";
					MobilityService.networkState.wifiIdentified = false;
				}
				MobilityService.access$1100(service, 6);
			}
		}
		MobilityService.access$2000(nanoTime);
	}
}
