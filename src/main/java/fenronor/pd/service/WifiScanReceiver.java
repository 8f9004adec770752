package fenronor.pd.service;

import fenronor.pd.internal.Logger;
import fenronor.pd.internal.ScanResultEntry;
import fenronor.pd.internal.SignalLevelEntry;
import fenronor.pd.internal.WifiCache;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

final class WifiScanReceiver extends BroadcastReceiver {
	private static char[] encodedChars = {};
	private static long xorKey = -1669649741465324632L;
	private MobilityService service;

	// XOR-decodes a slice of the string table
	private static String decode(char key, int offset, int length) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (encodedChars[offset + i] ^ i * xorKey ^ key);
		}
		return new String(chars);
	}

	WifiScanReceiver(MobilityService service) {
		this.service = service;
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(9)
	public final void onReceive(Context context, Intent intent) {
		WifiManager wifiManager;
		if (intent == null)
			return;
		if (!intent.getAction().equals(decode('\0', 0, 29).intern()))
			return;

		long scanTime = System.currentTimeMillis();
		if (scanTime - MobilityService.state.lastScanTime < 1000) {
			return;
		}
		String loggingStatus = "";

		wifiManager = (WifiManager) context
				.getSystemService(decode('\0', 29, 4).intern());

		// set when the activity state has been stale for more than two minutes
		boolean forceStayReport = false;
		if (!MobilityService.state.placeStatus.equalsIgnoreCase(decode(
				'\u3de4', 33, 10).intern())
				&& !service.exitDetected
				&& MobilityService.activityState.detected
				&& scanTime - MobilityService.activityState.detectedAt > 120000L) {
			Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG,
					decode('\u3fbb', 43, 42).intern());
			forceStayReport = true;
		}

		if (wifiManager == null)
			return;

		List<ScanResult> scanResults = null;
		try {
			scanResults = wifiManager.getScanResults();
		} catch (Exception ex) {
			Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG,
					decode('\0', 85, 27).intern());
		}

		if (scanResults == null
				|| (scanResults.size() == 1 && TextUtils.isEmpty(scanResults
						.get(0).BSSID)))
			return;

		MobilityService.state.lastScanTime = scanTime;
		List<String> tempLevels = new ArrayList<String>();
		String tempList = "";
		List<String> fencesList = new ArrayList<String>();
		List<String> finalot = new ArrayList<String>();
		List<String> finalot2 = new ArrayList<String>();
		ScanResult bestSignal = null;
		List<SignalLevelEntry> signalLevels = new ArrayList<SignalLevelEntry>();
		List<ScanResultEntry> scanResultEntries = new ArrayList<ScanResultEntry>();

		for (ScanResult f : scanResults) {
			if (f != null
					&& !TextUtils.isEmpty(f.BSSID)
					&& f.frequency < 3000
					&& !f.SSID.contains(decode('\ud3fa', 112, 9).intern())) {
				tempLevels.add(decode('\ude4d', 121, 1).intern() + f.level
						+ decode('\u9a39', 122, 2).intern() + f.SSID
						+ decode('\0', 124, 1).intern() + f.BSSID);
				signalLevels.add(new SignalLevelEntry(f.SSID
						+ decode('\0', 124, 1).intern() + f.BSSID, f.level));
				scanResultEntries.add(new ScanResultEntry(f.SSID, f.BSSID,
						f.level));
				String ssid = f.SSID
						.replaceAll(decode('\u1944', 125, 3).intern(),
								decode('\0', 128, 1).intern())
						.replaceAll(decode('\u3ce1', 129, 1).intern(),
								decode('\0', 128, 1).intern())
						.replaceAll(decode('\u89d4', 130, 2).intern(),
								decode('\0', 128, 1).intern());
				finalot.add(URLEncoder.encode(ssid
						+ decode('\0', 124, 1).intern() + f.BSSID));
				finalot2.add(f.SSID + decode('\0', 124, 1).intern() + f.BSSID
						+ decode('\0', 132, 1).intern());
				if (bestSignal == null) {
					bestSignal = f;
				} else if (WifiManager
						.compareSignalLevel(bestSignal.level, f.level) < 0
						&& (f.frequency < 3000)) {
					bestSignal = f;
				}
			}
		}

		if (MobilityService.state.verboseWifiLogging) {
			Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG,
					decode('\u33b2', 133, 9).intern(), tempLevels);
		}
		if (!finalot.isEmpty()) {
			service.scanUploader.addScans(MobilityService.state.scanSession,
					finalot);
		}

		Collections.sort(scanResultEntries);
		Collections.sort(tempLevels);

		for (int i = 0; i < tempLevels.size() && i < 3; i++) {
			String[] splitted = tempLevels.get(i).split(
					decode('\0', 142, 2).intern());
			if (splitted.length > 1) {
				tempList = tempList
						+ splitted[0].substring(1, splitted[0].indexOf(')'))
						+ decode('\u47e4', 144, 1).intern();
				fencesList.add(splitted[1]);
			}
		}
		if (tempList.length() > 0) {
			tempList = tempList.substring(0, tempList.length() - 1);
		}

		if (bestSignal != null && !TextUtils.isEmpty(bestSignal.BSSID)
				&& !TextUtils.isEmpty((CharSequence) tempLevels.get(0))) {

			Location loc = service.getLastLocation();
			service.handleArrivalsAndDepartures(loc);

			service.checkForCarScenario(scanResultEntries,
					MobilityService.state.scanSession);

			if (MobilityService.state.pendingScanFlag == 1
					&& MobilityService.state.connectionStatus
							.equalsIgnoreCase(decode('\0', 145, 12).intern())) {
				MobilityService.state.pendingScanSummary = finalot2.toString()
						.substring(1, finalot2.toString().length() - 1);
				MobilityService.state.pendingScanFlag = 0;
				loggingStatus = decode('\0', 157, 19).intern()
						+ MobilityService.state.connectionStatus;
				MobilityService.state.pendingUpdateCount = 0;
				Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG,
						decode('\0', 176, 17).intern(), 1,
						decode('\0', 193, 23).intern(),
						MobilityService.state.pendingUpdateCount,
						decode('\0', 216, 21).intern(),
						MobilityService.state.pendingUpdateStat);
			}

			MobilityService.mergeFences(fencesList, finalot2);
			String ts = new SimpleDateFormat(decode('\0', 237, 20).intern())
					.format(new Date());
			String prevPlace = MobilityService.state.placeStartTime;
			MobilityService.state.currentNetwork = bestSignal.SSID
					+ decode('\0', 124, 1).intern() + bestSignal.BSSID;
			MobilityService.state.lastScanTimestamp = ts;

			if (TextUtils.isEmpty(prevPlace)) {
				MobilityService.state.placeStartTime = ts;
				MobilityService.state.placeStatus = decode('\0', 257, 4)
						.intern();
			}

			int staycount = MobilityService.state.stayCount;
			String prev_place_id = MobilityService.state.previousPlaceId;
			String nClass = MobilityService.state.placeStatus;
			boolean stay = nClass.equals(decode('\0', 261, 6).intern());
			boolean entering = nClass.equals(decode('\u0639', 267, 10)
					.intern());

			boolean fenceMatch = false;
			String[] currentFences = MobilityService.state.currentSsids
					.split(decode('\0', 142, 2).intern());
			for (String fence : currentFences) {
				if (tempLevels.toString().contains(fence)) {
					fenceMatch = true;
					break;
				}
			}

			if (service.exitDetected) {
				service.handleExit();
				MobilityService.state.placeStatus = decode('\u0639', 267, 10)
						.intern();
				stay = false;
				entering = true;
			}

			if (stay) {
				if (tempLevels.toString().contains(prev_place_id)
						&& !TextUtils.isEmpty(prev_place_id)) {
					staycount = staycount + 1;
					MobilityService.state.stayCount = staycount;
					if (forceStayReport
							|| (staycount >= 2
									&& MobilityService.getTimeDifference(
											MobilityService.state.stayStartTime,
											ts) > 600 && MobilityService
									.getTimeDifference(
											MobilityService.state.stayStartTime,
											ts) != 1000000)) {
						service.reportStay(scanTime, tempList, fencesList,
								signalLevels, ts, staycount, nClass);
					}
				} else {
					MobilityService.state.previousPlaceId = bestSignal.SSID
							+ decode('\0', 124, 1).intern() + bestSignal.BSSID;
					MobilityService.state.stayStartTime = ts;
					MobilityService.state.stayCount = 0;
					MobilityService.state.placeStatus = decode('\0', 261, 6)
							.intern();
					MobilityService.state.currentSsids = "";

					WifiCache.getInstance().places = new HashMap<>();
					MobilityService.state.matchedPlaceInfo = "";
					MobilityService.state.matchedPlaceId = "";
				}

				if (MobilityService.state.placeStatus.equalsIgnoreCase(decode(
						'\u49f5', 277, 6).intern())) {
					MobilityService.state.matchedPlaceId = WifiCache
							.getInstance().match(signalLevels).placeId;
				}
			} else if (entering) {
				if (fenceMatch) {
					MobilityService.state.stayCount = staycount + 1;
				} else {
					service.handleEntry(scanTime, bestSignal, ts);
				}
			} else {
				MobilityService.state.placeStartTime = ts;
				MobilityService.state.previousPlaceId = bestSignal.SSID
						+ decode('\0', 124, 1).intern() + bestSignal.BSSID;
				MobilityService.state.stayStartTime = ts;
				MobilityService.state.stayCount = 0;
				MobilityService.state.placeStatus = decode('\0', 261, 6)
						.intern();
				MobilityService.state.currentSsids = "";
			}
		}

		Logger.getInstance().log(ServiceLoggingSettings.LogType.STATUS,
				decode('\0', 283, 6).intern(),
				MobilityService.state.placeStatus + loggingStatus,
				decode('\0', 289, 18).intern(),
				MobilityService.state.previousPlaceId,
				decode('\u3099', 307, 23).intern(),
				MobilityService.state.stayStartTime,
				decode('\u1a1d', 330, 7).intern(),
				MobilityService.state.stayCount,
				decode('\u18bc', 337, 14).intern(),
				MobilityService.state.currentSsids,
				decode('\ub846', 351, 16).intern(), tempLevels);
	}
}
