/*
 * Open subclass of PubNubSession that adds no members of its own.
 */
package unnamed

open class ParticipantsBase : PubNubSession() {

}
