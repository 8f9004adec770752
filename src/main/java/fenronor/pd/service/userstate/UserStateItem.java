/*
 * Pairs a state model with a status and serializes both in order. The category and the text form
 * are chosen by the model's concrete subclass. Activity and location models are supported, and any
 * other subclass raises IllegalStateException. The exception message and the literal pieces of
 * toString are stored as packed int arrays, and decode turns them back into text on each call.
 */
package fenronor.pd.service.userstate;

import com.fenronor.jedai.core.internal.BlockCipher;
import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateStatus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserStateItem implements Serializable {
	private static final long serialVersionUID = 1L;
	// Key for the string cipher (placeholder value).
	private static int[] iArray = new int[18];
	private static int desIndex = 0;
	private static int intValue = 1;
	public StateModel stateModel;
	public UserStateStatus status;
	/**
	 * Writes the model before the status, and readObject reads them back in that same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException{
		out.writeObject(stateModel);
		out.writeObject(status);
	}
	
	private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException{
		stateModel = (StateModel)in.readObject();
		status = (UserStateStatus)in.readObject();
	}
	public UserStateItem(StateModel model,UserStateStatus currentStatus){
		stateModel = model;
		status = currentStatus;
	}
	
	/**
	 * Activity models give Activity, and both inner branches of that case return the same value.
	 * Location models give Location.
	 */
	public final UserStateCategory getCategory(){
		switch (stateModel instanceof ActivityStateModel ? 0 : 1) {
			default:
				intValue = (desIndex + 59) % 128;
				switch ((((desIndex + 59) % 2 != 0 ? false : true) ? 0 : 1)) {
					case 0:
						return UserStateCategory.Activity;
					default:
						return UserStateCategory.Activity;
				}
			case 1:
				switch (stateModel instanceof LocationStateModel ? 0 : 1) {
					default:
						return UserStateCategory.Location;
					case 1:
						// Reached when the model is neither an activity nor a location model,
						// including when it is null, since instanceof is false for null.
						throw new java.lang.IllegalStateException(decode(new int[]{-1141077754, -1223781937,
								-2124410614, -80529198, -1791989044, -1278756897, -1328184314, 1014313709, 672210581,
								-1220536277, -1308318178, -1546694585}, 24).intern());
				}
		}
	}
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o!=null && o.getClass() == this.getClass()){
			UserStateItem t = (UserStateItem)o;
			// Models compare by their own equals, while statuses compare by reference.
			if (t.stateModel.equals(stateModel) && t.status == status){
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// Tolerates nulls: the result is 31 times the model hash plus the status hash. A null
		// model and a null status give 0.
		return 31 * (stateModel == null ? 0 : stateModel.hashCode()) + (status == null ? 0 : status.hashCode());
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		String stateStr = "";
		// Picks the activity or location type name, using the same subclass test as getCategory.
		switch (stateModel instanceof ActivityStateModel ? 0 : 1) {
			case 0:
				stateStr = ((ActivityStateModel)stateModel).activityType.name();
				break;
			default:
				switch (stateModel instanceof LocationStateModel ? 0 : 1) {
					case 0:
						intValue = (desIndex + 29) % 128;
						stateStr = ((LocationStateModel)stateModel).locationType.name();
						intValue = (desIndex + 23) % 128;
						if (((desIndex + 23) % 2 == 0)) {}
						break;
					case 1:
						throw new java.lang.IllegalStateException(decode(new int[]{-1141077754, -1223781937,
								-2124410614, -80529198, -1791989044, -1278756897, -1328184314, 1014313709, 672210581,
								-1220536277, -1308318178, -1546694585}, 24).intern());
				}
		}
		
		
		// Puts the state name and the status name between three decoded literals. Each literal
		// uses a length of 1, so only the first of its four decrypted chars is kept.
		sb.append(decode(new int[]{-1329955399, -1558408356},1).intern()).append(stateStr).append(decode(new int[]{-1545395121, 755423281},1).intern());
		sb.append(status.name()).append(decode(new int[]{-958736501, 1824777761},1).intern());
		return sb.toString();
	}
	// Decrypts a string packed as two chars per int, in blocks of four chars.
	private static String decode(int[] iarray,int len){
		int i;
		// Decrypts with a copy so the shared static key array is left unchanged between calls.
		int[] key = iArray.clone();
		char enc[] = new char[4];
		char[] k1 = new char[iarray.length << 1];
		for (i=0; i<iarray.length; i+=2) {
			desIndex = (intValue + 109) % 128;
			if (((intValue + 109) % 2 != 0)) {}
			// The high half of each int comes before its low half in the output.
			enc[0] = (char)(iarray[i] >>> 16);
			enc[1] = (char)iarray[i];
			enc[2] = (char)(iarray[i + 1] >>> 16);
			enc[3] = (char)iarray[i + 1];
			BlockCipher.crypt(enc,key,false);
			k1[i << 1] = enc[0];
			k1[(i << 1) + 1] = enc[1];
			k1[(i << 1) + 2] = enc[2];
			k1[(i << 1) + 3] = enc[3];
		}
		return new String(k1,0,len);
	}
}
