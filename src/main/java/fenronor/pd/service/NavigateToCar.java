package fenronor.pd.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NavigateToCar extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final Intent intent = new Intent(decryptString(0, (char) 23507).intern());
		intent.setClassName(getPackageName(), decryptString(33, (char) 62246).intern());
		startService(intent);
		finish();
	}// -onResume

	private static long keyMultiplier = 6418762496164806383L;

	private static char[] keyChars = {

	};

	private static String decryptString(final int starting, final char secretKey) {
		final char[] retval = new char[33];
		for (int idx = 0; idx < 33; idx++) {
			final char nextKey = keyChars[starting + idx];
			final long bigMultiplied = idx * keyMultiplier;
			final char bigMultChar = (char) bigMultiplied;
			final int valOf = nextKey ^ bigMultChar ^ secretKey;
			final char nextChar = (char) valOf;
			retval[idx] = nextChar;
		}
		return new String(retval);
	}// -decryptString

}
