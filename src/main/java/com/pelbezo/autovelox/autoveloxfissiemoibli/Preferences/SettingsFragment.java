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
import com.takisoft.fix.support.v7.preference.PreferenceCategory;
import com.takisoft.fix.support.v7.preference.c;

public class SettingsFragment extends c {

	/**
	 * Updates a preference's summary (line of text below the preference
	 * title) to reflect its new value. The exact display format is
	 * dependent on the type of preference.
	 */
	private final Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener() {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public boolean onPreferenceChange(Preference preference, Object value) {
			String stringValue = value.toString();

			if (preference instanceof ListPreference) {
				// For list preferences, look up the correct display value in
				// the preference's 'entries' list.
				ListPreference listPreference = (ListPreference) preference;
				int index = listPreference.c(stringValue);

				// Set the summary to reflect the new value.
				preference.a(
						index >= 0
								? listPreference.m()[index]
								: null);

			} else if (preference.C().equals(a(R.string.pref_ringtone))) {
				// For ringtone preferences, look up the correct display value
				// using RingtoneManager.
				if (TextUtils.isEmpty(stringValue)) {
					// Empty values correspond to 'silent' (no ringtone).
					preference.e(R.string.pref_ringtone_silent);

				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && stringValue.contains("external")) {
					preference.a(stringValue);
					//Ask permission
					PermissionHelper.requestPermission(n(), Manifest.permission.READ_EXTERNAL_STORAGE, 1);
				} else {
					try {
						Ringtone ringtone = RingtoneManager.getRingtone(
								preference.H(), Uri.parse(stringValue));
						if (ringtone == null) {
							// Clear the summary if there was a lookup error.
							preference.a((CharSequence) null);
						} else {
							// Set the summary to reflect the new ringtone title
							// name.
							String name = ringtone.getTitle(preference.H());
							preference.a(name);
						}
					} catch (SecurityException e) {
						//Ask permission
						PermissionHelper.requestPermission(n(), Manifest.permission.READ_EXTERNAL_STORAGE, 1);
						preference.a(stringValue);
						e.printStackTrace();
					}
				}

			} else {
				// For all other preferences, set the summary to the value's
				// simple string representation.
				preference.a(stringValue);
			}
			return true;
		}
	};

	@Override
	public Animation a(int transit, boolean enter, int nextAnim) {
		switch (MainActivity.menuCompare) {
			case 1:
				return FlipAnimation.create(1, enter, 500L);
			case -1:
				return FlipAnimation.create(2, enter, 500L);
			default:
				return super.a(transit, enter, nextAnim);
		}
	}

	private SweetAlertDialog buildOverlayPermissionAlert(final Context context, final int action_code) {
		return new SweetAlertDialog(context, 0)
				.a(a(R.string.perm_alert_title))
				.b(a(R.string.perm_alert_body))
				.d("OK")
				.b(new SweetAlertDialog.OnSweetClickListener() {
					@TargetApi(Build.VERSION_CODES.M)
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						final Uri uri = Uri.parse("package:" + context.getPackageName());
						final Intent permissionIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
						permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(permissionIntent, action_code);
						sweetAlertDialog.cancel();
					}
				});
	}

	/**
	 * open autoplay accessibility service settings
	 */
	private void openAutoPlaySettings() {
		if (isAutoPlayServiceEnabled(l())) {
			Intent intent = new Intent(n(), AutoPlayDialogActivity.class);
			startActivityForResult(intent, 736);
		} else {
			new SweetAlertDialog(l(), 2)
					.a(a(R.string.pref_widget_autoplay))
					.b(a(R.string.perm_access_text))
					.d("OK")
					.c(a(R.string.cancel))
					.b(new SweetAlertDialog.OnSweetClickListener() {
						@TargetApi(Build.VERSION_CODES.M)
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.a();
							Intent autoAccess = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
							startActivityForResult(autoAccess, 80);
						}
					}).show();
		}
	}

	private boolean isAutoPlayServiceEnabled(Context context) {
		final String service = "com.pelbezo.autovelox.autoveloxfissiemoibli/.AutoPlay.RadarAccessibilityService";
		AccessibilityManager accessibilityManager = (AccessibilityManager)
				context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		List<AccessibilityServiceInfo> runningServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

		for (AccessibilityServiceInfo service1 : runningServices) {
			if (service.equals(service1.getId())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void b(Bundle savedInstanceState, String rootKey) {
		e(R.xml.pref_general);
		e(R.xml.pref_warnings);
		e(R.xml.pref_widget);
		e(R.xml.pref_notitifications);
		e(R.xml.pref_other);

		// Bind the summaries of EditText/List/Dialog/Ringtone preferences
		// to their values. When their values change, their summaries are
		// updated to reflect the new value, per the Android Design
		// guidelines.
		bindPreferenceSummary(a(a(R.string.pref_units)));
		bindPreferenceSummary(a(a(R.string.pref_distance)));
		bindPreferenceSummary(a(a(R.string.pref_country)));
		bindPreferenceSummary(a(a(R.string.pref_maptype)));
		bindPreferenceSummary(a(a(R.string.pref_ringtone)));
		bindPreferenceSummary(a(a(R.string.pref_key_map_night)));
		bindPreferenceSummary(a(a(R.string.pref_widget_map)));
		Preference autoPlay = a(a(R.string.pref_widget_autoplay_key));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			autoPlay.a(false);
		else
			bindPreferenceSummary(autoPlay);
		a(a(R.string.pref_lockscreen)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(n())) {
						//Ask for PERMISSION
						final SweetAlertDialog alert = buildOverlayPermissionAlert(l(), 197);
						alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								((CheckBoxPreference) a(a(R.string.pref_lockscreen))).e(
										Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(n()));
							}
						});
						alert.show();
					}
				}
				return false;
			}
		});

		Preference country = a(a(R.string.pref_country));
		country.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent selectCountry = new Intent(l(), CountrycodeActivity.class);
				selectCountry.putExtra("bundle_update", true);
				startActivityForResult(selectCountry, 5);
				return false;
			}
		});

		int countryCode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(l()).getString(a(R.string.pref_country), "0"));
		if (countryCode > 0)
			country.a(o().getStringArray(R.array.countries)[countryCode - 1]);
		if (!PermissionHelper.isListedCode(Integer.toString(countryCode))) {
			CheckBoxPreference directionWarnings = (CheckBoxPreference) a(a(R.string.pref_directioncheck));
			((PreferenceCategory) a(a(R.string.pref_warnings))).d(directionWarnings);
		}

		a(a(R.string.pref_clear)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(l());
				SharedPreferences.Editor spe = sp.edit();
				spe.remove("addresses");
				spe.remove("addresses_search");
				spe.apply();
				Toast.makeText(l(), a(R.string.pref_deleteHistoryToast), Toast.LENGTH_SHORT).show();
				return false;
			}
		});

		a(a(R.string.pref_help)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(l());
				sp.edit().putBoolean("show_again_sp", true).apply();
				((MainActivity) n()).showFragment(new FirstLaunchFragment());
				return false;
			}
		});

		ListPreference lang = (ListPreference) a(a(R.string.pref_language));
		lang.a(LocaleHelper.getLanguage2(l()));
		lang.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String lang = (String) newValue;
				preference.c(newValue);

				LocaleHelper.setLocale(l(), lang);
				Intent refresh = new Intent(l(), MainActivity.class);
				refresh.putExtra("language", true);
				n().finish();
				a(refresh);

				return true;
			}
		});

		Preference ringtone = a(a(R.string.pref_ringtone));
		ringtone.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				String existingValue = PreferenceManager.getDefaultSharedPreferences(l()).getString(
						a(R.string.pref_ringtone), "content://settings/system/notification_sound"); // Empty values correspond to 'silent' (no ringtone).
				Uri existingUri = !TextUtils.isEmpty(existingValue) ? Uri.parse(existingValue) : null;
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

		Preference widget = a(a(R.string.pref_widget_autoplay_key));
		widget.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(n())) {
					//Ask for PERMISSION
					buildOverlayPermissionAlert(l(), 198).show();
				} else if (((MainActivity) n()).canOpenFeature(1)) {
					openAutoPlaySettings();
				}
				return false;
			}
		});

		if (!isAutoPlayServiceEnabled(l())) {
			widget.a("");
		}
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
		switch (requestCode) {
			case 9: // Ringtone picked
				if (resultCode == Activity.RESULT_OK) {
					Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(l());
					SharedPreferences.Editor spe = sp.edit();
					spe.putString(a(R.string.pref_ringtone),
							ringtone == null ? "" : ringtone.toString());
					spe.commit();
					// Trigger the listener immediately with the preference's
					// current value.

					bindPreferenceSummary(a(a(R.string.pref_ringtone)));
				}
				break;
			case 80: // Back from accessibility settings
				if (isAutoPlayServiceEnabled(l())) {
					Intent intent = new Intent(n(), AutoPlayDialogActivity.class);
					startActivityForResult(intent, 736);
				}
				break;
			case 736: // Autoplay option chosen
				if (resultCode == Activity.RESULT_OK) {
					String textRes = data.getStringExtra("text");

					a(a(R.string.pref_widget_autoplay_key)).a(textRes);
				}
				break;
			case 198: // Overlay permission for the autoplay widget
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Settings.canDrawOverlays(n())) {
						openAutoPlaySettings();
					}
				}
				break;
			case 197: // Overlay permission for the lockscreen widget
				((CheckBoxPreference) a(a(R.string.pref_lockscreen)))
						.e(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(n()));
				break;
			case 5: // Requested country update
				if (resultCode == Activity.RESULT_OK) {
					//Re-set up tables

					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(l());
					String countryCode = data.getStringExtra("countrycode");

					String table_name = data.getStringExtra("table");
					String promoName = data.getStringExtra("promoName");
					String promoURL = data.getStringExtra("promoURL");

					sp.edit().putString("country", countryCode).apply();

					a(a(R.string.pref_country)).a(o().getStringArray(R.array.countries)[Integer.parseInt(countryCode) - 1]);

					UserSession ud = UserSession.load(n());

					MainActivity ma = ((MainActivity) n());
					if (ma != null) {
						ma.setTable(table_name);
						ma.setPromo(promoName, promoURL);
						if (ud != null && ud.getEmail() != null && !ud.getEmail().isEmpty())
							((MainActivity) n()).syncUserData();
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
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(n());
		summaryChangeListener.onPreferenceChange(preference,
				sp.getString(preference.C(), ""));
	}
}
