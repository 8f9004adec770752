/*
 * Abstract base for time-stamped state observations with a confidence capped at 1. It serializes
 * by hand: confidence first, then timestamp.
 */
package fenronor.pd.service.userstate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class StateModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private long timestamp;
	public float confidence;
	private void writeObject(ObjectOutputStream out) throws IOException{
		out.writeFloat(confidence);
		out.writeLong(timestamp);
	}
	
	/**
	 * Must mirror the write order, float before long, or the values are misread.
	 */
	private void readObject(ObjectInputStream in) throws IOException{
		confidence = in.readFloat();
		timestamp = in.readLong();
	}
	public StateModel(long time,float confidence){
		timestamp=time;
		this.confidence = confidence;
		// Only the upper bound is clamped. A confidence of 1.5 becomes 1, while negative values
		// are kept as given.
		if (confidence>1) this.confidence = 1;
	}
	@Override
	public abstract boolean equals(Object o);
	
}
