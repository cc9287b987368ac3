/*
 * Maps modifier flags to a modality. Sealed wins over abstract, abstract wins over open, and final
 * is the default.
 */
package unnamed

enum class Modality {
    FINAL,
    SEALED,
    OPEN,
    ABSTRACT;

    companion object {
        fun convertFromFlags(isSealed: Boolean, isAbstract: Boolean, isOpen: Boolean): Modality {
            return if (isSealed) SEALED else if (isAbstract) ABSTRACT else if (isOpen) OPEN else FINAL
        }
    }


}
