package fenronor.pd.service.api.userprofile;

import fenronor.pd.internal.ObjectCloner;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Each user condition property has a name and a corresponding confidence
 * level.
 *
 */
public class UserProperty implements Parcelable, Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an element from a given parcel.
   */
  public UserProperty(final Parcel parcel) {
    this.mName = parcel.readString();
    this.mConfidence = parcel.readFloat();
    this.mPropertyTypes = parcel
        .createTypedArrayList(PropertyType.CREATOR);
    this.mPropertyProviders = parcel
        .createTypedArrayList(PropertyProvider.CREATOR);
  }

  /**
   * Creating UserProperty object.
   *
   * @param name
   *          - The property name.
   * @param confidence
   *          - The property confidence level.
   * @param propertyTypes
   *          - The property types.
   * @param propertyProviders
   *          - The property providers.
   */
  public UserProperty(final String name, final float confidence,
      final ArrayList<PropertyType> propertyTypes,
      final ArrayList<PropertyProvider> propertyProviders) {

    this.mName = name;
    this.mConfidence = confidence;
    this.mPropertyTypes = propertyTypes;
    this.mPropertyProviders = propertyProviders;
  }

  /**
   * Define the writeObject (optional) method, making sure that it is
   * declared as private, and copy each field explicitly.
   *
   * @param stream
   *          The {@link ObjectOutputStream} to which data is written.
   * @throws IOException
   *          If writing to the stream fails.
   */
  private void writeObject(final ObjectOutputStream stream)
      throws IOException {

    stream.writeObject(this.mName);
    stream.writeFloat(this.mConfidence);
    stream.writeObject(this.mPropertyTypes);
    stream.writeObject(this.mPropertyProviders);
  }

  /**
   * Define the readObject (optional) method, making sure that it is declared
   * as private, and copy each field explicitly.
   *
   * @param stream
   *          The {@link ObjectInputStream} for which data is read from.
   * @throws IOException
   *          If reading from the stream fails.
   * @throws ClassNotFoundException
   *          If a serialized class cannot be found.
   */
  @SuppressWarnings("unchecked")
  private void readObject(final ObjectInputStream stream)
      throws IOException, ClassNotFoundException {

    this.mName = (String) stream.readObject();
    this.mConfidence = stream.readFloat();
    this.mPropertyTypes = (ArrayList<PropertyType>) stream.readObject();
    this.mPropertyProviders = (ArrayList<PropertyProvider>) stream
        .readObject();
  }

  /**
   * Returns a deep copy of this object.
   *
   * @return The copied UserProperty object.
   */
  public UserProperty deepCopy() {
    return (UserProperty) ObjectCloner.copy(this);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    parcel.writeString(this.mName);
    parcel.writeFloat(this.mConfidence);
    parcel.writeTypedList(this.mPropertyTypes);
    parcel.writeTypedList(this.mPropertyProviders);
  }

  public void updateProviders(final ArrayList<PropertyProvider> properties) {

    if (null != properties) {
      for (PropertyProvider pro : properties) {
        for (PropertyProvider currpro : this.mPropertyProviders) {
          // same providers saved only best
          if (currpro.getName().equalsIgnoreCase(pro.getName())) {
            if (currpro.getConfidence() < pro.getConfidence()) {
              this.mPropertyProviders.remove(currpro);
              this.mPropertyProviders.add(pro);
              break;
            }
          }
        }
      }
    }
  }

  public void updateTypes(final ArrayList<PropertyType> properties) {

    if (null != properties) {
      for (PropertyType ptype : properties) {
        for (PropertyType currptype : this.mPropertyTypes) {
          // same types saved only best
          if (currptype.getName().equalsIgnoreCase(ptype.getName())) {
            if (currptype.getConfidence() < ptype.getConfidence()) {
              this.mPropertyTypes.remove(currptype);
              this.mPropertyTypes.add(ptype);
              break;
            }
          }
        }
      }
    }
  }

  /**
   * The {@link Parcelable.Creator} instance.
   */
  public static final Parcelable.Creator<UserProperty> CREATOR = new Parcelable.Creator<UserProperty>() {

    @Override
    public UserProperty createFromParcel(final Parcel source) {
      return new UserProperty(source);
    }

    @Override
    public UserProperty[] newArray(final int size) {
      return new UserProperty[size];
    }
  };


  /**
   * @return The property name.
   */
  public String getName() {
    return this.mName;
  }

  /**
   * @return The property confidence.
   */
  public float getConfidence() {
    return this.mConfidence;
  }


  /**
   * Use the returned array list if you want to read the property types.
   *
   * @return The list of property types that are bound to the property.
   */
  public ArrayList<PropertyType> getPropertyTypes() {
    return this.mPropertyTypes;
  }


  /**
   * Use the returned array list if you want to read the property providers.
   *
   * @return The list of property providers that are bound to the property.
   */
  public ArrayList<PropertyProvider> getPropertyProviders() {
    return this.mPropertyProviders;
  }

  @Override
  public String toString() {
    StringBuilder res = new StringBuilder();

    res.append("[Name: ");
    res.append(this.mName);
    res.append(";Confidence: ");
    res.append(this.mConfidence);
    res.append(";");

    for (PropertyType type : this.mPropertyTypes) {
      res.append("Type: ");
      res.append(type.getName());

      res.append(";Confidence: ");
      res.append(type.getConfidence());
      res.append(";");
    }

    res.append("]");

    return res.toString();
  }

  /**
   * The property name.
   */
  private String mName;

  /**
   * The property confidence level.
   */
  private float mConfidence;

  /**
   * The property types.
   */
  private ArrayList<PropertyType> mPropertyTypes = new ArrayList<PropertyType>();

  /**
   * The property providers.
   */
  private ArrayList<PropertyProvider> mPropertyProviders = new ArrayList<PropertyProvider>();
}
