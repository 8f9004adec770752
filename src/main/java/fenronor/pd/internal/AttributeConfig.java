package fenronor.pd.internal;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of the user-profile attributes: one JSON definition per key.
 */
public final class AttributeConfig {

    public static final class Definitions {
        public final Map<String, JSONObject> entries = new HashMap<String, JSONObject>();
    }

    public final Definitions definitions = new Definitions();
}
