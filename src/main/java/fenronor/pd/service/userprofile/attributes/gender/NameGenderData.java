/*
 * Holds one name's gender code with its confidence and sample count, as merged by GenderAttribute.
 * Equality and hashing depend only on name and genderCode, and serialization writes the four
 * fields in a fixed order that readObject mirrors.
 */
package fenronor.pd.service.userprofile.attributes.gender;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NameGenderData implements Serializable
{
	private static final long serialVersionUID = 1L;

	// Key for the encoded strings of this class.
	private static long stringKey = -6514314533749054051L;
	
	public String name;
	public String genderCode;
	
	public float confidence;
	public Integer sampleCount;

	/**
	 * sampleCount is an Integer written as an object, so a null count survives the round trip.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(name);
		out.writeObject(genderCode);
		out.writeFloat(confidence);
		out.writeObject(sampleCount);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		name = (String)in.readObject();
		genderCode = (String)in.readObject();
		confidence = in.readFloat();
		sampleCount = (Integer)in.readObject();
	}

	// Decodes an encoded string: the first character is the seed for the rest.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		char seed = chars[0];
		char[] out = new char[chars.length - 1];
		for (int pos = 1; pos < chars.length; pos++) {
			out[pos - 1] = (char) (chars[pos] ^ pos * seed ^ stringKey);
		}
		return new String(out);
	}
	
	@Override
	public String toString() {
		return (decode("").intern() + name + decode("").intern() + genderCode + decode("").intern() + confidence + decode("").intern() + sampleCount + "");
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		
		// The exact class check means a subclass instance never equals this class. Confidence and
		// sampleCount are ignored, so two records that differ only in confidence are equal.
		if (obj != null && (getClass() == obj.getClass())) {
			NameGenderData other = (NameGenderData)obj;
			ret = ((name == null ? other.name == null : name.equals(other.name)) && 
				   (genderCode == null ? other.genderCode == null : genderCode.equals(other.genderCode))); 
		}
		
		return (ret);
	}

	@Override
	public int hashCode()
	{
		// Uses the same two fields as equals, with null counting as 0, so equal objects share a
		// hash; with both fields null the result is 0.
		return 31 * (name == null ? 0 : name.hashCode()) + (genderCode == null ? 0 : genderCode.hashCode());
	}
}
