/*
 * Binds watched dramas to RecyclerView rows, showing each one's title, rounded cover, current
 * episode and update status, and passes a tapped row's drama to the callback given at
 * construction.
 */
package com.bravilor.jll.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bytedance.sdk.dp.DPDrama
import com.bravilor.jll.R
import databinding.ItemHistoryDramaBinding

class HistoryDramaAdapter(
    private val inflater: LayoutInflater,
    private val historyList: List<DPDrama>,
    private val callback: (DPDrama) -> Unit,
) : RecyclerView.Adapter<HistoryDramaAdapter.ViewHolder>() {

    class ViewHolder(
        val binding: ItemHistoryDramaBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val drama = historyList[position]
        with(holder.binding) {
            title.text = drama.title
            // The cover is center-cropped first and then its corners are rounded by 8 pixels, so
            // the rounding applies to the cropped image.
            Glide.with(cover)
                .load(drama.coverImage)
                .transform(CenterCrop(), RoundedCorners(8))
                .into(cover)
            index.text =
                index.resources.getString(R.string.label_drama_current_index, drama.index)
            // A status of 0 picks the "update to" text and any other value picks the "update done"
            // text; both are formatted with drama.total.
            status.text = if (drama.status == 0) status.resources.getString(
                R.string.label_drama_update_to, drama.total
            ) else status.resources.getString(
                R.string.label_drama_update_done, drama.total
            )
            // Row views are reused, so each bind replaces the listener so that it points at the
            // drama now at this position.
            container.setOnClickListener {
                onItemClick(drama, it)
            }
        }
    }

    private fun onItemClick(
        drama: DPDrama, v: View
    ) {
        this.callback.invoke(drama)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemHistoryDramaBinding.inflate(inflater, parent, false))
    }

    override fun getItemCount(): Int = historyList.size

}
