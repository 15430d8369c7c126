package de.cyverix.app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import de.cyverix.app.R
import de.cyverix.app.common.widget.MikaButton
import de.cyverix.app.common.widget.MikaTextView

class IAPListAdapter(
    private val activity: DebugActivity,
    private var skuList: MutableList<String>
    ) :
        RecyclerView.Adapter<IAPListAdapter.ItemViewHolder>() {

    // view holder class, to reference the views we need to modify
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = view.findViewById(R.id.list_item_iap_card)!!
        val textView: MikaTextView = view.findViewById(R.id.list_item_iap_text)!!
        val button: MikaButton = view.findViewById(R.id.list_item_iap_button)!!
    }

    // how many items are in data set
    override fun getItemCount() = skuList.size

    fun updateList(update: MutableList<String>) {
        skuList = update
    }

    // inflate the layout when viewholder created
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_iap, parent, false)
        return ItemViewHolder(view)
    }

    // bind data to views, called for each cell
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.textView.text = skuList[position]
        holder.button.text = "CONSUME"
        holder.button.setOnClickListener {
            // the bound position goes stale once earlier items are removed
            val currentPosition = holder.adapterPosition
            // NO_POSITION means the item is already being removed or not laid out; the tap is
            // ignored.
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The SKU is read before removal, since removeAt shifts later entries down; e.g. after
            // removing index 0, the item bound at 2 is now at 1.
            activity.consumeIAP(skuList[currentPosition])
            skuList.removeAt(currentPosition)
            // Keeps the RecyclerView in step with getItemCount after the removal.
            notifyItemRemoved(currentPosition)
        }
    }
}
