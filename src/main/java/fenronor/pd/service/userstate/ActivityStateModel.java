/*
 * A StateModel that carries a detected activity type. Equality and hashing use only that type, so
 * two models with the same activity but different time or confidence are equal and collide as map
 * keys.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.activity.UserStateActivityType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ActivityStateModel  extends StateModel {
	private static final long serialVersionUID = 1L;
	public UserStateActivityType activityType;
	
	/**
	 * Writes only the activity type. Java serialization calls StateModel's own writeObject for the
	 * confidence and timestamp.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException{
		out.writeObject(activityType);
	}
	
	private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException{
		activityType = (UserStateActivityType)in.readObject();
	}
	
	public ActivityStateModel(long time, float confidence,
			UserStateActivityType activity) {
		super(time, confidence);
		activityType = activity;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == this.getClass() && ((ActivityStateModel)o).activityType == this.activityType;
	}

	@Override
	public int hashCode() {
		return activityType.hashCode();
	}
}
