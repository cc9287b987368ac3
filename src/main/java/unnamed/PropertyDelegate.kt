package unnamed

/** A lazily computed property that tells its PropertyManager when it is first read. */
interface PropertyDelegate
