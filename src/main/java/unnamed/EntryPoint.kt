/*
 * Two entry points, each carrying its raw string value.
 */
package unnamed

public enum class EntryPoint(public val rawValue: String) {

  ContextChoose("context_choose"),
  JoinTournament("join_tournament"),
}
