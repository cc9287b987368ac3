package noice.app.utils

import noice.app.model.appconfig.FirebaseVariant

import unnamed.TypeToken

/**
 * Subclassing keeps the nullable FirebaseVariant type available at runtime despite erasure.
 */
class FirebaseVariantType : TypeToken<FirebaseVariant?>()
