package fenronor.pd.service.usersleepdetection;

import com.fenronor.jedai.core.internal.CipherMixer;
import fenronor.pd.internal.SleepSettings;
import fenronor.pd.internal.TimeSource;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

public final class UserSleepDetection
{
	// Grid size and table for decoding the encoded strings of this class.
	private static char gridSize = '\u0004';
	private static char[] cipherTable = {};

	// Cached user data.
	public UserSleepStateInfo stateInfo = new UserSleepStateInfo();
	public long lastActivityTime;
	public boolean enabled;

	private SleepListener listener;
	private final SleepSettings settings;

	public TimeSource timeSource;
	
	public UserSleepDetection(TimeSource ts, SleepSettings set, SleepListener lis) {
		settings = set;
		listener = lis;
		timeSource = ts;
	}

	/**
	 * A listener for the sleep state detection module. Notifies when the sleep
	 * state or its confidence has been changed.
	 */
	public static interface SleepListener
	{
		/**
		 * Notifies that the user is sleeping, on sleep start and on confidence change.
		 *
		 * @param confidence The confidence of the sleep state.
		 */
		void onSleeping(float confidence);

		/**
		 * Returns true if the sleep confidence should be raised slightly.
		 */
		boolean isSleepLikely();

		/**
		 * Notifies that the user has woken up.
		 *
		 * @param confidence The confidence of the awake state.
		 */
		void onAwake(float confidence);

		/**
		 * Returns true if the user is currently active, which rules out sleep.
		 */
		boolean isUserActive();
	}

	/**
	 * The sleep state info.
	 */
	public static class UserSleepStateInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;

		// Key for the encoded strings of this class.
		private static char decodeKey = '\u3e8b';

		// The current user state.
		public UserSleepState state;

		// The confidence of the state [0, 1.0].
		public float confidence;

		// The start time of this state
		public long startTime;

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeObject(state);
			out.writeFloat(confidence);
			out.writeLong(startTime);
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			state = (UserSleepState)in.readObject();
			confidence = in.readFloat();
			startTime = in.readLong();
		}

		@Override
		public String toString() {
			return state.name() + decode("", "", "").intern() + confidence + decode("", "", "").intern() + startTime;
		}

		// Decodes an encoded string with a key state that is mixed for every character.
		private static String decode(String text, String seed, String key) {
			char[] keyChars = key.toCharArray();
			char[] seedChars = seed.toCharArray();
			char[] textChars = text.toCharArray();
			char[] keyState = keyChars.clone();
			char[] seedState = seedChars.clone();
			keyState[0] ^= 0xdf81;
			seedState[2] += 26752;
			int length = textChars.length;
			char[] out = new char[length];
			for (int pos = 0; pos < length; pos++) {
				CipherMixer.mixStep(keyState, seedState, pos);
				out[pos] = (char) (textChars[pos] ^ keyState[(pos + 3) % 4] ^ decodeKey);
			}
			return new String(out);
		}
	}

	public final void updateSleepState() {
		if (enabled) {
			if (stateInfo.state == UserSleepState.ACTIVE)
			{
				boolean isUserSleeping;

				if (stateInfo.state == UserSleepState.SLEEPING) {
					isUserSleeping = true;
				}
				else if (!listener.isUserActive()) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(timeSource.now());
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					// Night hours and inactive for more than half an hour.
					isUserSleeping = ((hour >= 22 || hour <= 4) && getInactiveMillis() > 1800000);
				}
				else {
					isUserSleeping = false;
				}

				if (isUserSleeping)
				{
					// The user has just fallen asleep.
					stateInfo.startTime = timeSource.now();
					stateInfo.state = UserSleepState.SLEEPING;
					stateInfo.confidence = computeConfidence();
					listener.onSleeping(stateInfo.confidence);
				}
			}
			else if (stateInfo.state == UserSleepState.SLEEPING)
			{
				boolean isUserWakingUp = true;

				if (stateInfo.state != UserSleepState.ACTIVE && !listener.isUserActive()) {
					long lastInteraction = settings.lastInteractionTime;
					// No interaction since the sleep started.
					if (lastInteraction == 0L || lastInteraction <= stateInfo.startTime) {
						isUserWakingUp = false;
					}
				}

				if (!isUserWakingUp)
				{
					// The user is still sleeping. Update confidence.
					float newConfidence = computeConfidence();

					if (Math.abs(stateInfo.confidence - newConfidence) > 0.001f)
					{
						stateInfo.confidence = newConfidence;
						listener.onSleeping(stateInfo.confidence);
					}
				}
				else
				{
					// User has just waken up.
					stateInfo.startTime = timeSource.now();
					stateInfo.state = UserSleepState.ACTIVE;
					stateInfo.confidence = 1.0f;
					listener.onAwake(stateInfo.confidence);
				}
			}
			else
			{
				throw new IllegalStateException(decode("").intern() + stateInfo.state);
			}
		}	
	}

	// Decodes a 20 character encoded string with a digraph substitution over the cipher table.
	private static String decode(String s) {
		char[] in = s.toCharArray();
		char[] table = cipherTable;
		char size = gridSize;
		char[] out = new char[20];
		for (int pos = 0; pos < 20; pos += 2) {
			char first = in[pos];
			char second = in[pos + 1];
			if (first == second) {
				out[pos] = (char) (first - 106);
				out[pos + 1] = (char) (second - 106);
				continue;
			}
			int row1 = first / size;
			int col1 = first % size;
			int row2 = second / size;
			int col2 = second % size;
			if (col1 == col2) {
				int up1 = (row1 + size - 1) % size;
				int up2 = (row2 + size - 1) % size;
				out[pos] = table[up1 * size + col1];
				out[pos + 1] = table[up2 * size + col2];
			} else if (row1 == row2) {
				int left1 = (col1 + size - 1) % size;
				int left2 = (col2 + size - 1) % size;
				out[pos] = table[left1 + row1 * size];
				out[pos + 1] = table[left2 + row2 * size];
			} else {
				out[pos] = table[row1 * size + col2];
				out[pos + 1] = table[col1 + row2 * size];
			}
		}
		return new String(out);
	}

	private long getInactiveMillis()
	{
		final long stop = (settings.lastInteractionTime == 0) ? (stateInfo.state == UserSleepState.SLEEPING ? Math.min(stateInfo.startTime, lastActivityTime) : lastActivityTime) : settings.lastInteractionTime;
		return (timeSource.now() - stop);
	}
	
	private float computeConfidence()
	{
		///////////////////////////////////////////////////////////////////////////////////////////
		// Compute the confidence according to how long the user has been inactive.			 //
		///////////////////////////////////////////////////////////////////////////////////////////
		float confidence = 0.5f;
		final long time = getInactiveMillis();
		
		if (time < 60 * 60 * 1000)
		{
			confidence = 0.5f;
		}
		else if (time < 60 * 60 * 2000)
		{
			confidence = 0.75f;
		}
		else
		{
			confidence = 0.9f;
		}
		
		confidence += listener.isSleepLikely() ? 0.09f : 0.0f;
		
		return (confidence);
	}
}
