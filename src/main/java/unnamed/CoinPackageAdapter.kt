/*
 * Lists coin packages through the base binding adapter and adds one extra terms-and-conditions row
 * after the last package. The item count and view type work together to place that row. It sits at
 * position items.size and gets view type 98, which makes onCreateViewHolder build a TncViewHolder
 * and makes onBindViewHolder bind it with a placeholder. That row shows localized text whose terms
 * phrase is a white, tappable link to an in-app browser page. A package tap goes through the base
 * adapter's listener to the selection listener.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.coins.model.CoinPackage

class CoinPackageAdapter(listener: CoinPackageSelection.PackageSelectionListener) :
        ItemBindingAdapter<CoinPackage>(R.layout.coin_package_view, ItemBindingAdapter.Listener { listener.onPackageSelected(it) }) {

    companion object

    // Created on first use and reused; the terms row never reads its fields.
    val placeholderPackage by lazy { CoinPackage() }

    override fun onBindViewHolder(holder: ItemBindingAdapter<CoinPackage>.ItemViewHolder, position: Int) {
        if (holder is TncViewHolder) {
            // The terms row has no backing package at position items.size, so the empty
            // placeholder is passed instead of letting the base binder look an item up.
            holder.bindPackage(placeholderPackage)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    // View type 98 is the terms-and-conditions row shown after the last package
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemBindingAdapter<CoinPackage>.ItemViewHolder = if (viewType == 98) {
        val binding = DataBindingUtils.inflate<TncPackageListLayoutBinding>(
                LayoutInflater.from(parent.context),
                R.layout.tnc_package_list_layout,
                parent,
                false)
        TncViewHolder(binding)
    } else {
        super.onCreateViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        // Three packages give a count of 4, with position 3 as the terms row; an empty list defers
        // to the base count and adds no terms row.
        return if (items.isNotEmpty()) items.size + 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Only the position just past the last package maps to 98; every other position keeps
            // the base view type.
            items.size -> 98
            else -> super.getItemViewType(position)
        }
    }

    inner class TncViewHolder(val binding: TncPackageListLayoutBinding) : ItemViewHolder(binding) {
        override fun bindPackage(item: CoinPackage) {
            val context = binding.tncText.context
            val tncString = context.getString(R.string.tnc_text_coin_package)
            val tncSpannableText = SpannableString(tncString)
            val tncText = "Syarat & Ketentuan"
            // If the string were "Baca Syarat & Ketentuan", this gives 5, and the 18-character
            // phrase spans offsets 5 to 23.
            val tncPosition = tncString.indexOf(tncText)
            tncSpannableText.apply {
                // The click span and the colour span cover the same range, so only the phrase is
                // both tappable and white.
                setSpan(TncClickableSpan(context), tncPosition, tncPosition + tncText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                        tncPosition,
                        tncPosition + tncText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.tncText.text = tncSpannableText
            // Without a link movement method, the TextView does not route taps to the
            // ClickableSpan.
            binding.tncText.movementMethod = LinkMovementMethod.getInstance()
        }

        inner class TncClickableSpan(private val
                                     context: Context) : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the terms page for coins and diamonds in the app's own browser activity.
                InAppBrowserActivity.Companion.start(
                        context,
                        "https://open.app.example/tnc-coin-and-diamond", ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                // The base ClickableSpan applies default link styling, meaning the link colour and
                // an underline, before the drawable state is cleared.
                super.updateDrawState(ds)
                ds.drawableState = null
            }
        }
    }
}
