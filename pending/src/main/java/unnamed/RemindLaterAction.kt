/*
 * Builds on an existing Action and adds two reminder timing values, which toString includes.
 */
package unnamed

class RemindLaterAction(
  action: Action,
  val remindAfterHours: Int,
  val remindTomorrowAt: Int
) : Action(action) {

  override fun toString(): String {
    return "RemindLaterAction(actionType=${actionType()}, payload=${payload()}, remindAfterHours=$remindAfterHours, remindTomorrowAt=$remindTomorrowAt)"
  }
}
