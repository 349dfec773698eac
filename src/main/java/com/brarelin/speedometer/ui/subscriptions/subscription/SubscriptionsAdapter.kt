package com.brarelin.speedometer.ui.subscriptions.subscription

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.speedometer.databinding.ItemRecyclerSubscriptionBinding

class SubscriptionsAdapter(
    private var data: List<SubsItem>, var itemClick: (SubsItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setData(data: List<SubsItem>) {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRecyclerSubscriptionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return EntityHolder(binding)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EntityHolder).showItem(data[position])
    }

    inner class EntityHolder(var binding: ItemRecyclerSubscriptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun showItem(item: SubsItem) {
            binding.icon.setImageResource(item.iconRes)
            binding.title.text = item.title
            binding.description.text = item.description
            binding.container.setOnClickListener {
                itemClick(data[adapterPosition])
            }
        }
    }
}
