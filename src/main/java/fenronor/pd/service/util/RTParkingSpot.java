/*
 * Parcelable value holding a parking spot's coordinates, two counts, four flags, a type code and
 * an update time. writeToParcel and CREATOR must keep the same field order: two doubles, two ints,
 * four booleans as ints, one int, then a long.
 */
package fenronor.pd.service.util;

import android.os.Parcel;
import android.os.Parcelable;

public class RTParkingSpot implements Parcelable {

	public static final Creator<RTParkingSpot> CREATOR = new Creator<RTParkingSpot>() {

		@Override
		public RTParkingSpot createFromParcel(Parcel source) {

			// Java evaluates arguments left to right, so the reads follow the write order. Any
			// nonzero int becomes true.
			return new RTParkingSpot(source.readDouble(),source.readDouble(),source.readInt(), source.readInt(),
					source.readInt()!=0,
					source.readInt()!=0,
					source.readInt()!=0,
					source.readInt()!=0, source.readInt(),source.readLong());
		}

		@Override
		public RTParkingSpot[] newArray(int size) {
			return new RTParkingSpot[size];
		}
	};


	public RTParkingSpot(double latitude, double longitude, int type, int spots,
			boolean reserved, boolean free, boolean covered, boolean disabled,
			int servicetype, long updatedAt){
		// Arguments are stored by position: the third goes into spotCount, the fourth into
		// freeSpots, the sixth into covered, the seventh into active and the ninth into type.
		// CREATOR passes values in this same order, so a parcel round trip restores every field.
		this.latitude=latitude;
		this.longitude=longitude;
		this.spotCount=type;
		this.freeSpots=spots;
		this.reserved=reserved;
		this.covered=free;
		this.active=covered;
		this.disabled=disabled;
		this.type=servicetype;
		this.updatedAt=updatedAt;
	}
	@Override
	public int describeContents() {
		// Returning 0 marks the parcel as having no special contents such as file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(spotCount);
		dest.writeInt(freeSpots);
		dest.writeInt(reserved?1:0);
		dest.writeInt(covered?1:0);
		dest.writeInt(active?1:0);
		dest.writeInt(disabled?1:0);
		dest.writeInt(type);
		dest.writeLong(updatedAt);
	}

	private double latitude;
	private double longitude;
	private int spotCount;
	private int freeSpots;
	private boolean reserved;
	private boolean covered;
	private boolean active;
	private boolean disabled;
	private int type;
	private  long updatedAt;
}
