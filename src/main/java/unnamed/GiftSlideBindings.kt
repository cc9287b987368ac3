package unnamed

import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.live.model.gift.slide.GiftSlide

/** Binding adapter of the live sheet's gift list: the bound slides become the list's items. */
object GiftSlideBindings {
    @JvmStatic
    fun setGiftSlides(view: RecyclerView, slides: MutableList<GiftSlide>?) {
        @Suppress("UNCHECKED_CAST")
        val adapter = view.adapter as? BindingAdapter<GiftSlide> ?: return
        adapter.items = slides ?: ArrayList()
        adapter.notifyDataSetChanged()
    }
}
