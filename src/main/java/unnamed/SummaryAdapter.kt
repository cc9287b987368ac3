package unnamed

/** The live room end summary's stat rows, each bound to [layoutId] with its StatItem. */
class SummaryAdapter(layoutId: Int) : BindingAdapter<StatItem>(layoutId)
