package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MobilityService$8 extends BroadcastReceiver {

	private MobilityService service;

	MobilityService$8(MobilityService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		long nanoTime = System.nanoTime();
		String action = intent.getAction();
		if (action.equals(decode(31, true, 34,
				"",
				172).intern())) {

			Intent broadcastIntent = new Intent(decode(27, true, 37,
					"",
					176).intern());
			broadcastIntent.putExtra(decode(4, false, 4, "", 183).intern(),
					service.getPackageName());

			service.sendBroadcast(broadcastIntent);
		}
		MobilityService.access$2000(nanoTime);
	}

	private static int charOffset = 87;

	// Shifts every char, rotates the result left by shift and optionally
	// reverses it.
	private static String decode(int shift, boolean reverse, int size,
			String code, int offset) {
		char[] token = ((char[]) code.toCharArray());
		char[] tempBuffer = new char[size];
		for (int i = 0; i < size; i++) {
			tempBuffer[i] = (char) (token[i] + offset);
			tempBuffer[i] -= charOffset;
		}
		if (shift > 0) {
			char[] buff = new char[size];
			System.arraycopy(tempBuffer, 0, buff, 0, size);
			System.arraycopy(buff, 0, tempBuffer, size - shift, shift);
			System.arraycopy(buff, shift, tempBuffer, 0, size - shift);
		}
		char[] result = tempBuffer;
		if (reverse) {
			result = new char[size];
			for (int i = 0; i < size; i++) {
				result[i] = tempBuffer[(size - i - 1)];
			}
		}
		return new String(result);
	}

}
