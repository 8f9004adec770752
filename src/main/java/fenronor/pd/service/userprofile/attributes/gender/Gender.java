package fenronor.pd.service.userprofile.attributes.gender;

/**
 * The gender a {@link GenderAttribute} assigns; {@link #label} is the name its property carries.
 */
public enum Gender {
    UNKNOWN;

    public final String label;

    Gender() {
        this.label = name();
    }

    /**
     * The gender whose label is the given name (case ignored), else UNKNOWN.
     */
    public static Gender fromString(String label) {
        for (Gender gender : values()) {
            if (gender.label.equalsIgnoreCase(label)) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
