package com.brarelin.speedometer.ui.subscriptions.presale

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.speedometer.databinding.ItemRecyclerSubsDescriptionBinding

class SubscriptionRecyclerAdapter(private var data: List<SubsDescriptionItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setData(data: List<SubsDescriptionItem>) {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRecyclerSubsDescriptionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return EntityHolder(binding)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EntityHolder).showItem(data[position])
    }

    inner class EntityHolder(var binding: ItemRecyclerSubsDescriptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun showItem(item: SubsDescriptionItem) {
            binding.iconImage.setImageResource(item.iconRes)
            binding.titleText.text = item.title
        }
    }
}
