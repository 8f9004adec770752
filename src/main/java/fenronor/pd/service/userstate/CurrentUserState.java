/*
 * Serializable holder that maps state models to their data. Keys use each model's own equals, so
 * activity models with the same type share one entry.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.UserStateData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CurrentUserState implements Serializable {
	private static final long serialVersionUID = 1L;

    public Map<StateModel,UserStateData> userStates = new HashMap<StateModel,UserStateData>();

    private void writeObject(ObjectOutputStream out) throws IOException{
        out.writeObject(userStates);
    }

    private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException{
        // The raw cast does not check the key or value types of the map that is read back.
        userStates = (Map)in.readObject();
    }

}
