/*
 * Fetches an encoded route geometry between two coordinates off the UI thread, falling back
 * through several routing services on failure. onPreExecute shows a cancelable progress dialog
 * unless quiet. doInBackground hands off to fetchRoute, which picks a service URL from the toll,
 * highway and travel-mode options and the tried-provider flags, downloads the reply and extracts
 * polyline strings. onPostExecute calls deliverResult, which passes the strings to the
 * RouteCallback on success; on failure it starts a fresh task one stage further along, or, once
 * the last stage fails or when quiet, reports the error.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Directions;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectionsTask extends AsyncTask<Void, Void, String[]> {

	public interface RouteCallback {
		void onRouteResult(boolean hasError, String[] leg, LatLng origin, LatLng destination);
	}

	/**
	 * hasError is set by fetchRoute on any network, status or parse failure. The three tried flags
	 * mark which fallback stage this task runs and are set only by the mark methods before
	 * execute.
	 */
	private boolean
			hasError = false,
			triedFirstProvider,
			triedSecondProvider,
			triedThirdProvider;

	/**
	 * Created only when quiet is false, so it stays null for quiet tasks.
	 */
	private cn.pedant.SweetAlert.SweetAlertDialog loadingDialog;

	/**
	 * False means the first attempt, which mostly uses the Google Directions API. Every retry task
	 * is built with true, which selects the other services.
	 */
	private final boolean alternateRouting;
	private final boolean useHighways;
	private final boolean useTolls;
	/**
	 * A quiet task shows no dialogs, goes straight to OSRM and is never retried.
	 */
	private final boolean quiet;
	private final LatLng destination;
	private final LatLng origin;
	/**
	 * Held weakly so a running request does not keep an Activity alive; each use calls get() again
	 * and skips work once it returns null.
	 */
	private final WeakReference<Context> contextRef;
	private final String travelMode;

	private final RouteCallback listener;

	public DirectionsTask(Context context, LatLng origin, LatLng destination, boolean useTolls, boolean useHighways, RouteCallback listener, String travelMode, boolean quiet, boolean alternateRouting) {
		this.origin = origin;
		this.destination = destination;
		contextRef = new WeakReference<>(context);
		this.useTolls = useTolls;
		this.useHighways = useHighways;
		this.listener = listener;
		this.travelMode = travelMode;
		this.quiet = quiet;
		this.alternateRouting = alternateRouting;
	}

	/**
	 * The mark methods are cumulative: marking the third provider also marks the first and second,
	 * so the set flags always form a prefix.
	 */
	private void markFirstProviderTried() {
		triedFirstProvider = true;
	}

	private void markSecondProviderTried() {
		markFirstProviderTried();
		triedSecondProvider = true;
	}

	private void markThirdProviderTried() {
		markSecondProviderTried();
		triedThirdProvider = true;
	}

	/**
	 * Runs on the UI thread, and does nothing when the context is gone or the task was cancelled.
	 * Its local hasError shadows the field and is what the callback receives.
	 */
	protected void deliverResult(String[] result) {
		boolean hasError = false;
		if (contextRef.get() != null && !isCancelled()) {
			try {
				if (loadingDialog != null)
					loadingDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Example chain for a non-quiet request that keeps failing: a first attempt with
			// alternate routing off, then a retry with no flags, then one with the first flag,
			// then the second, then the third (OSRM), and finally the error dialog and callback.
			if (this.hasError || result == null) {
				// riprova con il servizio successivo
				if (!quiet && !triedThirdProvider && contextRef.get() != null && listener != null) {
					// A retry is always non-quiet with alternate routing on, whatever this task
					// had.
					DirectionsTask task = new DirectionsTask(contextRef.get(), origin, destination, useTolls, useHighways, listener, travelMode, false, true);
					// Each retry is one stage past this one: no flags leads to the first, the
					// first to the second, and the second to the third. A first attempt with
					// alternate routing off marks nothing, so its retry starts at the stage with
					// no flags.
					if (alternateRouting) {
						if (!triedFirstProvider)
							task.markFirstProviderTried();
						else if (!triedSecondProvider)
							task.markSecondProviderTried();
						else if (!triedThirdProvider)
							task.markThirdProviderTried();
					}
					// AsyncTask.execute must be called on the main thread, which holds here
					// because deliverResult runs from onPostExecute.
					task.execute();
				} else {
					hasError = true;
					if (!quiet)
						try {
							new cn.pedant.SweetAlert.SweetAlertDialog(contextRef.get(), cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE)
									.setTitleText("Oops...")
									.setContentText(contextRef.get().getResources().getString(R.string.errordirec))
									.setConfirmText("Ok")
									.show();
						} catch (Exception ignored) {
						}
					// On this error path the listener receives hasError true and the result, which
					// may be null.
					listener.onRouteResult(hasError, result, origin, destination);
				}
			} else {
				// Success: result holds one or more encoded polyline strings, one per step or one
				// for the whole route, depending on the service.
				listener.onRouteResult(hasError, result, origin, destination);
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Builds the URL, performs a blocking GET and parses the reply. Any failure sets the hasError
	 * field, and the method returns the steps array, null when parsing stopped before it was
	 * allocated.
	 */
	protected String[] fetchRoute(Void... voids) {
		String url = null, response = null, originLatitude, destinationLatitude, originLongitude, destinationLongitude;
		try {
			// Decimal texts such as "45.46" or "-1.2E-5" contain only characters URLEncoder leaves
			// unchanged, so the fallback in the catch yields the same strings.
			originLatitude = URLEncoder.encode(String.valueOf(origin.latitude), "utf-8");
			destinationLatitude = URLEncoder.encode(String.valueOf(destination.latitude), "utf-8");
			originLongitude = URLEncoder.encode(String.valueOf(origin.longitude), "utf-8");
			destinationLongitude = URLEncoder.encode(String.valueOf(destination.longitude), "utf-8");
		} catch (UnsupportedEncodingException ex) {
			originLatitude = String.valueOf(origin.latitude);
			destinationLatitude = String.valueOf(destination.latitude);
			originLongitude = String.valueOf(origin.longitude);
			destinationLongitude = String.valueOf(destination.longitude);
			ex.printStackTrace();
		}
		// sceglie il servizio di routing in base ai tentativi precedenti
		if (!quiet && !triedThirdProvider) {
			if (!triedSecondProvider) {
				// Tolls allowed and highways avoided: Google on the first attempt,
				// openrouteservice once the first provider was tried, otherwise Mapbox excluding
				// motorways.
				if (useTolls && !useHighways) {

					if (!alternateRouting) {
						url = "https://maps.googleapis.com/maps/api/directions/json?key=YOUR_GOOGLE_API_KEY" +
								"&origin=" + originLatitude + "," + originLongitude +
								"&destination=" + destinationLatitude + "," + destinationLongitude +
								"&mode=" + travelMode +
								"&avoid=highways";
					} else if (triedFirstProvider) {
						url = "https://api.openrouteservice.org/directions?instructions=false&api_key=YOUR_OPENROUTESERVICE_API_KEY" +
								"&coordinates=" + originLongitude + "," + originLatitude + "%7C" + destinationLongitude + "," + destinationLatitude +
								"&profile=driving-car&avoid_features=highways";
					} else {
						url = "https://api.mapbox.com/directions/v5/mapbox/driving-traffic/" + originLongitude + "," + originLatitude + ";" + destinationLongitude + "," + destinationLatitude + "?overview=full" + contextRef.get().getString(R.string.url_2) + "&exclude=motorway";
					}

				} else if (!useTolls && useHighways) {

					if (!alternateRouting) {
						url = "https://maps.googleapis.com/maps/api/directions/json?key=YOUR_GOOGLE_API_KEY" +
								"&origin=" + originLatitude + "," + originLongitude +
								"&destination=" + destinationLatitude + "," + destinationLongitude +
								"&mode=" + travelMode +
								"&avoid=tolls";
					} else if (triedFirstProvider) {
						url = "https://api.openrouteservice.org/directions?instructions=false&api_key=YOUR_OPENROUTESERVICE_API_KEY" +
								"&coordinates=" + originLongitude + "," + originLatitude + "%7C" + destinationLongitude + "," + destinationLatitude +
								"&profile=driving-car&avoid_features=tollways";
					} else {
						url = "https://api.mapbox.com/directions/v5/mapbox/driving-traffic/" + originLongitude + "," + originLatitude + ";" + destinationLongitude + "," + destinationLatitude + "?overview=full" + contextRef.get().getString(R.string.url_2) + "&exclude=toll";
					}

				} else if (!useTolls && !useHighways) {

					// Both avoided: a retry with no flags uses Google with both avoid values, a
					// retry after the first provider uses openrouteservice, and the first attempt
					// uses GraphHopper.
					if (alternateRouting) {
						url = "https://maps.googleapis.com/maps/api/directions/json?key=YOUR_GOOGLE_API_KEY" +
								"&origin=" + originLatitude + "," + originLongitude +
								"&destination=" + destinationLatitude + "," + destinationLongitude +
								"&mode=" + travelMode +
								"&avoid=tolls%7Chighways";
					} else if (triedFirstProvider) {
						url = "https://api.openrouteservice.org/directions?instructions=false&api_key=YOUR_OPENROUTESERVICE_API_KEY" +
								"&coordinates=" + originLongitude + "," + originLatitude + "%7C" + destinationLongitude + "," + destinationLatitude +
								"&profile=driving-car&avoid_features=tollways%7Chighways";
					} else {
						url = "https://graphhopper.com/api/1/route?instructions=false&key=YOUR_GRAPHHOPPER_API_KEY&point=" + originLatitude + "," + originLongitude + "&point=" + destinationLatitude + "," + destinationLongitude + "&vehicle=car&avoid=toll;motorway";
					}

				} else if (alternateRouting) {

					// Reached when both tolls and highways may be used. For a travelMode other than "driving"
					// or "walking", url stays null, the request throws and this attempt ends with
					// an error.
					String mapboxProfile = null;
					if (triedFirstProvider) {
						if (travelMode.equals("driving")) {
							url = "https://api.openrouteservice.org/directions?instructions=false&api_key=YOUR_OPENROUTESERVICE_API_KEY" +
									"&coordinates=" + originLongitude + "," + originLatitude + "%7C" + destinationLongitude + "," + destinationLatitude +
									"&profile=" + "driving-car";
						} else if (travelMode.equals("walking")) {
							mapboxProfile = "walking/";
						}
					} else {
						if (travelMode.equals("driving")) {
							mapboxProfile = "driving-traffic/";
						} else if (travelMode.equals("walking")) {
							url = "https://api.openrouteservice.org/directions?instructions=false&api_key=YOUR_OPENROUTESERVICE_API_KEY" +
									"&coordinates=" + originLongitude + "," + originLatitude + "%7C" + destinationLongitude + "," + destinationLatitude +
									"&profile=" + "foot-walking";
						}
					}
					if (mapboxProfile != null) {
						url = "https://api.mapbox.com/directions/v5/mapbox/" + mapboxProfile + originLongitude + "," + originLatitude + ";" + destinationLongitude + "," + destinationLatitude + "?overview=full" + contextRef.get().getString(R.string.url_2);
					}

				} else {
					// No restrictions on the first attempt: plain Google request with the caller's
					// travel mode.
					url = "https://maps.googleapis.com/maps/api/directions/json?key=YOUR_GOOGLE_API_KEY" +
							"&origin=" + originLatitude + "," + originLongitude +
							"&destination=" + destinationLatitude + "," + destinationLongitude +
							"&mode=" + travelMode;
				}
			} else {
				// Only "driving" and "walking" get a vehicle value; any other mode leaves vehicle=
				// empty.
				url = "https://graphhopper.com/api/1/route?instructions=false&key=YOUR_GRAPHHOPPER_API_KEY&point=" + originLatitude + "," + originLongitude + "&point=" + destinationLatitude + "," + destinationLongitude + "&vehicle=";
				if (travelMode.equals("driving")) {
					url += "car";
				} else if (travelMode.equals("walking")) {
					url += "foot";
				}
			}
		} else {
			// OSRM always uses the driving profile whatever travelMode is, and asks for steps
			// because the parser reads per-step geometry.
			url = "https://router.project-osrm.org/route/v1/driving/"
					+ originLongitude + "," + originLatitude + ";"
					+ destinationLongitude + "," + destinationLatitude
					+ "?steps=true&alternatives=false";
		}
		HttpURLConnection con = null;
		InputStream inputStream = null;
		try {
			con = (HttpURLConnection) (new URL(ServerRequestTask.serverUrl(contextRef.get(), url))).openConnection();
			con.setReadTimeout(20000 /* milliseconds */);
			con.setConnectTimeout(25000 /* milliseconds */);
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.connect();
			// For error statuses (400 and above), HttpURLConnection's getInputStream throws
			// IOException, which the catch turns into hasError.
			con.getResponseCode();
			inputStream = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
			StringBuilder stringBuilder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line).append("\n");
			}
			response = stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			hasError = true;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ex) {
					// A failed close also flags an error even if the whole body was already read,
					// which triggers a retry.
					hasError = true;
				}
			}
			if (con != null) con.disconnect();
		}
		JSONObject jsonObject;
		String[] steps = null;
		// Any parse problem, such as a missing key or an empty routes array, ends in the catch and
		// sets hasError, leaving steps null or only partly filled.
		try {
			jsonObject = new JSONObject(response);

			JSONArray routesArray;
			JSONObject routeObject;
			// The service is identified by matching host text in the URL, so the branch order must
			// stay in step with the URLs built above.
			if (url.contains("router.project-osrm")) {
				// OSRM and Google give one string per step of the first leg of the first route;
				// openrouteservice, Mapbox and GraphHopper give one string for the whole route.
				routesArray = (jsonObject).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
				steps = new String[routesArray.length()];
				for (int i = 0; i < routesArray.length(); i++) {
					steps[i] = routesArray.getJSONObject(i).getString("geometry");
				}

			} else if (url.contains("api.openrouteservice.org") || url.contains("https://api.mapbox.com")) {
				routeObject = (jsonObject).getJSONArray("routes").getJSONObject(0);
				steps = new String[1];
				steps[0] = routeObject.getString("geometry");

			} else if (url.contains("graphhopper.com")) {
				routeObject = (jsonObject).getJSONArray("paths").getJSONObject(0);
				// graph hopper restituisce l'object paths
				steps = new String[1];
				steps[0] = routeObject.getString("points");

			} else if (url.contains("maps.googleapis.com")) {
				String status = jsonObject.getString("status");

				// These three statuses flag an error without parsing. Others such as ZERO_RESULTS
				// reach the parse below, where an empty routes array throws and is also caught as
				// an error.
				if (status.equalsIgnoreCase("OVER_QUERY_LIMIT") || status.equalsIgnoreCase("REQUEST_DENIED") || status.equalsIgnoreCase("UNKNOWN_ERROR")) {
					hasError = true;
				} else {
					routesArray = (jsonObject).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
					steps = new String[routesArray.length()];
					for (int i = 0; i < routesArray.length(); i++) {
						steps[i] = routesArray.getJSONObject(i).getJSONObject("polyline").getString("points");
					}
				}
			}
		} catch (Exception ex) {
			hasError = true;
			ex.printStackTrace();
		}

		return steps;
	}

	@Override
	protected String[] doInBackground(Void... voids) {
		return fetchRoute(voids);
	}

	/**
	 * When the task is cancelled, AsyncTask calls this method instead of onPostExecute, so the
	 * listener gets no callback.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (contextRef.get() != null) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	protected void onPostExecute(String[] result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Quiet tasks skip the dialog entirely, which leaves loadingDialog null.
		if (!quiet && contextRef.get() != null) {
			super.onPreExecute();
			try {
				loadingDialog = new cn.pedant.SweetAlert.SweetAlertDialog(contextRef.get(), cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE)
						.setTitleText(contextRef.get().getString(R.string.loading))
						.setContentText(contextRef.get().getString(R.string.promo_checking_content));
				// When the user dismisses the progress dialog, the task is cancelled with
				// interruption, which routes completion to onCancelled.
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
					}
				});
				loadingDialog.setCancelable(true);
				loadingDialog.show();
			} catch (Exception ignored) {
			}
		}
	}

}
