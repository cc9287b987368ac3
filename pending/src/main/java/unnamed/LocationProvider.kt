package unnamed

interface LocationProvider {
    /**
     * Nullable, so callers must handle the case where no location is present.
     */
    val location: Location?
}
