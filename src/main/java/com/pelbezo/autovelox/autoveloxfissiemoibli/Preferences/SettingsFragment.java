/*
 * Builds the settings screen from five preference XML resources and wires each entry to its
 * behavior. List, ringtone and similar entries share summaryChangeListener through
 * bindPreferenceSummary, which also fires it once with the stored value so summaries are correct
 * when the screen opens. Entries that leave this screen start activities with distinct request
 * codes: the country picker, ringtone picker, overlay permission screen, accessibility settings
 * and autoplay dialog. onActivityResult dispatches on those codes to store results, refresh
 * summaries and sometimes launch the next step. The autoplay flow chains overlay permission, then
 * the accessibility service check, then the autoplay dialog, resuming from onActivityResult at
 * each stage.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.widget.Toast;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prividex.animation.FlipAnimation;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.LocaleHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay.AutoPlayDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountrycodeActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Help.FirstLaunchFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat {

	/**
	 * Updates a preference's summary (line of text below the preference
	 * title) to reflect its new value. The exact display format is
	 * dependent on the type of preference.
	 */
	private final Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener() {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public boolean onPreferenceChange(Preference preference, Object value) {
			// Every value is handled as a string. bindPreferenceSummary passes the stored string,
			// and the framework passes the new value.
			String stringValue = value.toString();

			if (preference instanceof ListPreference) {
				// For list preferences, look up the correct display value in
				// the preference's 'entries' list.
				ListPreference listPreference = (ListPreference) preference;
				// findIndexOfValue returns -1 when the value isn't among the entry values, and the
				// summary is then cleared instead of indexing out of range.
				int index = listPreference.findIndexOfValue(stringValue);

				// Set the summary to reflect the new value.
				preference.setSummary(
						index >= 0
								? listPreference.getEntries()[index]
								: null);

			} else if (preference.getKey().equals(getString(R.string.pref_ringtone))) {
				// For ringtone preferences, look up the correct display value
				// using RingtoneManager.
				if (TextUtils.isEmpty(stringValue)) {
					// Empty values correspond to 'silent' (no ringtone).
					preference.setSummary(R.string.pref_ringtone_silent);

				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && stringValue.contains("external")) {
					// On API 23 and above, a URI containing "external" is shown raw, and storage
					// read permission is requested with code 1 instead of looking up its title.
					preference.setSummary(stringValue);
					//Ask permission
					PermissionHelper.requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, 1);
				} else {
					// The catch below treats a SecurityException from the title lookup as missing
					// storage permission.
					try {
						Ringtone ringtone = RingtoneManager.getRingtone(
								preference.getContext(), Uri.parse(stringValue));
						// getRingtone returns null when the URI can't be resolved, which leaves
						// the summary empty.
						if (ringtone == null) {
							// Clear the summary if there was a lookup error.
							preference.setSummary((CharSequence) null);
						} else {
							// Set the summary to reflect the new ringtone title
							// name.
							String name = ringtone.getTitle(preference.getContext());
							preference.setSummary(name);
						}
					} catch (SecurityException e) {
						//Ask permission
						PermissionHelper.requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, 1);
						// Falls back to the raw URI text because the title couldn't be read.
						preference.setSummary(stringValue);
						e.printStackTrace();
					}
				}

			} else {
				// For all other preferences, set the summary to the value's
				// simple string representation.
				preference.setSummary(stringValue);
			}
			// Returning true lets the framework store the new value; the listener itself only
			// changes the summary.
			return true;
		}
	};

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// MainActivity.menuCompare picks the transition. The values 1 and -1 use FlipAnimation
		// over 500 ms with variant argument 1 or 2 respectively, and any other value keeps the
		// default animation.
		switch (MainActivity.menuCompare) {
			case 1:
				return FlipAnimation.create(1, enter, 500L);
			case -1:
				return FlipAnimation.create(2, enter, 500L);
			default:
				return super.onCreateAnimation(transit, enter, nextAnim);
		}
	}

	/**
	 * Shared by the lockscreen and autoplay entries. action_code is the request code (197 or 198)
	 * that onActivityResult later uses to tell which feature asked for overlay permission.
	 */
	private SweetAlertDialog buildOverlayPermissionAlert(final Context context, final int action_code) {
		return new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
				.setTitleText(getString(R.string.perm_alert_title))
				.setContentText(getString(R.string.perm_alert_body))
				.setConfirmText("OK")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@TargetApi(Build.VERSION_CODES.M)
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// The "package:" URI opens the overlay permission screen for this app. The
						// action string is the value of Settings.ACTION_MANAGE_OVERLAY_PERMISSION.
						final Uri uri = Uri.parse("package:" + context.getPackageName());
						final Intent permissionIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
						startActivityForResult(permissionIntent, action_code);
						sweetAlertDialog.cancel();
					}
				});
	}

	/**
	 * open autoplay accessibility service settings
	 */
	private void openAutoPlaySettings() {
		// If the service is already enabled, the autoplay dialog opens directly with code 736.
		// Otherwise the user is prompted and sent to the system accessibility settings with code
		// 80, and case 80 in onActivityResult rechecks and continues to the same dialog.
		if (isAutoPlayServiceEnabled(getContext())) {
			Intent intent = new Intent(getActivity(), AutoPlayDialogActivity.class);
			startActivityForResult(intent, 736);
		} else {
			new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
					.setTitleText(getString(R.string.pref_widget_autoplay))
					.setContentText(getString(R.string.perm_access_text))
					.setConfirmText("OK")
					.setCancelText(getString(R.string.cancel))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@TargetApi(Build.VERSION_CODES.M)
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
							Intent autoAccess = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
							startActivityForResult(autoAccess, 80);
						}
					}).show();
		}
	}

	private boolean isAutoPlayServiceEnabled(Context context) {
		// Compared against AccessibilityServiceInfo.getId(), which uses the package/.relativeClass
		// form, so this string has to match the service's component name exactly.
		final String service = "com.pelbezo.autovelox.autoveloxfissiemoibli/.AutoPlay.RadarAccessibilityService";
		AccessibilityManager accessibilityManager = (AccessibilityManager)
				context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		// FEEDBACK_ALL_MASK asks for enabled services of every feedback type. An empty list makes
		// the method return false.
		List<AccessibilityServiceInfo> runningServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

		for (AccessibilityServiceInfo enabledService : runningServices) {
			if (service.equals(enabledService.getId())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The five resources are merged into one preference hierarchy in this order, and the
		// findPreference calls below rely on keys from all of them.
		addPreferencesFromResource(R.xml.pref_general);
		addPreferencesFromResource(R.xml.pref_warnings);
		addPreferencesFromResource(R.xml.pref_widget);
		addPreferencesFromResource(R.xml.pref_notitifications);
		addPreferencesFromResource(R.xml.pref_other);

		// Bind the summaries of EditText/List/Dialog/Ringtone preferences
		// to their values. When their values change, their summaries are
		// updated to reflect the new value, per the Android Design
		// guidelines.
		bindPreferenceSummary(findPreference(getString(R.string.pref_units)));
		bindPreferenceSummary(findPreference(getString(R.string.pref_distance)));
		bindPreferenceSummary(findPreference(getString(R.string.pref_country)));
		bindPreferenceSummary(findPreference(getString(R.string.pref_maptype)));
		bindPreferenceSummary(findPreference(getString(R.string.pref_ringtone)));
		bindPreferenceSummary(findPreference(getString(R.string.pref_key_map_night)));
		bindPreferenceSummary(findPreference(getString(R.string.pref_widget_map)));
		Preference autoPlay = findPreference(getString(R.string.pref_widget_autoplay_key));
		// Below KitKat the autoplay entry is disabled and left unbound. Its click listener is
		// still set below, but a disabled preference receives no clicks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			autoPlay.setEnabled(false);
		else
			bindPreferenceSummary(autoPlay);
		findPreference(getString(R.string.pref_lockscreen)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Below API 23 no overlay permission is requested here, and the checkbox toggles
				// as usual.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(getActivity())) {
						//Ask for PERMISSION
						final SweetAlertDialog alert = buildOverlayPermissionAlert(getContext(), 197);
						// When the alert is cancelled, the checkbox is set to whether overlay
						// permission is currently granted, undoing a tick made without it.
						alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								((CheckBoxPreference) findPreference(getString(R.string.pref_lockscreen))).setChecked(
										Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getActivity()));
							}
						});
						alert.show();
					}
				}
				// Returning false lets the default click handling run, so the checkbox still
				// toggles while the permission alert is showing.
				return false;
			}
		});

		Preference country = findPreference(getString(R.string.pref_country));
		country.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent selectCountry = new Intent(getContext(), CountrycodeActivity.class);
				// The picker gets the "bundle_update" extra, and its result comes back through
				// case 5 of onActivityResult.
				selectCountry.putExtra("bundle_update", true);
				startActivityForResult(selectCountry, 5);
				return false;
			}
		});

		// The stored country is a 1-based index held as a string, "0" when unset. For example, "3"
		// shows countries[2] as the summary, while 0 leaves the summary as it is.
		int countryCode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getString(R.string.pref_country), "0"));
		if (countryCode > 0)
			country.setSummary(getResources().getStringArray(R.array.countries)[countryCode - 1]);
		// When PermissionHelper doesn't list the code, the direction-check checkbox is removed
		// from the warnings category.
		if (!PermissionHelper.isListedCode(Integer.toString(countryCode))) {
			CheckBoxPreference directionWarnings = (CheckBoxPreference) findPreference(getString(R.string.pref_directioncheck));
			((PreferenceCategory) findPreference(getString(R.string.pref_warnings))).removePreference(directionWarnings);
		}

		findPreference(getString(R.string.pref_clear)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor spe = sp.edit();
				// Only the two history keys are removed; other preferences stay.
				spe.remove("addresses");
				spe.remove("addresses_search");
				spe.apply();
				Toast.makeText(getContext(), getString(R.string.pref_deleteHistoryToast), Toast.LENGTH_SHORT).show();
				return false;
			}
		});

		findPreference(getString(R.string.pref_help)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
				sp.edit().putBoolean("show_again_sp", true).apply();
				((MainActivity) getActivity()).showFragment(new FirstLaunchFragment());
				return false;
			}
		});

		ListPreference lang = (ListPreference) findPreference(getString(R.string.pref_language));
		// The summary comes from LocaleHelper instead of the list entries, because this preference
		// is not bound to summaryChangeListener.
		lang.setSummary(LocaleHelper.getLanguage2(getContext()));
		lang.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String lang = (String) newValue;
				preference.setDefaultValue(newValue);

				// Applies the locale, finishes the current activity and starts a fresh
				// MainActivity with the "language" extra so the whole UI is rebuilt in the new
				// language.
				LocaleHelper.setLocale(getContext(), lang);
				Intent refresh = new Intent(getContext(), MainActivity.class);
				refresh.putExtra("language", true);
				getActivity().finish();
				startActivity(refresh);

				return true;
			}
		});

		Preference ringtone = findPreference(getString(R.string.pref_ringtone));
		ringtone.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// With nothing stored, the picker starts on the system notification sound. A
				// stored empty string means silent and passes a null existing URI.
				String existingValue = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(
						getString(R.string.pref_ringtone), "content://settings/system/notification_sound"); // Empty values correspond to 'silent' (no ringtone).
				Uri existingUri = !TextUtils.isEmpty(existingValue) ? Uri.parse(existingValue) : null;
				// The picker offers notification sounds, a silent option and a default entry
				// pointing at the system default notification sound; its result arrives as case 9.
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
				startActivityForResult(intent, 9);
				return false;
			}
		});

		Preference widget = findPreference(getString(R.string.pref_widget_autoplay_key));
		widget.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// On API 23 and above, overlay permission is checked first, and its alert uses 198
				// so the return resumes the autoplay flow. Only when permission is present, or
				// below API 23, does the canOpenFeature(1) check run.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
					//Ask for PERMISSION
					buildOverlayPermissionAlert(getContext(), 198).show();
				} else if (((MainActivity) getActivity()).canOpenFeature(1)) {
					openAutoPlaySettings();
				}
				return false;
			}
		});

		// Clears the summary that bindPreferenceSummary set, so no autoplay option is shown while
		// the accessibility service is off.
		if (!isAutoPlayServiceEnabled(getContext())) {
			widget.setSummary("");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 9: // Ringtone picked
				if (resultCode == Activity.RESULT_OK) {
					// A null picked URI means silent was chosen. It is stored as an empty string,
					// which summaryChangeListener shows as the silent label.
					Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
					SharedPreferences.Editor spe = sp.edit();
					spe.putString(getString(R.string.pref_ringtone),
							ringtone == null ? "" : ringtone.toString());
					// commit writes synchronously, so the value is in place before
					// bindPreferenceSummary reads it back for the new summary.
					spe.commit();
					// Trigger the listener immediately with the preference's
					// current value.

					bindPreferenceSummary(findPreference(getString(R.string.pref_ringtone)));
				}
				break;
			case 80: // Back from accessibility settings
				// If the user returns without enabling the service, nothing more happens.
				if (isAutoPlayServiceEnabled(getContext())) {
					Intent intent = new Intent(getActivity(), AutoPlayDialogActivity.class);
					startActivityForResult(intent, 736);
				}
				break;
			case 736: // Autoplay option chosen
				if (resultCode == Activity.RESULT_OK) {
					// The autoplay dialog reports the chosen option in the "text" extra, which
					// becomes the summary.
					String textRes = data.getStringExtra("text");

					findPreference(getString(R.string.pref_widget_autoplay_key)).setSummary(textRes);
				}
				break;
			case 198: // Overlay permission for the autoplay widget
				// Permission is rechecked after the settings screen, since the user may leave
				// without granting it. If it was granted, the autoplay flow continues.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Settings.canDrawOverlays(getActivity())) {
						openAutoPlaySettings();
					}
				}
				break;
			// resultCode is ignored here; the checkbox is set from the permission state itself.
			case 197: // Overlay permission for the lockscreen widget
				((CheckBoxPreference) findPreference(getString(R.string.pref_lockscreen)))
						.setChecked(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getActivity()));
				break;
			case 5: // Requested country update
				if (resultCode == Activity.RESULT_OK) {
					//Re-set up tables

					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
					// The summary lookup below treats this code as a 1-based numeric string; for
					// example, "4" selects countries[3].
					String countryCode = data.getStringExtra("countrycode");

					String table_name = data.getStringExtra("table");
					String promoName = data.getStringExtra("promoname");
					String promoURL = data.getStringExtra("promourl");

					// The new code is saved before MainActivity switches its table and promo
					// details.
					sp.edit().putString("country", countryCode).apply();

					findPreference(getString(R.string.pref_country)).setSummary(getResources().getStringArray(R.array.countries)[Integer.parseInt(countryCode) - 1]);

					// User data is synced only for a loaded session with a non-empty email. The
					// null check on the activity skips the whole update when there is no host.
					UserSession ud = UserSession.load(getActivity());

					MainActivity ma = ((MainActivity) getActivity());
					if (ma != null) {
						ma.setTable(table_name);
						ma.setPromo(promoName, promoURL);
						if (ud != null && ud.getEmail() != null && !ud.getEmail().isEmpty())
							ma.syncUserData();
					}
				}
				break;
		}
	}

	/**
	 * Binds a preference's summary to its value. More specifically, when the
	 * preference's value is changed, its summary (line of text below the
	 * preference title) is updated to reflect the value. The summary is also
	 * immediately updated upon calling this method. The exact display format is
	 * dependent on the type of preference.
	 *
	 * @see #summaryChangeListener
	 */
	private void bindPreferenceSummary(Preference preference) {
		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener(summaryChangeListener);

		// Trigger the listener immediately with the preference's
		// current value.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Fires the listener once right away with the stored string, or "" when nothing is stored,
		// so the summary appears when the screen opens and not only after a change.
		summaryChangeListener.onPreferenceChange(preference,
				sp.getString(preference.getKey(), ""));
	}
}
