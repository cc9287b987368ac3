/*
 * Shows countries in a RecyclerView and narrows them by a keyword. filter() hands the keyword to
 * an Android Filter, which builds the matching list off the main thread. publishResults then
 * replaces the displayed list, refreshes the view and tells filterListener whether anything
 * matched. Binding reads only the filtered list, which starts as a copy of all countries. Tapping
 * a row passes its country to the listener given in the constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filter.FilterResults
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.onboarding.models.Country
import java.util.ArrayList

class CountryListAdapter(
    private val countries: List<Country>,
    private val commonListener: BooleanCallback2<Country>,
) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {
    /**
     * This is the list actually shown. The adapter never changes countries, so an empty keyword
     * restores the full list.
     */
    private val filteredCountries: ArrayList<Country>
    private val countryFilter: CountryFilter = CountryFilter()
    var filterListener: BooleanCallback2<Boolean>? = null

    inner class CountryFilter : Filter() {
        @Override
        protected override fun performFiltering(charSequence: CharSequence): FilterResults {
            var charSequence: CharSequence = charSequence
            val filterResults = FilterResults()
            if (charSequence.length == 0) {
                filterResults.values = countries
                filterResults.count = countries.size
            } else {
                // Matching ignores case because both the keyword and each name are lowercased. For
                // example, "Ind" becomes "ind" and matches both "india" and "indonesia" through
                // contains.
                charSequence = charSequence.toString().lowercase()
                val arrayList: MutableList<Country> = ArrayList()
                for (i in countries.indices) {
                    val name: String = countries.get(i).name.toString().lowercase()
                    if (name.contains(charSequence)) {
                        arrayList.add(countries.get(i))
                    } else {
                        // Match the keyword against each word of the name
                        val split: List<String> = Regex(" ").split(name, 0).dropLastWhile { it.isEmpty() }
                        val it = split.iterator()
                        while (true) {
                            if (!it.hasNext()) {
                                break
                            }
                            if (it.next().contains(charSequence)) {
                                arrayList.add(countries.get(i))
                                break
                            }
                        }
                    }
                }
                filterResults.values = arrayList
                filterResults.count = arrayList.size
            }
            return filterResults
        }

        @Override
        protected override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            filteredCountries.clear()
            filteredCountries.addAll((filterResults.values as List<*>).filterIsInstance<Country>())
            notifyDataSetChanged()
            // filterListener receives true when at least one country matched and false otherwise.
            // With an empty keyword it is true unless countries is empty.
            filterListener?.invoke(filterResults.count > 0)
        }
    }

    private fun onItemClick(country: Country, view: View) {
        commonListener.invoke(country)
    }

    fun filter(keyWord: String) {
        countryFilter.filter(keyWord)
    }

    @Override
    override fun onBindViewHolder(viewHolder: CountryViewHolder, position: Int) {
        val country: Country = filteredCountries.get(position)
        // Each bind sets a fresh click listener, so a recycled row reports the country now at its
        // position.
        viewHolder.itemView.setOnClickListener { view -> onItemClick(country, view) }
        viewHolder.bind(country)
    }

    @Override
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CountryViewHolder {
        // The row is inflated without a parent, so it has no layout params until they are set
        // below.
        val itemCountryBinding: ItemCountryBinding =
            ItemCountryBinding.inflate(LayoutInflater.from(viewGroup.getContext()))
        // The row fills the width; the height is fixed to the dp48 dimension.
        itemCountryBinding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dp48),
        )
        return CountryViewHolder(itemCountryBinding)
    }

    @Override
    override fun getItemCount(): Int {
        return filteredCountries.size
    }

    open inner class CountryViewHolder(binding: ItemCountryBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        val binding: ItemCountryBinding

        open fun bind(item: Country) {
            // The country is set as a binding variable, and executePendingBindings below applies
            // it at once, so a recycled row does not show the previous country for a frame.
            binding.setVariable(10, item)
            // Only a country whose default is true gets the highlighted background. Null or false
            // sets no background, which also clears a highlight left on a recycled row.
            binding.container.setBackground(
                if (item.default == null || !(item.default as Boolean)) {
                    null
                } else {
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.background_black700_radius_4dp,
                    )
                },
            )
            binding.executePendingBindings()
        }

        init {
            this.binding = binding
        }
    }
    init {
        // The shown list begins as a copy of every country, so all of them appear before any
        // filter runs.
        filteredCountries = ArrayList()
        filteredCountries.clear()
        filteredCountries.addAll(countries)
    }
}
