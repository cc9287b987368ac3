package noice.app.model.generics

import unnamed.nfb

/**
 * Subclassing captures HttpBody as the generic argument so it survives erasure.
 */
class HttpBodyType : nfb<ErrorService.HttpBody>()
