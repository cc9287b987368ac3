/*
 * Captures the ErrorService.HttpBody type as a Gson TypeToken for deserializing error bodies.
 */
package noice.app.model.generics

import com.google.gson.reflect.TypeToken

class HttpBodyType : TypeToken<ErrorService.HttpBody>()
