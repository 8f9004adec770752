/*
 * Defines an attribute type that hands its name, configuration objects and range directly to
 * BaseAttribute, always passing true as the final constructor flag, and declares serialization
 * hooks that write and read nothing of their own.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.AttributeConfig;
import fenronor.pd.internal.AttributeConfig2;
import fenronor.pd.internal.AttributeRange;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AgeAttribute extends BaseAttribute implements Serializable {
    private static final long serialVersionUID = 1;

    public AgeAttribute(String name, AttributeConfig2 attr, AttributeRange attrRange, AttributeConfig attrConfig) {
        super(name, attr, attrRange, attrConfig, true);
    }

    private void writeObject(ObjectOutputStream out) {
    }

    private void readObject(ObjectInputStream in) {
    }
}
