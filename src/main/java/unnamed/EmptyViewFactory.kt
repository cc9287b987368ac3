/*
 * Inflates the all_participants_empty layout without a parent, so it can serve directly as an
 * AndroidView factory taking a Context.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import noice.app.R

object EmptyViewFactory : Function1<Context, View> {
    override operator fun invoke(context: Context): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.all_participants_empty, null)
    }
}
