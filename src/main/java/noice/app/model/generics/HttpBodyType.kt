package noice.app.model.generics

import com.google.gson.reflect.TypeToken as nfb

/**
 * Subclassing captures HttpBody as the generic argument so it survives erasure.
 */
class HttpBodyType : nfb<ErrorService.HttpBody>()
