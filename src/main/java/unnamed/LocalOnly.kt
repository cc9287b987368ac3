package unnamed

/**
 * Marks a property the app keeps on the device only (a picked photo's local Uri, for example);
 * it is not part of the data the server sends or receives.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class LocalOnly
