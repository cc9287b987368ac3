package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.onboarding.models.Address

/** The location search results of the profile editor: "city, state" rows; a tap picks one. */
class AddressAdapter(
    private val context: Context,
    private val addresses: List<Address>,
    private val listener: ModerationEventListener<Address>
) : RecyclerView.Adapter<AddressAdapter.AddressHolder>() {

    class AddressHolder(val binding: ItemAddressBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressHolder =
        AddressHolder(ItemAddressBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: AddressHolder, position: Int) {
        val address = addresses[position]
        holder.binding.addressText.text = "${address.city}, ${address.state}"
        holder.itemView.setOnClickListener { listener.onItemClick(address) }
    }

    override fun getItemCount(): Int = addresses.size
}
