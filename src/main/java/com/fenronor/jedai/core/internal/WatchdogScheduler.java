package com.fenronor.jedai.core.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.watchdog.AlarmReceiver;
import com.fenronor.jedai.core.watchdog.WatchdogJobService;

import java.util.List;

/**
 * Schedules the watchdog: a repeating 60s alarm and an hourly periodic job.
 */
public class WatchdogScheduler implements Lifecycle {

	private static final JedAILogger LOGGER;

	private final long intervalMillis;
	private final AlarmScheduler alarmScheduler;

	private final Context context;
	private final MetricsStore metricsStore;

	public WatchdogScheduler(AlarmScheduler alarmScheduler, Context context, MetricsStore metricsStore) {
		this.intervalMillis = 1L * 60L * 60L * 1000L; // 1h sleep interval
		this.alarmScheduler = alarmScheduler;
		this.context = context;
		this.metricsStore = metricsStore;
	}

	/**
	 * Cancels the repeating alarm.
	 */
	@Override
	public final void start() {
		final String action = decodeString(127, null, null, "").intern();
		final Intent intent = new Intent(alarmScheduler.context, AlarmReceiver.class);
		intent.setAction(action);
		final PendingIntent alarmIntent = PendingIntent.getBroadcast(alarmScheduler.context, 7, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		if (alarmIntent != null) {
			alarmScheduler.alarmManager.cancel(alarmIntent);
			alarmIntent.cancel();
		} else {
			counterA = (counterB + 105) % 128;
			AlarmScheduler.LOGGER.warning(AlarmScheduler.decodeText(127, null, null, "").intern());
			counterB = (counterA + 105) % 128;
		}
		LOGGER.info(decodeString(127, null, null, "").intern());
	}

	/**
	 * Registers the repeating alarm if it is missing and schedules the periodic watchdog job.
	 */
	@Override
	public final void stop() {
		final String action = decodeString(127, null, null, "").intern();
		final Intent intent = new Intent(alarmScheduler.context, AlarmReceiver.class);
		intent.setAction(action);
		intent.putExtra(AlarmScheduler.decodeText(127, null, null, "").intern(), 7);
		final PendingIntent ultraAlarmIntent = PendingIntent.getBroadcast(alarmScheduler.context, 7, intent, PendingIntent.FLAG_NO_CREATE);
		final boolean checkIfUltraAlarmIsRegistered;
		if (ultraAlarmIntent != null) {
			counterB = (counterA + 89) % 128;
			checkIfUltraAlarmIsRegistered = true;
		} else {
			checkIfUltraAlarmIsRegistered = false;
		}
		AlarmScheduler.LOGGER.fine(AlarmScheduler.decodeText(127, null, null, "").intern(), action, Integer.valueOf(7), Long.valueOf(60000L), Boolean.valueOf(checkIfUltraAlarmIsRegistered));
		if (!checkIfUltraAlarmIsRegistered) {
			final PendingIntent alarmIntent = PendingIntent.getBroadcast(alarmScheduler.context, 7, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (alarmIntent != null) {
				alarmScheduler.alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 60000L, 60000L, alarmIntent);
			} else {
				AlarmScheduler.LOGGER.warning(AlarmScheduler.decodeText(127, null, null, "").intern());
			}
		}
		LOGGER.info(decodeString(127, null, null, "").intern());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(decodeString(127, null, null, "").intern());
			List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
			for (JobInfo info : allPendingJobs) if (info.getId() == 4626) return;

			try {
				final int result = jobScheduler.schedule(new JobInfo.Builder(4626, new ComponentName(context, WatchdogJobService.class)).setPeriodic(intervalMillis).build());
				if (result == JobScheduler.RESULT_FAILURE) {
					final int step = counterA + 73;
					counterB = step % 128;
					if (step % 2 != 0) {
						LOGGER.warning(decodeString(62, null, null, "").intern());
					} else {
						LOGGER.warning(decodeString(127, null, null, "").intern());
					}
				}
				return;
			} catch (Throwable throwable) {
				// fall through to the warning below
			}
			LOGGER.warning(decodeString(127, null, null, "").intern());
		}
	}

	private static int counterA = 1;
	private static int counterB;
	private static boolean flagFirst;
	private static boolean flagSecond;
	private static char[] cipherTable;
	private static int cipherShift;

	static {
		initCipher();
		LOGGER = JedAILogger.getLogger(WatchdogScheduler.class);
		final int step = counterB + 45;
		counterA = step % 128;
		if (step % 2 == 0) {
			((WatchdogScheduler) null).baseHashCode();
		}
	}

	static void initCipher() {
		cipherShift = 66;
		flagFirst = true;
		flagSecond = true;
		cipherTable = new char[]{};
	}

	private static String decodeString(int offset, int[] indices, String chars, String bytes) {
		try {
			byte[] byteInput = null;
			if (bytes != null) {
				int step = counterA + 79;
				counterB = step % 128;
				byteInput = bytes.getBytes("");
				step = counterA + 51;
				counterB = step % 128;
			}
			final char[] charInput = chars != null ? chars.toCharArray() : null;
			final char[] table = cipherTable;
			final int shift = cipherShift;
			if (!flagSecond) {
				if (!flagFirst) {
					int length = indices.length;
					char[] result = new char[length];
					for (int k = 0; k < length; k++) {
						result[k] = (char) (table[indices[length - 1 - k] - offset] - shift);
					}
					return new String(result);
				}
				counterA = (counterB + 97) % 128;
				int length = charInput.length;
				char[] result = new char[length];
				for (int k = 0; k < length; k++) {
					counterB = (counterA + 1) % 128;
					result[k] = (char) (table[charInput[length - 1 - k] - offset] - shift);
					counterB = (counterA + 47) % 128;
				}
				return new String(result);
			}
			int length = byteInput.length;
			char[] result = new char[length];
			for (int k = 0; k < length; k++) {
				result[k] = (char) (table[byteInput[length - 1 - k] + offset] - shift);
			}
			return new String(result);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Rethrows the given throwable unchanged, checked or not.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private int baseHashCode() {
		return super.hashCode();
	}

}
