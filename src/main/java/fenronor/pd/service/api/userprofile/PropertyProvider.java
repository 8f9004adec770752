/*
 * Holds a provider's name, its confidence and its PropertyType list, and moves them between
 * components either as an Android Parcelable or by Java serialization. writeToParcel writes the
 * name, then the confidence, then the types, and the Parcel constructor reads them back in that
 * same order, so the two must change together. The CREATOR field is what Android calls to rebuild
 * an instance from a Parcel.
 */
package fenronor.pd.service.api.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A provider of a {@link UserProperty}: a name, a confidence level and the types it provides.
 */
public class PropertyProvider implements Parcelable, Serializable {

  private static final long serialVersionUID = 1L;

  private ArrayList<PropertyType> mTypes;

  private String mName;

  private float mConfidence;

  /**
   * @param types
   *          - The types the provider provides.
   * @param name
   *          - The provider name.
   * @param confidence
   *          - The provider confidence level.
   */
  public PropertyProvider(final ArrayList<PropertyType> types, final String name, final float confidence) {
    // The caller's list is kept by reference, so later edits to that list show through this
    // provider.
    this.mTypes = types;
    this.mName = name;
    this.mConfidence = confidence;
  }

  protected PropertyProvider(final Parcel parcel) {
    this.mName = parcel.readString();
    this.mConfidence = parcel.readFloat();
    // PropertyType.CREATOR reads each type, and each type in turn reads its own providers through
    // this class's CREATOR.
    this.mTypes = parcel.createTypedArrayList(PropertyType.CREATOR);
  }

  public String getName() {
    return this.mName;
  }

  public float getConfidence() {
    return this.mConfidence;
  }

  public void setConfidence(final float confidence) {
    this.mConfidence = confidence;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    parcel.writeString(this.mName);
    parcel.writeFloat(this.mConfidence);
    parcel.writeTypedList(this.mTypes);
  }

  public static final Parcelable.Creator<PropertyProvider> CREATOR = new Parcelable.Creator<PropertyProvider>() {

    @Override
    public PropertyProvider createFromParcel(final Parcel source) {
      return new PropertyProvider(source);
    }

    @Override
    public PropertyProvider[] newArray(final int size) {
      return new PropertyProvider[size];
    }
  };
}
