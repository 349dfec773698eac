/*
 * Binds SettingsItem rows to item views and reports taps through itemClick. The owner replaces
 * data and calls notifyDataSetChanged. Each holder's click handler reads data again at tap time,
 * so a tap uses the current list.
 */
package com.brarelin.speedometer.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.speedometer.databinding.ItemRecyclerSettingsBinding

class SettingsAdapter(
  var data: List<SettingsItem>, var itemClick: (SettingsItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Taken from the parent in onCreateViewHolder, so it is set before any showEntity call needs it
   * to load the icon.
   */
  lateinit var context: Context

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    context = parent.context
    val itemBind = ItemRecyclerSettingsBinding.inflate(
      LayoutInflater.from(parent.context), parent, false
    )
    return EntityHolder(itemBind)
  }

  override fun getItemCount() = data.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as EntityHolder).showEntity(data[position])
  }

  inner class EntityHolder(var binding: ItemRecyclerSettingsBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun showEntity(settingsItem: SettingsItem) {
      binding.menuName.text = settingsItem.title
      binding.menuDescription.text = settingsItem.description
      binding.menuIcon.setImageDrawable(ContextCompat.getDrawable(context, settingsItem.iconRes))
      itemView.setOnClickListener {
        // The item is looked up by adapterPosition when the tap happens, not captured at bind
        // time, so it follows the current data list.
        itemClick(data[adapterPosition])
      }
    }
  }
}
