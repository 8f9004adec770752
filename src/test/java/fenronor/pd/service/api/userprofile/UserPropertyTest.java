/*
 * Checks that deepCopy followed by updateTypes merges type lists by name without regard to case,
 * keeping the entry with the higher confidence, and leaves the source property untouched.
 */
package fenronor.pd.service.api.userprofile;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** Merging two estimates of a user property keeps, per type, the more confident one; the merge works on a copy. */
public class UserPropertyTest {

    private static PropertyType type(String name, float confidence) {
        return new PropertyType(new ArrayList<PropertyProvider>(), null, name, confidence);
    }

    private static float confidenceOf(UserProperty property, String name) {
        for (PropertyType type : property.getPropertyTypes()) {
            if (type.getName().equals(name)) return type.getConfidence();
        }
        // -1 marks a type that is absent, since no real confidence is negative.
        return -1f;
    }

    @Test
    public void mergeOnACopyKeepsTheBestOfEachType() {
        UserProperty fetched = new UserProperty("place", 0.6f,
                new ArrayList<>(Arrays.asList(type("Home", 0.6f), type("Work", 0.3f))), new ArrayList<PropertyProvider>());
        // Here "home" at 0.8 beats "Home" at 0.6 and replaces it, name and all, while "Work" at
        // 0.1 loses to the existing 0.3.
        ArrayList<PropertyType> other = new ArrayList<>(Arrays.asList(type("home", 0.8f), type("Work", 0.1f)));

        UserProperty merged = fetched.deepCopy();
        merged.updateTypes(other);

        assertEquals(0.8f, confidenceOf(merged, "home"), 0f);
        // Because the winning entry brings its own spelling, the old "Home" no longer exists.
        assertEquals(-1f, confidenceOf(merged, "Home"), 0f);
        assertEquals(0.3f, confidenceOf(merged, "Work"), 0f);
        // The property the copy came from is unchanged.
        assertEquals(0.6f, confidenceOf(fetched, "Home"), 0f);
        assertEquals(2, fetched.getPropertyTypes().size());
    }
}
