package fenronor.pd.service;

import fenronor.pd.internal.NavigationSession;
import fenronor.pd.internal.ServiceContext;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Calendar;

public class NavigateActivity extends ListActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		context = new ServiceContext(activity);

		session = new NavigationSession(context.store, MobilityService.settings);

		final Resources res = getResources();
		String packageName = getApplicationContext().getPackageName();
		String id1 = decryptString(2, 6, (char) 0).intern();
		String id2 = decryptString(8, 18, (char) 0).intern();
		String address = packageName + decryptString(0, 1, (char) 0).intern() + id1 + decryptString(1, 1, (char) 0).intern() + id2;

		setTitle(res.getString(getApplicationContext()
		                                .getResources()
		                                .getIdentifier(address, null, null)));

		setTitleColor(Color.GRAY);

		switch (getIntent().getExtras() == null ? 0 : 1) {
		case 0:

			break;
		default:
			uris = getIntent().getExtras()
			                  .getStringArray(decryptString(26, 8, (char) 0).intern());
			titles = getIntent().getExtras()
			                    .getStringArray(decryptString(34, 7, (char) 10033).intern());
			actions = getIntent().getExtras()
			                     .getStringArray(decryptString(41, 7, (char) 0).intern());
			messages = getIntent().getExtras()
			                      .getStringArray(decryptString(48, 5, (char) 53587).intern());

			long time = getIntent().getExtras()
			                       .getLong(decryptString(53, 4, (char) 45867).intern());
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			final int hour = c.get(Calendar.HOUR_OF_DAY);
			final int min = c.get(Calendar.MINUTE);

			final int day = c.get(Calendar.DAY_OF_WEEK);
			String[] daysOfWeek = {decryptString(57, 6, (char) 41038).intern(), decryptString(57, 6, (char) 41038).intern(), decryptString(63, 6, (char) 53630).intern(), decryptString(69, 7, (char) 26823).intern(), decryptString(76, 9, (char) 0).intern(), decryptString(85, 8, (char) 43630).intern(), decryptString(93, 6, (char) 0).intern(), decryptString(99, 8, (char) 0).intern()};

			String value = daysOfWeek[day] + decryptString(107, 1, (char) 32457).intern() + hour + decryptString(0, 1, (char) 0).intern() + min;

			setTitle(value);

			switch (uris != null ? 0 : 1) {
			case 1:

				break;
			default:

				switch (titles == null ? 80 : 74) {
				case 80:

					break;
				default:

					switch (actions != null ? 0 : 1) {
					case 1:

						break;
					default:

						session.label = decryptString(108, 35, (char) 38180).intern();
						adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
						setListAdapter(adapter);
						break;
					}
					break;
				}
				break;
			}

			final NavigateActivity outer = this;
			getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(final AdapterView<?> arg0, final View v, final int index, final long arg3) {
					decryptText("", (byte) 123, 10).intern();

					switch (outer.messages != null ? 0 : 1) {
					case 1:

						break;
					default:
						final String string = outer.messages[index];
						final String title = outer.titles[index];
						final AlertDialog alertDialog = new AlertDialog.Builder(outer.activity).create();
						alertDialog.setTitle(title);
						alertDialog.setMessage(string);
						alertDialog.setCancelable(false);
						alertDialog.setButton(decryptText("", (byte) 82, 2).intern(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
							}
						});
						alertDialog.show();
						break;
					}
					return true;
				}
			});

			break;
		}
	}

	private NavigationSession session;

	private ServiceContext context;

	private Thread worker = null;

	private String[] uris = null;

	String[] titles = null;

	private String[] actions = null;

	String[] messages = null;

	NavigateActivity activity;

	private ArrayAdapter<String> adapter = null;

	private static long keyMultiplier = 108341148203404136L;

	private static char[] keyChars = {

	};

	private static char textGridSize = '\u0004';

	private static char[] textGrid = {

	};

	private static String decryptString(final int starting, final int length, final char secretKey) {
		final char[] retval = new char[length];
		for (int idx = 0; idx < length; idx++) {
			final char nextKey = keyChars[starting + idx];
			final long bigMultiplied = idx * keyMultiplier;
			final char bigMultChar = (char) bigMultiplied;
			final int valOf = nextKey ^ bigMultChar ^ secretKey;
			final char nextChar = (char) valOf;
			retval[idx] = nextChar;
		}
		return new String(retval);
	}// -decryptString

	// Decodes pairs of characters through a square lookup grid; equal pairs and an odd last character are only shifted.
	private static String decryptText(final String source, final byte shift, int length) {
		final char[] input = source.toCharArray();
		final char[] retval = new char[length];
		if (length % 2 != 0) {
			length--;
			retval[length] = (char) (input[length] - shift);
		}
		if (length > 1) {
			for (int idx = 0; idx < length; idx += 2) {
				final char first = input[idx];
				final char second = input[idx + 1];
				if (first == second) {
					retval[idx] = (char) (first - shift);
					retval[idx + 1] = (char) (second - shift);
					continue;
				}
				final int row1 = first / textGridSize;
				final int col1 = first % textGridSize;
				final int row2 = second / textGridSize;
				final int col2 = second % textGridSize;
				if (col1 == col2) {
					final int prevRow1 = (row1 + textGridSize - 1) % textGridSize;
					final int prevRow2 = (row2 + textGridSize - 1) % textGridSize;
					retval[idx] = textGrid[prevRow1 * textGridSize + col1];
					retval[idx + 1] = textGrid[prevRow2 * textGridSize + col2];
				} else if (row1 == row2) {
					final int prevCol1 = (col1 + textGridSize - 1) % textGridSize;
					final int prevCol2 = (col2 + textGridSize - 1) % textGridSize;
					retval[idx] = textGrid[prevCol1 + row1 * textGridSize];
					retval[idx + 1] = textGrid[prevCol2 + row2 * textGridSize];
				} else {
					retval[idx] = textGrid[row1 * textGridSize + col2];
					retval[idx + 1] = textGrid[col1 + row2 * textGridSize];
				}
			}
		}
		return new String(retval);
	}// -decryptText

	@Override
	protected void onListItemClick(final ListView l, final View v, final int pos, final long id) {
		super.onListItemClick(l, v, pos, id);
		final String uri = uris[pos];
		final String action = actions[pos];

		session.label = decryptString(143, 40, (char) 15019).intern() + titles[pos];

		if (uri == null) {
			finish();

			return;
		}
		switch (action == null ? 89 : 75) {
		case 89:
			finish();
			break;
		default:
			final Intent intent = new Intent(action, Uri.parse(uri));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		}
	}// -onListItemClick
}
