package unnamed;

/**
 * List of possible component types.
 */
public enum ComponentType {

    /**
     * Constant names must match the text given to setValue exactly.
     */
    WIDGET,
    CONTAINER;

    /**
     * @param value Text string for a ComponentType.
     * @return Enum object for ComponentType.
     */
    public static ComponentType setValue(String value) {
        // Throws IllegalArgumentException for an unknown name and NullPointerException for null.
        return ComponentType.valueOf(value);
    }

}
