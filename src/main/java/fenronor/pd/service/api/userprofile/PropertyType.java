package fenronor.pd.service.api.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A type of a {@link UserProperty}: a name, a confidence level and the providers that back it.
 */
public class PropertyType implements Parcelable, Serializable {

  private static final long serialVersionUID = 1L;

  private ArrayList<PropertyProvider> mProviders;

  private String mDescription;

  private String mName;

  private float mConfidence;

  /**
   * @param providers
   *          - The providers of the type (may be null).
   * @param description
   *          - A description of the type (null at every caller).
   * @param name
   *          - The type name.
   * @param confidence
   *          - The type confidence level.
   */
  public PropertyType(final ArrayList<PropertyProvider> providers, final String description,
      final String name, final float confidence) {
    this.mProviders = providers;
    this.mDescription = description;
    this.mName = name;
    this.mConfidence = confidence;
  }

  protected PropertyType(final Parcel parcel) {
    this.mName = parcel.readString();
    this.mConfidence = parcel.readFloat();
    this.mDescription = parcel.readString();
    this.mProviders = parcel.createTypedArrayList(PropertyProvider.CREATOR);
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

  public void addProvider(final PropertyProvider provider) {
    if (this.mProviders == null) {
      this.mProviders = new ArrayList<PropertyProvider>();
    }
    this.mProviders.add(provider);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    parcel.writeString(this.mName);
    parcel.writeFloat(this.mConfidence);
    parcel.writeString(this.mDescription);
    parcel.writeTypedList(this.mProviders);
  }

  public static final Parcelable.Creator<PropertyType> CREATOR = new Parcelable.Creator<PropertyType>() {

    @Override
    public PropertyType createFromParcel(final Parcel source) {
      return new PropertyType(source);
    }

    @Override
    public PropertyType[] newArray(final int size) {
      return new PropertyType[size];
    }
  };
}
