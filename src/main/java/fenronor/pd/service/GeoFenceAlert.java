/*
 * Keeps a persisted set of geofence alerts keyed by request id and mirrors each one into
 * FenceRegistry. The constructor stores the service in a static field and restores saved alerts
 * through SaveData.load, so it must run before the static methods, which use that service for
 * toasts, file I/O and fence calls. Every change to the alert map is followed by SaveData.save,
 * which rewrites the whole file. Log and toast text comes from decrypt, and the file name from
 * SaveData.decode.
 */
package fenronor.pd.service;

import fenronor.pd.internal.FenceRegistry;

import android.widget.Toast;

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class GeoFenceAlert {

	/**
	 * Shared by all instances and overwritten by each constructor call; SaveData relies on it for
	 * the application context.
	 */
	static private  MobilityService service;
	static private char [] encoded=new char[0];
	/**
	 * decrypt XORs each table character with the product of its index and this value.
	 */
	static private long key=-6600919871390635135L;
	private SaveData data;

	public GeoFenceAlert(MobilityService service) {
		this.service = service;
		// load fills the static maps in place, so alerts saved earlier are present before any add
		// or remove.
		data = SaveData.load(this);
		if (data==null)
				data= SaveData.getInstance();
	}

	public final void addAlert(double latitude, double longitude, double radius, long timestamp, int requestId, boolean entering, boolean exiting) {
		// A request id already in the map only triggers a toast; no fence is registered and
		// nothing is saved.
		if (!SaveData.alerts.containsKey(requestId)) {
			FenceRegistry.registerFence(service, latitude, longitude, radius, requestId);
			// The group is fetched after registering, so it reflects the registry's state
			// including the new fence.
			ArrayList fenceGroup = FenceRegistry.getFenceGroup(service, requestId);
			Alert alert = new Alert();
			alert.latitude = latitude;
			alert.longitude = longitude;
			alert.radius = radius;
			alert.timestamp = timestamp;
			alert.requestId = requestId;
			alert.exiting = exiting;
			alert.entering = entering;
			alert.active = true;
			SaveData.alerts.put(alert.requestId, alert);
			SaveData.alertGroups.put(requestId, fenceGroup);
			// Saved only after both maps are updated.
			SaveData.save();
			MobilityService.log(decrypt('\0', 25, 55).intern() + latitude + decrypt('\uaa31', 5, 80).intern() + longitude
					+ decrypt('\u3409', 8, 85).intern() + radius + decrypt('\u4ee3', 5, 93).intern() + timestamp
					+ decrypt('\0', 4, 98).intern() + requestId + decrypt('\u6a91', 6, 102).intern() + entering
					+ decrypt('\0', 7, 108).intern() + exiting);
		} else
			Toast.makeText(service, decrypt('\0', 55, 0).intern(), Toast.LENGTH_SHORT).show();
	}

	public static void removeAlert(int requestId) {
		if (!SaveData.alerts.containsKey(requestId))
			Toast.makeText(service, decrypt('\u6541', 23, 115).intern(), Toast.LENGTH_SHORT).show();
		// Removal continues even when the id was absent, because HashMap.remove on a missing key
		// changes nothing.
		SaveData.alerts.remove(requestId);
		SaveData.save();
		FenceRegistry.unregisterFence(service, requestId);
		MobilityService.log(decrypt('\0', 28, 138).intern() + requestId);
	}

	public static void clearAlerts() {
		for (int requestId : SaveData.alerts.keySet())
			FenceRegistry.unregisterFence(service, requestId);
		// Cleared after the loop, since removing inside the key-set loop would fail during
		// iteration.
		SaveData.alerts.clear();
		SaveData.save();
		MobilityService.log(decrypt('\u78b1', 28, 166).intern());
	}

	// decodes an entry of the encoded string table
	private static String decrypt(char mask, int length, int offset) {
		char[] decoded = new char[length];
		for (int i = 0; i < length; i++)
			decoded[i] = (char) (int) (encoded[offset + i] ^ i * key ^ mask);
		return new String(decoded);
	}

	static class SaveData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Side length of the square grid used by decode; grid is read row-major at row * gridSize +
	 * col.
	 */
	private static char gridSize=3;
	private static char [] grid=new char[0];

		/**
		 * Static, so every GeoFenceAlert works on the same alerts.
		 */
		private static HashMap<Integer, Alert> alerts = new HashMap<Integer, Alert>();
		private static HashMap<Integer, ArrayList> alertGroups = new HashMap<Integer, ArrayList>();
		private static SaveData instance = null;

		private SaveData() {
		}

		public static SaveData getInstance() {
			if (instance == null) {
				instance = new SaveData();
			}
			return instance;
		}

		public static void save() {
			try {
				// Writes a count followed by fixed-order fields for each alert; load must read
				// them back in exactly this order.
				ObjectOutput out = new ObjectOutputStream(service.getApplicationContext().openFileOutput(decode("").intern(), 0));
				out.writeInt(alerts.size());

				for (Alert active : alerts.values()) {
					out.writeDouble(active.latitude);
					out.writeDouble(active.longitude);
					out.writeDouble(active.radius);
					out.writeDouble(active.altitude);
					out.writeDouble(active.bearing);
					out.writeFloat(active.accuracy);
					out.writeLong(active.timestamp);
					out.writeInt(active.requestId);
					out.writeBoolean(active.exiting);
					out.writeBoolean(active.entering);
				}
				out.close();
			} catch (Exception error) {
				// alerts stay unsaved on failure
			}
		}

		/**
		 * Rebuilds the group map from the registry for every id that load placed in alerts.
		 */
		private static void buildGroups() {
			for (int requestId : alerts.keySet()) {
				ArrayList fenceGroup = FenceRegistry.getFenceGroup(service, requestId);
				alertGroups.put(requestId, fenceGroup);
			}
		}

		public static SaveData load(GeoFenceAlert alert) {
		if (instance == null)
		instance = new SaveData();

	SaveData backup = instance;
			try {
				ObjectInput in = new ObjectInputStream(service.getApplicationContext().openFileInput(decode("").intern()));
				int totalAlerts = in.readInt();

				// An exception mid-read keeps the alerts read so far; put replaces any existing
				// entry with the same id.
				for (int i = 0; i < totalAlerts; i++) {
					Alert active = alert.new Alert();
					active.latitude = in.readDouble();
					active.longitude = in.readDouble();
					active.radius = in.readDouble();
					active.altitude = in.readDouble();
					active.bearing = in.readDouble();
					active.accuracy = in.readFloat();
					active.timestamp = in.readLong();
					active.requestId = in.readInt();
					active.exiting = in.readBoolean();
					active.entering = in.readBoolean();
					alerts.put(active.requestId, active);
				}
				in.close();
			} catch (Exception error) {
				// no saved alerts to restore
			}
			buildGroups();
			return backup;
		}

	private static String decode(String name) {
		char [] name_array = name.toCharArray();
		char [] decode = new char[10];

		// Works on character pairs, so it reads the first ten characters of name.
		for (int h = 0; h < 10; h += 2) {
			char a = name_array[h];
			char b = name_array[h + 1];
			if (a == b) { // Applying substitution algo
				decode[h] = (char)(a - 80);
				decode[h + 1] = (char)(b - 80);
			} else { // Applying Playfair decryption algo
				// With gridSize 3, character 7 maps to row 2, column 1.
				int rowOfA = a / gridSize;
				int colOfA = a % gridSize;

				int rowOfB = b / gridSize;
				int colOfB = b % gridSize;

				if (rowOfA != rowOfB && colOfA != colOfB) {
					decode[h] = grid[rowOfA * gridSize + colOfB];
					decode[h + 1] = grid[rowOfB * gridSize + colOfA];
				} else if (rowOfA == rowOfB) { // AB in same row
					// Shifts one column left with wrap: column 0 becomes (0 + 3 - 1) % 3 = 2.
					int tempA = colOfA + gridSize - 1;
					tempA = tempA % gridSize;
					int tempB = colOfB + gridSize - 1;
					tempB = tempB % gridSize;
					decode[h] = grid[rowOfA * gridSize + tempA];
					decode[h + 1] = grid[rowOfB * gridSize + tempB];
				} else { // AB in same column
					// Same idea as the row case, moving one row up with wrap-around.
					int tempA = rowOfA + gridSize - 1;
					tempA = tempA % gridSize;
					int tempB = rowOfB + gridSize - 1;
					tempB = tempB % gridSize;
					decode[h] = grid[tempA * gridSize + colOfA];
					decode[h + 1] = grid[tempB * gridSize + colOfB];
				}
			}
		}
	return new String(decode);
	}
	}

	/**
	 * Inner class, so each Alert keeps a reference to the GeoFenceAlert that created it; entered,
	 * exited and active are not written by save.
	 */
	class Alert implements Serializable {
			private static final long serialVersionUID = 1L;

		double latitude, longitude, radius, altitude, bearing;
		float accuracy;
		long timestamp;
		int requestId;
		boolean entering, exiting;

		private GeoFenceAlert owner = GeoFenceAlert.this;
		private boolean entered = false;
		private long enteredAt = 0L;
		private boolean exited = false;
		private long exitedAt = 0L;
		boolean active = false;
	}
}
