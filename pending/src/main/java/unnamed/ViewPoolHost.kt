/*
 * A zero-size ViewGroup that hands out PooledView children per ViewKey through a ViewAssigner.
 * acquire returns the view already assigned to a key if there is one, otherwise an idle view,
 * otherwise a new child until five exist. After that it takes views round-robin from nextIndex and
 * invalidates their previous key. release invalidates a key and, if the key had a view, resets
 * that view and puts it back on the idle list.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

internal class ViewPoolHost(context: Context) : ViewGroup(context) {

    private val poolSize = 5
    private val activeViews = mutableListOf<PooledView>()
    private val idleViews = mutableListOf<PooledView>()
    private var nextIndex = 1
    private val assigner = ViewAssigner()

    init {
        clipChildren = false

        val initialView = PooledView(context)
        addView(initialView)
        activeViews.add(initialView)
        idleViews.add(initialView)

        setTag(R.id.hide_in_inspector_tag, true)
    }

    fun release(key: ViewKey) {
        key.invalidate()
        val view = assigner.find(key)
        if (view != null) {
            view.reset()
            assigner.unassign(key)
            idleViews.add(view)
        }
    }

    fun acquire(key: ViewKey): PooledView {
        val existingView = assigner.find(key)
        if (existingView != null) return existingView

        val view = if (idleViews.isNotEmpty()) {
            idleViews.removeFirst()
        } else {
            // Example: the first view starts out idle. Later acquires with nothing idle create
            // views 2 to 5 while nextIndex runs 1 to 4, then nextIndex wraps to 0 and view 0 is
            // taken over.
            val pooledView = if (nextIndex > activeViews.lastIndex) {
                PooledView(context).also { view ->
                    addView(view)
                    activeViews.add(view)
                }
            } else {
                val view = activeViews[nextIndex]
                val currentKey = assigner.keyOf(view)
                if (currentKey != null) {
                    currentKey.invalidate()
                    assigner.unassign(currentKey)
                    view.reset()
                }
                view
            }

            nextIndex = if (nextIndex < poolSize - 1) {
                nextIndex + 1
            } else 0

            pooledView
        }

        assigner.assign(key, view)
        return view
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Set zero size
        setMeasuredDimension(0, 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Layout not needed
    }
}
