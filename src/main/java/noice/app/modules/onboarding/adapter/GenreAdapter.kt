package noice.app.modules.onboarding.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.onboarding.models.Genre
import org.greenrobot.eventbus.EventBus
import unnamed.ItemOnboardingGenreBinding

/**
 * The genre chips of the genre pick: a tap flips the genre's isSelected and posts the genre on
 * the event bus, where the screen updates its selection and redraws the row. Style 1 lays the
 * chips out in a flowing row, the default as a full-width list.
 */
class GenreAdapter(private val genres: List<Genre>, private val style: Int = 0) :
    RecyclerView.Adapter<GenreAdapter.GenreHolder>() {

    class GenreHolder(val binding: ItemOnboardingGenreBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreHolder {
        val binding = ItemOnboardingGenreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (style != 1) {
            binding.root.layoutParams = RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        return GenreHolder(binding)
    }

    override fun onBindViewHolder(holder: GenreHolder, position: Int) {
        val genre = genres[position]
        holder.binding.genreName.text = genre.name.orEmpty()
        holder.binding.genreName.isSelected = genre.isSelected
        holder.binding.genreName.setBackgroundColor(if (genre.isSelected) SELECTED else UNSELECTED)
        holder.itemView.setOnClickListener {
            genre.isSelected = !genre.isSelected
            EventBus.getDefault().post(genre)
        }
    }

    override fun getItemCount(): Int = genres.size

    private companion object {
        val SELECTED = Color.parseColor("#FFE0245E")
        val UNSELECTED = Color.parseColor("#FF2A2A2A")
    }
}
