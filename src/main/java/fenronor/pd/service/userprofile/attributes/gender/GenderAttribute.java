/*
 * Keeps one gender estimate with its confidence and returns it as a UserProperty. queryProperty
 * sends its arguments either to name-based data or to the base class query, and updateGender
 * merges the result into the stored gender, which only a strictly higher confidence replaces.
 * getProperty reads the same state without changing it.
 */
package fenronor.pd.service.userprofile.attributes.gender;

import fenronor.pd.internal.AttributeConfig;
import fenronor.pd.internal.AttributeConfig2;
import fenronor.pd.internal.AttributeRange;
import com.fenronor.jedai.core.internal.CharDecoder;
import fenronor.pd.service.api.userprofile.PropertyType;
import fenronor.pd.service.api.userprofile.UserProperty;
import fenronor.pd.service.userprofile.attributes.BaseAttribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenderAttribute extends BaseAttribute implements Serializable
{
	private static final long serialVersionUID = 1L;

	// Key for the encoded strings of this class.
	private static long stringKey = -980978085856803671L;

	/**
	 * Starts as UNKNOWN with confidence 0, so the first estimate with any positive confidence
	 * replaces it.
	 */
	private Gender gender = Gender.UNKNOWN;
	/**
	 * May be null. Last available (the most recent) name gender data.
	 */
	public NameGenderData nameData = null;

	//confidence of gender attribute above. Not to confuse with confidence of name attribute, which helped for gender assignment.
	private float confidence = 0;
	
	public GenderAttribute(String name, AttributeConfig2 factorConfig, AttributeRange pr, AttributeConfig defaultConfig)
	{
		super(name, factorConfig, pr, defaultConfig, false);
		gender = Gender.UNKNOWN;
	}

	/**
	 * Writes only these three fields, without defaultWriteObject, so readObject must read them
	 * back in the same order and with the same types.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(gender);
		out.writeObject(nameData);
		out.writeFloat(confidence);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		gender = (Gender)in.readObject();
		nameData = (NameGenderData)in.readObject();
		confidence = in.readFloat();
	}

	// Decodes an encoded string: the first four characters are the key block.
	private static String decode(String s) {
		char[] chars = CharDecoder.permute(stringKey, s.toCharArray());
		for (int pos = 4; pos < chars.length; pos++) {
			chars[pos] = (char) (chars[pos] ^ chars[pos % 4] ^ (pos - 4) * stringKey);
		}
		return new String(chars, 4, chars.length - 4);
	}
	
	@Override
	public final UserProperty queryProperty(Object... args) {
		// This local shadows the public nameData field, so that field changes only through
		// updateGender. If args[0] matches none of the keys, both locals stay null and the call
		// just rebuilds the current property.
		NameGenderData nameData = null;
		UserProperty startupGender = null;
		if (args[0].equals(decode("").intern())) {
			nameData = (NameGenderData)args[1];
		}
		else if (args[0].equals(decode("").intern()) || args[0].equals(decode("").intern())) {
			startupGender = super.queryProperty(args);
		}

		updateGender(startupGender, nameData);
		return buildFromEstimates();
	}
	
	@Override
	public final UserProperty getProperty() {
		return (buildFromEstimates());
	}

	private UserProperty buildFromEstimates() {
		ArrayList<PropertyType> lpt =  new ArrayList<PropertyType>();
		lpt.add(new PropertyType(null, null, gender.label, confidence));
		return (new UserProperty(decode("").intern(), confidence, lpt, null));
	}
	
	/**
	 * A property with a non-empty type list takes precedence, and the name data is then ignored.
	 * Otherwise the name data is stored even when its confidence is too low to change the gender.
	 * Ties keep the old gender: at confidence 0.6, name data at 0.6 is saved but the gender stays.
	 */
	private void updateGender(UserProperty newGender, NameGenderData nameData) {
		if (newGender != null && newGender.getPropertyTypes() != null && !newGender.getPropertyTypes().isEmpty()) {
			if (confidence < newGender.getConfidence()) {
				gender = Gender.fromString(newGender.getPropertyTypes().get(0).getName());
				confidence = newGender.getConfidence();
			}
		}
		else if (nameData != null) {
			this.nameData = nameData;
			if (nameData.confidence > confidence) {
				confidence = nameData.confidence;
				gender = nameData.genderCode == null ? Gender.UNKNOWN : Gender.fromString(nameData.genderCode);
			}
		}
	}
}
