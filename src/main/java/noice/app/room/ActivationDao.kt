/*
 * Reads a user's activation record by user id, or stores one.
 */
package noice.app.room

import noice.app.modules.onboarding.models.EventActivation

interface ActivationDao {

    fun findByUserId(userId: String): EventActivation?

    fun insert(eventActivation: EventActivation)

}
