/*
 * A StateModel that adds a location type. Its writeObject and readObject write and read only that
 * field, and equals and hashCode look only at that field and the exact class.
 */
package fenronor.pd.service.userstate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The location counterpart of {@link ActivityStateModel}.
 */
public class LocationStateModel extends StateModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Type of a user location; its values are not named by any caller.
	 */
	public enum LocationType {
	}

	public LocationType locationType;

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(locationType);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		locationType = (LocationType) in.readObject();
	}

	public LocationStateModel(long time, float confidence, LocationType location) {
		super(time, confidence);
		locationType = location;
	}

	@Override
	public boolean equals(Object o) {
		// Time and confidence are ignored, so two models taken at different times with the same
		// location type are equal.
		return o != null && o.getClass() == this.getClass() && ((LocationStateModel) o).locationType == this.locationType;
	}

	@Override
	public int hashCode() {
		return locationType.hashCode();
	}
}
