/*
 * Reports home-screen impressions for a vertical RecyclerView of segments and for the horizontal
 * lists nested in segment rows. startTracking attaches one scroll listener, and a scan runs on the
 * first scroll callback and whenever scrolling goes idle. Each scan walks the visible rows and
 * reports those at least 30% visible through ImpressionTracker. For header and banner rows it also
 * scans the nested list and attaches a fresh idle listener to it. Nested items at least 15%
 * visible are reported with a 1-based segment rank and item rank.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment

internal class SegmentViewportTracker(
   private val recyclerView: RecyclerView,
   private val segments: ArrayList<HomeSegment>? = null,
   screenName: String? = null,
   trackingEnabled: Boolean = false
) {
   /**
    * This listener is attached to the outer list only by startTracking; until then no scan runs.
    */
   private var scrollListener: RecyclerView.OnScrollListener
   /**
    * The flag is never set back to true, so the first-scroll scan happens once per tracker.
    */
   private var needsRescan = true
   private val screenName: String?
   private val trackingEnabled: Boolean
   /**
    * The three rects are reused scratch buffers; localRect is overwritten by every visibility
    * check.
    */
   private val globalRect: Rect
   private val itemRect: Rect
   private val localRect: Rect
   private val seenSegments: HashMap<String, Boolean>
   /**
    * Weak keys mean this map alone does not keep a nested list alive.
    */
   private val nestedListeners = WeakHashMap<RecyclerView, RecyclerView.OnScrollListener>()

   init {
      this.screenName = screenName
      this.trackingEnabled = trackingEnabled
      this.scrollListener = object : RecyclerView.OnScrollListener() {
         override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so a scan runs once scrolling stops.
            if (newState == 0) {
               trackVisibleSegments()
            }
         }

         override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The first scroll event triggers one initial scan.
            if (needsRescan) {
               trackVisibleSegments()
               needsRescan = false
            }
         }
      }
      this.globalRect = Rect()
      this.itemRect = Rect()
      this.localRect = Rect()
      this.seenSegments = HashMap()
   }

   public fun startTracking() {
      this.recyclerView.addOnScrollListener(this.scrollListener)
   }

   // Reports segments that are at least 30% visible, and the visible items of their nested lists.
   private fun trackVisibleSegments() {
      try {
         // A layout manager that is not a LinearLayoutManager throws ClassCastException, which the
         // generic catch logs.
         val manager: LinearLayoutManager = this.recyclerView.layoutManager as LinearLayoutManager
         // An empty list gives -1 for both ends, so the loop runs once with -1, finds no view and
         // reports nothing.
         val firstVisible: Int = manager.findFirstVisibleItemPosition()
         val lastVisible: Int = manager.findLastVisibleItemPosition()
         this.recyclerView.getGlobalVisibleRect(this.globalRect)

         for (position in firstVisible..lastVisible) {
            val childView: View? = manager.findViewByPosition(position)
            // For example, a 400 px tall row showing 120 px is 30.0% visible and qualifies, while
            // 119 px does not.
            if (childView != null && this.getVerticalVisiblePercent(childView) >= 30.0) {
               val isHeader: Boolean = this.recyclerView.findViewHolderForAdapterPosition(position) is HomeSegmentView.HeaderViewHolder
               // Rows that are neither header nor banner are reported only when they hold an ad
               // view holder, and their nested items are not scanned.
               if (!isHeader && this.recyclerView.findViewHolderForAdapterPosition(position) !is BannerView.BannerViewHolder) {
                  if (this.recyclerView.findViewHolderForAdapterPosition(position) is AdContainerView.AdViewHolder) {
                     // Ranks are 1-based, so adapter position 0 is reported as 1; with a null
                     // segment list the segment passed is null.
                     ImpressionTracker.trackSegmentViewed(this.segments?.get(position), position + 1, this.screenName)
                  }
               } else {
                  ImpressionTracker.trackSegmentViewed(this.segments?.get(position), position + 1, this.screenName)
                  val holder: RecyclerView.ViewHolder? = this.recyclerView.findViewHolderForAdapterPosition(position)
                  val segmentId: String? = this.segments?.get(position)?.id
                  // Without a segment id the nested items are not scanned now, but the idle
                  // listener below is still attached.
                  if (segmentId != null) {
                     if (holder is HomeSegmentView.HeaderViewHolder) {
                        this.trackNestedVisibility(holder.recyclerView.layoutManager, segmentId, position)
                     } else if (holder is BannerView.BannerViewHolder) {
                        this.trackNestedVisibility(holder.recyclerView?.layoutManager, segmentId, position)
                     }
                  }

                  val nestedList: RecyclerView? = when (holder) {
                     is HomeSegmentView.HeaderViewHolder -> holder.recyclerView
                     is BannerView.BannerViewHolder -> holder.recyclerView
                     else -> null
                  }

                  if (nestedList != null) {
                     // Banner lists keep their own scroll listeners.
                     if (this.segments?.get(position)?.id != "banners") {
                        nestedList.clearOnScrollListeners()
                     }

                     nestedList.getGlobalVisibleRect(this.itemRect)
                     // The listener from an earlier scan is replaced on every scan where the row is visible.
                     nestedListeners.remove(nestedList)?.let { nestedList.removeOnScrollListener(it) }
                     // The listener captures this scan's position, so it keeps reporting for that
                     // adapter position until a later scan replaces it.
                     val nestedListener = object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                           super.onScrollStateChanged(recyclerView, newState)
                           // The bounds and null checks cover a segment list that shrank after the
                           // listener was attached; a missing id reports under an empty segment
                           // id.
                           if (newState == 0
                              && position < (segments?.size ?: 0)
                              && segments?.get(position) != null
                           ) {
                              trackNestedVisibility(recyclerView.layoutManager, segments[position]?.id ?: "", position)
                           }
                        }
                     }
                     nestedList.addOnScrollListener(nestedListener)
                     nestedListeners[nestedList] = nestedListener
                  }
               }
            }
         }
      } catch (e: ArrayIndexOutOfBoundsException) {
         e.printStackTrace()
      } catch (e: NullPointerException) {
         e.printStackTrace()
      } catch (e: Exception) {
         e.printStackTrace()
      }
   }

   // Reports the items of a nested list that are at least 15% visible.
   private fun trackNestedVisibility(layoutManager: RecyclerView.LayoutManager?, segmentId: String, segmentIndex: Int) {
      // A null layout manager reports nothing.
      if (layoutManager != null) {
         try {
            val manager: LinearLayoutManager = layoutManager as LinearLayoutManager
            val firstVisible: Int = manager.findFirstVisibleItemPosition()
            val lastVisible: Int = manager.findLastVisibleItemPosition()
            for (position in firstVisible..lastVisible) {
               val childView: View? = manager.findViewByPosition(position)
               // For example, a 200 px wide card showing 30 px is 15.0% visible and counts.
               if (childView != null && this.getHorizontalVisiblePercent(childView) >= 15.0) {
                  // Banner content is built from the segment's banner list; other segments use
                  // their content list directly.
                  val isBanner: Boolean = segmentId == "banners"
                  val content: HomeContent? = this.buildContent(this.segments?.get(segmentIndex), position, isBanner)
                  val segment: HomeSegment? = this.segments?.get(segmentIndex)
                  ImpressionTracker.trackEntityViewed(content, this.getSegmentType(segment, isBanner), segmentIndex + 1, position + 1, this.screenName)
               }
            }
         } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
         } catch (e: NullPointerException) {
            e.printStackTrace()
         } catch (e: Exception) {
            e.printStackTrace()
         }
      }
   }

   private fun buildContent(segment: HomeSegment?, position: Int, isBanner: Boolean): HomeContent? {
      var content: HomeContent? = null
      if (isBanner) {
         val banner: HomeBanner? = segment?.banners?.get(position)
         // A missing banner still produces content, with an empty id and the title Not available.
         content = HomeContent(banner?.id ?: "")
         content.title = banner?.title ?: "Not available"
         content.entityType = banner?.entityType
         content.entitySubType = banner?.entitySubType
      } else if (segment != null) {
         // A segment with no content list yields null.
         content = segment.content?.get(position)
      }

      return content
   }

   /**
    * Banners report the fixed type banner; other segments report their title, or an empty string
    * when it is null.
    */
   private fun getSegmentType(segment: HomeSegment?, isBanner: Boolean): String {
      if (isBanner) {
         return "banner"
      } else {
         return segment?.title ?: ""
      }
   }

   /**
    * getLocalVisibleRect returns false when no part of the view is visible, which yields 0.0
    * without dividing.
    */
   private fun getVerticalVisiblePercent(view: View): Double = if (!view.getLocalVisibleRect(this.localRect))
         0.0
      else
         (this.localRect.height().toDouble() / view.measuredHeight.toDouble()) * 100.0

   private fun getHorizontalVisiblePercent(view: View): Double = if (!view.getLocalVisibleRect(this.localRect))
         0.0
      else
         (this.localRect.width().toDouble() / view.measuredWidth.toDouble()) * 100.0
}
