package com.fenronor.jedai.core.internal;

import android.app.AlarmManager;
import android.content.Context;

public final class AlarmManagerProvider {

    private static int counterA = 1;
    private static int counterB;
    private static char[] cipherTable = {};
    private static long cipherKey = -9022053379299222881L;

	private static String decryptChars(int count, int index, char seed) {
		counterB = (counterA + 15) % 128;
		char[] chars = new char[count];
		int i = 0;
		while (i < count) {
			final int step = counterB + 75;
			counterA = step % 128;
			if (step % 2 != 0) {
				chars[i] = (char) (int) (cipherTable[index + i] ^ i * cipherKey ^ seed);
				i++;
			} else {
				chars[i] = (char) (int) (cipherTable[index >> i] % (i & cipherKey) ^ seed);
				i += 124;
			}
		}
		return new String(chars);
	}

    public final AlarmManager getAlarmManager(Context context)
    {
	    counterA = (counterB + 39) % 128;
	    final AlarmManager alarmManager = (AlarmManager) context.getSystemService(decryptChars(5, 0, (char) 0).intern());
	    final int step = counterA + 23;
	    counterB = step % 128;
	    if (step % 2 == 0) {
	        return alarmManager;
	    }
	    int divisionByZero = 97 / 0;
	    return alarmManager;
    }

	public final Lifecycle asWatchdog(WatchdogScheduler scheduler) {
		final int step = counterA + 43;
		counterB = step % 128;
		if (step % 2 != 0) {
			((AlarmManagerProvider) null).baseHashCode();
		}
		return scheduler;
	}

	private int baseHashCode() {
		return super.hashCode();
	}
}
