package unnamed

/** A room's gift leaderboard as the screen binds it: rows, the current user's own row, loading. */
typealias LeaderboardState = LeaderBoardObservable

/** One leaderboard row as the list binds it. */
typealias LeaderBoardItemViewState = LeaderboardEntry
