package com.pelbezo.autovelox.autoveloxfissiemoibli.Directions;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressHistory {

	private final Context context;

	AddressHistory(Context context) {
		this.context = context;
	}

	/**
	 * Returns an empty list when the key is absent. If parsing fails partway, the catch keeps the
	 * entries already added, so the list may be partial rather than empty.
	 */
	List<Address> loadAddresses(boolean search) {
		String key;
		if (search) {
			key = "addresses_search";
		} else {
			key = "addresses";
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		List<Address> items = new ArrayList<>();
		if (prefs.contains(key)) {
			try {
				JSONArray jsonArray = new JSONArray(prefs.getString(key, ""));
				items.clear();
				// inverti gli array
				for (int i = jsonArray.length() - 1; i >= 0; i--) {
					JSONObject itemJson = jsonArray.getJSONObject(i);
					Address address = new Address(Locale.getDefault());
					address.setLongitude(itemJson.getDouble("longitude"));
					address.setLatitude(itemJson.getDouble("latitude"));
					address.setAddressLine(0, itemJson.getString("address"));
					address.setAddressLine(1, itemJson.getString("date"));
					items.add(address);
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * Reads the whole stored array, appends to its end and writes it back, which is why
	 * loadAddresses reverses the order. There is no duplicate check or size cap, so saving the
	 * same place twice adds two entries.
	 */
	void saveAddress(boolean search, double longitude, String addressStr, double latitude) {
		String key;
		if (search) {
			key = "addresses_search";
		} else {
			key = "addresses";
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			JSONArray jsonArray;
			if (prefs.contains(key)) {
				jsonArray = new JSONArray(prefs.getString(key, ""));
			} else {
				jsonArray = new JSONArray();
			}
			JSONObject jsonObject = new JSONObject();

			// The date is stored only as display text in the default locale's format and is never
			// parsed back.
			String currentDate = DateFormat.getDateTimeInstance().format(new Date());
			jsonObject.put("address", addressStr);
			jsonObject.put("latitude", latitude);
			jsonObject.put("longitude", longitude);
			jsonObject.put("date", currentDate);
			jsonArray.put(jsonObject);
			prefs.edit().putString(key, jsonArray.toString()).apply();
		} catch (
				JSONException ex) {
			ex.printStackTrace();
		}
	}
}
