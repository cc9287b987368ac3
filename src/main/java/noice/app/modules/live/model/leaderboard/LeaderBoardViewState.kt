package noice.app.modules.live.model.leaderboard

import androidx.databinding.BaseObservable

/** Observable state of a live room's leaderboard (held by LiveViewState). */
class LeaderBoardViewState : BaseObservable()
